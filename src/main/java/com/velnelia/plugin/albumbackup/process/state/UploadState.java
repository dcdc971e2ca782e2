/*
 * Uploads the tasks chosen by a task loader and tracks how many succeed or fail. onEnter checks
 * battery and Wi-Fi, registers for job state callbacks and starts loading. The loader callbacks
 * fill the id sets and the pending list, and onLoadFinished then finishes, waits or hands the
 * pending tasks to the job manager. Job callbacks write status and progress to the task database,
 * update the sets, notify the progress listener and post UploadFinishTask or UploadProgressTask on
 * the owner's handler. The collections are synchronized or concurrent because loader callbacks,
 * job callbacks and the static accessors all reach them.
 */
package com.velnelia.plugin.albumbackup.process.state;

import com.tencent.mobileqq.util.Utils;
import com.tencent.qphone.base.util.QLog;
import com.velnelia.plugin.albumbackup.AlbumBackupPluginContext;
import com.velnelia.plugin.albumbackup.db.LoadTask;
import com.velnelia.plugin.albumbackup.db.Task;
import com.velnelia.plugin.albumbackup.db.TaskReader;
import com.velnelia.plugin.albumbackup.db.TaskWriter;
import com.velnelia.plugin.albumbackup.process.AlbumBackupStateOwner;
import com.velnelia.plugin.albumbackup.process.BackupProgressListener;
import com.velnelia.plugin.albumbackup.taskloader.DefaultTaskLoader;
import com.velnelia.plugin.albumbackup.taskloader.OnTaskLoadListener;
import com.velnelia.plugin.albumbackup.upload.AlbumBackupJobManager;
import com.velnelia.plugin.albumbackup.upload.schedule.JobQueue.JobStateListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.TaskItem;
import unnamed.UploadFinishTask;
import unnamed.UploadProgressTask;

public class UploadState extends AbsState implements OnTaskLoadListener, JobStateListener {
   private static final String TAG = "UploadState";
   private DefaultTaskLoader taskLoader;
   /**
    * Holds every loaded id, including tasks already finished, so stop can treat everything not
    * succeeded as failed.
    */
   private final List taskIds = Collections.synchronizedList(new ArrayList());
   private final Set successIds = Collections.synchronizedSet(new HashSet());
   private final Set failedIds = Collections.synchronizedSet(new HashSet());
   /**
    * -1 means no current task. The first loaded task with status 1 claims it through
    * compareAndSet.
    */
   private final AtomicLong currentTaskId = new AtomicLong(-1L);
   private BackupProgressListener progressListener;
   private final AtomicInteger totalCount = new AtomicInteger(0);
   /**
    * Keeps the latest byte count per task from onProgressChanged, written to the database on that
    * task's next state change.
    */
   private final Map progressMap = new ConcurrentHashMap();
   /**
    * Loaded tasks are buffered here until onLoadFinished enqueues them all and clears the list.
    */
   private final List pendingTasks = Collections.synchronizedList(new ArrayList());
   private AlbumBackupJobManager jobManager;

   /**
    * Static accessors expose the sets and the error handling without making them public members.
    */
   public static Set getSuccessIds(UploadState state) {
      return state.successIds;
   }

   public static boolean handleTaskError(UploadState state, int errorCode, long taskId) {
      return state.handleErrorCode(errorCode, taskId);
   }

   public static Set getFailedIds(UploadState state) {
      return state.failedIds;
   }

   public UploadState(AlbumBackupStateOwner owner, DefaultTaskLoader taskLoader) {
      super(owner);
      this.taskLoader = taskLoader;
      this.jobManager = this.owner.getJobManager();
   }

   public void setProgressListener(BackupProgressListener listener) {
      this.progressListener = listener;
   }

   @Override
   public int getStateId() {
      return 4;
   }

   @Override
   public void onEnter() {
      if(QLog.isColorLevel()) {
         QLog.d("AlbumBackupState", 2, "AlbumBackup: enter UploadState");
      }

      AlbumBackupPluginContext context = this.owner.getPluginContext();
      // The check runs before any listener is registered, so in bad conditions no loading or jobs
      // start.
      if(!context.isBatteryOk() || !context.isWifiConnected()) {
         this.setPendingState(new ExceptionState(this.owner));
         return;
      }

      this.jobManager.addStateListener(this);
      this.taskLoader.loadTasks(this);
   }

   @Override
   public void onExit() {
      if(QLog.isColorLevel()) {
         QLog.d("AlbumBackupState", 2, "AlbumBackup: exit UploadState");
      }

      this.taskLoader.release();
      this.jobManager.removeStateListener(this);
      // Cancelling all jobs on exit stops uploads from running on after the state is left.
      this.jobManager.cancelAll();
   }

   @Override
   public void stop() {
      super.stop();
      // Example: with 10 tasks loaded and 4 succeeded, this posts FinishState(4, 6, MODE_ABORT),
      // so tasks never run count as failed.
      this.owner.postState(new FinishState(this.owner, this.successIds.size(), this.taskIds.size() - this.successIds.size(), FinishState.MODE_ABORT));
   }

   @Override
   public void onPause() {
      this.owner.postState(new PauseState(this.owner));
   }

   @Override
   public void onResume() {
   }

   @Override
   public void onConfigChanged(String action) {
      // An album change restarts collection only with auto backup on. The low-battery switch
      // leaves the state if either Wi-Fi or battery is not OK.
      if(!"auto_backup".equals(action)) {
         if("collect_albums".equals(action)) {
            if(this.owner.getPluginContext().config.isAutoBackup()) {
               this.owner.postState(new CollectState(this.owner, 0));
            }
         } else if("auto_pause_on_low_battery".equals(action) && (!this.owner.getPluginContext().isWifiConnected() || !this.owner.getPluginContext().isBatteryOk())) {
            this.owner.postState(new ExceptionState(this.owner));
         }
      }

   }

   @Override
   public void onConditionChanged(boolean wifiOk, boolean batteryOk) {
      if(!batteryOk) {
         this.owner.postState(new ExceptionState(this.owner));
      } else if(!wifiOk) {
         this.owner.postState(new ExceptionState(this.owner));
      } else {
         // When both conditions are OK, the job manager is asked to dispatch whatever it still has
         // pending.
         this.jobManager.dispatchPendingTasks();
      }

   }

   @Override
   public void onProgress(int progress) {
      if(this.owner.getPluginContext().config.isAutoBackup()) {
         this.owner.postState(new CollectState(this.owner, 0));
      }

   }

   @Override
   public void onChanged() {
      QLog.i("UploadState", 1, "AlbumBackup:Some images is changed. so we reload.");
      // Recollects in resume mode with needsSave false, so tasks are not marked uploading unless
      // auto backup is on.
      this.owner.postState(new CollectState(this.owner, 0, true, false));
   }

   @Override
   public void onReset() {
   }

   public void addLoadedTask(LoadTask task) {
      this.taskIds.add(Long.valueOf(task.taskId));
      // Status 5 counts as succeeded and 4 as failed, the same codes onJobStateChanged uses.
      if(task.status == 5) {
         this.successIds.add(task.taskId);
      } else if(task.status == 4) {
         this.failedIds.add(task.taskId);
      } else if(task.status == 1) {
         this.currentTaskId.compareAndSet(-1L, task.taskId);
      }

      // Every loaded task is buffered for enqueueing, whatever its status, including already
      // finished ones.
      TaskItem item = new TaskItem(null);
      item.taskId = task.taskId;
      item.status = task.status;
      this.pendingTasks.add(item);
   }

   @Override
   public void onJobStateChanged(long taskId, int status, int errorCode) {
      QLog.d("UploadState", 1, "AlbumBackup: upload state change, id = " + taskId + ", status = " + status + ", errCode = " + errorCode);
      TaskWriter writer = new TaskWriter(this.owner.getContext());
      // Only statuses 4 and 5 are written to the database, while any recorded byte progress is
      // written on every change.
      if(status == 4 || status == 5) {
         writer.updateStatus(taskId, status);
      }

      Long progress = (Long)this.progressMap.get(Long.valueOf(taskId));
      if(progress != null) {
         writer.updateCurSize(taskId, progress.longValue());
      }

      // These are read before the sets are updated, so a task finishing in this callback does not
      // count as already done.
      boolean wasSuccess = this.successIds.contains(Long.valueOf(taskId));
      boolean wasFailed = this.failedIds.contains(Long.valueOf(taskId));
      if(status == 5) {
         if(QLog.isColorLevel()) {
            QLog.d("UploadState", 2, "AlbumBackup: upload success, id = " + taskId);
         }

         this.successIds.add(Long.valueOf(taskId));
      } else if(status == 4) {
         if(QLog.isColorLevel()) {
            QLog.d("UploadState", 2, "AlbumBackup: upload failed, id = " + taskId);
         }

         this.failedIds.add(Long.valueOf(taskId));
      }

      if(status != 1) {
         // Example: a task going from status 1 to 5 with a different id than the current one and
         // not seen before becomes current, and the listener gets the updated counts.
         if(this.currentTaskId.get() != taskId && !wasSuccess && !wasFailed) {
            this.currentTaskId.set(taskId);
            if(this.progressListener != null) {
               if(QLog.isColorLevel()) {
                  QLog.d("UploadState", 2, "AlbumBackup: notify image change : " + taskId);
               }

               this.progressListener.onImageChanged(taskId, this.successIds.size(), this.failedIds.size(), this.totalCount.get());
            }
         }
      }

      // Sets ignore repeated ids, so duplicate callbacks do not inflate the sum. Example: total 10
      // with 7 succeeded and 3 failed posts UploadFinishTask. Before that point, each failure posts
      // UploadProgressTask with its error code.
      if(this.successIds.size() + this.failedIds.size() == this.totalCount.get()) {
         this.owner.getHandler().post(new UploadFinishTask(this));
      } else if(status == 4) {
         this.owner.getHandler().post(new UploadProgressTask(this, errorCode, taskId));
      }

   }

   @Override
   public void onProgressChanged(long taskId, long current, long total) {
      if(QLog.isDevelopLevel()) {
         QLog.d("UploadState", 4, "AlbumBackup: progress--> cur = " + current + ", total = " + total);
      }

      // Each update overwrites the previous value for the task, so only the latest byte count is
      // kept.
      this.progressMap.put(Long.valueOf(taskId), Long.valueOf(current));
   }

   @Override
   public void onCountLoaded(int count) {
      this.totalCount.set(count);
   }

   @Override
   public void onTaskLoaded(LoadTask task) {
      this.addLoadedTask(task);
   }

   @Override
   public void onLoadFinished(int count) {
      if(QLog.isColorLevel()) {
         QLog.i("UploadState", 2, "AlbumBackup: loaded task " + count);
      }

      // The count from the finished load overrides any value set by onCountLoaded.
      this.totalCount.set(count);
      if(count <= 0) {
         this.owner.postState(new WaitOperationState(this.owner));
      } else if(this.taskIds.size() - this.successIds.size() - this.failedIds.size() <= 0) {
         this.owner.postState(new FinishState(this.owner, this.successIds.size(), this.failedIds.size(), FinishState.MODE_NORMAL));
      } else {
         if(this.progressListener != null) {
            this.progressListener.onLoadCompleted(this.currentTaskId.get(), this.successIds.size(), this.failedIds.size(), count);
         }

         Iterator iterator = this.pendingTasks.iterator();

         while(iterator.hasNext()) {
            TaskItem item = (TaskItem)iterator.next();
            this.jobManager.enqueueTask(item.taskId, item.status);
         }

         this.pendingTasks.clear();
      }

   }

   // Returns true when the error ends the whole backup run.
   private boolean handleErrorCode(int errorCode, long taskId) {
      // These two codes end the whole run as MODE_RETRY with the counts so far.
      if(errorCode == -10029 || errorCode == 1053) {
         this.owner.postState(new FinishState(this.owner, this.successIds.size(), this.failedIds.size(), FinishState.MODE_RETRY));
         return true;
      } else {
         // This code removes the task row without any further check.
         if(errorCode == -10015) {
            (new TaskWriter(this.owner.getContext())).deleteTask(taskId);
         } else if(errorCode == -10006) {
            // Drop the task when its local file is gone.
            Task task = (new TaskReader(this.owner.getContext())).getTaskById(taskId);
            // A task that is not found, or whose file still exists, is left alone. Deletion also
            // needs Utils.b() to return true.
            if(task != null && !(new File(task.path)).exists() && Utils.b()) {
               (new TaskWriter(this.owner.getContext())).deleteTask(task.taskId);
            }
         }

         // Returning false lets the run carry on with the remaining tasks.
         return false;
      }
   }
}
