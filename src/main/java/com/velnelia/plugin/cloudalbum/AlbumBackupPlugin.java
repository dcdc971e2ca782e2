/*
 * Lazily creates one shared instance. startBackup takes the Application from the plugin runtime,
 * caches it in a static field and passes it to GlobalHelper.init, and it repeats both steps on
 * every call.
 */
package com.velnelia.plugin.cloudalbum;

import android.app.Application;

import com.tencent.mobileqq.pluginsdk.PluginRuntime;
import com.tencent.qphone.base.util.QLog;
import com.velnelia.plugin.GlobalHelper;
import com.velnelia.plugin.app.VelneliaRuntime;

public class AlbumBackupPlugin {
	private static AlbumBackupPlugin instance;
	private static Application application;

	public synchronized static AlbumBackupPlugin getInstance() {
		if (instance == null) {
			instance = new AlbumBackupPlugin();
		}
		return instance;
	}

	public synchronized void startBackup() {
		if (QLog.isColorLevel()) {
			QLog.d("AlbumBackupPlugin", 2, "AlbumBackup:start albumbackup");
		}
		// The cast throws ClassCastException if the current runtime is not a VelneliaRuntime.
		application = ((VelneliaRuntime) PluginRuntime.getRuntime()).getApplication();
		initGlobalHelper();
	}

	private void initGlobalHelper() {
		GlobalHelper.init(application);
	}

}
