/*
 * Contract through which loaded home data and text messages reach the home screen.
 */
package com.cynera.ltdseller.home.view;

import com.cynera.ltdseller.common.ui.BaseView;
import com.cynera.ltdseller.home.model.MessagesResponse.MessagesBody;

public interface HomeView extends BaseView {

    void showHomeData(MessagesBody body);

    void showMessage(String message);
}
