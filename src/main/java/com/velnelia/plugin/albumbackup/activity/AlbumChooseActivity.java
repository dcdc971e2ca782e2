/*
 * Shows a switchable list of albums and keeps the chosen album ids in the plugin's backup config.
 * initListView builds the adapter from the config before a GalleryGroupLoadTask is started with
 * this activity. Back, the complete button and onStop each save the adapter's selection before the
 * screen is left. When opened from the launch screen, it offers a complete button that leads on to
 * the backup screen instead of a back entry.
 */
package com.velnelia.plugin.albumbackup.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.tencent.mobileqq.R;
import com.tencent.mobileqq.pluginsdk.PluginRuntime;
import com.tencent.mobileqq.widget.QQToast;
import com.velnelia.plugin.albumbackup.AlbumBackupPlugin;
import com.velnelia.plugin.albumbackup.AlbumBackupPluginContext;
import com.velnelia.plugin.albumbackup.store.AlbumBackupConfig;
import com.velnelia.plugin.albumbackup.uifacade.AlbumBackupUIFacade;

import unnamed.GalleryGroupLoadTask;

public class AlbumChooseActivity extends AlbumVelneliaBaseActivity implements View.OnClickListener,
        AlbumChooseAdapter.OnItemChangedListener
{
    /**
     * Represents where the activity start.
     */
    public static final String EXTRA_FROM = "extra_from";
    /**
     * From launch activity
     */
    public static final String VALUE_FROM_LAUNCH = "from_launch";
    public static final String EXTRA_IS_VIP = "isvip";

    private AlbumBackupConfig backupConfig;
    private AlbumBackupUIFacade uiFacade;
    private ListView listView;
    private AlbumChooseAdapter adapter;
    private PluginRuntime pluginRuntime;
    private QQToast toast;

    /**
     * Static accessor for the adapter; it returns null until onCreate has run initListView.
     */
    public static AlbumChooseAdapter getAdapter(AlbumChooseActivity activity)
    {
        return activity.adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.album_backup_album_choose_screen);

        setTitle(R.string.album_backup_choose_albums_to_backup);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // Coming from launch, the back entry is hidden and the complete button is wired to
        // onClick, so the user moves forward to the backup screen rather than back.
        if (VALUE_FROM_LAUNCH.equals(getIntent().getStringExtra(EXTRA_FROM)))
        {
            setRightButton(R.string.album_backup_complete, this);
            leftView.setVisibility(View.GONE);
        }
        else
        {
            setLeftViewName(R.string.album_backup_choose_album);
        }
        pluginRuntime = PluginRuntime.getRuntime();

        AlbumBackupPlugin plugin = AlbumBackupPlugin.getInstance();
        // Unlike the settings screen, this one starts the plugin when it is not running rather
        // than closing, before its context's config and UI facade are read.
        if (!plugin.isRunning())
        {
            plugin.start();
        }
        AlbumBackupPluginContext context = plugin.getContext();
        toast = new QQToast(this);
        backupConfig = context.config;
        uiFacade = context.uiFacade;

        // initListView runs first so the adapter already exists when the load task is started.
        initListView();
        (new GalleryGroupLoadTask(this)).execute();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        AlbumBackupPluginContext.reportDeviceInfo();
    }

    /**
     * Saves the selection before the title bar's back handling runs.
     */
    @Override
    protected boolean onBackEvent()
    {
        adapter.saveSelection();
        return super.onBackEvent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back saves the selection and finishes directly; every other key is reported as not
        // handled.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            adapter.saveSelection();
            finish();
            handled = true;
        }
        return handled;
    }

    @Override
    protected void onStop()
    {
        // Saving in onStop as well covers leaving the screen by routes other than back or
        // complete, such as switching to another app.
        adapter.saveSelection();
        super.onStop();
    }

    private void initListView()
    {
        listView = (ListView) findViewById(R.id.album_backup_album_choose_listview);
        adapter = new AlbumChooseAdapter(this, this.backupConfig);
        adapter.setOnItemChangedListener(this);
        listView.setAdapter(adapter);
        View emptyView = findViewById(R.id.album_backup_empty_hint);
        listView.setEmptyView(emptyView);
    }

    @Override
    public void onClick(View view)
    {
        // onClick is only registered on the complete button, so any click saves the selection,
        // opens AlbumBackupActivity with the VIP flag carried over, and closes this screen.
        adapter.saveSelection();

        Intent intent = new Intent();
        if (this.getIntent() != null)
        {
            intent.putExtra(EXTRA_IS_VIP, this.getIntent().getBooleanExtra(EXTRA_IS_VIP, false));
        }
        intent.setClass(this, AlbumBackupActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onItemChanged(String bucketId, boolean checked)
    {
        // While the UI facade reports state id 4, selection changes are refused and a toast is
        // shown just below the title bar.
        if (uiFacade.getStateId() == 4)
        {
            toast.setToastMsg(R.string.album_backup_cannot_modify_album_selection);
            toast.setDuration(0);
            toast.show(this.getTitleBarHeight());
        }
        else
        {
            // Otherwise only the adapter's in-memory set changes; the config sees it at the next
            // saveSelection.
            if (checked)
            {
                adapter.select(bucketId);
            }
            else
            {
                adapter.deselect(bucketId);
            }
        }
    }
}
