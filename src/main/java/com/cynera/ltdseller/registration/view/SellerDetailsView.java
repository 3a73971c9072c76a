package com.cynera.ltdseller.registration.view;

import com.cynera.ltdseller.common.ui.BaseView;
import com.cynera.ltdseller.registration.model.SellerRegistrationResponse;

import java.util.Map;

/**
 * View contract for the seller details step of seller registration.
 */
public interface SellerDetailsView extends BaseView {

    void showSupplierTypes(Map<String, String> supplierTypes);

    /**
     * A response that came back, as opposed to showRequestError for a request that failed.
     */
    void showResult(SellerRegistrationResponse result);

    void showRequestError(String message);
}
