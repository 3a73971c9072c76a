package com.cynera.ltdseller.home.callback;

/**
 * Callbacks a screen implements to show or hide its loading state.
 */
public interface LoadingView {
    void setLoading(boolean loading);

    void onLoadStarted();

    void onLoadFinished();
}
