/*
 * Loads the home screen's messages from the server and shows them. After a network check,
 * HomeApi.fetchHomeData runs in the background. The callback then hides the progress indicator and
 * passes either response.getResponse() or an error text to the current view.
 */
package com.cynera.ltdseller.home.presenter;

import android.content.Context;

import com.cynera.ltdseller.common.analytics.ResponseCallback;
import com.cynera.ltdseller.common.base.BasePresenter;
import com.cynera.ltdseller.common.model.ErrorItem;
import com.cynera.ltdseller.common.ui.BaseView;
import com.cynera.ltdseller.home.api.HomeApi;
import com.cynera.ltdseller.home.model.MessagesResponse;
import com.cynera.ltdseller.home.view.HomeView;

import java.util.List;

public class HomePresenter extends BasePresenter {

    public HomePresenter(BaseView view) {
        super(view);
    }

    public void loadHomeData(final Context context) {
        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }

        HomeApi.fetchHomeData(context, new ResponseCallback<MessagesResponse>(context) {
            @Override
            public void onSuccess(MessagesResponse response) {
                // The view is fetched again inside the callback, since the reply can arrive later;
                // a null view means the reply is ignored.
                HomeView view = getView();
                if (view == null) {
                    return;
                }
                view.hideProgress();
                view.showHomeData(response.getResponse());

            }

            @Override
            public void onFailure(String errMsg) {
                HomeView view = getView();
                if (view == null) {
                    return;
                }
                view.hideProgress();
                // Transport failures and server error lists both end in showMessage, so the user
                // sees the same kind of notice for either.
                view.showMessage(errMsg);
            }

            @Override
            public void onErrors(List<ErrorItem> errors) {
                HomeView view = getView();
                if (view == null) {
                    return;
                }
                view.hideProgress();
                view.showMessage(errors.get(0).message);
            }
        });
    }

}
