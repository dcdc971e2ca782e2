/*
 * Base activity for the album backup screens. It adds a title bar and, when immersive mode
 * applies, a translucent status bar with a coloured backing. Both setContentView overloads either
 * use a window custom title or wrap the content below a common title bar layout. Every path of the
 * layout-id overload that shows a title bar, and every path of the view overload, ends in
 * initTitleBar with the current intent. onResume applies the status bar treatment at most once per
 * instance.
 */
package com.velnelia.plugin.albumbackup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.tencent.mobileqq.R;
import com.tencent.widget.immersive.ImmersiveUtils;
import com.tencent.widget.immersive.SystemBarCompact;

import cooperation.plugin.PluginIphoneTitleBarActivity;

public class AlbumVelneliaBaseActivity extends PluginIphoneTitleBarActivity
{
    public SystemBarCompact systemBarCompact;
    /**
     * Clearing this before onResume keeps the translucent status flag but skips the coloured
     * SystemBarCompact backing.
     */
    public boolean immersiveEnabled = true;
    /**
     * Set after the first qualifying onResume, so the window flag and the status bar backing are
     * not added again on later resumes.
     */
    private boolean immersiveApplied;
    private View titleBarView;
    private RelativeLayout contentLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The backing colour is chosen as on the launch screen: f6 by default and fu when the
        // window accepts dark status bar text.
        if (!immersiveApplied && this.isImmersive && ImmersiveUtils.isSupporImmersive() == 1)
        {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (immersiveEnabled)
            {

                int color = getResources().getColor(R.color.f6);
                if (ImmersiveUtils.setStatusBarDarkText(getWindow(), true)) {
                    color = this.getResources().getColor(R.color.fu);
                }
                systemBarCompact = new SystemBarCompact(this, true, color);
                systemBarCompact.init();
            }

            immersiveApplied = true;
        }
    }

    @Override
    public void setContentView(View contentView)
    {
        if (!isImmersive) {
            // The platform accepts window features only before content is set, so
            // requestWindowFeature has to precede super.setContentView and setFeatureInt follows
            // it.
            requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
            super.setContentView(contentView);
            getWindow()
                    .setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.album_backup_title_bar);
        } else {
            LayoutInflater inflater = LayoutInflater.from(this);
            View titleContainer = inflater.inflate(R.layout.album_backup_common_title_bar, null);
            contentLayout = (RelativeLayout) titleContainer.findViewById(R.id.content);
            // When immersive mode is supported, the container is padded down by the status bar
            // height so the title bar is not drawn under the translucent status bar.
            if (ImmersiveUtils.isSupporImmersive() == 1)
            {
                contentLayout.setFitsSystemWindows(true);
                contentLayout.setPadding(0, ImmersiveUtils.getStatusBarHeight(this),
                        0, 0);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The content fills the container below the view with id title_bar_layout.
            params.addRule(RelativeLayout.BELOW, R.id.title_bar_layout);
            contentLayout.addView(contentView, params);
            super.setContentView(contentLayout);
        }
        // Whichever branch ran, a title_bar_layout view, if the resulting layout has one, is made
        // visible.
        titleBarView = findViewById(R.id.title_bar_layout);
        if (titleBarView != null)
        {
            titleBarView.setVisibility(View.VISIBLE);
        }
        initTitleBar(getIntent());
    }

    @Override
    public void setContentView(int layoutResId)
    {
        Intent intent = getIntent();
        // An intent extra showTitleBar=false gives the bare layout; a null intent or a missing
        // extra shows the title bar.
        boolean showTitleBar = true;
        if (intent != null)
        {
            showTitleBar = intent.getBooleanExtra("showTitleBar", true);
        }
        if (!isImmersive)
        {
            if (showTitleBar)
            {
                requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
            }
            super.setContentView(layoutResId);

            if (showTitleBar)
            {
                getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.album_backup_title_bar);
            }
        }
        else
        {
            if (showTitleBar)
            {
                LayoutInflater inflater = LayoutInflater.from(this);
                View titleContainer = inflater.inflate(R.layout.album_backup_common_title_bar, null);
                View content = null;
                try
                {
                    // The content is inflated with the container only as a source of layout params
                    // and is not attached to it. If inflation fails, the window custom title path
                    // is used instead and the method returns early, so density is not updated.
                    content = inflater.inflate(layoutResId, (ViewGroup) titleContainer, false);
                }
                catch (InflateException e)
                {
                    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
                    super.setContentViewOriginal(layoutResId);
                    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.album_backup_title_bar);
                    initTitleBar(getIntent());
                    return;
                }
                contentLayout = (RelativeLayout) titleContainer.findViewById(R.id.content);
                if (ImmersiveUtils.isSupporImmersive() == 1)
                {
                    contentLayout.setFitsSystemWindows(true);
                    contentLayout.setPadding(0, ImmersiveUtils.getStatusBarHeight(this),
                            0, 0);
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.BELOW, R.id.title_bar_layout);
                contentLayout.addView(content, params);
                super.setContentViewOriginal(contentLayout);
            }
            else
            {
                super.setContentViewOriginal(layoutResId);
            }
        }

        // density is refreshed from the display metrics on every path of this overload except the
        // inflate fallback; the View overload does not set it.
        density = getResources().getDisplayMetrics().density;

        // With the title bar turned off, initTitleBar is not called at all.
        if (showTitleBar)
        {
            initTitleBar(getIntent());
        }
    }
}
