package com.cynera.ltdseller.login.view;

import com.cynera.ltdseller.common.ui.BaseView;

/**
 * Callbacks for the result of a login.
 */
public interface LoginView extends BaseView {
    /**
     * These callbacks carry no data.
     */
    void onLoginSucceeded();
    void onLoginFailed();
}
