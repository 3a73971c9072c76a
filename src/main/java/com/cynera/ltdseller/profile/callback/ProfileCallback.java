package com.cynera.ltdseller.profile.callback;

/**
 * Click events from the profile screen, passed from the layout to the hosting screen.
 */
public interface ProfileCallback {
    void onPickImageClicked();

    void onEditClicked();

    void onSaveClicked();

    void onCancelClicked();
}
