/*
 * Runs the backup screen: it makes sure the backup plugin is started, takes that plugin's UI
 * facade, and draws the state text, counts, album list and current photo from it. User input goes
 * out to the facade through the play button (accept or pause), the settings and help entries and
 * the prompt controller. Engine reports come back through the state, data and progress callbacks,
 * and each one schedules reload on the UI thread. Listeners are registered at the end of onCreate
 * and released in onDestroy, and static helpers let the listener classes reach the controller,
 * context, help address and backup start.
 */
package com.velnelia.plugin.albumbackup.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.tencent.mobileqq.R;
import com.velnelia.plugin.albumbackup.AlbumBackupPlugin;
import com.velnelia.plugin.albumbackup.uifacade.AlbumBackupUIFacade;
import com.velnelia.plugin.albumbackup.uifacade.OnDataChangeListener;
import com.velnelia.plugin.albumbackup.uifacade.OnProgressListener;
import com.velnelia.plugin.albumbackup.uifacade.OnStateChangeListener;
import com.velnelia.plugin.albumbackup.view.FadeImageSwitcher;
import com.velnelia.plugin.albumbackup.view.PlayButton;
import com.velnelia.plugin.albumbackup.view.VelneliaGallery;

import java.util.ArrayList;

import unnamed.BackupCancelReportListener;
import unnamed.BackupConfirmListener;
import unnamed.BackupDismissListener;
import unnamed.BackupStartRunnable;
import unnamed.HelpPageClickListener;
import unnamed.ReloadRunnable;
import unnamed.SettingClickListener;

/**
 * The backup screen. It shows the engine's state and counts, the albums being backed up and the
 * photo being sent, and starts or pauses the backup.
 */
public class AlbumBackupActivity extends AlbumVelneliaBaseActivity implements OnStateChangeListener,
        OnDataChangeListener, OnProgressListener
{
    /**
     * Only read through getHelpUrl.
     */
    private static final String HELP_URL = "http://www.velnelia.com/help/albumbackup";

    /**
     * Built with the activity and owns at most one prompt dialog at a time.
     */
    public final BackupController controller = new BackupController();
    /**
     * Set in onCreate from the running plugin's context, and every later method reads it, so none
     * of them may run before onCreate.
     */
    private AlbumBackupUIFacade uiFacade;
    private TextView stateView;
    private TextView countsView;
    private PlayButton playButton;
    private FadeImageSwitcher imageSwitcher;
    private GalleryAdapter galleryAdapter;

    /**
     * Static accessors that take the activity as an argument; getHelpUrl ignores its argument and
     * returns the constant.
     */
    public static BackupController getBackupController(AlbumBackupActivity activity)
    {
        return activity.controller;
    }

    public static Context getContext(AlbumBackupActivity activity)
    {
        return activity;
    }

    public static String getHelpUrl(AlbumBackupActivity activity)
    {
        return HELP_URL;
    }

    /**
     * Shared start path: the play button, the launch-screen start and the prompt's confirmBackup
     * all end in acceptBackup.
     */
    public static void startBackup(AlbumBackupActivity activity)
    {
        activity.uiFacade.acceptBackup();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_backup_screen);
        setTitle(R.string.album_backup_backup_velnelia);

        // The plugin is started first if needed, so the facade below is read from a running
        // plugin.
        AlbumBackupPlugin plugin = AlbumBackupPlugin.getInstance();
        if (!plugin.isRunning())
        {
            plugin.start();
        }
        uiFacade = plugin.getContext().uiFacade;

        stateView = (TextView) findViewById(R.id.album_backup_state);
        countsView = (TextView) findViewById(R.id.album_backup_counts);
        imageSwitcher = (FadeImageSwitcher) findViewById(R.id.album_backup_image_switcher);
        playButton = (PlayButton) findViewById(R.id.album_backup_play_button);
        // Play starts or resumes the backup, stop pauses it.
        playButton.setOnPlayListener(new PlayButton.OnPlayListener()
        {
            @Override
            public void onPlay()
            {
                startBackup(AlbumBackupActivity.this);
            }

            @Override
            public void onStop()
            {
                uiFacade.pauseBackup();
            }
        });
        galleryAdapter = new GalleryAdapter(this);
        ((VelneliaGallery) findViewById(R.id.album_backup_gallery)).setAdapter(galleryAdapter);
        findViewById(R.id.album_backup_settings_entry).setOnClickListener(new SettingClickListener(this));
        findViewById(R.id.album_backup_help_entry).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A new dialog is built on each click of the help entry, and both buttons get this
                // activity as context.
                new AlertDialog.Builder(AlbumBackupActivity.this)
                        .setMessage(R.string.album_backup_help_message)
                        .setPositiveButton(R.string.album_backup_help_open, new HelpPageClickListener(AlbumBackupActivity.this))
                        .setNegativeButton(R.string.album_backup_help_cancel, new BackupCancelReportListener(AlbumBackupActivity.this))
                        .show();
            }
        });

        // The engine reports from its own threads, so each report reloads the views on this one.
        uiFacade.addStateListener(this);
        // The state listener is added and later removed by reference, while the data and progress
        // listeners are set here and cleared with null in onDestroy.
        uiFacade.setDataListener(this);
        uiFacade.setProgressListener(this);

        // The launch screen's start button opens this screen directly, so the backup starts.
        if (AlbumChooseActivity.VALUE_FROM_LAUNCH.equals(getIntent().getStringExtra(AlbumChooseActivity.EXTRA_FROM)))
        {
            // Posting to a Handler created on the main thread runs the start after onCreate
            // returns, once the main thread finishes its current work.
            new Handler().post(new BackupStartRunnable(this));
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Each return to the foreground redraws from the facade's current values, not from the
        // last report.
        reload();
    }

    @Override
    protected void onDestroy()
    {
        // Unregistering before super.onDestroy stops engine reports from scheduling reloads on a
        // destroyed screen.
        uiFacade.removeStateListener(this);
        uiFacade.setDataListener(null);
        uiFacade.setProgressListener(null);
        super.onDestroy();
    }

    /**
     * Shows what the engine holds now: state, counts, albums, the photo being sent and, after a
     * finish that left photos behind, the backup prompt.
     */
    public void reload()
    {
        int stateId = uiFacade.getStateId();
        // State ids start at 1 and the string array at 0, so state 4 shows the array's fourth
        // entry; an id of 0 or one past the array's length throws.
        stateView.setText(getResources().getStringArray(R.array.album_backup_states)[stateId - 1]);
        // The format receives success, total and fail counts in that order.
        countsView.setText(getString(R.string.album_backup_progress, uiFacade.getSuccessCount(),
                uiFacade.getTotalCount(), uiFacade.getFailCount()));
        // Collecting (2) and uploading (4) are running, so the button offers to pause.
        if (stateId == 2 || stateId == 4)
        {
            playButton.showPlaying();
        }
        else
        {
            playButton.showIdle();
        }
        // The adapter gets its own copy, so later changes to the facade's list reach it only on
        // the next reload.
        galleryAdapter.setItems(new ArrayList(uiFacade.galleries));
        if (stateId == 4)
        {
            // Only in state 4 is the current task name set as the image URI; in other states the
            // switcher keeps its last image.
            imageSwitcher.setImageUri(uiFacade.getCurrentTaskName());
        }
        if (uiFacade.isPendingPrompt())
        {
            // Because showPrompt returns early while a dialog is held, repeated reloads with a
            // pending prompt open it only once.
            controller.showPrompt(uiFacade.getPendingCount());
        }
    }

    @Override
    public void onStateChanged(int oldState, int newState)
    {
        // All four callbacks ignore their arguments and do the same thing: one reload is queued
        // per report.
        runOnUiThread(new ReloadRunnable(this));
    }

    @Override
    public void onDataChanged(AlbumBackupUIFacade facade)
    {
        runOnUiThread(new ReloadRunnable(this));
    }

    @Override
    public void onProgress(String path, int completedCount, int failedCount, int totalCount)
    {
        runOnUiThread(new ReloadRunnable(this));
    }

    @Override
    public void onProgressDone(String path, int completedCount, int failedCount, int totalCount)
    {
        runOnUiThread(new ReloadRunnable(this));
    }

    /**
     * The prompt asking to back up the photos a finished run left behind.
     */
    public class BackupController
    {
        /**
         * Null until the first prompt; set in showPrompt and cleared only by dismissDialog.
         */
        private Dialog dialog;

        void showPrompt(int count)
        {
            if (dialog == null)
            {
                // The count is formatted into the message once, when the dialog is built, and
                // setCancelable(false) means the back key cannot close it, so only its buttons do.
                dialog = new AlertDialog.Builder(AlbumBackupActivity.this)
                        .setMessage(getString(R.string.album_backup_prompt_message, count))
                        .setPositiveButton(R.string.album_backup_prompt_confirm, new BackupConfirmListener(AlbumBackupActivity.this))
                        .setNegativeButton(R.string.album_backup_prompt_cancel, new BackupDismissListener(AlbumBackupActivity.this))
                        .setCancelable(false)
                        .show();
            }
        }

        /** Closes the prompt; the engine stops asking until its next finish. */
        public void dismissDialog()
        {
            if (dialog != null)
            {
                dialog.dismiss();
                dialog = null;
            }
            // Runs even when no dialog was open, so the facade is told of the decline in either
            // case.
            uiFacade.declineBackup();
        }

        public void confirmBackup()
        {
            // Starts the backup through the same path as the play button.
            startBackup(AlbumBackupActivity.this);
        }
    }
}
