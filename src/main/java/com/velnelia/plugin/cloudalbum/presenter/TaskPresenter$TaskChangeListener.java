package com.velnelia.plugin.cloudalbum.presenter;

import com.velnelia.plugin.cloudalbum.bean.TaskBean;

/**
 * Presenter callbacks. onSpeedChanged receives an empty string when the estimate stops, and
 * onTaskChanged may receive null.
 */
public abstract interface TaskPresenter$TaskChangeListener
{
  public abstract void onTaskChanged(TaskBean paramTaskBean, boolean paramBoolean);

  public abstract void onTaskUpdated(TaskBean paramTaskBean);

  public abstract void onSpeedChanged(String paramString);

  public abstract void onTasksLoaded();

  public abstract void onTaskListUpdated();

  public abstract void onBoostChanged();
}
