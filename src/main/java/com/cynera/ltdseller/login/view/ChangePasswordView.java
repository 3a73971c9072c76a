/*
 * Results of a password change or reset, received by ChangePasswordFragment.
 */
package com.cynera.ltdseller.login.view;

import com.cynera.ltdseller.common.ui.BaseView;

public interface ChangePasswordView extends BaseView {
    void onPasswordChanged();
    void onPasswordChangeFailed();
    void onPasswordResetDone();
}
