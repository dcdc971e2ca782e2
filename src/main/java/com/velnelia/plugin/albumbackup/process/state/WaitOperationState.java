package com.velnelia.plugin.albumbackup.process.state;

import com.tencent.qphone.base.util.QLog;
import com.velnelia.plugin.albumbackup.db.TaskListReader;
import com.velnelia.plugin.albumbackup.db.TaskListWriter;
import com.velnelia.plugin.albumbackup.process.AlbumBackupStateOwner;
import com.velnelia.plugin.albumbackup.store.AlbumBackupConfig;
import com.velnelia.plugin.albumbackup.store.AlbumBackupConfigStore;
import com.velnelia.plugin.albumbackup.taskloader.DefaultTaskLoader;
import com.velnelia.plugin.albumbackup.taskloader.modifier.LoadTaskModifier;
import com.velnelia.plugin.albumbackup.taskloader.selection.UploadingSelection;

/**
 * State entered while waiting to act; onStart decides between collecting again and uploading the
 * unfinished tasks already in the list.
 */
public class WaitOperationState extends AbsState
{
    public WaitOperationState(AlbumBackupStateOwner owner)
    {
        super(owner);
    }

    @Override
    public int getStateId()
    {
        return 3;
    }

    @Override
    public void onEnter()
    {
        if (QLog.isColorLevel())
            QLog.i("AlbumBackupState", 2, "AlbumBackup: enter WaitOperationState");

        // Entering this state always clears the owner's waiting flag.
        owner.setWaiting(false);
    }

    @Override
    public void onExit()
    {
        if (QLog.isColorLevel())
            QLog.i("AlbumBackupState", 2, "AlbumBackup: exit WaitOperationState");
    }

    @Override
    public void onStart()
    {
        super.onStart();

        boolean hasTasks;

        TaskListReader tlReader = new TaskListReader(owner.getPluginContext(),
                owner.getPluginContext().config.getAccountUin());
        // Zero unfinished tasks for this account means there is nothing to upload, so a fresh
        // collect starts instead.
        hasTasks = tlReader.loadAllUnsucc() > 0;

        if (!hasTasks)
            owner.setState(new CollectState(owner, 0));
        else
        {
            TaskListWriter tlWriter = new TaskListWriter(owner.getPluginContext(),
                    owner.getPluginContext().config.getAccountUin());
            // The tasks are marked before the job manager is prepared and the loader is built, so
            // both work from the updated task list.
            tlWriter.markUploading();

            owner.getJobManager().prepareUpload();

            AlbumBackupConfig config = owner.getPluginContext().config;

            DefaultTaskLoader taskLoader = new DefaultTaskLoader(owner.getPluginContext(),
                    new UploadingSelection(owner.getPluginContext(),
                            config.getAccountUin()),
                    new LoadTaskModifier());

            owner.setState(new UploadState(owner, taskLoader));
        }
    }

    @Override
    public void onPauseRequested()
    {
        owner.setState(new PauseState(owner));
    }

    @Override
    public void onResume()
    {
        // nothing
    }

    @Override
    public void onSettingChanged(String key)
    {
        // Only switching auto backup on leaves this state; switching it off keeps waiting.
        if (AlbumBackupConfigStore.AUTO_BACKUP_KEY.equals(key))
        {
            if (owner.getPluginContext().config.isAutoBackupEnabled())
                owner.setState(new CollectState(owner, 0));
        }
        else if (AlbumBackupConfigStore.COLLECT_ALBUMS_KEY.equals(key))
            restartCollect();
        else if (AlbumBackupConfigStore.AUTO_PAUSE_ON_LOW_BATTERY_KEY.equals(key))
        {
            // The low-battery setting leads to ExceptionState only when shouldDeferBackup()
            // returns false; otherwise the state is kept.
            if (!owner.getPluginContext().shouldDeferBackup())
                owner.setState(new ExceptionState(owner));
        }
    }

    @Override
    public void onConnectionChanged(boolean isConnected, boolean isWifi)
    {
        // Losing the connection or leaving Wi-Fi moves to ExceptionState; a Wi-Fi connection keeps
        // waiting.
        if (!isConnected || !isWifi)
            owner.setState(new ExceptionState(owner));
    }

    @Override
    public void onBackupTriggered(int taskHint)
    {
        // taskHint is ignored; a trigger starts collecting only when auto backup is enabled.
        if (owner.getPluginContext().config.isAutoBackupEnabled())
            owner.setState(new CollectState(owner, 0));
    }

    @Override
    public void onIdle()
    {
    }

    @Override
    public void restartCollect()
    {
        // Collecting happens either way; with auto backup off, CollectState gets the extra true
        // flag.
        if (owner.getPluginContext().config.isAutoBackupEnabled())
            owner.setState(new CollectState(owner, 0));
        else
            owner.setState(new CollectState(owner, 0, true));
    }
}
