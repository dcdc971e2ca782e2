/*
 * Waiting state of the album backup state machine. Its start() counts the unfinished tasks in the
 * task list. With none it posts a CollectState; otherwise it marks the list as uploading, clears
 * the job queues and posts an UploadState driven by a DefaultTaskLoader. Its callbacks (pause,
 * config, condition, progress and change notifications) react by posting a replacement state
 * through owner.postState, and onReset and onResume do nothing here.
 */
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
 * State entered while waiting to act; start decides between collecting again and uploading the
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

        // Entering this state always clears the owner's manual-override flag.
        owner.setManualOverride(false);
    }

    @Override
    public void onExit()
    {
        if (QLog.isColorLevel())
            QLog.i("AlbumBackupState", 2, "AlbumBackup: exit WaitOperationState");
    }

    @Override
    public void start()
    {
        super.start();

        boolean hasTasks;

        TaskListReader tlReader = new TaskListReader(owner.getPluginContext(),
                owner.getPluginContext().config.getCollectAlbums());
        // A count of zero means nothing is pending, so the state falls through to a fresh
        // collection instead of an upload.
        hasTasks = tlReader.loadAllUnsucc() > 0;

        if (!hasTasks)
            owner.postState(new CollectState(owner, 0));
        else
        {
            // The reader and the writer are built over the same collect-album list from the
            // config, so the rows counted above are the ones updated here.
            TaskListWriter tlWriter = new TaskListWriter(owner.getPluginContext(),
                    owner.getPluginContext().config.getCollectAlbums());
            tlWriter.markUploading();

            // Queued jobs are dropped before the upload state is posted with its new loader.
            owner.getJobManager().clearQueues();

            AlbumBackupConfig config = owner.getPluginContext().config;

            DefaultTaskLoader taskLoader = new DefaultTaskLoader(owner.getPluginContext(),
                    new UploadingSelection(owner.getPluginContext(),
                            config.getCollectAlbums()),
                    new LoadTaskModifier());

            owner.postState(new UploadState(owner, taskLoader));
        }
    }

    @Override
    public void onPause()
    {
        // Pausing is unconditional here; there is no check of config or conditions.
        owner.postState(new PauseState(owner));
    }

    @Override
    public void onResume()
    {
        // nothing
    }

    /**
     * Only three keys are handled and any other key is ignored. Turning auto backup off keeps the
     * state, and an album-list change is handled the same way as onChanged.
     */
    @Override
    public void onConfigChanged(String key)
    {
        if (AlbumBackupConfigStore.AUTO_BACKUP_KEY.equals(key))
        {
            if (owner.getPluginContext().config.isAutoBackup())
                owner.postState(new CollectState(owner, 0));
        }
        else if (AlbumBackupConfigStore.COLLECT_ALBUMS_KEY.equals(key))
            onChanged();
        else if (AlbumBackupConfigStore.AUTO_PAUSE_ON_LOW_BATTERY_KEY.equals(key))
        {
            // The low-battery setting leads to ExceptionState only when isBatteryOk()
            // returns false; otherwise the state is kept.
            if (!owner.getPluginContext().isBatteryOk())
                owner.postState(new ExceptionState(owner));
        }
    }

    @Override
    public void onConditionChanged(boolean isWifi, boolean isBatteryOk)
    {
        // Leaving Wi-Fi or a battery that does not allow backup moves to ExceptionState; otherwise it
        // keeps waiting.
        if (!isWifi || !isBatteryOk)
            owner.postState(new ExceptionState(owner));
    }

    @Override
    public void onProgress(int taskHint)
    {
        // The taskHint argument is not used; only the auto-backup setting decides whether
        // collection starts.
        if (owner.getPluginContext().config.isAutoBackup())
            owner.postState(new CollectState(owner, 0));
    }

    @Override
    public void onReset()
    {
    }

    @Override
    public void onChanged()
    {
        // Both branches start a collection; the three-argument form with true is used only when
        // auto backup is off.
        if (owner.getPluginContext().config.isAutoBackup())
            owner.postState(new CollectState(owner, 0));
        else
            owner.postState(new CollectState(owner, 0, true));
    }
}
