// Stands in for the cloud SDK's entry point: holds the host's interface (account, network, request
// transport) and hands out the command manager and the place-name service of the local replacement.
package com.tencent.weiyun;

import android.content.Context;
import android.net.NetworkInfo;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.weiyun.poi.PoiManager;

import cooperation.weiyun.utils.WyLog;

public class WeiyunLiteGlobal {
    public interface HostInterface {
        long getCurrentUin();

        int getCurrentIsp();

        NetworkInfo getRecentNetworkInfo();

        void sendRequest(String cmd, byte[] body, IResponseHandler handler);
    }

    public interface IResponseHandler {
        void receiveResponse(int errorCode, String errorMsg, byte[] body);
    }

    private static final WeiyunLiteGlobal INSTANCE = new WeiyunLiteGlobal();

    private Context context;
    private HostInterface host;
    private final CommandManager commandManager = new CommandManager(this);
    private final PoiManager poiManager = new PoiManager();

    public static WeiyunLiteGlobal getInstance() {
        return INSTANCE;
    }

    /** The SDK's logger is not needed here. */
    public void initLite(Context context, HostInterface host, WyLog log) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.host = host;
    }

    public CommandManager getCommandManager() {
        return commandManager;
    }

    public PoiManager getPoiManager() {
        return poiManager;
    }

    /** The host application (the one running now), else the context given to initLite. */
    public Context getContext() {
        Context app = BaseApplicationImpl.getApplication();
        return app != null ? app : context;
    }

    /** The signed-in account: the host's answer, else the velnelia.account setting. */
    public long getCurrentUin() {
        if (host != null) {
            return host.getCurrentUin();
        }
        return Long.parseLong(System.getProperty("velnelia.account", "10001"));
    }
}
