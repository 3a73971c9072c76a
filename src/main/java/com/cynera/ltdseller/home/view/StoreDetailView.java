package com.cynera.ltdseller.home.view;

import com.cynera.ltdseller.common.ui.BaseView;
import com.cynera.ltdseller.home.model.ProfileResponse.ProfileBody.ProfileData;

/**
 * Store detail contract; title, subtitle and button text are set separately from the detail data.
 */
public interface StoreDetailView extends BaseView {

    void showStoreDetail(ProfileData storeDetail);
    /**
     * True turns loading on, false turns it off.
     */
    void setLoading(boolean isLoadingEnabled);
    void showMessage(String message);
    void showTitle(String title);
    void showSubtitle(String subtitle);
    void showButtonText(String btnText);
}
