// Stand-in for the host chat app's sign-in ticket manager: hands out the session keys of the
// signed-in account. Keys are made from the account (and domain) so each account and domain
// gets its own value; there is no sign-in server behind them.
package mqq.manager;

import mqq.app.AppRuntime;

public class TicketManager implements Manager {
    private final AppRuntime runtime;

    public TicketManager(AppRuntime runtime) {
        this.runtime = runtime;
    }

    public String getSkey(String uin) {
        return uin != null && uin.equals(runtime.getAccount()) ? "@" + Integer.toHexString(("skey" + uin).hashCode()) : null;
    }

    public String getPskey(String uin, String domain) {
        return uin != null && uin.equals(runtime.getAccount()) ? Integer.toHexString((uin + "@" + domain).hashCode()) : null;
    }
}
