package com.cynera.ltdseller.login.view;

import com.cynera.ltdseller.common.ui.BaseView;

/**
 * Callbacks for the result of picking a reset option.
 */
public interface ResetOptionsView extends BaseView {
    void onResetOptionSelected();
    void onResetOptionFailed();
}
