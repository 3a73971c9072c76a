package com.cynera.ltdseller.profile.contract;

import com.cynera.ltdseller.common.ui.BaseView;
import com.cynera.ltdseller.login.model.UserProfile;

/**
 * The profile screen as ProfileDataPresenter drives it: the loaded profile, a saved name, a
 * changed picture, and errors.
 */
public interface BusinessProfileView extends BaseView {

    /** The profile was loaded. */
    void showProfile(UserProfile profile);

    /** The new name was saved. */
    void showSavedName(UserProfile profile);

    /** A profile whose picture the screen keeps. */
    void showProfileSummary(UserProfile profile);

    /**
     * Any error or notice the presenter passes on as text.
     */
    void showMessage(String message);
}
