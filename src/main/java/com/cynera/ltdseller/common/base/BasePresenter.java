/*
 * Base for presenters that keep one view and report request outcomes to it: handleResponse hides
 * progress and shows an error, and handleNoResponse hides progress and signals that the request
 * finished. After detachView both do nothing, so responses that arrive late are dropped.
 */
package com.cynera.ltdseller.common.base;

import android.content.Context;
import android.text.TextUtils;

import com.cynera.ltdseller.common.ui.BaseView;
import com.cynera.ltdseller.common.util.NetworkUtils;

public abstract class BasePresenter {

    private BaseView view;

    protected BasePresenter(BaseView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    /**
     * A null or empty message falls back to a fixed connection-error text.
     */
    public void handleResponse(String msg) {
        if (view != null) {
            view.hideProgress();
            if (TextUtils.isEmpty(msg))
                view.showErrorMessage("Error occurred while connecting to server.");
            else
                view.showErrorMessage(msg);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public void handleNoResponse() {
        if (view != null) {
            view.hideProgress();
            view.onRequestFinished();
        }
    }

    /** The view, as the type the caller assigns it to (each presenter knows its own view type). */
    @SuppressWarnings("unchecked")
    public <V extends BaseView> V getView() {
        return (V) view;
    }
}
