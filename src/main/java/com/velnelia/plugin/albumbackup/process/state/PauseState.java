/*
 * Holds the album backup state machine in a paused state, where most callbacks only write a
 * CrowdLogCat entry and make no transition. start() builds a task loader for the albums set in the
 * plugin config and hands an UploadState to the owner. onResume() reads the owner's previous state
 * and either restarts from InitState, builds a fresh upload through start(), or posts the previous
 * state again. Transitions go only through owner.postState, so this state never replaces itself
 * directly.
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
 * Paused state, with state id 5, entered on a pause request. It leaves only
 * through start() or onResume(). A repeated pause, setting changes, failed checks, status
 * changes, cancel and reset only log here.
 */
public class PauseState extends AbsState {

    public PauseState(AlbumBackupStateOwner owner) {
        super(owner);
    }

    @Override
    public int getStateId() {
        // Every callback in this class first logs an opaque message at level 0 through
        // CrowdLogCat.
        CrowdLogCat.getInstance()
                .log(this,
                "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1Jysld23kfcc8ndKwn6xVi4MtoHnbrZYoSfJ8dicqktAR2+3NAlLrCJp3Vp1s+DCuy", 0);
        return 5;
    }

    @Override
    public void onEnter() {
        CrowdLogCat.getInstance()
                .log(this,
                "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1Jysld23kfcc8ndKwn6xVi4MtoHnbrZYoSfJ8dicqktAQ1DZs3xiViBCy9JaYxqoxA", 0);
        // The readable QLog line is written only when QLog's color level is enabled.
        if (QLog.isColorLevel()) {
            QLog.i("AlbumBackupState", 2, "AlbumBackup: enter PauseState");
        }
    }

    @Override
    public void onExit() {
        CrowdLogCat.getInstance()
                .log(this,
                "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1Jysld23kfcc8ndKwn6xVi4MtoHnbrZYoSfJ8dicqktAS0ayIphI2l+hwsG/YWV10k", 0);
        if (QLog.isColorLevel()) {
            QLog.i("AlbumBackupState", 2, "AlbumBackup: exit PauseState");
        }
    }

    @Override
    public void start() {
        CrowdLogCat.getInstance()
                .log(this,
                "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1Jysld23kfcc8ndKwn6xVi4MtoHnbrZYoSfJ8dicqktAQqd0v+sObyNRCPrNgKeRkPLsIarWCOlUc=",
                0);
        // The base-class start handling runs before the new state is built and posted.
        super.start();

        AlbumBackupPluginContext pluginContext = owner.getPluginContext();
        // The selection is limited to the albums in the collect list, and RestoreTaskModifier is
        // applied to the tasks the loader produces.
        List albums = pluginContext.config.getCollectAlbums();
        DefaultTaskLoader uploadTaskLoader =
                new DefaultTaskLoader(pluginContext, new UploadingSelection(
                        pluginContext, albums), new RestoreTaskModifier());
        // The owner performs the switch, which is expected to call onExit() here and onEnter() on
        // the UploadState.
        owner.postState(new UploadState(owner, uploadTaskLoader));
    }

    @Override
    public void onPause() {
        CrowdLogCat.getInstance()
                .log(this,
                "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1Jysld23kfcc8ndKwn6xVi4MtoHnbrZYoSfJ8dicqktAQqd0v+sObyNf76+g1Q9hh1zFGxyq7KRQ0=",
                0);
    }

    @Override
    public void onResume() {
        CrowdLogCat.getInstance()
                .log(this,
                "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1Jysld23kfcc8ndKwn6xVi4MtoHnbrZYoSfJ8dicqktAQqd0v+sObyNbA2KgaQKaKuix8R45us2JM=",
                0);
        // When the owner has no previous state, the backup restarts from InitState instead of
        // resuming.
        State previousState = owner.getPreviousState();
        if (previousState == null) {
            owner.postState(new InitState(owner));
            return;
        }

        // 如果暂停中的时候，依然再UPLOAD状态，那么再次恢复的时候就会按照备份文件马上开始进行备份
        if (previousState instanceof UploadState) {
            // A previous UploadState instance is not posted again: start() builds a new
            // DefaultTaskLoader from the current collect albums, so the upload resumes with fresh
            // selection data.
            start();
        } else {
            // Any other previous state is posted again as the same object, so it resumes with the
            // fields it already holds.
            owner.postState(previousState);
        }
    }

    @Override
    public void onConfigChanged(String key) {
        // Setting changes are only logged while paused and post no transition.
        CrowdLogCat.getInstance()
                .log(this,
                "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1Jysld23kfcc8ndKwn6xVi4MtoHnbrZYoSfJ8dicqktAQqd0v+sObyNW5IkkBT6TTl/SPhk3NYPE8vel+gMDJejQ==",
                0);
    }

    @Override
    public void onConditionChanged(boolean isConStateSatisfied, boolean isBattStateSatisfied) {
        // Both condition flags are ignored, so satisfied network or battery conditions do not end
        // the pause.
        CrowdLogCat.getInstance()
                .log(this,
                "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1Jysld23kfcc8ndKwn6xVi4MtoHnbrZYoSfJ8dicqktAQqd0v+sObyNbjY4WYfrENnsLMLQ93vX2E3ry3H9lNZbkFQlrEdniAKyHbK2DcH4zs=",
                0);
    }

    @Override
    public void onProgress(int status) {
        // Progress status values are only logged and are not passed on.
        CrowdLogCat.getInstance()
                .log(this,
                "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1Jysld23kfcc8ndKwn6xVi4MtoHnbrZYoSfJ8dicqktAQqd0v+sObyNcezViypK/dMLMWyrFl2HDmeK8D8/jFUvQ==",
                0);
    }

    @Override
    public void onChanged() {
        CrowdLogCat.getInstance()
                .log(this,
                "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1Jysld23kfcc8ndKwn6xVi4MtoHnbrZYoSfJ8dicqktAQqd0v+sObyNd3I1/neDRMIsj+q8u//sYKeK8D8/jFUvQ==",
                0);
    }

    @Override
    public void onReset() {
        // A reset is only logged here, and the state stays paused.
        CrowdLogCat.getInstance()
                .log(this,
                "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1Jysld23kfcc8ndKwn6xVi4MtoHnbrZYoSfJ8dicqktAQqd0v+sObyNU252y/xN5grPeOFgHO1ZDs=",
                0);
    }

}
