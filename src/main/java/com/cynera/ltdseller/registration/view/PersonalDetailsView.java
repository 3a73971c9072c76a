package com.cynera.ltdseller.registration.view;

import com.cynera.ltdseller.common.ui.BaseView;

/**
 * View contract for the personal details step of sign-up: field errors and the move to OTP.
 */
public interface PersonalDetailsView extends BaseView {
    /**
     * Each field has its own error call so the message can be shown against that field.
     */
    void showEmailError(String errorMsg);

    void showNameError(String errorMsg);

    void showMobileError(String errorMsg);

    void showPasswordError(String errorMsg);

    void onOtpSent(String message);

}
