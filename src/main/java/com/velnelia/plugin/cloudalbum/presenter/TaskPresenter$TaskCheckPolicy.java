package com.velnelia.plugin.cloudalbum.presenter;

import com.velnelia.plugin.cloudalbum.bean.TaskBean;

/**
 * Given to TaskPresenter.create and kept for the presenter's lifetime.
 */
public abstract interface TaskPresenter$TaskCheckPolicy
{
  public abstract boolean isTaskAllowed(TaskBean paramTaskBean);
}
