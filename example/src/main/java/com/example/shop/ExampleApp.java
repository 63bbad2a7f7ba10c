package com.example.shop;

import android.app.Application;

import com.sysabex.sdk.Sysabex;

/**
 * The host app's part: start the SDK when the app starts.
 */
public class ExampleApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The SDK is started in Application.onCreate, so it runs once per process and before any
        // activity is created.
        Sysabex.initialize(this);
    }
}
