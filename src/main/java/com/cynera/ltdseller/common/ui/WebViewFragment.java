package com.cynera.ltdseller.common.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page at the "link" argument (e.g. the terms of service) in a WebView, with the
 * "tool_bar_title" argument as the toolbar title.
 */
public class WebViewFragment extends BaseFragment {

    private WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built in code instead of inflating a layout, so no layout id is set.
        mWebView = new WebView(getActivity());
        // Opaque over the screen it is added on.
        mWebView.setBackgroundColor(Color.WHITE);
        // Links the page follows open here too, not in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        // The "link" argument is required; without arguments getArguments() is null and this
        // throws.
        mWebView.loadUrl(getArguments().getString("link"));
        return mWebView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is left unchanged when the activity is not a Host.
        if (host != null) {
            host.setTitle(getArguments().getString("tool_bar_title"));
        }
    }

    @Override
    public void onDestroyView() {
        // Destroyed together with the view so its resources are released. onCreateView builds and
        // loads a new one if the view is created again.
        mWebView.destroy();
        mWebView = null;
        super.onDestroyView();
    }
}
