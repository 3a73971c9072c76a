/*
 * Declares the app's HTTP calls for Retrofit. Every method takes its full address through @Url, so
 * an absolute URL replaces the base URL from ApiClient and a relative one resolves against it.
 * @Body objects and maps go out as JSON through the Gson converter, and @HeaderMap entries become
 * request headers. Each method returns a Call that sends nothing until it is executed or enqueued.
 */
package com.cynera.ltdseller.common.util;

import com.cynera.ltdseller.common.model.AppConfig;
import com.cynera.ltdseller.common.model.BaseResponse;
import com.cynera.ltdseller.quotations.model.EmptyResponse;
import com.cynera.ltdseller.home.model.BannerResponse;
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
import com.cynera.ltdseller.login.model.ResetPasswordResponse;
import com.cynera.ltdseller.login.model.VerifyOtpRequest;
import com.cynera.ltdseller.login.model.VerifyOtpResponse;
import com.cynera.ltdseller.offers.model.OfferUpdateResponse;
import com.cynera.ltdseller.offers.model.OfferDetailResponse;
import com.cynera.ltdseller.offers.model.OfferRequest;
import com.cynera.ltdseller.offers.model.OfferDetailEnvelope;
import com.cynera.ltdseller.offers.model.OfferQuery;
import com.cynera.ltdseller.offers.model.OffersPageResponse;
import com.cynera.ltdseller.offers.model.StringMapResponse;
import com.cynera.ltdseller.quotations.model.QuotationResponse;
import com.cynera.ltdseller.offers.model.TermsOfSaleResponse;
import com.cynera.ltdseller.orders.model.CancelReasonResponse;
import com.cynera.ltdseller.orders.model.ConfirmOrderRequest;
import com.cynera.ltdseller.orders.model.GenerateInvoiceRequest;
import com.cynera.ltdseller.orders.model.GenerateInvoiceResponse;
import com.cynera.ltdseller.orders.model.OrderActionRequest;
import com.cynera.ltdseller.orders.model.OrderActionResponse;
import com.cynera.ltdseller.orders.model.OrderListRequest;
import com.cynera.ltdseller.orders.model.OrderListResponse;
import com.cynera.ltdseller.orders.model.OrderResponse;
import com.cynera.ltdseller.payments.model.OutstandingResponse;
import com.cynera.ltdseller.payments.model.ReportIssueRequest;
import com.cynera.ltdseller.payments.model.DateFilterRequest;
import com.cynera.ltdseller.payments.model.IssueReasonsResponse;
import com.cynera.ltdseller.profile.model.ProfileRequest;
import com.cynera.ltdseller.quotations.model.RfqFilter;
import com.cynera.ltdseller.quotations.model.OfferLeadRequest;
import com.cynera.ltdseller.quotations.model.ResponseEnvelope;
import com.cynera.ltdseller.quotations.model.ProductLeadRequest;
import com.cynera.ltdseller.offers.model.ProductSearchResponse;
import com.cynera.ltdseller.quotations.model.DeliveryDetailsEnvelope;
import com.cynera.ltdseller.quotations.model.RfqResponse;
import com.cynera.ltdseller.registration.model.AreaRequest;
import com.cynera.ltdseller.registration.model.AreasResponse;
import com.cynera.ltdseller.registration.model.CategoriesResponse;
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
import com.cynera.ltdseller.registration.model.SupplierTypeResponse;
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

    /**
     * Plain GET of the configuration document at the given path, with no extra headers.
     */
    @GET
    Call<AppConfig> getConfig(@Url String configPath);

    /**
     * Reference lists such as states, categories and supplier types are plain GETs with no headers
     * or query.
     */
    @GET
    Call<StatesResponse> getStates(@Url String url);

    /**
     * One of several post overloads: Java picks the overload from the body type, which also fixes
     * the response type, here a RegisterRequest giving a RegisterResponse.
     */
    @POST
    Call<RegisterResponse> post(@Url String url, @Body RegisterRequest registerRequest, @QueryMap(encoded = true) Map<String, String> params);

    @GET
    Call<CategoriesResponse> getCategories(@Url String url);

    @GET
    Call<SupplierTypeResponse> getSupplierTypes(@Url String url);

    /**
     * Same name as the registration post above, but it takes headers instead of query parameters
     * and a SellerRegistrationRequest body.
     */
    @POST
    Call<SellerRegistrationResponse> post(@Url String url,@Body SellerRegistrationRequest registrationRequest,@HeaderMap Map<String, String> headers);

    /**
     * Reads the profile into the same response type that the seller registration post returns.
     */
    @GET
    Call<SellerRegistrationResponse> getProfile(@Url String url,@HeaderMap Map<String,String> headers);

    /**
     * Sent with neither headers nor query parameters, unlike login below.
     */
    @POST
    Call<LoginResponse> socialLogin(@Url String url, @Body SocialLoginRequest socialRequest);

    /**
     * With encoded = true the query values are added to the URL without further percent-encoding,
     * so the caller encodes any reserved characters.
     */
    @POST
    Call<SendOtpResponse> sendOtp(@Url String url, @Body SendOtpRequest request, @QueryMap(encoded = true) Map<String, String> params);

    /**
     * The four overloads from here differ only in body type, which selects the response: pincode
     * check, areas, districts and pincode lookup.
     */
    @POST
    Call<ValidatePincodeResponse> post(@Url String url, @Body PincodeRequest request);

    @POST
    Call<AreasResponse> post(@Url String url, @Body AreaRequest request);

    @POST
    Call<DistrictsResponse> post(@Url String url, @Body DistrictRequest districtRequest);



    @POST
    Call<PincodesResponse> post(@Url String url,@Body PincodeLookupRequest request);

    /**
     * Headers come before the body in the parameter list; Retrofit reads each parameter's role
     * from its annotation, not its position.
     */
    @POST
    Call<SellerRegistrationResponse> updateProfile(@Url String url,@HeaderMap Map<String,String> headers,@Body ProfileRequest profileRequest);

    @POST
    Call<ResetPasswordResponse> resetPassword(@Url String url, @Body ResetPasswordRequest request, @QueryMap(encoded = true) Map<String, String> params);

    /**
     * OTP verification, like sending an OTP and resetting the password, adds encoded query
     * parameters beside its JSON body.
     */
    @POST
    Call<VerifyOtpResponse> verifyOtp(@Url String url, @Body VerifyOtpRequest request, @QueryMap(encoded = true) Map<String, String> params);

    /**
     * Changing the password sends headers, where sendOtp, resetPassword and verifyOtp send query
     * parameters.
     */
    @POST
    Call<ChangePasswordResponse> changePassword(@Url String url, @Body ChangePasswordRequest request, @HeaderMap Map<String, String> headers);

    /**
     * Login sends the credentials as the JSON body and extra values as already-encoded query
     * parameters.
     */
    @POST
    Call<LoginResponse> login(@Url String url, @Body LoginRequest request, @QueryMap(encoded = true) Map<String, String> params);

    @POST
    Call<OutstandingResponse> fetchOutstandingDetails(@Url String url, @HeaderMap Map<String, String> headers);

    @POST
    Call<OrderListResponse> getOrders(@Url String url, @Body OrderListRequest orderListRequest, @HeaderMap Map<String, String> headers);

    /**
     * A GET carries no body, so the offer filters travel as encoded query parameters.
     */
    @GET
    Call<OfferDetailResponse> getOfferDetails(@Url String url, @QueryMap(encoded = true) Map<String, String> query, @HeaderMap Map<String, String> headers);

    /**
     * Posts a product lead and reads back a ProductSearchResponse, the type searchSuggestions also
     * returns.
     */
    @POST
    Call<ProductSearchResponse> createProductLead(@Url String url, @Body ProductLeadRequest request, @HeaderMap Map<String, String> headers);

    /**
     * The map is sent as a flat JSON object of string pairs, with no header map.
     */
    @POST
    Call<EmptyResponse> updateQuotation(@Url String url, @Body Map<String, String> request);

    @GET
    Call<QuotationResponse> getProposal(@Url String url, @HeaderMap Map<String, String> headers);

    @GET
    Call<DeliveryDetailsEnvelope> getShippingDetails(@Url String url, @HeaderMap Map<String, String> headers);

    /**
     * A multipart request whose single part is named data; the RequestBody is sent as given, with
     * whatever media type it was built with.
     */
    @Multipart
    @POST
    Call<ProfileResponse> requestCatalogue(@Url String url, @Part("data") RequestBody data, @HeaderMap Map<String, String> headers);

    @POST
    Call<OrderResponse> submitOrder(@Url String url, @Body OrderActionRequest orderActionRequest, @HeaderMap Map<String, String> headers);

    @POST
    Call<OutstandingResponse> fetchHistoryDetails(@Url String url, @Body DateFilterRequest request, @HeaderMap Map<String, String> headers);

    @Multipart
    @POST
    Call<ProfileResponse> uploadProfilePic(@Url String url, @Part MultipartBody.Part documents,@HeaderMap  Map<String, String> headers);

    @POST
    Call<OrderActionResponse> fetchPaymentMethods(@Url String url, @Body ReportIssueRequest reportIssueRequest, @HeaderMap Map<String, String> headers);

    /**
     * Headers come before the body here, the reverse of fetchPaymentMethods above, though both
     * take a ReportIssueRequest.
     */
    @POST
    Call<OutstandingResponse> reportIssue(@Url String url, @HeaderMap Map<String, String> headers, @Body ReportIssueRequest request);

    /**
     * Both outstanding calls share OutstandingResponse; this one is a GET, the earlier one a POST
     * with no body.
     */
    @GET
    Call<OutstandingResponse> fetchOutstandingList(@Url String url, @HeaderMap Map<String, String> headers);

    @GET
    Call<ProfileResponse> getStoreDetails(@Url String url, @HeaderMap Map<String, String> headers);

    @GET
    Call<BannerResponse> getHamburger(@Url String url, @HeaderMap Map<String, String> headers);

    /**
     * The RFQ filter goes in a POST body rather than in query parameters.
     */
    @POST
    Call<RfqResponse> getRfqs(@Url String url, @Body RfqFilter request, @HeaderMap Map<String, String> headers);

    @POST
    Call<EmptyResponse> submitQuote(@Url String url, @Body OfferLeadRequest request, @HeaderMap Map<String, String> headers);

    @GET
    Call<StringMapResponse> getOfferPriceTypes(@Url String url, @HeaderMap Map<String, String> headers);

    /**
     * getOffers is a GET with no body, while getOffersListing below posts an OfferQuery and reads
     * the same envelope type.
     */
    @GET
    Call<OfferDetailEnvelope> getOffers(@Url String url, @HeaderMap Map<String, String> headers);

    /**
     * Sends a file part and a data part in one multipart request; the caller builds both.
     */
    @Multipart
    @POST
    Call<ProfileResponse> postStoreDetails(@Url String url, @Part MultipartBody.Part file, @Part("data") RequestBody data, @HeaderMap Map<String, String> headers);

    /**
     * postOffer and updateOffer take the same OfferRequest body but expect different response
     * types.
     */
    @POST
    Call<OfferUpdateResponse> postOffer(@Url String url, @Body OfferRequest offerRequest, @HeaderMap Map<String, String> headers);

    @POST
    Call<QuotationResponse> updateOffer(@Url String url, @Body OfferRequest request, @HeaderMap Map<String, String> headers);

    /**
     * Unlike the encoded query maps, these query values are percent-encoded by Retrofit before
     * they go into the URL.
     */
    @GET
    Call<OffersPageResponse> search(@Url String url, @QueryMap Map<String, String> query, @HeaderMap Map<String, String> headers);

    @GET
    Call<OffersPageResponse> searchVariants(@Url String url, @QueryMap Map<String, String> query, @HeaderMap Map<String, String> headers);

    @GET
    Call<IssueReasonsResponse> fetchPaymentIssueReasons(@Url String url, @HeaderMap Map<String, String> headers);

    /**
     * Query values here must already be encoded.
     */
    @GET
    Call<TermsOfSaleResponse> getTermsOfSale(@Url String url, @QueryMap(encoded = true) Map<String, String> query, @HeaderMap Map<String, String> headers);

    @GET
    Call<MessagesResponse> getHomeData(@Url String url, @HeaderMap Map<String, String> headers);

    /**
     * Like getHomeData and getHamburger, a GET with no body that only adds headers.
     */
    @GET
    Call<TourResponse> getTutorials(@Url String url, @HeaderMap Map<String, String> headers);

    /**
     * The first map is sent as query parameters; only the second becomes headers.
     */
    @GET
    Call<ProductSearchResponse> searchSuggestions(@Url String url, @QueryMap Map<String, String> query, @HeaderMap Map<String, String> headers);

    /**
     * Takes the same OrderActionRequest body as submitOrder, but the result is read as an
     * OrderActionResponse.
     */
    @POST
    Call<OrderActionResponse> postOrderAction(@Url String url, @Body OrderActionRequest request, @HeaderMap Map<String, String> headers);

    // Reject and cancel reasons share this call; only the URL differs.
    @GET
    Call<CancelReasonResponse> getReasons(@Url String url, @HeaderMap Map<String, String> headers);

    @POST
    Call<OrderResponse> confirmOrder(@Url String url, @Body ConfirmOrderRequest request, @HeaderMap Map<String, String> headers);

    @POST
    Call<GenerateInvoiceResponse> generateInvoice(@Url String url, @Body GenerateInvoiceRequest request, @HeaderMap Map<String, String> headers);

    // The query travels as the JSON body, so this is a POST.
    @POST
    Call<OfferDetailEnvelope> getOffersListing(@Url String url, @Body OfferQuery offerQuery, @HeaderMap Map<String, String> headers);

    /**
     * Accepting an RFQ reuses ProductLeadRequest, the same body type that createProductLead sends,
     * but it returns a ResponseEnvelope.
     */
    @POST
    Call<ResponseEnvelope> acceptRfq(@Url String url, @Body ProductLeadRequest request, @HeaderMap Map<String, String> headers);

    // Like updateQuotation, sent with no header map.
    @POST
    Call<BaseResponse> post(@Url String url, @Body Map<String, String> request);
}
