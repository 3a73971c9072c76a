package com.cynera.ltdseller.registration.view;

import com.cynera.ltdseller.common.ui.BaseView;

/**
 * View contract for the city of a checked pincode and the error when the check fails.
 */
public interface PincodeErrorView extends BaseView {

    void showCity(String city);

    void showPincodeError(String message);
}
