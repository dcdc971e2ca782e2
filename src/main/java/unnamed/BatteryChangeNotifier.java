/*
 * Tells every registered battery listener the monitor's current level, scale and charge status; as
 * a Runnable it can be posted to the thread that should deliver these callbacks.
 */
package unnamed;

import com.tencent.mobileqq.app.utils.CrowdLogCat;
import com.velnelia.plugin.albumbackup.monitor.BatteryMonitor;
import com.velnelia.plugin.albumbackup.monitor.BatteryMonitor.OnBatteryChangeListener;

import java.util.Iterator;

public class BatteryChangeNotifier implements Runnable 
{
    final BatteryMonitor monitor;
    
    public BatteryChangeNotifier(BatteryMonitor monitor)
    {
        this.monitor = monitor;
    }

    @Override
    public void run() 
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1J7Khnf3uA4S/rADpvn2JkWScvl4x5gwUAN7Mb2mt7CZaHygKGlMZK/sMi0z0+txEPwj0gvkkGGYLgCIK09b7KoYN3kyD49pwj", 0);
        
        // Level, scale and status are read again for each listener, so each one sees the monitor's
        // values at the moment it is called.
        Iterator it = monitor.listeners.iterator();
        while (it.hasNext()) 
        {
            OnBatteryChangeListener listener = (OnBatteryChangeListener) it.next();
            listener.onBatteryLevelChanged(monitor.getLevel(), monitor.getScale(), monitor.getChargeStatus());
        }
    }
}
