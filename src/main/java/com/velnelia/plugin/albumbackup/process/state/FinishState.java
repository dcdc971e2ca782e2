/*
 * Records the end of a backup run and decides what happens after it. onEnter clears the owner's
 * manual override, adds this run's successes to the stored running total and saves the result. For
 * a normal finish it also reports the new total, and with auto backup on and changes seen by the
 * media store monitor it queues a new collection. Later events restart collection, go back to
 * InitState, or move to ExceptionState when battery or Wi-Fi is lost.
 */
package com.velnelia.plugin.albumbackup.process.state;

import com.tencent.mobileqq.statistics.ReportController;
import com.tencent.qphone.base.util.QLog;
import com.velnelia.plugin.albumbackup.process.AlbumBackupStateOwner;
import com.velnelia.plugin.albumbackup.store.ResultStore;
import com.velnelia.plugin.albumbackup.store.ResultStore.BackupResult;

public class FinishState extends AbsState {
   /**
    * UploadState uses MODE_NORMAL when every loaded task has finished and MODE_RETRY when an error
    * code ends the run. MODE_ABORT is used by the stop handlers of CollectState and UploadState.
    */
   public static final int MODE_NORMAL = 0;
   public static final int MODE_RETRY = 1;
   public static final int MODE_ABORT = 2;
   private final int successCount;
   private final int failCount;
   private final int mode;
   /**
    * Stays 0 until onEnter runs.
    */
   private long finishTime;

   public FinishState(AlbumBackupStateOwner owner, int successCount, int failCount, int mode) {
      super(owner);
      this.successCount = successCount;
      this.failCount = failCount;
      this.mode = mode;
   }

   @Override
   public int getStateId() {
      return 7;
   }

   @Override
   public void onEnter() {
      if(QLog.isColorLevel()) {
         QLog.i("AlbumBackupState", 2, "AlbumBackup: enter FinishState, succ = " + this.successCount + ", fail = " + this.failCount + ", secUploadCount = ");
      }

      this.owner.setManualOverride(false);
      this.finishTime = System.currentTimeMillis();
      ResultStore store = new ResultStore(this.owner.getPluginContext());
      BackupResult result = new BackupResult();
      // The new total is the stored total plus this run. Example: a stored total of 40 and
      // successCount 5 save 45.
      int previousTotal = store.loadResult().totalSuccCount;
      result.finishTime = this.finishTime;
      result.successCount = this.successCount;
      result.failCount = this.failCount;
      result.totalSuccCount = previousTotal + this.successCount;
      store.saveResult(result);
      // Only MODE_NORMAL finishes are reported, so retry and abort runs still update the store but
      // send no report.
      if(this.mode == MODE_NORMAL) {
         ReportController.b(null, "dc01331", "", "", "Velnelia_Backup", "Amount_ph_Backup", 0, 0, "1", String.valueOf(result.totalSuccCount), "", "");
      }

      if(this.owner.getPluginContext().config.isAutoBackup() && this.owner.getMediaStoreMonitor().getCollectedCount() > 0) {
         // The count check means a new collection is only queued when the monitor has seen new
         // media since the last reset.
         this.setPendingState(new CollectState(this.owner, 0));
      }

   }

   @Override
   public void onExit() {
      if(QLog.isColorLevel()) {
         QLog.i("AlbumBackupState", 2, "AlbumBackup: exit FinishState");
      }

   }

   @Override
   public void start() {
      super.start();
      // An explicit start collects again with a 1000 ms minimum delay before the next decision.
      this.owner.postState(new CollectState(this.owner, 1000));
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
      // Turning auto backup on restarts collection, and turning it off does nothing here. An album
      // change collects again with auto backup on, and goes back to InitState otherwise.
      if("auto_backup".equals(action)) {
         if(this.owner.getPluginContext().config.isAutoBackup()) {
            this.owner.postState(new CollectState(this.owner, 0));
         }
      } else if("collect_albums".equals(action)) {
         if(this.owner.getPluginContext().config.isAutoBackup()) {
            this.owner.postState(new CollectState(this.owner, 0));
         } else {
            this.owner.postState(new InitState(this.owner));
         }
      } else if("auto_pause_on_low_battery".equals(action) && !this.owner.getPluginContext().isBatteryOk()) {
         this.owner.postState(new ExceptionState(this.owner));
      }

   }

   @Override
   public void onConditionChanged(boolean wifiOk, boolean batteryOk) {
      if(!wifiOk || !batteryOk) {
         this.owner.postState(new ExceptionState(this.owner));
      }

   }

   @Override
   public void onProgress(int progress) {
      // With auto backup on, a progress event leads to a fresh collection with no delay.
      if(this.owner.getPluginContext().config.isAutoBackup()) {
         this.owner.postState(new CollectState(this.owner, 0));
      }

   }

   @Override
   public void onChanged() {
   }

   @Override
   public void onReset() {
      this.owner.postState(new InitState(this.owner));
   }

   public int getSuccessCount() {
      return this.successCount;
   }

   public int getFailCount() {
      return this.failCount;
   }

   public int getMode() {
      return this.mode;
   }

   public long getFinishTime() {
      return this.finishTime;
   }
}
