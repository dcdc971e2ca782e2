/*
 * A state with id 6 that re-checks its exit conditions whenever something may have changed. Start,
 * each condition change, and the auto_backup and auto_pause_on_low_battery settings all run
 * tryResume, which posts nothing while the checks fail. A change to collect_albums, or progress
 * while auto backup is on, hands off to CollectState, and a pause hands off to PauseState. Every
 * transition is made through owner.postState, and onResume and onReset leave the state as it is.
 */
package com.velnelia.plugin.albumbackup.process.state;

import com.tencent.mobileqq.app.utils.CrowdLogCat;
import com.tencent.qphone.base.util.QLog;
import com.velnelia.plugin.albumbackup.AlbumBackupPluginContext;
import com.velnelia.plugin.albumbackup.process.AlbumBackupStateOwner;
import com.velnelia.plugin.albumbackup.taskloader.DefaultTaskLoader;
import com.velnelia.plugin.albumbackup.taskloader.modifier.RestoreTaskModifier;
import com.velnelia.plugin.albumbackup.taskloader.selection.UploadingSelection;

import java.util.List;

/**
 * Holds the machine until isBatteryOk() and Wi-Fi both hold. It then uploads if canBackup()
 * allows, otherwise it waits.
 */
public class ExceptionState  extends AbsState
{
    public ExceptionState(AlbumBackupStateOwner owner)
    {
        super(owner);
    }

    @Override
    public int getStateId()
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1Jysld23kfcc8ndKwn6xVi4MtoHnbrZYoSKZyle1nJke58KASQA0uQHa4jSMsSILfqLsIarWCOlUc=", 0);
        return 6;
    }

    @Override
    public void onEnter()
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1Jysld23kfcc8ndKwn6xVi4MtoHnbrZYoSKZyle1nJke58KASQA0uQHf64dS5sJ6nULsIarWCOlUc=", 0);
        if (QLog.isColorLevel())
        {
            QLog.i("AlbumBackupState", 2, "AlbumBackup: enter ExceptionPauseState");
        }
    }

    @Override
    public void onExit()
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1Jysld23kfcc8ndKwn6xVi4MtoHnbrZYoSKZyle1nJke58KASQA0uQHfwWV1bHyWoX", 0);
        if (QLog.isColorLevel())
        {
            QLog.i("AlbumBackupState", 2, "AlbumBackup: exit ExceptionPauseState");
        }
    }

    @Override
    public void start()
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1Jysld23kfcc8ndKwn6xVi4MtoHnbrZYoSKZyle1nJke58KASQA0uQHS3EeO1APGmmBkcJkiPPwRc=", 0);
        // The manual override is set before the check, so it is already on if tryResume posts the
        // next state.
        super.start();
        // If battery or Wi-Fi is not ok, nothing is posted here, and a later onConditionChanged or
        // config change retries.
        tryResume();
    }

    @Override
    public void onPause()
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1Jysld23kfcc8ndKwn6xVi4MtoHnbrZYoSKZyle1nJke58KASQA0uQHVynQfbmaJuSCLJ8YTI2gfs=", 0);
        // Pausing leaves for PauseState without checking battery or Wi-Fi.
        owner.postState(new PauseState(owner));
    }

    @Override
    public void onResume()
    {
        // Only logs, because leaving this state depends on the checks in tryResume and not on a
        // resume call.
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1Jysld23kfcc8ndKwn6xVi4MtoHnbrZYoSKZyle1nJke58KASQA0uQHS3EeO1APGmmX+7vypuNB6E=", 0);
    }

    @Override
    public void onConfigChanged(String command)
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1Jysld23kfcc8ndKwn6xVi4MtoHnbrZYoSKZyle1nJke58KASQA0uQHa4MibRsRtIJ5+4lClvULZqGIL5l2IHserNGXEDufnAb", 0);
        // Any command other than these three is ignored.
        if ("auto_backup".equals(command))
        {
            tryResume();
        }
        else if ("collect_albums".equals(command))
        {
            // The album set changed, so the albums are collected again before any upload.
            onChanged();
        }
        else if ("auto_pause_on_low_battery".equals(command))
        {
            tryResume();
        }
    }

    @Override
    public void onConditionChanged(boolean wifiOk, boolean batteryOk)
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1Jysld23kfcc8ndKwn6xVi4MtoHnbrZYoSKZyle1nJke58KASQA0uQHa4MibRsRtIJbVPAv+tgDdCOH1kl1INUzTkSpbkVQK9Sxvl913Yc6w0=", 0);
        // Both arguments are ignored, and canResume reads the current flags from the plugin
        // context instead.
        tryResume();
    }

    @Override
    public void onProgress(int state)
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1Jysld23kfcc8ndKwn6xVi4MtoHnbrZYoSKZyle1nJke58KASQA0uQHY+1jQnHCe9DXRpR2Mxzw6TD/rBeeGRMIA==", 0);
        // The progress value is not used, and with auto backup off the state stays here.
        if (owner.getPluginContext().config.isAutoBackup())
        {
            owner.postState(new CollectState(owner, 0, true));
        }
    }

    @Override
    public void onReset()
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1Jysld23kfcc8ndKwn6xVi4MtoHnbrZYoSKZyle1nJke58KASQA0uQHc5RXTKH01AfZc+uEF6Tj4O7PqEn3JCyuQ==", 0);
    }

    @Override
    public void onChanged()
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1Jysld23kfcc8ndKwn6xVi4MtoHnbrZYoSKZyle1nJke58KASQA0uQHa4MibRsRtIJSniRhknX+IouwhqtYI6VRw==", 0);
        // Passes delayMillis 0 and resumeMode true, so after collecting, CollectState returns to
        // its previous state instead of deciding the upload itself.
        owner.postState(new CollectState(owner, 0, true));
    }

    private void tryResume()
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1Jysld23kfcc8ndKwn6xVi4MtoHnbrZYoSKZyle1nJke58KASQA0uQHeQg1sCCeDIs2eqORyR4gu9h2oKnOhvSnQ==", 0);
        // For example, if the battery is ok but Wi-Fi is off, canResume is false, so no state is
        // posted and this state stays current.
        if (canResume())
        {
            if (owner.canBackup())
            {
                startRestoreUpload();
            }
            else
            {
                // The conditions hold but the owner refuses backup, so the machine waits in
                // WaitOperationState instead.
                owner.postState(new WaitOperationState(owner));
            }
        }
    }

    private boolean canResume()
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1Jysld23kfcc8ndKwn6xVi4MtoHnbrZYoSKZyle1nJke58KASQA0uQHbF6kZr78t5GFOjNhDY5KB4uwhqtYI6VRw==", 0);
        // The && short-circuits, so Wi-Fi is read only when the battery check passes.
        return owner.getPluginContext().isBatteryOk() && owner.getPluginContext().isWifiConnected();
    }

    private void startRestoreUpload()
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1Jysld23kfcc8ndKwn6xVi4MtoHnbrZYoSKZyle1nJke58KASQA0uQHbMEnd2fP2yT//PHXBGd3w4=", 0);
        AlbumBackupPluginContext context = owner.getPluginContext();
        // The configured collect albums are read at call time, so a later collect_albums change
        // takes effect on the next upload built here.
        List selectedBucketIds = context.config.getCollectAlbums();
        DefaultTaskLoader loader = new DefaultTaskLoader(context, new UploadingSelection(context, selectedBucketIds), new RestoreTaskModifier());
        // A new loader is built on each call and handed to UploadState, which replaces this state.
        owner.postState(new UploadState(owner, loader));
    }

}
