/*
 * Turns connectivity broadcasts into a delayed Wi-Fi check on the monitor's handler, and merges
 * bursts of broadcasts into one check.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mobileqq.app.utils.CrowdLogCat;
import com.velnelia.plugin.albumbackup.monitor.WifiMonitor;

import java.lang.ref.WeakReference;

public class WifiStateReceiver extends BroadcastReceiver 
{
    private static final int RECHECK_DELAY_MS = 1000;
    
    /**
     * A weak reference lets the monitor be collected while the receiver stays registered; once it
     * is cleared, broadcasts do nothing.
     */
    private final WeakReference monitorRef;

    public WifiStateReceiver(WifiMonitor monitor)
    {
        this.monitorRef = new WeakReference(monitor);
    }

    @Override
    public void onReceive(Context context, Intent intent) 
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1J7Khnf3uA4S/rADpvn2JkWdeUk8fLTBPCg1o+wXwlJOFDLtaIRTjbh3BBcMqpr0oh2U/QMITsOlwd0Bb4VdYIwzs2Ayo1CtVFo9oDB8XusLP4T6jIs3AGRC7CGq1gjpVH", 0);
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) 
        {
            WifiMonitor monitor = (WifiMonitor) this.monitorRef.get();
            if (monitor != null)
            {
                // Removing the pending check before posting it again means broadcasts 300 ms apart
                // give a single check 1000 ms after the last one.
                monitor.handler.removeMessages(MSG_WIFI_CHECK);
                monitor.handler.sendEmptyMessageDelayed(MSG_WIFI_CHECK, RECHECK_DELAY_MS);
            }
        }
    }

    private static final int MSG_WIFI_CHECK = 1;
}
