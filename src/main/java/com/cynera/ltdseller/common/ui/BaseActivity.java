package com.cynera.ltdseller.common.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the activities that host the app's fragments; they and their fragments use its support
 * action bar and fragment manager.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
