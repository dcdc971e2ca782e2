package com.velnelia.plugin.cloudalbum.adapter;

import com.velnelia.plugin.cloudalbum.bean.TaskBean;

/**
 * Receives clicks on a header row's two action views, with that row's task.
 */
public interface TransferListAdapter$OnHeaderActionClickListener {

    public void onPrimaryClick(final TaskBean task);

    public void onSecondaryClick(final TaskBean task);
}
