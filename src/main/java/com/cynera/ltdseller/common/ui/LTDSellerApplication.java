package com.cynera.ltdseller.common.ui;

import android.app.Application;

/**
 * The app's Application; gives code without a Context of its own the application context.
 */
public class LTDSellerApplication extends Application {

    private static LTDSellerApplication instance;

    public static LTDSellerApplication getInstance() {
        // Null until onCreate has run; after that the same instance is returned for the life of
        // the process.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
