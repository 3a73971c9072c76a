/*
 * Asks the server for the hamburger menu and hands its items to the view. A network check comes
 * first, then HomeApi.fetchHamburgerMenu runs asynchronously. Its callback hides the progress
 * indicator and shows either the items or an error message, and does nothing if getView() returns
 * null.
 */
package com.cynera.ltdseller.home.presenter;

import android.content.Context;

import com.cynera.ltdseller.common.analytics.ResponseCallback;
import com.cynera.ltdseller.common.base.BasePresenter;
import com.cynera.ltdseller.common.model.ErrorItem;
import com.cynera.ltdseller.common.ui.BaseView;
import com.cynera.ltdseller.home.api.HomeApi;
import com.cynera.ltdseller.home.model.BannerResponse;
import com.cynera.ltdseller.home.view.HamburgerView;

import java.util.List;

/**
 * Loads the hamburger menu and shows its items.
 */
public class HamburgerPresenter extends BasePresenter {

    public HamburgerPresenter(BaseView view) {
        super(view);
    }

    public void loadHamburger(final Context context) {
        // With no network, handleNoResponse() is called and no request goes out.
        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }

        HomeApi.fetchHamburgerMenu(context, new ResponseCallback<BannerResponse>(context) {
            @Override
            public void onSuccess(BannerResponse response) {
                HamburgerView view = getView();
                if (view == null) {
                    return;
                }
                view.hideProgress();
                // The items are read from response.response.items, so the reply must carry a
                // response object.
                view.showMenuItems(response.response.items);
            }

            @Override
            public void onFailure(String errMsg) {
                HamburgerView view = getView();
                if (view == null) {
                    return;
                }
                view.hideProgress();
                view.showMessage(errMsg);
            }

            @Override
            public void onErrors(List<ErrorItem> errors) {
                HamburgerView view = getView();
                if (view == null) {
                    return;
                }
                view.hideProgress();
                // From a list of errors, only the first message reaches the view.
                view.showMessage(errors.get(0).message);
            }
        });
    }

}
