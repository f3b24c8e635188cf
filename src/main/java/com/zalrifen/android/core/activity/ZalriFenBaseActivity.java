/*
 * Base Activity whose onCreate runs the platform setup first and then starts the library, passing
 * itself as the context.
 */
package com.zalrifen.android.core.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zalrifen.android.core.common.ZalriFenSystemStartup;

/**
 * The library's base Activity: creating it sets the library up.
 */
public class ZalriFenBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZalriFenSystemStartup.setupSystem(this);
    }
}
