package com.velnelia.plugin.albumbackup.upload.schedule;

import com.tencent.mobileqq.pluginsdk.PluginRuntime;
import com.velnelia.plugin.app.VelneliaRuntime;
import com.velnelia.sdk.job.schedule.JobManager;
import com.velnelia.sdk.util.NetworkUtils;

import java.util.concurrent.ThreadPoolExecutor;

public class VelneliaJobManager extends JobManager
{
  public VelneliaJobManager(ThreadPoolExecutor executor)
  {
    super(executor, false, 1);
  }

  /**
   * Reports whether the device has internet; the plugin runtime must be a VelneliaRuntime or the
   * cast throws.
   */
  protected boolean checkCondition()
  {
    return NetworkUtils.hasInternet(((VelneliaRuntime)PluginRuntime.getRuntime()).getApplication());
  }
}
