/*
 * Settings screen that mirrors two switches, auto backup and auto pause on low battery, onto the
 * running plugin's config, and opens album choosing from a row. It needs the plugin to be running
 * already; if it is not, onCreate finishes before the config is fetched, so backupConfig stays
 * null. Listeners are bound before initData sets the switches, so the initial setChecked calls
 * pass through onCheckedChanged as well.
 */
package com.velnelia.plugin.albumbackup.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;

import com.tencent.mobileqq.R;
import com.tencent.mobileqq.pluginsdk.PluginRuntime;
import com.velnelia.plugin.albumbackup.AlbumBackupPlugin;
import com.velnelia.plugin.albumbackup.AlbumBackupPluginContext;
import com.velnelia.plugin.albumbackup.store.AlbumBackupConfig;

/**
 *
 * Album backup settings activity.
 */
public class AlbumBackupSettingActivity extends AlbumVelneliaBaseActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
    private static final String TAG = "AlbumBackupSettingActivity";
    private PluginRuntime pluginRuntime;
    private AlbumBackupConfig backupConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        pluginRuntime = PluginRuntime.getRuntime();
        setContentView(R.layout.album_backup_setting_screen);
        setTitle(R.string.album_backup_settings_activity_title);
        // The hardware acceleration flag is requested only on API 11 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        AlbumBackupPlugin plugin = AlbumBackupPlugin.getInstance();
        // Unlike AlbumChooseActivity, this screen does not start the plugin but closes itself. The
        // return right after finish keeps bindListeners and initData from reading the null config.
        if (!plugin.isRunning())
        {
            finish();
            return;
        }
        AlbumBackupPluginContext context = plugin.getContext();
        // This is the same config object the plugin context holds, not a copy, so writes made here
        // go straight to the plugin's config.
        this.backupConfig = context.config;
        bindListeners();
        initData();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        AlbumBackupPluginContext.reportDeviceInfo();
    }

    private void bindListeners()
    {
        findViewById(R.id.album_backup_settings_choose_albums).setOnClickListener(this);
        ((CompoundButton) findViewById(R.id.album_backup_settings_auto_backup)).setOnCheckedChangeListener(this);
        ((CompoundButton) findViewById(R.id.album_backup_settings_auto_pause_on_low_battery)).setOnCheckedChangeListener(this);
    }

    /**
     * Since the listeners are already bound, each setChecked that flips a switch calls
     * onCheckedChanged. That handler then finds the value equal to the stored one and writes
     * nothing.
     */
    private void initData()
    {
        ((CompoundButton) findViewById(R.id.album_backup_settings_auto_backup)).setChecked(backupConfig.isAutoBackup());
        ((CompoundButton) findViewById(R.id.album_backup_settings_auto_pause_on_low_battery)).setChecked(backupConfig.isAutoPauseOnLowBattery());
    }

    /**
     * initData's setChecked also lands here, so only a value that differs from the stored one is
     * written; the config then tells the engine.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
    {
        switch (compoundButton.getId())
        {
            case R.id.album_backup_settings_auto_backup:
                if (isChecked != backupConfig.isAutoBackup())
                {
                    backupConfig.setAutoBackup(isChecked);
                }
                break;
            case R.id.album_backup_settings_auto_pause_on_low_battery:
                if (isChecked != backupConfig.isAutoPauseOnLowBattery())
                {
                    backupConfig.setAutoPauseOnLowBattery(isChecked);
                }
                break;
        }
    }

    @Override
    public void onClick(View view)
    {
        // Only the choose-albums row is handled. It opens AlbumChooseActivity without extra_from,
        // so that screen keeps its back entry and shows no complete button.
        switch (view.getId())
        {
            case R.id.album_backup_settings_choose_albums:
                Intent intent = new Intent(this, AlbumChooseActivity.class);
                startActivity(intent);
                break;
        }
    }
}
