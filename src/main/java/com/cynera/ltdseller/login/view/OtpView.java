/*
 * OtpPresenter reports a verified OTP, a username found on resend, or a failed resend here.
 */
package com.cynera.ltdseller.login.view;

import com.cynera.ltdseller.common.ui.BaseView;
import com.cynera.ltdseller.login.model.OtpVerifyPayload;

public interface OtpView extends BaseView {
    void onOtpVerified(OtpVerifyPayload data);
    void onOtpUsernameFound();
    void onOtpFailed();
}
