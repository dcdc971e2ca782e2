// Stand-in for the host chat app's plug-in activity base. In the host a plug-in screen runs inside
// a host "out" activity; here the screen is a real Activity, so it is its own out activity.
package com.tencent.mobileqq.pluginsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import mqq.app.BaseActivity;

public class BasePluginActivity extends BaseActivity {
    public Activity mOutActivity = this;
    protected ImmersiveConfig immersiveConfig;

    public static class ImmersiveConfig {
        public boolean isTranslate;
        public boolean isNeedColor;
        public int mStatusColor;

        public ImmersiveConfig(Activity activity) {
        }
    }

    public Activity getOutActivity() {
        return mOutActivity;
    }

    public Activity getActivity() {
        return this;
    }

    public void setImmersiveConfig(ImmersiveConfig config) {
        immersiveConfig = config;
    }

    /** The host lays out the status bar as the screen's immersive config (set before this) asks. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (immersiveConfig != null) {
            if (immersiveConfig.isTranslate) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            if (immersiveConfig.isNeedColor) {
                getWindow().setStatusBarColor(immersiveConfig.mStatusColor);
            }
        }
    }

    /** The host's resume hook for plug-in screens; nothing more happens here. */
    public void IOnResume() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return IOnKeyDown(keyCode, event);
    }

    /** The host's key hook for plug-in screens: Back finishes the screen. */
    public boolean IOnKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
