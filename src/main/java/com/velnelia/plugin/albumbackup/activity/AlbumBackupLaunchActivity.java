/*
 * Shows the backup start screen with a tinted status bar and records the latest usage time for the
 * current account. The start button turns backup on and starts the plugin. It then opens album
 * choosing when no albums are stored for the account, or the backup screen otherwise, and passes
 * the VIP flag along. Finally it closes itself.
 */
package com.velnelia.plugin.albumbackup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.tencent.mobileqq.R;
import com.tencent.mobileqq.pluginsdk.BasePluginActivity;
import com.tencent.mobileqq.pluginsdk.PluginRuntime;
import com.tencent.widget.immersive.ImmersiveUtils;
import com.velnelia.plugin.albumbackup.AlbumBackupPlugin;
import com.velnelia.plugin.albumbackup.AlbumBackupPluginContext;
import com.velnelia.plugin.albumbackup.store.AlbumBackupConfigStore;
import com.velnelia.plugin.albumbackup.store.AlbumBackupInfo;

import java.util.List;

public class AlbumBackupLaunchActivity extends AlbumVelneliaBaseActivity implements View.OnClickListener
{
    public static final String EXTRA_IS_VIP = "isvip";
    private PluginRuntime pluginRuntime;
    private Button launchButton;
    private boolean isVip;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        // The status colour starts as f6 and is replaced by fu only when setStatusBarDarkText
        // reports that dark status bar text was applied to the window.
        final BasePluginActivity.ImmersiveConfig config = new BasePluginActivity.ImmersiveConfig(this);
        config.isTranslate = true;
        config.isNeedColor = true;
        config.mStatusColor = getResources().getColor(R.color.f6);
        if (ImmersiveUtils.setStatusBarDarkText(getWindow(), true))
        {
            config.mStatusColor = getResources().getColor(R.color.fu);
        }
        setImmersiveConfig(config);

        super.onCreate(savedInstanceState);
        pluginRuntime = PluginRuntime.getRuntime();
        setContentView(R.layout.album_backup_start_screen);

        setTitle(R.string.album_backup_backup_velnelia);
        setLeftViewName(R.string.album_backup_activity_title_bar_title);

        launchButton = (Button) findViewById(R.id.album_backup_start);
        launchButton.setOnClickListener(this);
        // isVip stays false when there is no intent or the extra is absent; this screen only
        // forwards it to the next one.
        if (this.getIntent() != null)
        {
            isVip = this.getIntent().getBooleanExtra(EXTRA_IS_VIP, false);
        }

        AlbumBackupInfo.updateLatestUsageTime(this.getApplicationContext(), pluginRuntime.getAccount());
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        AlbumBackupPluginContext.reportDeviceInfo();
    }

    @Override
    public void onClick(View view)
    {
        if (view == launchButton)
        {
            AlbumBackupPlugin plugin = AlbumBackupPlugin.getInstance();
            plugin.setBackupEnabled(true);
            plugin.start();

            Intent intent = new Intent();
            AlbumBackupConfigStore settingPref = new AlbumBackupConfigStore();
            // The stored album list is keyed by the numeric account uin turned into a string,
            // while the usage time in onCreate uses getAccount instead.
            List selectedAlbums = settingPref.getCollectAlbumsRaw(this.getApplicationContext(), String.valueOf(pluginRuntime.getLongAccountUin()));
            int selectCount = selectedAlbums.size();
            intent.putExtra("extra_from", "from_launch");
            intent.putExtra(EXTRA_IS_VIP, isVip);
            // For example, an account with no stored albums gets 0 here and opens
            // AlbumChooseActivity with extra_from set to from_launch, which makes that screen show
            // a complete button in place of its back entry.
            if (selectCount <= 0)
            {
                intent.setClass(this, AlbumChooseActivity.class);
                startActivity(intent);
            }
            else
            {
                intent.setClass(this, AlbumBackupActivity.class);
                startActivity(intent);
            }
            // Finishing here removes the launch screen from the back stack, so pressing back on
            // the next screen does not return to it.
            finish();
        }
    }
}
