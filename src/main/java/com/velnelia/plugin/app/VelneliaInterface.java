/*
 * Gives the plug-in process an AppInterface. The current account is read from the VelneliaRuntime
 * that is registered as "VelneliaPlugin.apk", and that account opens a single
 * QQEntityManagerFactory, which is kept for all later database access.
 */
package com.velnelia.plugin.app;

import android.text.TextUtils;

import com.tencent.common.app.AppInterface;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.data.QQEntityManagerFactory;
import com.tencent.mobileqq.persistence.EntityManagerFactory;
import com.tencent.qphone.base.util.BaseApplication;

/**
 * 微云插件对AppInterface进行封装，目前只需要实现EntityManagerFactory的获取
 *
 */
public class VelneliaInterface extends AppInterface {

    private EntityManagerFactory entityManagerFactory;

    public VelneliaInterface(BaseApplicationImpl app, String processName) {
        super(app, processName);
    }

    @Override
    public int getAppid() {
        return 0;
    }

    @Override
    public BaseApplication getApp() {
        return BaseApplicationImpl.getContext();
    }

    @Override
    public String getCurrentAccountUin() {
        // Null when no VelneliaRuntime is registered under "VelneliaPlugin.apk".
        VelneliaRuntime impl = (VelneliaRuntime) BaseApplicationImpl.getApplication().waitAppRuntime(null).getAppRuntime("VelneliaPlugin.apk");
        return impl == null ? null : impl.getAccount();
    }

    @Override
    public EntityManagerFactory getEntityManagerFactory(String userAccount) {
        // An empty or null account falls back to the plug-in runtime's account. If no runtime is
        // registered, the result is null and no factory is built.
        if (TextUtils.isEmpty(userAccount)) {
            VelneliaRuntime runtime = (VelneliaRuntime) BaseApplicationImpl.getApplication().waitAppRuntime(null).getAppRuntime("VelneliaPlugin.apk");
            if (runtime == null) {
                return null;
            } else {
                userAccount = runtime.getAccount();
            }
        }
        synchronized (this) {
            // The factory is built only on the first call. Later calls get this same factory even
            // when they pass a different account, so the first account wins.
            if (entityManagerFactory == null) {
                QQEntityManagerFactory factory = new QQEntityManagerFactory(userAccount);
                factory.verifyAuthentication();
                entityManagerFactory = factory;
            }
            return entityManagerFactory;
        }
    }
}
