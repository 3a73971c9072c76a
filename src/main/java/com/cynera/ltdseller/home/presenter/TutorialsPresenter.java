/*
 * Fetches the tutorial tours and shows them. After a network check, HomeApi.fetchTutorials runs in
 * the background. The callback hides the progress indicator, then passes either the tours list or
 * the error text to the current view, unless getView() returns null.
 */
package com.cynera.ltdseller.home.presenter;

import android.content.Context;

import com.cynera.ltdseller.common.analytics.ResponseCallback;
import com.cynera.ltdseller.common.base.BasePresenter;
import com.cynera.ltdseller.common.model.ErrorItem;
import com.cynera.ltdseller.common.ui.BaseView;
import com.cynera.ltdseller.home.api.HomeApi;
import com.cynera.ltdseller.home.model.TourResponse;
import com.cynera.ltdseller.home.view.TutorialsView;

import java.util.List;

/**
 * Loads the tutorial items and shows them.
 */
public class TutorialsPresenter extends BasePresenter {

    public TutorialsPresenter(BaseView view) {
        super(view);
    }

    public void loadTutorials(final Context context) {
        // With no network, handleNoResponse() is called and no request is made.
        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }

        HomeApi.fetchTutorials(context, new ResponseCallback<TourResponse>(context) {

            @Override
            public void onSuccess(TourResponse response) {
                TutorialsView view = getView();
                if (view == null) {
                    return;
                }
                view.hideProgress();
                // The tours are read from response.response.data.tours.
                view.showTutorials(response.response.data.tours);
            }

            @Override
            public void onFailure(String errMsg) {
                TutorialsView view = getView();
                if (view == null) {
                    return;
                }
                view.hideProgress();
                // Errors appear here as a toast through showToast, where the other presenters call
                // showMessage.
                view.showToast(errMsg);
            }

            @Override
            public void onErrors(List<ErrorItem> errors) {
                TutorialsView view = getView();
                if (view == null) {
                    return;
                }
                view.hideProgress();
                // Only the first error's message is shown.
                view.showToast(errors.get(0).message);
            }
        });
    }

}
