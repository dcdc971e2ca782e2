// Stand-in for the host chat app's AppInterface: a runtime that host features (e.g. sharing) are
// handed; the plug-in subclasses it to give its app, account and entity store.
package com.tencent.common.app;

import com.tencent.mobileqq.persistence.EntityManagerFactory;
import com.tencent.qphone.base.util.BaseApplication;

import mqq.app.AppRuntime;

public abstract class AppInterface extends AppRuntime {
    protected final String processName;

    public AppInterface(BaseApplicationImpl app, String processName) {
        this.processName = processName;
        attachTo(app);
    }

    private void attachTo(BaseApplicationImpl app) {
        // Known to the host under its process name, like the host's own interfaces.
        attach(this, app, processName);
    }

    public abstract int getAppid();

    public abstract BaseApplication getApp();

    public abstract String getCurrentAccountUin();

    public abstract EntityManagerFactory getEntityManagerFactory(String userAccount);
}
