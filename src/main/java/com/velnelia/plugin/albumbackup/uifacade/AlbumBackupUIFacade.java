/*
 * Holds the UI-facing view of album backup for the plugin. At construction it registers with the
 * state owner and with that owner's media-store monitor. It then mirrors the current state id, the
 * success, fail and total counts, the finish details, and the list of galleries that still have
 * unfinished tasks. A state change arrives in two calls. onBeforeStateChange sets the prompt flags
 * and points the target state's listener at this object. onAfterStateChange then refreshes
 * galleries, copies the finish results, notifies state listeners and pushes the new state id to
 * the runtime. Upload progress and monitor events update the counts and call the single progress
 * or data listener. The class also runs MediaStore queries for one bucket, for all images, and for
 * images added in the chosen albums since a given time.
 */
package com.velnelia.plugin.albumbackup.uifacade;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.tencent.mobileqq.pluginsdk.PluginRuntime;
import com.velnelia.plugin.albumbackup.AlbumBackupPluginContext;
import com.velnelia.plugin.albumbackup.collector.CollectItem;
import com.velnelia.plugin.albumbackup.collector.PicCollectorListener;
import com.velnelia.plugin.albumbackup.db.Task;
import com.velnelia.plugin.albumbackup.db.TaskListReader;
import com.velnelia.plugin.albumbackup.db.TaskReader;
import com.velnelia.plugin.albumbackup.monitor.MediaStoreMonitor.OnTaskChangeListener;
import com.velnelia.plugin.albumbackup.process.AlbumBackupStateOwner;
import com.velnelia.plugin.albumbackup.process.BackupProgressListener;
import com.velnelia.plugin.albumbackup.process.StateChangeListener;
import com.velnelia.plugin.albumbackup.process.state.CollectState;
import com.velnelia.plugin.albumbackup.process.state.ExceptionState;
import com.velnelia.plugin.albumbackup.process.state.FinishState;
import com.velnelia.plugin.albumbackup.process.state.State;
import com.velnelia.plugin.albumbackup.process.state.UploadState;
import com.velnelia.plugin.albumbackup.process.state.WaitOperationState;
import com.velnelia.plugin.albumbackup.store.AlbumBackupInfo;
import com.velnelia.plugin.albumbackup.store.ResultStore;
import com.velnelia.plugin.app.VelneliaRuntime;
import com.velnelia.plugin.utils.MediaStoreHelper;
import com.velnelia.plugin.utils.MediaStoreHelper.GalleryEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AlbumBackupUIFacade implements PicCollectorListener, OnTaskChangeListener, BackupProgressListener,
        StateChangeListener
{
    /**
     * Filled only by refreshGalleries, where each entry's count is that bucket's number of
     * unfinished tasks rather than its image count. Iterating it must hold the list's lock, as
     * sumGalleryCounts does.
     */
    public final List galleries = Collections.synchronizedList(new ArrayList());

    private final AlbumBackupPluginContext pluginContext;
    private final AlbumBackupStateOwner stateOwner;

    /**
     * These counts are overwritten from three sources: progress callbacks, the finish state, and
     * database reads in refreshCounts and countTasks. None of them is incremented in place.
     */
    private String currentTaskName;
    private int totalCount;
    private int failCount;
    private int successCount;

    private int pendingCount;  // 有多少张图片需要备份(仅在完成备份时更新)
    private boolean pendingPrompt;  // 是否需要提示备份
    private boolean backupDeclined;  // 用户拒绝备份设置

    /**
     * Starts from the stored result and is replaced when a finish state arrives.
     */
    private long finishTime;
    private int finishMode = 0;

    private OnDataChangeListener dataListener;
    private OnProgressListener progressListener;
    /**
     * State id 1 is the default when the owner has no current state, and it is also what listeners
     * receive as the previous id when the previous state is null.
     */
    private int stateId = 1;

    /**
     * A copy-on-write list lets listeners be added or removed while onAfterStateChange is
     * iterating over them.
     */
    private final CopyOnWriteArrayList stateListeners = new CopyOnWriteArrayList();

    /**
     * The constructor registers as a state listener and as a monitor listener before reading the
     * current state. A transition that fires during construction therefore already reaches this
     * object.
     */
    public AlbumBackupUIFacade(AlbumBackupPluginContext context)
    {
        pluginContext = context;
        stateOwner = pluginContext.stateOwner;
        stateOwner.addListener(this);
        stateOwner.getMediaStoreMonitor().addListener(this);

        finishTime = new ResultStore(context).loadResult().finishTime;

        State state = stateOwner.getCurrentState();
        stateId = state != null ? state.getStateId() : 1;
    }

    public int getSuccessCount()
    {
        return successCount;
    }

    public int getFailCount()
    {
        return failCount;
    }

    public int getTotalCount()
    {
        return totalCount;
    }

    /**
     * The count is added in the loop's update part, after the body has assigned ge. For example,
     * galleries with counts 3 and 5 sum to 8.
     */
    public int sumGalleryCounts()
    {
        int sum = 0;
        GalleryEntity ge;
        synchronized (galleries)
        {
            for (Iterator iterator = galleries.iterator(); iterator.hasNext(); sum += ge.count)
            {
                ge = (GalleryEntity) iterator.next();
            }
        }

        return sum;
    }

    public long getFinishTime()
    {
        return finishTime;
    }

    public int getFinishMode()
    {
        return finishMode;
    }

    public String getCurrentTaskName()
    {
        return currentTaskName;
    }

    public int getStateId()
    {
        return stateId;
    }

    public void acceptBackup()
    {
        // Clears an earlier decline before starting. A paused backup is resumed, which also starts
        // again the media watch that the pause stopped.
        backupDeclined = false;
        if (stateId == 5)
        {
            stateOwner.resumeBackup();
            return;
        }
        stateOwner.startBackup();
    }

    public void pauseBackup()
    {
        stateOwner.pauseBackup();
    }

    public void clearBackup()
    {
        stateOwner.clearBackup();
    }

    public boolean canBackup()
    {
        return stateOwner.canBackup();
    }

    public int getPendingCount()
    {
        return pendingCount;
    }

    public boolean isPendingPrompt()
    {
        return pendingPrompt;
    }

    /**
     * Only acceptBackup clears backupDeclined again.
     */
    public void declineBackup()
    {
        pendingPrompt = false;
        backupDeclined = true;
    }

    public boolean isBackupDeclined()
    {
        return backupDeclined;
    }

    /**
     * Null listeners and listeners already registered are ignored, so each listener is notified at
     * most once per change.
     */
    public void addStateListener(OnStateChangeListener l)
    {
        if (l != null && !stateListeners.contains(l))
        {
            stateListeners.add(l);
        }
    }

    public void removeStateListener(OnStateChangeListener l)
    {
        if (l != null)
        {
            stateListeners.remove(l);
        }
    }

    /**
     * Only one progress listener is kept. Setting a new one replaces the old one, and null stops
     * the calls.
     */
    public void setProgressListener(OnProgressListener l)
    {
        progressListener = l;
    }

    /**
     * Only one data listener is kept, with the same replace-and-null rules as the progress
     * listener.
     */
    public void setDataListener(OnDataChangeListener l)
    {
        dataListener = l;
    }

    /**
     * Any non-finish target clears the prompt. A finish target clears the account flag, recounts
     * pending images and raises the prompt only when backup is disabled in config and the finish
     * mode is not MODE_ABORT.
     */
    @Override
    public void onBeforeStateChange(State prev, State targetState)
    {
        if (!(targetState instanceof FinishState))
        {
            pendingPrompt = false;
        }
        else
        {
            // The first-finish flag is keyed by the account uin as a string. It is cleared on the
            // first finish and stays cleared afterwards.
            if (AlbumBackupInfo.isFirstFinishBackup(pluginContext.appContext, String.valueOf(pluginContext.getAccountUin())))
            {
                AlbumBackupInfo.setFirstFinishBackup(pluginContext.appContext, String.valueOf(pluginContext.getAccountUin()), false);
            }

            FinishState fs = (FinishState) targetState;
            // pendingCount is taken from the monitor's collected count only here, so it changes
            // only when a finish state is about to be entered.
            pendingCount = stateOwner.getMediaStoreMonitor().getCollectedCount();
            if (pendingCount > 0)
            {
                if (!pluginContext.config.isAutoBackup() && (fs.getMode() != FinishState.MODE_ABORT))
                {
                    pendingPrompt = true;
                }
            }
        }

        // The target state is pointed at this object, so its collect callbacks or progress
        // callbacks reach this facade and update the counts.
        if (targetState instanceof CollectState)
        {
            ((CollectState) targetState).setListener(this);
        }
        else if (targetState instanceof UploadState)
        {
            ((UploadState) targetState).setProgressListener(this);
        }

        // Set before onAfterStateChange, so refreshGalleries there already sees the target id.
        stateId = targetState.getStateId();
    }

    @Override
    public void onAfterStateChange(State prev, State currentState)
    {
        // Galleries are refreshed only on entering wait-operation, exception or finish states.
        // Progress callbacks refresh them during a run.
        if ((currentState instanceof WaitOperationState) || (currentState instanceof ExceptionState)
                || (currentState instanceof FinishState))
        {
            refreshGalleries();
        }

        if (currentState instanceof FinishState)
        {
            failCount = ((FinishState) currentState).getFailCount();
            successCount = ((FinishState) currentState).getSuccessCount();
            // The total is rebuilt from the finish state, for example 8 successes plus 2 failures
            // gives a total of 10.
            totalCount = successCount + failCount;
            finishTime = ((FinishState) currentState).getFinishTime();
            finishMode = ((FinishState) currentState).getMode();
        }

        // This reassigns the same target id that onBeforeStateChange set, so listeners and
        // getStateId agree during the notification.
        stateId = currentState.getStateId();
        if (stateListeners.size() > 0)
        {
            Iterator iterator = stateListeners.iterator();
            while (iterator.hasNext())
            {
                OnStateChangeListener l = (OnStateChangeListener) iterator.next();
                if (l != null)
                {
                    l.onStateChanged(prev == null ? 1 : prev.getStateId(), currentState.getStateId());
                }
            }
        }

        VelneliaRuntime runtime = (VelneliaRuntime) PluginRuntime.getRuntime();
        // The runtime receives every state id, whether or not any local listener is registered.
        runtime.setBackupState(currentState.getStateId());

        // At state id 7 or 3, the runtime prompt is shown whenever the state owner reports that
        // backup cannot proceed.
        if ((stateId == 7 || stateId == 3) && !canBackup())
        {
            runtime.setPromptVisible(true, 0);
        }
    }

    @Override
    public void onItemCollected(CollectItem item)
    {

    }

    @Override
    public void onCollectStart()
    {

    }

    /**
     * If the task id is not found, the previous task name is kept. The listener is called before
     * the counts are stored, so getters read during the callback still return the earlier counts.
     */
    @Override
    public void onImageChanged(long taskId, int success, int fail, int total)
    {
        // 更新任务名称
        TaskReader reader = new TaskReader(pluginContext.appContext);
        Task task = reader.getTaskById(taskId);
        if (task != null)
        {
            currentTaskName = task.path;
        }

        if (progressListener != null)
        {
            progressListener.onProgress(currentTaskName, success, fail, total);
        }

        // 更新内部缓存的任务总数
        failCount = fail;
        successCount = success;
        totalCount = total;
    }

    /**
     * This follows the same order as onImageChanged, but it calls onProgressDone instead of
     * onProgress.
     */
    @Override
    public void onLoadCompleted(long taskId, int success, int fail, int total)
    {
        TaskReader reader = new TaskReader(pluginContext.appContext);
        Task task = reader.getTaskById(taskId);
        if (task != null)
        {
            currentTaskName = task.path;
        }

        if (progressListener != null)
        {
            progressListener.onProgressDone(currentTaskName, success, fail, total);
        }

        // 更新内部缓存的任务总数
        successCount = success;
        failCount = fail;
        totalCount = total;
    }

    /**
     * After collection, the total becomes the number of unfinished tasks in the chosen albums, and
     * success and fail start again from 0 for the coming upload.
     */
    @Override
    public void onCollectFinished(int picCount, int resultCode)
    {
        refreshGalleries();
        totalCount = countTasks();
        failCount = 0;
        successCount = 0;
    }

    private int countTasks()
    {
        List albumIds = pluginContext.config.getCollectAlbums();
        TaskListReader reader = new TaskListReader(pluginContext, albumIds);
        return reader.loadAllUnsucc();
    }

    /**
     * Only the galleries are refreshed here. The counts stay as the last callback or finish left
     * them.
     */
    @Override
    public void onTaskProgress(int count)
    {
        refreshGalleries();

        if (dataListener != null)
        {
            dataListener.onDataChanged(this);
        }
    }

    @Override
    public void onTaskFinished()
    {
        // Galleries and counts are both reloaded from the task database before the data listener
        // is told.
        refreshGalleries();
        refreshCounts();

        if (dataListener != null)
        {
            dataListener.onDataChanged(this);
        }
    }

    /**
     * Skipped while stateId is 4. The chosen album ids are bucket ids. Buckets with no
     * gallery, a missing cover file or zero tasks are dropped, and each remaining count becomes
     * the task count for that bucket, in the order set by arrangeGalleries.
     */
    private void refreshGalleries()
    {
        if (stateId == 4)
        {
            return;
        }

        List result = new ArrayList();
        List albumIds = pluginContext.config.getCollectAlbums();
        TaskListReader reader = new TaskListReader(pluginContext, albumIds);
        for (Iterator iterator = albumIds.iterator(); iterator.hasNext(); )
        {
            String bucketId = (String) iterator.next();
            GalleryEntity ge = findGallery(bucketId);
            if (ge != null)
            {
                result.add(ge);
            }
        }

        // The galleries are sorted before zero-count buckets are removed, so removal keeps the
        // sorted order of those that remain.
        MediaStoreHelper.arrangeGalleries(result);

        // 更新相册的单组备份数
        for (Iterator iterator = result.iterator(); iterator.hasNext(); )
        {
            GalleryEntity ge = (GalleryEntity) iterator.next();
            // This is the per-bucket unfinished task count. A bucket with images but no pending
            // tasks is dropped.
            int count = reader.loadBucketUnsucc(ge.bucketId);
            if (count == 0)
            {
                iterator.remove();
                continue;
            }

            ge.count = count;
        }

        galleries.clear();
        galleries.addAll(result);
    }

    private void refreshCounts()
    {
        List albumIds = pluginContext.config.getCollectAlbums();
        TaskListReader reader = new TaskListReader(pluginContext, albumIds);
        // Here the total is the uploading count from the database, not success plus fail as at
        // finish. The three values come from separate queries.
        totalCount = reader.loadUploading();
        failCount = reader.loadFailed();
        successCount = reader.loadSuccess();
    }

    /**
     * Returns null when the bucket has no image row, when the cursor is null, or when the file in
     * _data of the returned row is missing. Query exceptions are not caught and reach the caller.
     */
    public GalleryEntity findGallery(String bucket)
    {
        String[] projection = { "bucket_id", "bucket_display_name", "_data", "COUNT(*) AS _COUNT", "_id" };
        String[] selectionArgs = { bucket };
        Cursor cursor = null;
        try
        {
            // The selection text adds GROUP BY bucket_id after the bucket match, so COUNT(*) gives
            // the bucket's image count. Only the first grouped row is read.
            cursor = pluginContext.appContext.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "bucket_id = ? ) GROUP BY (bucket_id",
                    selectionArgs, "_COUNT DESC");
            if (cursor != null)
            {
                if (cursor.moveToNext())
                {
                    GalleryEntity ge = new GalleryEntity();
                    ge.bucketId = cursor.getString(0);
                    ge.name = cursor.getString(1);
                    ge.path = cursor.getString(2);
                    ge.count = cursor.getInt(3);
                    ge.id = cursor.getLong(4);

                    if (!new File(ge.path).exists())
                    {
                        return null;
                    }

                    return ge;
                }
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Returns 0 when the cursor is null or empty. Query exceptions propagate; reportStatus catches
     * them.
     */
    public int countImages()
    {
        String[] projection = { "COUNT(*)" };
        Cursor cursor = null;
        try
        {
            cursor = pluginContext.appContext.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
            if (cursor != null)
            {
                if (cursor.moveToNext())
                {
                    return cursor.getInt(0);
                }
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return 0;
    }

    public int countNewSince(long sinceTime)
    {
        // The album list is copied once, so the IN clause and the argument array are built from
        // the same ids and the same size.
        List filterList = new ArrayList(pluginContext.config.getCollectAlbums());
        if (filterList.size() <= 0)
        {
            // No chosen albums means no buckets to match, so no query is run.
            return 0;
        }

        // 准备查询的参数
        StringBuilder where = new StringBuilder("_data").append(" IS NOT NULL");
        where.append(" AND ").append(TaskListReader.buildInClause("bucket_id", filterList));
        // One argument per album id, in the same order as the list passed to buildInClause.
        String[] selectionArgs = (String[]) filterList.toArray(new String[filterList.size()]);

        int count = 0;
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATE_ADDED };
        String orderBy = MediaStore.Images.ImageColumns.DATE_ADDED + " DESC";
        Cursor cursor = null;
        try
        {
            cursor = pluginContext.appContext.getContentResolver().query(
                    uri, projection, where.toString(), selectionArgs, orderBy);
            if (cursor != null)
            {
                // Every matching row is scanned; the loop does not stop at the first row older
                // than sinceTime. For example, with sinceTime 5500 ms, an item with date_added 5
                // becomes 5000 ms and is skipped, while date_added 6 becomes 6000 ms and is
                // counted.
                while (cursor.moveToNext())
                {
                    CollectItem ci = new CollectItem();
                    ci.id = cursor.getLong(0);
                    ci.dateAdded = cursor.getLong(1);
                    // Inclusive: an item added exactly at sinceTime is counted. date_added is in
                    // seconds and sinceTime in milliseconds.
                    if (ci.dateAdded * 1000 >= sinceTime)
                    {
                        count++;
                    }
                }
            }
        }
        catch (Throwable ignored)
        {
            // 查询出错时返回已统计的数量
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        // If the query throws partway through, the rows counted before the failure are still
        // returned.
        return count;
    }
}
