package com.cynera.ltdseller.home.view;

import com.cynera.ltdseller.common.ui.BaseView;
import com.cynera.ltdseller.home.model.ProfileResponse.ProfileBody.ProfileData;

/**
 * Store detail contract; the city, a pincode error and form errors are set separately from the detail data.
 */
public interface StoreDetailView extends BaseView {

    void showStoreDetail(ProfileData storeDetail);
    /**
     * True when every required field is filled, false otherwise.
     */
    void onFormChecked(boolean complete);
    void showMessage(String message);
    void showCity(String city);
    void showPincodeError(String message);
    void showFormError(String message);
}
