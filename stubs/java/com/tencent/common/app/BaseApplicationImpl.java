// Stand-in for the host chat app's Application implementation (the manifest's application class,
// so Robolectric creates it for every test). It gives host and plug-in code the static app.
package com.tencent.common.app;

import mqq.app.MobileQQ;

public class BaseApplicationImpl extends MobileQQ {
    private static BaseApplicationImpl sApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
    }

    public static BaseApplicationImpl getApplication() {
        return sApplication;
    }
}
