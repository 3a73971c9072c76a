package com.cynera.ltdseller.common.util;

import com.cynera.ltdseller.common.model.AppConfig;
import com.cynera.ltdseller.quotations.model.EmptyResponse;
import com.cynera.ltdseller.home.model.BannersResponse;
import com.cynera.ltdseller.home.model.MessagesResponse;
import com.cynera.ltdseller.home.model.ProfileResponse;
import com.cynera.ltdseller.home.model.TourResponse;
import com.cynera.ltdseller.login.model.ChangePasswordRequest;
import com.cynera.ltdseller.login.model.ChangePasswordResponse;
import com.cynera.ltdseller.login.model.LoginRequest;
import com.cynera.ltdseller.login.model.LoginResponse;
import com.cynera.ltdseller.login.model.ResetPasswordRequest;
import com.cynera.ltdseller.login.model.SendOtpResponse;
import com.cynera.ltdseller.registration.model.SocialLoginRequest;
import com.cynera.ltdseller.login.model.SocialLoginResponse;
import com.cynera.ltdseller.login.model.VerifyOtpRequest;
import com.cynera.ltdseller.login.model.VerifyOtpResponse;
import com.cynera.ltdseller.offers.model.CreateOfferResponse;
import com.cynera.ltdseller.offers.model.EditOfferRequest;
import com.cynera.ltdseller.offers.model.OfferListResponse;
import com.cynera.ltdseller.offers.model.OfferRequest;
import com.cynera.ltdseller.offers.model.OfferSearchResponse;
import com.cynera.ltdseller.offers.model.OffersPageResponse;
import com.cynera.ltdseller.offers.model.OffersResponse;
import com.cynera.ltdseller.quotations.model.QuotationResponse;
import com.cynera.ltdseller.offers.model.TermsOfSaleResponse;
import com.cynera.ltdseller.orders.model.CancelOrderRequest;
import com.cynera.ltdseller.orders.model.CancelOrderResponse;
import com.cynera.ltdseller.orders.model.OrderActionRequest;
import com.cynera.ltdseller.orders.model.OrderActionResponse;
import com.cynera.ltdseller.orders.model.OrderListRequest;
import com.cynera.ltdseller.orders.model.OrderListResponse;
import com.cynera.ltdseller.orders.model.OrderResponse;
import com.cynera.ltdseller.payments.model.OutstandingResponse;
import com.cynera.ltdseller.payments.model.ReportIssueRequest;
import com.cynera.ltdseller.payments.model.PayRequest;
import com.cynera.ltdseller.payments.model.PaymentCommitRequest;
import com.cynera.ltdseller.payments.model.PaymentCommitResponse;
import com.cynera.ltdseller.payments.model.PaymentHistoryResponse;
import com.cynera.ltdseller.profile.model.ProfileRequest;
import com.cynera.ltdseller.quotations.model.GetRfqRequest;
import com.cynera.ltdseller.quotations.model.OfferLeadRequest;
import com.cynera.ltdseller.quotations.model.OfferLeadResponse;
import com.cynera.ltdseller.quotations.model.ProductCatalogResponse;
import com.cynera.ltdseller.quotations.model.ProductLeadRequest;
import com.cynera.ltdseller.offers.model.ProductSearchResponse;
import com.cynera.ltdseller.quotations.model.QuotationDetailsResponse;
import com.cynera.ltdseller.quotations.model.RfqResponse;
import com.cynera.ltdseller.registration.model.AreaRequest;
import com.cynera.ltdseller.registration.model.AreasResponse;
import com.cynera.ltdseller.registration.model.CountriesResponse;
import com.cynera.ltdseller.registration.model.DistrictListResponse;
import com.cynera.ltdseller.registration.model.DistrictRequest;
import com.cynera.ltdseller.registration.model.DistrictsResponse;
import com.cynera.ltdseller.registration.model.PincodeLookupRequest;
import com.cynera.ltdseller.registration.model.PincodeRequest;
import com.cynera.ltdseller.registration.model.PincodesResponse;
import com.cynera.ltdseller.registration.model.RegisterRequest;
import com.cynera.ltdseller.registration.model.RegisterResponse;
import com.cynera.ltdseller.registration.model.SellerRegistrationRequest;
import com.cynera.ltdseller.registration.model.SellerRegistrationResponse;
import com.cynera.ltdseller.login.model.SendOtpRequest;
import com.cynera.ltdseller.registration.model.StatesResponse;
import com.cynera.ltdseller.registration.model.ValidatePincodeResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

    @GET
    Call<AppConfig> fetchSettings(@Url String configPath);

    @GET
    Call<StatesResponse> fetchRegistrationOptions(@Url String url);

    /**
     * encoded = true passes the query values as given, so callers must encode them themselves.
     */
    @POST
    Call<RegisterResponse> updateProfile(@Url String url, @Body RegisterRequest registerRequest, @QueryMap(encoded = true) Map<String, String> params);

    @GET
    Call<CountriesResponse> fetchCountries(@Url String url);

    @GET
    Call<DistrictListResponse>fetchDistricts(@Url String url);

    /**
     * Authenticated calls get their headers, such as authorization, from the caller through the
     * header map; ApiClient adds only Accept.
     */
    @POST
    Call<SellerRegistrationResponse> saveBankDetails(@Url String url,@Body SellerRegistrationRequest registrationRequest,@HeaderMap Map<String, String> headers);

    @GET
    Call<SellerRegistrationResponse>fetchUserProfile(@Url String url,@HeaderMap Map<String,String> headers);

    @POST
    Call<SocialLoginResponse> loginWithSocial(@Url String url, @Body SocialLoginRequest socialRequest, @QueryMap(encoded = true) Map<String, String> params);

    @POST
    Call<SendOtpResponse> sendOtp(@Url String url, @Body SendOtpRequest request);

    @POST
    Call<ValidatePincodeResponse> registerSeller(@Url String url, @Body PincodeRequest request);

    @POST
    Call<AreasResponse> verifyEmail(@Url String url, @Body AreaRequest request);

    @POST
    Call<DistrictsResponse> registerBusiness(@Url String url, @Body DistrictRequest districtRequest);



    @POST
    Call<PincodesResponse> uploadDocument(@Url String url,@Body PincodeLookupRequest pincodeService);

    @POST
    Call<SellerRegistrationResponse>saveProfile(@Url String url,@HeaderMap Map<String,String> headers,@Body ProfileRequest profileRequest);

    @POST
    Call<SendOtpResponse> resetPassword(@Url String url, @Body ResetPasswordRequest request, @QueryMap(encoded = true) Map<String, String> params);

    @POST
    Call<VerifyOtpResponse> submitOtp(@Url String url, @Body VerifyOtpRequest request, @QueryMap(encoded = true) Map<String, String> params);

    @POST
    Call<ChangePasswordResponse> changePassword(@Url String url, @Body ChangePasswordRequest request, @HeaderMap Map<String, String> headers);

    @POST
    Call<LoginResponse> verifyOtp(@Url String url, @Body LoginRequest request, @QueryMap(encoded = true) Map<String, String> params);

    @POST
    Call<OutstandingResponse> fetchOrders(@Url String url, @HeaderMap Map<String, String> headers);

    @POST
    Call<OrderListResponse> updateOrderStatus(@Url String url, @Body OrderListRequest orderListRequest, @HeaderMap Map<String, String> headers);

    @GET
    Call<OfferListResponse> fetchOfferList(@Url String url, @QueryMap(encoded = true) Map<String, String> query, @HeaderMap Map<String, String> headers);

    @POST
    Call<ProductSearchResponse> createProductLead(@Url String url, @Body ProductLeadRequest request, @HeaderMap Map<String, String> headers);

    /**
     * Sent with no header map, so no authorization header is added for this call.
     */
    @POST
    Call<EmptyResponse> updateQuotation(@Url String url, @Body Map<String, String> request);

    @GET
    Call<QuotationResponse> fetchQuotations(@Url String url, @HeaderMap Map<String, String> headers);

    @GET
    Call<QuotationDetailsResponse> fetchQuotationDetails(@Url String url, @HeaderMap Map<String, String> headers);

    /**
     * The body goes as a multipart part named "data"; its content type comes from the RequestBody.
     */
    @Multipart
    @POST
    Call<ProfileResponse> uploadFile(@Url String url, @Part("data") RequestBody file, @HeaderMap Map<String, String> headers);

    @POST
    Call<OrderResponse> submitOrder(@Url String url, @Body OrderActionRequest orderActionRequest, @HeaderMap Map<String, String> headers);

    @POST
    Call<PaymentCommitResponse> processPayment(@Url String url, @Body PayRequest paymentCommitRequest, @HeaderMap Map<String, String> headers);

    /**
     * The part name and file name come from the MultipartBody.Part the caller builds.
     */
    @Multipart
    @POST
    Call<ProfileResponse> uploadPart(@Url String url, @Part MultipartBody.Part documents,@HeaderMap  Map<String, String> headers);

    @POST
    Call<OrderActionResponse> fetchPaymentMethods(@Url String url, @Body ReportIssueRequest reportIssueRequest, @HeaderMap Map<String, String> headers);

    @POST
    Call<PaymentCommitResponse> fetchPaymentHistory(@Url String url, @HeaderMap Map<String, String> headers, @Body PaymentCommitRequest paymentCommitRequest);

    @GET
    Call<PaymentCommitResponse> fetchOutstandingList(@Url String url, @HeaderMap Map<String, String> headers);

    @GET
    Call<ProfileResponse> fetchDashboard(@Url String url, @HeaderMap Map<String, String> headers);

    @GET
    Call<BannersResponse> fetchBanners(@Url String url, @HeaderMap Map<String, String> headers);

    @POST
    Call<RfqResponse> sendQuotation(@Url String url, @Body GetRfqRequest request, @HeaderMap Map<String, String> headers);

    @POST
    Call<OfferLeadResponse> sendOfferLead(@Url String url, @Body OfferLeadRequest request, @HeaderMap Map<String, String> headers);

    @GET
    Call<ProductCatalogResponse> fetchSummary(@Url String url, @HeaderMap Map<String, String> headers);

    @GET
    Call<OffersResponse> fetchOfferDetails(@Url String url, @HeaderMap Map<String, String> headers);

    /**
     * Sends a file part and a "data" part together in one multipart request.
     */
    @Multipart
    @POST
    Call<ProfileResponse> uploadFileWithData(@Url String linkPayment, @Part MultipartBody.Part termsOfSale, @Part("data") RequestBody updateParams, @HeaderMap Map<String, String> headers);

    @POST
    Call<CreateOfferResponse> createOffer(@Url String url, @Body OfferRequest offerRequest, @HeaderMap Map<String, String> headers);

    @POST
    Call<QuotationResponse> updateOffer(@Url String url, @Body EditOfferRequest request, @HeaderMap Map<String, String> headers);

    /**
     * Unlike the encoded query maps, these values are URL encoded by Retrofit.
     */
    @GET
    Call<OffersPageResponse> filterOffersByStatus(@Url String url, @QueryMap Map<String, String> query, @HeaderMap Map<String, String> headers);

    @GET
    Call<OffersPageResponse> filterOffersByCategory(@Url String url1, @QueryMap Map<String, String> query, @HeaderMap Map<String, String> headers);

    @GET
    Call<PaymentHistoryResponse> fetchMessages(@Url String url, @HeaderMap Map<String, String> headers);

    @GET
    Call<TermsOfSaleResponse> fetchOfferStatus(@Url String url, @QueryMap(encoded = true) Map<String, String> query, @HeaderMap Map<String, String> headers);

    @GET
    Call<MessagesResponse> fetchHomeData(@Url String url, @HeaderMap Map<String, String> headers);

    @GET
    Call<TourResponse> fetchNotifications(@Url String url, @HeaderMap Map<String, String> headers);

    /**
     * The first map is sent as query parameters despite its name; only the second becomes headers.
     */
    @GET
    Call<OfferSearchResponse> searchOffers(@Url String url, @QueryMap Map<String, String> headers, @HeaderMap Map<String, String> extraHeader);

    @POST
    Call<CancelOrderResponse> cancelOrder(@Url String url, @Body CancelOrderRequest cancelOrderRequest, @HeaderMap Map<String, String> headers);
}
