package com.cynera.ltdseller.home.view;

import com.cynera.ltdseller.common.ui.BaseView;

import java.util.ArrayList;

/**
 * Contract for two independent ordered lists of step texts.
 */
public interface VerificationView extends BaseView {

    void showVerificationSteps(ArrayList<String> steps);
    void showStoreSteps(ArrayList<String> steps);
}
