/*
 * Entry state that checks whether an account has logged in. With no account (uin 0) it queues
 * WaitOperationState. Otherwise it posts InitStateTask to a handler on the plugin's background
 * looper and queues CollectState with no minimum delay. Every other event is ignored while in this
 * state.
 */
package com.velnelia.plugin.albumbackup.process.state;

import android.os.Handler;

import com.tencent.qphone.base.util.QLog;
import com.velnelia.plugin.albumbackup.process.AlbumBackupStateOwner;

import unnamed.InitStateTask;

public class InitState extends AbsState {
   public InitState(AlbumBackupStateOwner owner) {
      super(owner);
   }

   @Override
   public int getStateId() {
      return 1;
   }

   @Override
   public void onEnter() {
      if(QLog.isColorLevel()) {
         QLog.i("AlbumBackupState", 2, "AlbumBackup: enter InitState");
      }

      if(this.owner.getAccountUin() == 0L) {//还没有登录过用户
         if(QLog.isColorLevel()) {
            QLog.i("AlbumBackupState", 2, "AlbumBackup: didn\'t login, so wait operation.");
         }

         this.setPendingState(new WaitOperationState(this.owner));
      } else {
         (new Handler(this.owner.getPluginContext().backgroundLooper)).post(new InitStateTask(this));
         this.setPendingState(new CollectState(this.owner, 0));
      }
   }

   @Override
   public void onExit() {
      if(QLog.isColorLevel()) {
         QLog.i("AlbumBackupState", 2, "AlbumBackup: exit InitState");
      }

   }

   /**
    * Pause, resume, config, condition, progress, change and reset events are all no-ops in this
    * state.
    */
   @Override
   public void onPause() {
   }

   @Override
   public void onResume() {
   }

   @Override
   public void onConfigChanged(String action) {
   }

   @Override
   public void onConditionChanged(boolean wifiOk, boolean batteryOk) {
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
}
