/*
 * Contract for a screen that shows onboarding and plain messages.
 */
package com.cynera.ltdseller.home.view;

import com.cynera.ltdseller.common.ui.BaseView;

public interface OnboardingView extends BaseView {

    void showOnboarding();

    void showMessage(String message);
}
