/*
 * An Application subclass that calls the superclass in attachBaseContext, onCreate, onLowMemory,
 * onTerminate and onTrimMemory, then forwards each call to ApplicationHolder, so the SDK's static
 * state is set up when an app declares this as its Application class.
 */
package com.ey.sdk.base.app;

import android.app.Application;
import android.content.Context;

/**
 * need extends EasyApplication
 */
public class EasyApplication extends Application {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ApplicationHolder.attachBaseContext(this,base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationHolder.onApplicationCreate(this);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ApplicationHolder.onLowMemory(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ApplicationHolder.onTerminate(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        ApplicationHolder.onTrimMemory(this, level);
    }
}
