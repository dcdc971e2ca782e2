/*
 * Keeps an in-memory view of cloud-album transfers and drives the shared upload and download
 * engines. Task beans come from the transfer provider and are split into upload, download and
 * finished maps, all keyed by task id. The constructor attaches status observers to both engines
 * and destroy detaches them, so create and destroy bracket an instance's life. failedCount and
 * waitingCount are rebuilt by recount, and the restart methods, the remove methods and the public
 * static helpers change them by one in between. Bulk operations are submitted as PresenterJob work
 * to the runtime thread pool, and TaskChangeListeners hear about removals, speed and boost
 * changes.
 */
package com.velnelia.plugin.cloudalbum.presenter;

import android.content.Context;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.util.Pair;
import com.tencent.weiyun.data.UserItem;
import com.tencent.weiyun.transmission.WeiyunTransmissionGlobal;
import com.tencent.weiyun.transmission.upload.UploadFile;
import com.tencent.weiyun.transmission.upload.UploadJobCounter;
import com.tencent.weiyun.transmission.upload.UploadManager;
import com.velnelia.plugin.app.VelneliaRuntime;
import com.velnelia.plugin.cloudalbum.bean.TaskBean;
import com.velnelia.plugin.cloudalbum.constant.JobState;
import com.velnelia.plugin.cloudalbum.control.BackgroundJobListener;
import com.velnelia.plugin.cloudalbum.helper.ExpectSpeedHelper;
import com.velnelia.plugin.cloudalbum.provider.TransferProviderHelper;
import com.velnelia.plugin.cloudalbum.util.CollectionUtils;
import com.velnelia.plugin.cloudalbum.util.FileSizeFormatter;

import cooperation.weiyun.ResponseHandler;
import cooperation.weiyun.TransmissionHelper;
import cooperation.weiyun.sdk.download.WyDownloader;
import cooperation.weiyun.utils.PreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.TaskModifyTimeAscComparator;
import unnamed.TaskModifyTimeDescComparator;
import unnamed.UploadTaskStatusListener;
import unnamed.TaskDownloadListener;
import unnamed.PresenterJob;

public class TaskPresenter
{
  private Context context;
  /**
   * Both engines are obtained from getInstance singletons, so the jobs acted on here are shared
   * with any other code using them.
   */
  private UploadManager uploadManager = WeiyunTransmissionGlobal.getInstance().getUploadManager();
  private WyDownloader downloader = WyDownloader.getInstance();
  /**
   * Uploads that have not succeeded, keyed by task id; reloadTasks puts successful ones in
   * finishedTasks instead, so a task sits in only one of the two maps.
   */
  private Map<Long, TaskBean> uploadTasks = new ConcurrentHashMap();
  /**
   * Downloads that have not succeeded, split from finishedTasks by the same rule as uploadTasks.
   */
  private Map<Long, TaskBean> downloadTasks = new ConcurrentHashMap();
  /**
   * Successful tasks of both directions; reloadTasks fills it and clearFinishedTasks empties it.
   */
  private Map<Long, TaskBean> finishedTasks = new ConcurrentHashMap();
  /**
   * Copy-on-write, so notification loops can run while listeners are added or cleared without
   * ConcurrentModificationException.
   */
  private List<TaskChangeListener> listeners = new CopyOnWriteArrayList();
  private ExpectSpeedHelper expectSpeedHelper;
  /**
   * Failed tasks across both active maps, while waitingCount counts every other task in them;
   * recount rebuilds both, and a later recount overwrites any adjustment made by one.
   */
  private int failedCount;
  private int waitingCount;
  private UploadManager.IUploadStatusListener uploadStatusListener;
  private WyDownloader.IDownloadStatusListener downloadStatusListener;
  /**
   * Holds the last result of updateSuspendState.
   */
  private boolean suspendable;
  private TaskCheckPolicy checkPolicy;
  /**
   * Summed with downloadSpeed by notifySpeedChanged; nothing in this class assigns either field.
   */
  public long uploadSpeed;
  public long downloadSpeed;
  /**
   * Refreshed from preferences by canUseCoupon and reported by tryBoostUpload.
   */
  public int uploadCouponCount;
  /**
   * Static, so every presenter instance sees the same boost state; boostStartTime holds
   * System.currentTimeMillis values.
   */
  public static boolean boostActive;
  public static long boostStartTime;
  public int pendingUploadCount;

  private TaskPresenter(Context paramContext, TaskCheckPolicy paramTaskCheckPolicy)
  {
    this.context = paramContext;
    this.expectSpeedHelper = new ExpectSpeedHelper(this);
    this.checkPolicy = paramTaskCheckPolicy;
    // The observers are attached as soon as the object is built, which is why create needs a
    // matching destroy.
    registerStatusListeners();
  }

  /**
   * Static accessors expose instance state to the status listeners.
   */
  public static List<TaskChangeListener> getListeners(TaskPresenter paramTaskPresenter)
  {
    return paramTaskPresenter.listeners;
  }

  public static Map<Long, TaskBean> getUploadTasks(TaskPresenter paramTaskPresenter)
  {
    return paramTaskPresenter.uploadTasks;
  }

  public static Map<Long, TaskBean> getDownloadTasks(TaskPresenter paramTaskPresenter)
  {
    return paramTaskPresenter.downloadTasks;
  }

  public static Map<Long, TaskBean> getFinishedTasks(TaskPresenter paramTaskPresenter)
  {
    return paramTaskPresenter.finishedTasks;
  }

  public static TaskCheckPolicy getCheckPolicy(TaskPresenter paramTaskPresenter)
  {
    return paramTaskPresenter.checkPolicy;
  }

  public static ExpectSpeedHelper getExpectSpeedHelper(TaskPresenter paramTaskPresenter)
  {
    return paramTaskPresenter.expectSpeedHelper;
  }

  /**
   * Changes waitingCount, the counter that recount rebuilds.
   */
  public static void decrementPendingCount(TaskPresenter paramTaskPresenter)
  {
    paramTaskPresenter.waitingCount -= 1;
  }

  public static void incrementFailedCount(TaskPresenter paramTaskPresenter)
  {
    paramTaskPresenter.failedCount += 1;
  }

  public void addListener(TaskChangeListener paramTaskChangeListener)
  {
    // A listener added twice is kept once, so it is notified once per event.
    if (!this.listeners.contains(paramTaskChangeListener))
      this.listeners.add(paramTaskChangeListener);
  }

  public void reloadTasks()
  {
    int i = 0;
    // Clearing before the query drops tasks that the provider no longer returns.
    this.uploadTasks.clear();
    this.downloadTasks.clear();
    this.finishedTasks.clear();
    List<TaskBean> uploadList = queryUploadTasks();
    List<TaskBean> downloadList = queryDownloadTasks();
    TaskBean task;
    for (; i < uploadList.size(); i++)
    {
      task = uploadList.get(i);
      // Only success moves a task to finishedTasks; every other status stays in the active map.
      if (JobState.isSuccess(task.status))
        this.finishedTasks.put(Long.valueOf(task.id), task);
      else
        this.uploadTasks.put(Long.valueOf(task.id), task);
    }
    for (int k = 0; k < downloadList.size(); k++)
    {
      task = downloadList.get(k);
      if (JobState.isSuccess(task.status))
        this.finishedTasks.put(Long.valueOf(task.id), task);
      else
        this.downloadTasks.put(Long.valueOf(task.id), task);
    }
    // Counters are rebuilt from the new maps; with no unfinished uploads this also stops the speed
    // helper and sends an empty speed.
    recount();
  }

  // The flag tells whether an upload task is neither failed nor suspended.
  public Pair<List<TaskBean>, Boolean> buildTaskList(List<TaskBean> paramList1, List<TaskBean> paramList2)
  {
    ArrayList localArrayList = new ArrayList();
    Boolean localBoolean = Boolean.valueOf(false);
    Object localObject;
    if (CollectionUtils.isNotEmpty(paramList1))
    {
      // Header row (itemType 1, status 4) placed before the first list's tasks, carrying that
      // list's size in ongoingAndFailedCount.
      localObject = new TaskBean();
      ((TaskBean)localObject).itemType = 1;
      ((TaskBean)localObject).status = 4;
      ((TaskBean)localObject).ongoingAndFailedCount = paramList1.size();
      boolean bool = false;
      for (int i = 0; ; i++)
      {
        // The flag is copied at the top of each pass, so when the loop breaks it holds the value
        // after the last element.
        localBoolean = Boolean.valueOf(bool);
        if (i >= paramList1.size())
          break;
        TaskBean localTaskBean = (TaskBean)paramList1.get(i);
        if ((localTaskBean.taskType != 1) || (JobState.isFailed(localTaskBean.status)) || (JobState.isSuspended(localTaskBean.status)))
          continue;
        bool = true;
      }
      localArrayList.add(0, localObject);
      // The caller's list is sorted in place. Example: 2 tasks in the first list and 3 in the
      // second give 7 rows: header, 2 tasks, header, 3 tasks.
      Collections.sort(paramList1, new TaskModifyTimeAscComparator(this));
      localArrayList.addAll(paramList1);
    }
    if (CollectionUtils.isNotEmpty(paramList2))
    {
      // Second header (status 5) is appended after any first section; without second-list tasks
      // neither it nor that section appears.
      localObject = new TaskBean();
      ((TaskBean)localObject).itemType = 1;
      ((TaskBean)localObject).status = 5;
      localArrayList.add(localArrayList.size(), localObject);
      Collections.sort(paramList2, new TaskModifyTimeDescComparator(this));
      localArrayList.addAll(paramList2);
    }
    // With an empty first list the flag stays false.
    return new Pair(localArrayList, localBoolean);
  }

  public List<TaskBean> getUploadTaskList()
  {
    // Returns a new list in map iteration order, not sorted; the beans inside are the same objects
    // as in the map.
    ArrayList localArrayList = new ArrayList();
    Iterator localIterator = this.uploadTasks.entrySet().iterator();
    while (localIterator.hasNext())
      localArrayList.add(((Map.Entry)localIterator.next()).getValue());
    return localArrayList;
  }

  public List<TaskBean> getDownloadTaskList()
  {
    ArrayList localArrayList = new ArrayList();
    Iterator localIterator = this.downloadTasks.entrySet().iterator();
    while (localIterator.hasNext())
      localArrayList.add(((Map.Entry)localIterator.next()).getValue());
    return localArrayList;
  }

  public List<TaskBean> getFinishedTaskList()
  {
    ArrayList localArrayList = new ArrayList();
    Iterator localIterator = this.finishedTasks.entrySet().iterator();
    while (localIterator.hasNext())
      localArrayList.add(((Map.Entry)localIterator.next()).getValue());
    return localArrayList;
  }

  public void notifySpeedChanged()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    // Example: 0 + 0 becomes 1024, so listeners never receive a zero speed; 3000 + 2000 sends
    // FileSizeFormatter.format(5000) followed by "/s".
    long l = this.uploadSpeed + this.downloadSpeed;
    if (l <= 0L)
      l = 1024L;
    localStringBuilder.append(FileSizeFormatter.format(l)).append("/s");
    Iterator localIterator = this.listeners.iterator();
    while (localIterator.hasNext())
      ((TaskChangeListener)localIterator.next()).onSpeedChanged(localStringBuilder.toString());
  }

  private void registerStatusListeners()
  {
    this.uploadStatusListener = new UploadTaskStatusListener(this);
    this.uploadManager.addGlobalObserver(this.uploadStatusListener);
    this.downloadStatusListener = new TaskDownloadListener(this);
    this.downloader.addStatusListener(this.downloadStatusListener);
  }

  public List<TaskBean> queryUploadTasks()
  {
    // Tasks are filtered by the runtime's host account.
    return TransferProviderHelper.getUploadTasks(((VelneliaRuntime)VelneliaRuntime.getRuntime()).getHostAccount());
  }

  public List<TaskBean> queryDownloadTasks()
  {
    return TransferProviderHelper.getDownloadTasks(((VelneliaRuntime)VelneliaRuntime.getRuntime()).getHostAccount());
  }

  public static TaskPresenter create(Context paramContext, TaskCheckPolicy paramTaskCheckPolicy)
  {
    return new TaskPresenter(paramContext, paramTaskCheckPolicy);
  }

  public void destroy()
  {
    // Detaches the constructor's observers before emptying the maps and the listener list.
    this.uploadManager.removeGlobalObserver(this.uploadStatusListener);
    this.downloader.removeStatusListener(this.downloadStatusListener);
    this.uploadTasks.clear();
    this.downloadTasks.clear();
    this.finishedTasks.clear();
    this.listeners.clear();
    if (this.expectSpeedHelper != null)
      this.expectSpeedHelper.stop();
  }

  /**
   * failedCount counts failed tasks, so this is true only when every ongoing task has failed, or
   * when there are none. For example, 3 uploads and 1 download with 4 failed gives true. The
   * recount can also notify listeners.
   */
  public boolean allTasksFailed()
  {
    // getFailedCount runs recount, so both counters are refreshed from the maps before the
    // comparison.
    int i = getFailedCount();
    int j = getUploadTaskList().size() + getDownloadTaskList().size();
    return j <= i;
  }

  public int getFailedCount()
  {
    recount();
    return this.failedCount;
  }

  // failedCount ends up holding the number of failed upload and download tasks.
  public void recount()
  {
    this.failedCount = 0;
    this.waitingCount = 0;
    Iterator localIterator = this.uploadTasks.entrySet().iterator();
    TaskBean task;
    while (localIterator.hasNext())
    {
      task = (TaskBean)((Map.Entry)localIterator.next()).getValue();
      if (JobState.isFailed(task.status))
        this.failedCount += 1;
      else
        this.waitingCount += 1;
    }
    // Checked after the upload loop only, so downloads never keep the speed helper alive: no
    // uploads and two running downloads still stop it and send "" to every listener.
    if (this.waitingCount == 0)
    {
      this.expectSpeedHelper.stop();
      localIterator = this.listeners.iterator();
      while (localIterator.hasNext())
        ((TaskChangeListener)localIterator.next()).onSpeedChanged("");
    }
    localIterator = this.downloadTasks.entrySet().iterator();
    while (localIterator.hasNext())
    {
      task = (TaskBean)((Map.Entry)localIterator.next()).getValue();
      if (JobState.isFailed(task.status))
        this.failedCount += 1;
      else
        this.waitingCount += 1;
    }
  }

  public boolean updateSuspendState()
  {
    // True while a download or an upload can be suspended, that is, while one runs or waits.
    this.suspendable = ((this.downloader.canSuspendAll()) || (this.uploadManager.canSuspendAll()));
    return this.suspendable;
  }

  public boolean canSuspendUploads()
  {
    return this.uploadManager.canSuspendAll();
  }

  public boolean hasActiveJobs()
  {
    WeiyunTransmissionGlobal.getInstance().getUploadManager();
    // Adds suspended, waiting, compressing and running upload jobs; downloads are not included.
    UploadJobCounter localUploadJobCounter = UploadManager.getInstance().getJobsCounter();
    return localUploadJobCounter.suspend + localUploadJobCounter.wait + localUploadJobCounter.compressing + localUploadJobCounter.running > 0;
  }

  public void restartUploadJob(long taskId, boolean byUser)
  {
    // Counters move before the engine call, so a failed task counts as waiting at once; an id
    // missing from uploadTasks is still passed to restartJob.
    countFailedAsWaiting(this.uploadTasks.get(Long.valueOf(taskId)));
    this.uploadManager.restartJob(taskId, true, false, byUser);
  }

  public void restartDownloadJob(long taskId, boolean byUser)
  {
    countFailedAsWaiting(this.downloadTasks.get(Long.valueOf(taskId)));
    this.downloader.restartJob(taskId, true, false, byUser);
  }

  /**
   * Moves one failed task from failedCount to waitingCount. Null or non-failed tasks are ignored.
   */
  private void countFailedAsWaiting(TaskBean paramTaskBean)
  {
    if ((paramTaskBean == null) || (!JobState.isFailed(paramTaskBean.status)))
      return;
    this.failedCount -= 1;
    this.waitingCount += 1;
  }

  public void suspendUploadJob(long taskId)
  {
    this.uploadManager.suspendJob(taskId);
  }

  public void suspendDownloadJob(long taskId)
  {
    this.downloader.suspendJob(taskId);
  }

  public void clearFinishedJobs(BackgroundJobListener listener, boolean deleteFiles)
  {
    ((VelneliaRuntime)VelneliaRuntime.getRuntime()).getThreadPool().submit(new PresenterJob(this, 3, listener, deleteFiles));
  }

  private void submitClearFailedTask()
  {
    ((VelneliaRuntime)VelneliaRuntime.getRuntime()).getThreadPool().submit(new PresenterJob(this, 4, null, false));
  }

  public void restartAllJobs(BackgroundJobListener paramBackgroundJobListener, boolean paramBoolean)
  {
    VelneliaRuntime localVelneliaRuntime = (VelneliaRuntime)VelneliaRuntime.getRuntime();
    // When true, each non-running task is restarted on the calling thread as a user action, with
    // counters adjusted per task; otherwise a PresenterJob with code 1 goes to the thread pool.
    if (paramBoolean)
    {
      Iterator localIterator1 = this.uploadTasks.entrySet().iterator();
      while (localIterator1.hasNext())
      {
        TaskBean localTaskBean2 = (TaskBean)((Map.Entry)localIterator1.next()).getValue();
        if (!JobState.isRunning(localTaskBean2.status))
          restartUploadJob(localTaskBean2.id, true);
      }
      Iterator localIterator2 = this.downloadTasks.entrySet().iterator();
      while (localIterator2.hasNext())
      {
        TaskBean localTaskBean1 = (TaskBean)((Map.Entry)localIterator2.next()).getValue();
        if (!JobState.isRunning(localTaskBean1.status))
          restartDownloadJob(localTaskBean1.id, true);
      }
    }
    else
    {
      localVelneliaRuntime.getThreadPool().submit(new PresenterJob(this, 1, paramBackgroundJobListener, false));
    }
  }

  public void restartAllInternal()
  {
    // Restarts everything on both engines in one call each; no counters are adjusted here.
    this.uploadManager.restartAll(false);
    this.downloader.restartAll();
  }

  public void suspendAllJobs(BackgroundJobListener paramBackgroundJobListener)
  {
    ((VelneliaRuntime)VelneliaRuntime.getRuntime()).getThreadPool().submit(new PresenterJob(this, 2, paramBackgroundJobListener, false));
  }

  public void suspendAllInternal()
  {
    this.uploadManager.suspendAll();
    this.downloader.suspendAll();
  }

  /**
   * The task must be non-null. With removeFromMaps true, it is removed from the maps and onTaskChanged
   * fires. With false, it is only looked up, and the caller removes it. The job removal and
   * onTaskListUpdated happen even if the id is not found.
   */
  public void removeUploadTask(TaskBean task, boolean removeFromMaps)
  {
    TaskBean storedTask = null;
    if (removeFromMaps)
    {
      storedTask = this.uploadTasks.remove(Long.valueOf(task.id));
      if (storedTask == null)
        storedTask = this.finishedTasks.remove(Long.valueOf(task.id));
    }
    else
    {
      storedTask = this.uploadTasks.get(task.id);
      if (storedTask == null)
        storedTask = this.finishedTasks.get(task.id);
    }
    // The failedCount adjustment follows the stored bean's status, not the argument's.
    if (storedTask != null)
    {
      // A failed task was counted in failedCount, so removing it gives its slot back.
      if (JobState.isFailed(storedTask.status))
        this.failedCount -= 1;
      if (removeFromMaps)
      {
        Iterator localIterator = this.listeners.iterator();
        while (localIterator.hasNext())
          ((TaskChangeListener)localIterator.next()).onTaskChanged(task, true);
      }
    }
    this.uploadManager.removeJob(task.id);
    Iterator localIterator = this.listeners.iterator();
    while (localIterator.hasNext())
    {
      TaskChangeListener localTaskChangeListener = (TaskChangeListener)localIterator.next();
      localTaskChangeListener.onTaskListUpdated();
    }
  }

  /**
   * Same rules as removeUploadTask, but onTaskChanged receives the stored bean. When deleteFile
   * is true, the local file is also deleted after listeners are told.
   */
  public void removeDownloadTask(boolean deleteFile, boolean removeFromMaps, TaskBean task)
  {
    TaskBean storedTask = null;
    if (removeFromMaps)
    {
      storedTask = this.downloadTasks.remove(Long.valueOf(task.id));
      if (storedTask == null)
        storedTask = this.finishedTasks.remove(Long.valueOf(task.id));
    }
    else
    {
      storedTask = this.downloadTasks.get(task.id);
      if (storedTask == null)
        storedTask = this.finishedTasks.get(task.id);
    }
    if (storedTask != null)
    {
      if (JobState.isFailed(storedTask.status))
        this.failedCount -= 1;
      if (removeFromMaps)
      {
        Iterator localIterator = this.listeners.iterator();
        while (localIterator.hasNext())
          ((TaskChangeListener)localIterator.next()).onTaskChanged(storedTask, true);
      }
    }
    this.downloader.removeJob(task.id);
    Iterator localIterator = this.listeners.iterator();
    while (localIterator.hasNext())
    {
      TaskChangeListener localTaskChangeListener = (TaskChangeListener)localIterator.next();
      localTaskChangeListener.onTaskListUpdated();
    }
    // deleteLocalFile checks the path again, so this test only skips the call.
    if ((deleteFile) && (!TextUtils.isEmpty(task.localPath)))
      deleteLocalFile(task);
  }

  private void deleteLocalFile(TaskBean paramTaskBean)
  {
    if ((paramTaskBean == null) || (TextUtils.isEmpty(paramTaskBean.localPath)))
      return;
    File localFile = new File(paramTaskBean.localPath);
    if (localFile.exists())
    {
      // Rename first so the original path is released before deleting; fall back to the original file.
      File localFile2 = new File(localFile.getAbsolutePath() + ".temp");
      if (!localFile.renameTo(localFile2))
        localFile2 = localFile;
      localFile2.delete();
      // The media store row is matched by the original absolute path and is removed only when the
      // file existed.
      this.context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data = ?", new String[] { localFile.getAbsolutePath() });
    }
  }

  public void clearFailedTasks()
  {
    int i = 0;
    Iterator localIterator = this.uploadTasks.entrySet().iterator();
    TaskBean localTaskBean2 = null;
    while (localIterator.hasNext())
    {
      localTaskBean2 = (TaskBean)((Map.Entry)localIterator.next()).getValue();
      if (JobState.isFailed(localTaskBean2.status))
      {
        // With removeFromMaps false the call only drops failedCount by one, removes the job and
        // fires onTaskListUpdated; the entry itself is removed through the iterator, which
        // ConcurrentHashMap allows during iteration.
        removeUploadTask(localTaskBean2, false);
        localIterator.remove();
        i++;
      }
    }
    Iterator localIterator2 = this.downloadTasks.entrySet().iterator();
    while (localIterator2.hasNext())
    {
      localTaskBean2 = (TaskBean)((Map.Entry)localIterator2.next()).getValue();
      if (JobState.isFailed(localTaskBean2.status))
      {
        // Failed downloads also lose their local files.
        removeDownloadTask(true, false, localTaskBean2);
        localIterator2.remove();
        i++;
      }
    }
    // Both engines then drop every failed job, including ones not held in the maps.
    this.uploadManager.removeAllFailed();
    this.downloader.removeAllFailed();
    // Listeners get a single onTaskChanged only when something was removed, and it carries the
    // last bean either loop visited.
    if (i <= 0)
      return;
    Iterator localIterator1 = this.listeners.iterator();
    while (localIterator1.hasNext())
      ((TaskChangeListener)localIterator1.next()).onTaskChanged(localTaskBean2, true);
  }

  /**
   * Local files are deleted only for taskType 0 and only when deleteFiles is true. If the map was
   * empty, listeners receive a null task.
   */
  public void clearFinishedTasks(boolean deleteFiles)
  {
    TaskBean localTaskBean = null;
    Iterator localIterator = this.finishedTasks.entrySet().iterator();
    while (localIterator.hasNext())
    {
      localTaskBean = (TaskBean)((Map.Entry)localIterator.next()).getValue();
      if ((localTaskBean.taskType == 0) && (deleteFiles))
        deleteLocalFile(localTaskBean);
      localIterator.remove();
    }
    // Success records are cleared for the BaseApplicationImpl account uin, while the queries use
    // the runtime's host account.
    TransferProviderHelper.clearSuccessTasks(String.valueOf(BaseApplicationImpl.getApplication().getRuntime().getLongAccountUin()));
    Iterator localIterator1 = this.listeners.iterator();
    while (localIterator1.hasNext())
      ((TaskChangeListener)localIterator1.next()).onTaskChanged(localTaskBean, true);
  }

  public boolean hasFailedUploadWithError()
  {
    Iterator localIterator = this.uploadTasks.entrySet().iterator();
    while (localIterator.hasNext())
    {
      TaskBean localTaskBean = (TaskBean)((Map.Entry)localIterator.next()).getValue();
      // Only upload tasks are checked.
      if ((JobState.isFailed(localTaskBean.status)) && (shouldRetryForError(localTaskBean.errorCode)))
        return true;
    }
    return false;
  }

  public boolean shouldRetryForError(int errorCode)
  {
    // Retryable codes always qualify; space errors qualify only when the account is really over
    // quota.
    if (ResponseHandler.isRetryableError(errorCode))
      return true;
    if (ResponseHandler.isSpaceError(errorCode))
      return isOutOfSpace();
    return false;
  }

  public boolean isOutOfSpace()
  {
    UserItem localUserItem = ((VelneliaRuntime)VelneliaRuntime.getRuntime()).getUserItem();
    // A null user item gives false, and used space equal to total is not over.
    return (localUserItem != null) && (localUserItem.usedSpace > localUserItem.totalSpace);
  }

  public void clearFailedJobs()
  {
    submitClearFailedTask();
  }

  public void uploadFiles(List<String> paramList, UploadManager.IUploadStatusListener paramIUploadStatusListener, boolean paramBoolean)
  {
    // One batch sized to the list; files get 1-based positions in list order. An empty list makes
    // a batch of 0 and queues nothing.
    UploadFile.UploadBatch localUploadBatch = UploadFile.createUploadBatch(paramList.size(), "");
    int i = 1;
    Iterator localIterator = paramList.iterator();
    while (true)
    {
      if (!localIterator.hasNext())
        return;
      String str = (String)localIterator.next();
      UploadFile localUploadFile = TransmissionHelper.createUploadFile(str, localUploadBatch, i);
      // Every file is queued with the same listener and flag through the global manager.
      WeiyunTransmissionGlobal.getInstance().getUploadManager().upload(localUploadFile, true, paramBoolean, paramIUploadStatusListener);
      i++;
    }
  }

  public void tryBoostUpload()
  {
    // canUseCoupon must run first because it refreshes uploadCouponCount, which is reported below.
    if (!canUseCoupon())
      return;
    WeiyunTransmissionGlobal.getInstance().getUploadManager().trialSpeedUp(60);
    TransmissionHelper.onUploadSpeedUp(this.uploadCouponCount);
    // boostActive is not set here; loadBoostState derives it from the time saved under
    // upload_try_boost_time.
    boostStartTime = System.currentTimeMillis();
    PreferenceUtils.putString(this.context, String.valueOf(BaseApplicationImpl.getApplication().getRuntime().getLongAccountUin()), "upload_try_boost_time", String.valueOf(boostStartTime));
    Iterator localIterator = this.listeners.iterator();
    while (localIterator.hasNext())
      ((TaskChangeListener)localIterator.next()).onBoostChanged();
  }

  public long getBoostRemainingSeconds()
  {
    // The window is 60000 ms. Example: started 15000 ms ago gives 45; 500 ms left truncates to 0;
    // after expiry the result is negative.
    return (boostStartTime + 60000L - System.currentTimeMillis()) / 1000L;
  }

  public boolean loadBoostState()
  {
    try
    {
      // Missing or non-numeric stored text throws NumberFormatException; the reset to 0 makes the
      // window check below give false.
      boostStartTime = Long.valueOf(PreferenceUtils.getString(this.context, String.valueOf(BaseApplicationImpl.getApplication().getRuntime().getLongAccountUin()), "upload_try_boost_time")).longValue();
    }
    catch (NumberFormatException localNumberFormatException)
    {
      boostStartTime = 0L;
    }
    // Saved 59 s ago gives true, 61 s ago gives false.
    if (System.currentTimeMillis() - boostStartTime <= 60000L)
      boostActive = true;
    else
      boostActive = false;
    Iterator localIterator = this.listeners.iterator();
    while (localIterator.hasNext())
      ((TaskChangeListener)localIterator.next()).onBoostChanged();
    return boostActive;
  }

  public void cancelBoost()
  {
    // The stored start time is kept, so a later loadBoostState inside the window sets the flag
    // true again.
    boostActive = false;
    Iterator localIterator = this.listeners.iterator();
    while (localIterator.hasNext())
      ((TaskChangeListener)localIterator.next()).onBoostChanged();
  }

  public boolean canUseCoupon()
  {
    try
    {
      // The coupon count is stored as text per account; text that does not parse sets it to 0 and
      // returns false.
      this.uploadCouponCount = Integer.valueOf(PreferenceUtils.getString(BaseApplicationImpl.getContext(), String.valueOf(BaseApplicationImpl.getApplication().getRuntime().getLongAccountUin()), "upload_coupon_count")).intValue();
      // Needs at least one coupon, no active boost and a non-VIP user.
      if ((this.uploadCouponCount > 0) && (!boostActive) && (!((VelneliaRuntime)VelneliaRuntime.getRuntime()).isVelneliaVip()))
        return true;
      return false;
    }
    catch (NumberFormatException localNumberFormatException)
    {
      this.uploadCouponCount = 0;
      return false;
    }
  }

  /**
   * Here onTaskChanged fires after removals and clears, onTaskListUpdated after each single
   * removal, onSpeedChanged with a formatted speed or "", and onBoostChanged on boost changes;
   * onTaskUpdated and onTasksLoaded are never called by this class.
   */
  public static interface TaskChangeListener
  {
    public abstract void onTaskChanged(TaskBean paramTaskBean, boolean paramBoolean);

    public abstract void onTaskUpdated(TaskBean paramTaskBean);

    public abstract void onSpeedChanged(String paramString);

    public abstract void onTasksLoaded();

    public abstract void onTaskListUpdated();

    public abstract void onBoostChanged();
  }

  /**
   * Stored by the constructor and returned by getCheckPolicy; this class never calls it.
   */
  public static interface TaskCheckPolicy
  {
    public abstract boolean isTaskAllowed(TaskBean paramTaskBean);
  }
}
