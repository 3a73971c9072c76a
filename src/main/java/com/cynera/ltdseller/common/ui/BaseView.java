package com.cynera.ltdseller.common.ui;

/**
 * What every screen shows for a presenter's request: its progress, its error message, and that it
 * ended without a result.
 */
public interface BaseView {

    void showProgress();

    void hideProgress();

    void showErrorMessage(String message);

    /**
     * Screens hide their progress here; list screens also let paging resume.
     */
    void onRequestFinished();
}
