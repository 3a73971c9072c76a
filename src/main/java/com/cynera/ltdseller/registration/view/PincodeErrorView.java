package com.cynera.ltdseller.registration.view;

import com.cynera.ltdseller.common.ui.BaseView;

/**
 * View contract for pincode hint and message text.
 */
public interface PincodeErrorView extends BaseView {

    void showPincodeHint(String message);

    void showPincodeMessage(String message);
}
