package com.cynera.ltdseller.registration.view;

import com.cynera.ltdseller.common.ui.BaseView;

import java.util.Map;

/**
 * View contract for showing pincode hints.
 */
public interface PincodeHintView extends BaseView {

    void showCategories(Map<String, String> categories);

    void showHint(String message);
}
