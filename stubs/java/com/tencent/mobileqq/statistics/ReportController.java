// Stand-in for the host chat app's statistics reporter: a report is written to android.util.Log
// (nothing is sent anywhere).
package com.tencent.mobileqq.statistics;

import android.util.Log;

public class ReportController {
    public static void b(Object app, String table, String toUin, String fromUin, String opType, String opName,
            int entry, int result, String r2, String r3, String r4, String r5) {
        reportClickEvent(app, table, toUin, fromUin, opType, opName, entry, result, r2, r3, r4, r5);
    }

    public static void reportClickEvent(Object app, String table, String toUin, String fromUin, String opType,
            String opName, int entry, int result, String r2, String r3, String r4, String r5) {
        Log.i("ReportController", table + "|" + opType + "|" + opName + "|" + entry + "|" + result + "|" + r2
                + "|" + r3 + "|" + r4 + "|" + r5);
    }
}
