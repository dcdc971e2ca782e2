// Stand-in for the host chat app's base Application class: keeps the one application instance
// so host code can reach a Context statically.
package com.tencent.qphone.base.util;

import android.app.Application;

public class BaseApplication extends Application {
    protected static BaseApplication context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static BaseApplication getContext() {
        return context;
    }
}
