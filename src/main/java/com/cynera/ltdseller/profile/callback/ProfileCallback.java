package com.cynera.ltdseller.profile.callback;

/**
 * Events from the profile screen for the hosting screen: its links and a changed picture.
 */
public interface ProfileCallback {
    void onBusinessDetailsClicked();

    void onLogoutClicked();

    void onChangePasswordClicked();

    void onProfilePictureChanged();
}
