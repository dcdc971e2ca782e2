// Stand-in for the host chat app's plug-in screen base with a title bar. The screen's own layout
// holds the plain title bar; initTitleBar / a(Intent) binds its views by id (ivTitleName title,
// ivTitleBtnLeft back, ivTitleBtnRightText and ivTitleBtnRightImage right buttons, ivTitleBadge
// count, ivTitleProgress busy mark). The host's members are here under both names the two base
// activities use (e.g. isImmersive/u, density/b, leftView/i, setContentViewOriginal/d).
package cooperation.plugin;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mobileqq.R;
import com.tencent.mobileqq.pluginsdk.BasePluginActivity;

public class PluginIphoneTitleBarActivity extends BasePluginActivity {
    public boolean isImmersive = true;
    public boolean u = true;
    public float density;
    public float b;
    public TextView leftView;
    public TextView i;
    public TextView centerView;
    public TextView j;
    public ImageView f;
    public TextView l;
    protected View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The host's screens have no action bar; the title bar is part of the layout.
        setTheme(android.R.style.Theme_Material_Light_NoActionBar);
        super.onCreate(savedInstanceState);
        density = b = getResources().getDisplayMetrics().density;
    }

    public void setContentViewOriginal(int layoutResID) {
        super.setContentView(layoutResID);
    }

    public void setContentViewOriginal(View view) {
        super.setContentView(view);
    }

    public void d(View view) {
        setContentViewOriginal(view);
    }

    public boolean initTitleBar(Intent intent) {
        View title = findViewById(R.id.ivTitleName);
        centerView = title instanceof TextView ? (TextView) title : new TextView(this);
        leftView = i = bind(R.id.ivTitleBtnLeft, new TextView(this));
        j = bind(R.id.ivTitleBtnRightText, new TextView(this));
        f = bind(R.id.ivTitleBtnRightImage, new ImageView(this));
        l = bind(R.id.ivTitleBadge, new TextView(this));
        progressView = findViewById(R.id.ivTitleProgress);
        if (getTitle() != null) {
            centerView.setText(getTitle());
        }
        if (leftView.getText().length() == 0) {
            leftView.setText(R.string.runtime_title_back);
        }
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!onBackEvent()) {
                    finish();
                }
            }
        });
        return true;
    }

    public boolean a(Intent intent) {
        return initTitleBar(intent);
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V bind(int id, V detached) {
        View v = findViewById(id);
        return v != null && detached.getClass().isInstance(v) ? (V) v : detached;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (centerView != null) {
            centerView.setText(title);
        }
    }

    public void setLeftViewName(int resId) {
        leftView.setText(resId);
    }

    public void setRightButton(int resId, View.OnClickListener listener) {
        a(resId, listener);
    }

    protected void a(int resId, View.OnClickListener listener) {
        a(getText(resId), listener);
    }

    protected void a(CharSequence text, View.OnClickListener listener) {
        j.setText(text);
        j.setVisibility(View.VISIBLE);
        j.setOnClickListener(listener);
    }

    /** Shows the title bar's busy mark. */
    public void e() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    /** Hides the title bar's busy mark. */
    public void f() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    /** Back from the title bar or the Back key; true means the screen handled it itself. */
    protected boolean onBackEvent() {
        return false;
    }

    @Override
    public boolean IOnKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && onBackEvent()) {
            return true;
        }
        return super.IOnKeyDown(keyCode, event);
    }

    public int getTitleBarHeight() {
        // The title text spans the bar's height.
        if (centerView != null && centerView.getHeight() > 0) {
            return centerView.getHeight();
        }
        return (int) (44 * density);
    }
}
