// Stand-in for the host's social-feed click report: writes the report to the log.
package cooperation.qzone.report.lp;

import android.util.Log;

public class LpReportInfo_pf00064 {

    public static void allReport(int actionType, int subActionType) {
        Log.i("LpReportInfo_pf00064", "report " + actionType + "/" + subActionType);
    }

    public static void allReport(int actionType, int subActionType, int reserve) {
        Log.i("LpReportInfo_pf00064", "report " + actionType + "/" + subActionType + "/" + reserve);
    }
}
