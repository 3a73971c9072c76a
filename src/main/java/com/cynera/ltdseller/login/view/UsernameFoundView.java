/*
 * One callback telling a screen that a username was found.
 */
package com.cynera.ltdseller.login.view;

import com.cynera.ltdseller.common.ui.BaseView;

public interface UsernameFoundView extends BaseView {
    void onUsernameFound();
}
