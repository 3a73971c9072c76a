package com.cynera.ltdseller.profile.contract;

import com.cynera.ltdseller.common.ui.BaseView;
import com.cynera.ltdseller.home.model.ProfileResponse;

/**
 * The business (store) details screen as EditProfilePresenter drives it: the loaded details, the
 * city found for a pincode, and the end of a save.
 */
public interface BusinessDetailsView extends BaseView {

    /**
     * The loaded details, written into the form. The fragment accepts null.
     */
    void showStoreDetails(ProfileResponse.ProfileBody.ProfileData storeDetails);

    void showStoreDetailsError(String message);

    /** The city the server found for the pincode last typed. */
    void onPincodeValidated(String city);

    /**
     * The pincode lookup failed with this message.
     */
    void onPincodeError(String message);

    void showError(String message);

    /** The details were saved. */
    void finishScreen();
}
