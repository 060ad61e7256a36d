package com.mivorio.dev623845.app714983;

import android.app.Application;

/**
 * The application; gives code without a Context of its own access to the app's resources.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    /**
     * Null until onCreate has run, so callers that run earlier get null.
     */
    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
