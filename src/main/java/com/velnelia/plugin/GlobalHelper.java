/*
 * Runs the one-time start-up of the Weiyun lite SDK: the global instance gets the application, a
 * host implementation and the logger, and then the transmission layer is set up.
 */
package com.velnelia.plugin;

import android.app.Application;

import com.tencent.weiyun.WeiyunLiteGlobal;

import cooperation.weiyun.TransmissionHelper;
import cooperation.weiyun.utils.WyLog;

import unnamed.VelneliaHostImpl;

/**
 * 微云SDK全局功能初始化
 *
 */
public class GlobalHelper {

    private static volatile boolean initialized;

    public static void init(Application application) {
        if (!initialized){
            WeiyunLiteGlobal.getInstance().initLite(application, new VelneliaHostImpl(), WyLog.getInstance());
            TransmissionHelper.init(application, true);
            // Set only after both setup calls return, so an exception in either leaves the flag
            // false and the next call tries again.
            initialized = true;
        }
    }
}
