/*
 * Turns seller-app actions into analytics calls on the CleverTapManager singleton through static
 * helpers that keep no state of their own. Most helpers fill a new HashMap with their arguments
 * under fixed keys and push it with a fixed event name; the no-argument ones push just the name.
 * trackUserProfile is the exception: it builds a profile map with buildProfileMap and sends it
 * through pushProfile instead of pushEvent. Key spellings are exact strings and differ between
 * events, for example "location" in lower case, "Seller Name" with a space and "Customer_Id" with
 * an underscore, so any reporting that reads these events depends on them matching character for
 * character.
 */
package com.cynera.ltdseller.common.analytics;

import com.cynera.ltdseller.login.model.UserProfile;

import java.util.HashMap;

public class AnalyticsEvents {


    public static void trackLogout() {
        CleverTapManager.getInstance().pushEvent("Logout_Event");
    }

    /**
     * A null profile sends nothing and reports nothing, so the profile update is silently skipped.
     */
    public static void trackUserProfile(UserProfile profile) {
        if (profile != null) {
            HashMap<String, Object> profileMap = buildProfileMap(profile);
            CleverTapManager.getInstance().pushProfile(profileMap);
        }
    }


    /**
     * Arguments are stored as given without checks; HashMap accepts null values, so a missing id
     * still produces an event with a null property.
     */
    public static void trackChangePassword(String CustomerId, String Identity) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("Customer_Id", CustomerId);
        map.put("Identity", Identity);

        CleverTapManager.getInstance().pushEvent("Change_Password", map);
    }

    /**
     * The event name contains a slash, unlike the other names, so it must be matched verbatim
     * wherever this event is queried.
     */
    public static void trackLoginEmailPhone(String emailId, String location, String phoneNumber) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Email_Id", emailId);
        map.put("location", location);
        map.put("Phone_Number", phoneNumber);

        CleverTapManager.getInstance().pushEvent("Login_Email/Phone", map);
    }

    public static void trackGenerateInvoice(String CustomerId, String location, String productId, String Identity) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Customer_Id", CustomerId);
        map.put("location", location);
        map.put("Product_Id", productId);
        map.put("Identity", Identity);

        CleverTapManager.getInstance().pushEvent("Generate_Invoice", map);
    }

    /**
     * These keys use spaces ("Search keyword", "Seller Name"), while the order and quotation
     * events use underscore keys, so the two families cannot share a key list.
     */
    public static void trackOffersSearch(String searchKeyword, String sellerName, String email,
                                         String phone, String location) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Search keyword", searchKeyword);
        map.put("Seller Name", sellerName);
        map.put("Email", email);
        map.put("Phone", phone);
        map.put("location", location);

        CleverTapManager.getInstance().pushEvent("Offers_Search", map);
    }

    /**
     * Quantity and price arrive as strings and are sent as text, so the analytics side sees "2"
     * rather than the number 2; the Orders_Reject helper below sends the same six keys.
     */
    public static void trackOrdersAccept(String customerId, String location, String productId,
                                         String quantity, String orderPrice, String Identity) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Customer_Id", customerId);
        map.put("location", location);
        map.put("Product_Id", productId);
        map.put("quantity", quantity);
        map.put("Order_Price", orderPrice);
        map.put("Identity", Identity);

        CleverTapManager.getInstance().pushEvent("Orders_Accept", map);
    }

    /**
     * offerId comes first here but third in trackOffersEditOffer, and every parameter is a String,
     * so a swapped argument compiles and lands under the wrong key.
     */
    public static void trackOffersCreateBulkDiscount(String offerId, String modelNumber, String offerName,
                                                     String sellerName, String email, String mobileNo,
                                                     String location) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Seller Name", sellerName);
        map.put("Email", email);
        map.put("Phone", mobileNo);
        map.put("location", location);
        map.put("Product model number", modelNumber);
        map.put("Product Name", offerName);
        map.put("offer ID", offerId);

        CleverTapManager.getInstance().pushEvent("Offers_Create_Bulk_Discount", map);
    }

    /**
     * Collects the profile fields that trackUserProfile sends. The mobile number fills both
     * "Phone" and "Identity", and username is sent under "Email".
     */
    private static HashMap<String, Object> buildProfileMap(UserProfile profile) {
        HashMap<String, Object> map = new HashMap<>();
        // Java string concatenation writes a null part as the text "null", so a missing lastName
        // gives a value such as "Asha null".
        map.put("Name", profile.firstName + " " + profile.lastName);
        map.put("Email", profile.username);
        map.put("Phone", profile.mobile);
        map.put("Identity", profile.mobile);
        map.put("Pincode", profile.pinCode);
        map.put("Firm Name", profile.company);
        map.put("Language", profile.languageCode);
        map.put("District", profile.district);
        map.put("State", profile.state);

        return map;
    }


    public static void trackForgetPassword() {
        CleverTapManager.getInstance().pushEvent("Forget_Password");
    }

    public static void trackQuotationsMessageAccept(String customerId, String Identity) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Customer_Id", customerId);
        map.put("Identity", Identity);

        CleverTapManager.getInstance().pushEvent("Quotations_Message_Accept", map);
    }

    public static void trackRejectOrderReason(String customerId, String reason, String Identity) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Customer_Id", customerId);
        map.put("reason", reason);
        map.put("Identity", Identity);

        CleverTapManager.getInstance().pushEvent("Reject_Order_Reason_Submit", map);
    }

    public static void trackOrdersCancel(String customerId, String location, String productId, String Identity) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Customer_Id", customerId);
        map.put("location", location);
        map.put("Product_Id", productId);
        map.put("Identity", Identity);

        CleverTapManager.getInstance().pushEvent("Orders_Cancel", map);
    }

    /**
     * The mobile number is also used as "Identity", and the address argument is reported under
     * "location".
     */
    public static void trackDashboardView(String sellerName, String email, String mobileNo, String address,
                                          String page_key) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Identity", mobileNo);
        map.put("Seller Name", sellerName);
        map.put("Email", email);
        map.put("Phone", mobileNo);
        map.put("location", address);
        map.put("Page key", page_key);

        CleverTapManager.getInstance().pushEvent("Dashboard_View", map);
    }

    public static void trackOrdersReject(String customerId, String location, String productId,
                                         String quantity, String orderPrice, String Identity) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Customer_Id", customerId);
        map.put("location", location);
        map.put("Product_Id", productId);
        map.put("quantity", quantity);
        map.put("Order_Price", orderPrice);
        map.put("Identity", Identity);

        CleverTapManager.getInstance().pushEvent("Orders_Reject", map);
    }

    /**
     * Sends the same seven keys as the bulk-discount event, but its parameter order starts with
     * modelNumber, so callers must follow this signature and not the other one.
     */
    public static void trackOffersEditOffer(String modelNumber, String offerName, String offerId, String sellerName,
                                            String email, String mobileNo, String location) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Seller Name", sellerName);
        map.put("Email", email);
        map.put("Phone", mobileNo);
        map.put("location", location);
        map.put("Product model number", modelNumber);
        map.put("Product Name", offerName);
        map.put("offer ID", offerId);

        CleverTapManager.getInstance().pushEvent("Offers_Edit_Offer", map);
    }

    public static void trackOrdersViews() {
        CleverTapManager.getInstance().pushEvent("Orders_Views");
    }

    public static void trackQuotationsRequote(String customerId, String Identity) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Customer_Id", customerId);
        map.put("Identity", Identity);

        CleverTapManager.getInstance().pushEvent("Quotations_Requote", map);
    }

    public static void trackOrdersConfirm(String customerId, String location, String Identity) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Customer_Id", customerId);
        map.put("location", location);
        map.put("Identity", Identity);

        CleverTapManager.getInstance().pushEvent("Orders_Confirm", map);
    }

    /**
     * Unlike the other order and quotation events that take a product, this one carries no
     * "location" key.
     */
    public static void trackQuotationsAccept(String customerId, String productId, String quantity, String Identity) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Customer_Id", customerId);
        map.put("Product_Id", productId);
        map.put("quantity", quantity);
        map.put("Identity", Identity);

        CleverTapManager.getInstance().pushEvent("Quotations_Accept", map);
    }

    public static void trackRequestCatalogue(String sellerName, String email, String mobileNo, String location,
                                             String productName) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Identity", mobileNo);
        map.put("Seller Name", sellerName);
        map.put("Email", email);
        map.put("Phone", mobileNo);
        map.put("location", location);
        map.put("Product Name", productName);

        CleverTapManager.getInstance().pushEvent("Request_Catalogue", map);
    }

    public static void trackOffersViewDetails(String modelNumber, String offerName, String sellerName, String email,
                                              String mobileNo, String location) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Seller Name", sellerName);
        map.put("Email", email);
        map.put("Phone", mobileNo);
        map.put("location", location);
        map.put("Product model number", modelNumber);
        map.put("Product Name", offerName);

        CleverTapManager.getInstance().pushEvent("Offers_View_Details", map);
    }

    /**
     * The status argument is reported under the key "Type", not under a status key.
     */
    public static void trackSellerRegistration(String sellerName, String email, String mobileNo, String address,
                                               String firmName, String pinCode, String status) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Identity", mobileNo);
        map.put("Seller Name", sellerName);
        map.put("Email", email);
        map.put("Phone", mobileNo);
        map.put("location", address);
        map.put("Firm Name", firmName);
        map.put("Pincode", pinCode);
        map.put("Type", status);

        CleverTapManager.getInstance().pushEvent("Seller_Registration", map);
    }

    public static void trackOrdersNew() {
        CleverTapManager.getInstance().pushEvent("Orders_New");
    }

    /**
     * Sends the same three keys as trackRejectOrderReason and differs only in the event name, so
     * the two are told apart by name alone.
     */
    public static void trackCancelOrderReason(String customerId, String reason, String Identity) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Customer_Id", customerId);
        map.put("reason", reason);
        map.put("Identity", Identity);

        CleverTapManager.getInstance().pushEvent("Cancel_Order_Reason_Submit", map);
    }

    /**
     * Carries only the seller contact keys and no "Identity", unlike trackPaymentViewed, which
     * sends the same four arguments plus the mobile number as "Identity".
     */
    public static void trackOffersViews(String sellerName, String email, String mobileNo, String location) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Seller Name", sellerName);
        map.put("Email", email);
        map.put("Phone", mobileNo);
        map.put("location", location);

        CleverTapManager.getInstance().pushEvent("Offers_Views", map);
    }

    public static void trackStoreDetailsViewed(String sellerName, String email, String mobileNo,
                                               String location, String firmName) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Identity", mobileNo);
        map.put("Seller Name", sellerName);
        map.put("Email", email);
        map.put("Phone", mobileNo);
        map.put("location", location);
        map.put("Firm Name", firmName);

        CleverTapManager.getInstance().pushEvent("Store_Details_Viewed", map);
    }

    public static void trackOffersAddOffer(String modelNumber, String offerName, String sellerName, String email,
                                           String mobileNo, String location) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Seller Name", sellerName);
        map.put("Email", email);
        map.put("Phone", mobileNo);
        map.put("location", location);
        map.put("Product model number", modelNumber);
        map.put("Product Name", offerName);

        CleverTapManager.getInstance().pushEvent("Offers_Add_Offer", map);
    }

    public static void trackOrdersProcessing() {
        CleverTapManager.getInstance().pushEvent("Orders_Processing");
    }

    public static void trackContactCustomerSupport(String customerId, String location, String Identity) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Customer_Id", customerId);
        map.put("location", location);
        map.put("Identity", Identity);

        CleverTapManager.getInstance().pushEvent("Contact_Customer_Support", map);
    }

    /**
     * The fourth argument, the sign-in provider, is sent as "Provider".
     */
    public static void trackUserRegistration(String sellerName, String email, String mobileNo, String provider) {
        // The mobile number goes in twice, as "Identity" and as "Phone".
        HashMap<String, Object> map = new HashMap<>();
        map.put("Identity", mobileNo);
        map.put("Seller Name", sellerName);
        map.put("Email", email);
        map.put("Phone", mobileNo);
        map.put("Provider", provider);

        CleverTapManager.getInstance().pushEvent("User_Registration", map);
    }

    /**
     * issueId is passed through unchanged as "Issue_ID".
     */
    public static void trackReportIssue(String sellerName, String email, String mobileNo,
                                        String location, String issueId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Identity", mobileNo);
        map.put("Seller Name", sellerName);
        map.put("Email", email);
        map.put("Phone", mobileNo);
        map.put("location", location);
        map.put("Issue_ID", issueId);

        CleverTapManager.getInstance().pushEvent("Report_Issue", map);
    }

    public static void trackOffersViewMore(String modelNumber, String offerName, String sellerName, String email,
                                           String mobileNo, String location) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Seller Name", sellerName);
        map.put("Email", email);
        map.put("Phone", mobileNo);
        map.put("location", location);
        map.put("Product model number", modelNumber);
        map.put("Product Name", offerName);

        CleverTapManager.getInstance().pushEvent("Offers_View_More", map);
    }

    public static void trackOrdersCompleted() {
        CleverTapManager.getInstance().pushEvent("Orders_Completed");
    }

    /**
     * The ProductId parameter is stored under "Product_Id".
     */
    public static void trackNegotiateSubmit(String customerId, String ProductId, String Identity) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Customer_Id", customerId);
        map.put("Product_Id", ProductId);
        map.put("Identity", Identity);

        CleverTapManager.getInstance().pushEvent("Negotiate_Submit", map);
    }

    public static void trackPaymentViewed(String sellerName, String email, String mobileNo, String location) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Identity", mobileNo);
        map.put("Seller Name", sellerName);
        map.put("Email", email);
        map.put("Phone", mobileNo);
        map.put("location", location);

        CleverTapManager.getInstance().pushEvent("Payment_Viewed", map);
    }

    public static void trackOffersAddVariant(String modelNumber, String offerName, String sellerName, String email,
                                             String mobileNo, String location) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Seller Name", sellerName);
        map.put("Email", email);
        map.put("Phone", mobileNo);
        map.put("location", location);
        map.put("Product model number", modelNumber);
        map.put("Product Name", offerName);

        CleverTapManager.getInstance().pushEvent("Offers_Add_Variant", map);
    }

    public static void trackOrdersCancelled() {
        CleverTapManager.getInstance().pushEvent("Orders_Cancelled");
    }

    /**
     * Uses the same six keys as trackOffersViewMore, and HashMap ignores insertion order, so only
     * the event name sets the two apart.
     */
    public static void trackOffersSearchViaAutoSuggestion(String modelNumber, String offerName, String sellerName,
                                                          String email, String mobileNo, String location) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Product model number", modelNumber);
        map.put("Product Name", offerName);
        map.put("Seller Name", sellerName);
        map.put("Email", email);
        map.put("Phone", mobileNo);
        map.put("location", location);

        CleverTapManager.getInstance().pushEvent("Offers_SearchViaAutoSuggestion", map);
    }

    /**
     * The remaining order, invoice and quotation view events carry no properties, only their
     * names.
     */
    public static void trackOrdersIssues() {
        CleverTapManager.getInstance().pushEvent("Orders_Issues");
    }

    public static void trackDownloadInvoice() {
        CleverTapManager.getInstance().pushEvent("Download_Invoice");
    }

    public static void trackQuotationsViews() {
        CleverTapManager.getInstance().pushEvent("Quotations_Views");
    }

    public static void trackQuotationsNew() {
        CleverTapManager.getInstance().pushEvent("Quotations_New");
    }

    public static void trackQuotationsNegotiated() {
        CleverTapManager.getInstance().pushEvent("Quotations_Negotiated");
    }

    public static void trackQuotationsSuccessful() {
        CleverTapManager.getInstance().pushEvent("Quotations_Successful");
    }

    public static void trackQuotationsMissed() {
        CleverTapManager.getInstance().pushEvent("Quotations_Missed");
    }

    public static void trackQuotationsMessage() {
        CleverTapManager.getInstance().pushEvent("Quotations_Message");
    }

}
