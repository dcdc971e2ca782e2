/*
 * Collects pictures from the configured albums and, once collection finishes and a minimum delay
 * has passed, decides which state follows. onEnter records the start time, registers this state as
 * a collector listener and starts collecting. onCollectFinished posts CollectStateTask on the
 * owner's handler, and decideNextState picks upload, wait, exception or a return to the previous
 * state. When battery, network or settings change, or on pause or stop, the collector is swapped
 * for a fresh one before the next state is posted. The decided flag is shared with start so a late
 * start is forwarded.
 */
package com.velnelia.plugin.albumbackup.process.state;

import com.tencent.qphone.base.util.QLog;
import com.velnelia.plugin.albumbackup.AlbumBackupPluginContext;
import com.velnelia.plugin.albumbackup.collector.CollectItem;
import com.velnelia.plugin.albumbackup.collector.DefaultPicCollector;
import com.velnelia.plugin.albumbackup.collector.PicCollectorListener;
import com.velnelia.plugin.albumbackup.db.TaskListReader;
import com.velnelia.plugin.albumbackup.db.TaskListWriter;
import com.velnelia.plugin.albumbackup.process.AlbumBackupStateOwner;
import com.velnelia.plugin.albumbackup.taskloader.DefaultTaskLoader;
import com.velnelia.plugin.albumbackup.taskloader.modifier.LoadTaskModifier;
import com.velnelia.plugin.albumbackup.taskloader.selection.UploadingSelection;

import java.util.List;

import unnamed.CollectStateTask;

public class CollectState extends AbsState implements PicCollectorListener {
   private static final String TAG = "CollectState";
   /**
    * Set in onEnter and read by onCollectFinished to work out how much of the minimum delay is
    * left.
    */
   private long lastCollectTime;
   private DefaultPicCollector collector;
   /**
    * A value of zero or less means no waiting after collection.
    */
   private final int delayMillis;
   /**
    * When true and a previous state exists, decideNextState goes back to that state instead of
    * running the normal decision.
    */
   private boolean resumeMode;
   /**
    * The two- and three-argument constructors leave this true, so only the four-argument
    * constructor can turn it off. When it is false, tasks are marked uploading only if auto backup
    * is on.
    */
   private boolean needsSave;
   /**
    * Becomes true as soon as decideNextState begins and is never reset in this class.
    */
   private boolean decided;

   /**
    * Static entry point that just forwards to the private decideNextState.
    */
   public static void runCollectStep(CollectState state) {
      state.decideNextState();
   }

   public CollectState(AlbumBackupStateOwner owner, int delayMillis, boolean resumeMode, boolean needsSave) {
      this(owner, delayMillis, resumeMode);
      // The chained constructor has already set needsSave to true, so this assignment must come
      // after it for a false value to stick.
      this.needsSave = needsSave;
   }

   public CollectState(AlbumBackupStateOwner owner, int delayMillis, boolean resumeMode) {
      this(owner, delayMillis);
      this.resumeMode = resumeMode;
   }

   public CollectState(AlbumBackupStateOwner owner, int delayMillis) {
      super(owner);
      // The album list is read once here, so later edits to the config only take effect through
      // rebuildCollector.
      List bucketIds = this.owner.getPluginContext().config.getCollectAlbums();
      this.collector = new DefaultPicCollector(owner.getPluginContext(), bucketIds, owner.getPluginContext().backgroundLooper);
      this.delayMillis = delayMillis;
      this.needsSave = true;
   }

   @Override
   public int getStateId() {
      return 2;
   }

   @Override
   public void onEnter() {
      if(QLog.isColorLevel()) {
         QLog.i("AlbumBackupState", 2, "AlbumBackup: enter CollectState");
      }

      // onCollectFinished measures its minimum delay from this moment.
      this.lastCollectTime = System.currentTimeMillis();
      // The listener is added before collect() is called, so the finish callback cannot fire
      // before this state is registered.
      this.collector.addListener(this);
      this.collector.collect();
   }

   @Override
   public void onExit() {
      if(QLog.isColorLevel()) {
         QLog.i("AlbumBackupState", 2, "AlbumBackup: exit CollectState");
      }

   }

   @Override
   public void onConfigChanged(String action) {
      // An auto_backup change is ignored here. An album change rebuilds the collector and collects
      // again, and the low-battery switch only leaves the state if the battery is currently not
      // OK.
      if(!"auto_backup".equals(action)) {
         if("collect_albums".equals(action)) {
            this.reloadCollector();
         } else if("auto_pause_on_low_battery".equals(action) && !this.owner.getPluginContext().isBatteryOk()) {
            this.rebuildCollector();
            this.owner.postState(new ExceptionState(this.owner));
         }
      }

   }

   @Override
   public void onConditionChanged(boolean wifiOk, boolean batteryOk) {
      if(!wifiOk || !batteryOk) {
         // Rebuilding removes this state from the old collector and cancels it, so the old
         // collection no longer reports here.
         this.rebuildCollector();
         this.owner.postState(new ExceptionState(this.owner));
      }

   }

   /**
    * A start that arrives after decideNextState has posted the next state is sent again, so that
    * state takes it; otherwise a WaitOperationState would clear the manual flag and drop it.
    */
   @Override
   public void start() {
      super.start();
      if(this.decided) {
         this.owner.startBackup();
      }

   }

   @Override
   public void stop() {
      super.stop();
      this.rebuildCollector();
      // Leaving at this point means nothing was uploaded, so the abort is recorded with zero
      // successes and zero failures.
      this.owner.postState(new FinishState(this.owner, 0, 0, FinishState.MODE_ABORT));
   }

   @Override
   public void onPause() {
      this.rebuildCollector();
      this.owner.postState(new PauseState(this.owner));
   }

   @Override
   public void onResume() {
   }

   @Override
   public void onProgress(int progress) {
   }

   @Override
   public void onChanged() {
   }

   @Override
   public void onReset() {
   }

   @Override
   public void onItemCollected(CollectItem item) {
   }

   @Override
   public void onCollectStart() {
   }

   @Override
   public void onCollectFinished(int count, int status) {
      // Keep at least delayMillis between entering this state and moving on.
      long elapsed = System.currentTimeMillis() - this.lastCollectTime;
      // Example: with delayMillis 1000 and 300 ms elapsed, the task is posted after 700 ms. With
      // 1200 ms elapsed, or with delayMillis 0, it is posted at once.
      if(this.delayMillis > 0 && elapsed < this.delayMillis) {
         elapsed = this.delayMillis - elapsed;
      } else {
         elapsed = 0L;
      }

      this.owner.getHandler().postDelayed(new CollectStateTask(this), elapsed);
   }

   private void reloadCollector() {
      this.rebuildCollector();
      // Unlike rebuildCollector alone, this also starts a new collection on the fresh collector.
      this.collector.collect();
   }

   /**
    * The bucket ids are read again from the config, so the new collector follows the current
    * album list.
    */
   private void rebuildCollector() {
      // The order matters: the listener is detached before cancel, and the new collector is built
      // with the album list read again from the config.
      this.collector.removeListener(this);
      this.collector.cancel();
      List bucketIds = this.owner.getPluginContext().config.getCollectAlbums();
      this.collector = new DefaultPicCollector(this.owner.getPluginContext(), bucketIds, this.owner.getPluginContext().backgroundLooper);
      // Only this state is registered on the new collector. Listeners added earlier through
      // setListener stay on the old, cancelled one.
      this.collector.addListener(this);
   }

   private void decideNextState() {
      this.decided = true;
      // UploadState.onChanged builds this state with needsSave false, so such a recollect skips
      // the marking unless auto backup is on.
      if(this.owner.getPluginContext().config.isAutoBackup() || this.needsSave) {
         (new TaskListWriter(this.owner.getPluginContext(), this.owner.getPluginContext().config.getCollectAlbums())).markUploading();
         this.owner.getMediaStoreMonitor().scheduleCountReset();
      }

      AlbumBackupPluginContext context = this.owner.getPluginContext();
      State previous;
      // Without both battery and Wi-Fi the state always goes to ExceptionState, whatever
      // resumeMode says.
      if(context.isBatteryOk() && context.isWifiConnected()) {
         previous = this.owner.getPreviousState();
         // In resume mode, a previous WaitOperationState is replaced by an upload when backup is
         // allowed. Any other previous state object is posted again as it is.
         if(this.resumeMode && previous != null) {
            if(previous instanceof WaitOperationState && this.owner.canBackup()) {
               this.startUpload();
            } else {
               this.owner.postState(previous);
            }
         } else if(previous instanceof InitState && !this.owner.canBackup()) {
            this.owner.postState(new WaitOperationState(this.owner));
         } else {
            this.startUpload();
         }
      } else {
         this.owner.postState(new ExceptionState(this.owner));
      }

   }

   /**
    * The extra listener goes onto the current collector only, and is lost the next time the
    * collector is rebuilt.
    */
   public void setListener(PicCollectorListener listener) {
      this.collector.addListener(listener);
   }

   private void startUpload() {
      // Example: if no task is left unsucceeded (count 0), the state waits for the user. Otherwise
      // an UploadState is built with a loader that selects the uploading tasks of the configured
      // albums.
      if((new TaskListReader(this.owner.getPluginContext(), this.owner.getPluginContext().config.getCollectAlbums())).loadAllUnsucc() <= 0) {
         this.owner.postState(new WaitOperationState(this.owner));
      } else {
         AlbumBackupPluginContext context = this.owner.getPluginContext();
         List bucketIds = context.config.getCollectAlbums();
         DefaultTaskLoader loader = new DefaultTaskLoader(context, new UploadingSelection(context, bucketIds), new LoadTaskModifier());
         this.owner.postState(new UploadState(this.owner, loader));
      }

   }
}
