// Stand-in for the host chat app's AppRuntime: one per running part of the app (the main app or
// a plug-in). It knows its application, the account (setting velnelia.account, default 10001)
// and the sub-runtimes the plug-in loader registered.
package mqq.app;

import android.os.Bundle;

import mqq.manager.Manager;
import mqq.manager.TicketManager;

public class AppRuntime {
    public static final int TICKET_MANAGER = 2;

    private MobileQQ application;
    private TicketManager ticketManager;

    void init(MobileQQ app) {
        this.application = app;
    }

    public MobileQQ getApplication() {
        return application;
    }

    public String getAccount() {
        return System.getProperty("velnelia.account", "10001");
    }

    public long getLongAccountUin() {
        try {
            return Long.parseLong(getAccount());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public boolean isLogin() {
        return getAccount().length() > 0;
    }

    /** The runtime a plug-in registered under its id, or null when that plug-in is not loaded. */
    public AppRuntime getAppRuntime(String pluginId) {
        synchronized (application.subRuntimes) {
            return application.subRuntimes.get(pluginId);
        }
    }

    public Manager getManager(int which) {
        if (which == TICKET_MANAGER) {
            synchronized (this) {
                if (ticketManager == null) {
                    ticketManager = new TicketManager(this);
                }
                return ticketManager;
            }
        }
        return null;
    }

    protected void onCreate(Bundle bundle) {
    }

    public void onRunningBackground() {
    }

    public void onRunningForeground() {
    }

    /** Used by the plug-in loader stand-in: attaches a runtime to the app under its id. */
    protected static void attach(AppRuntime runtime, MobileQQ app, String id) {
        runtime.init(app);
        synchronized (app.subRuntimes) {
            app.subRuntimes.put(id, runtime);
        }
    }
}
