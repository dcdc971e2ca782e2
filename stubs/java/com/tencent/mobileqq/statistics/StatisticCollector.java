// Stand-in for the host chat app's performance statistics: each record is written to
// android.util.Log (nothing is sent anywhere).
package com.tencent.mobileqq.statistics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class StatisticCollector {
    private static final StatisticCollector INSTANCE = new StatisticCollector();

    public static StatisticCollector a(Context context) {
        return INSTANCE;
    }

    public void a(String uin, String tag, boolean flag, long duration, long size, HashMap<String, String> params,
            String extra) {
        Log.i("StatisticCollector", uin + " " + tag + " flag=" + flag + " duration=" + duration + " size=" + size
                + " " + params);
    }
}
