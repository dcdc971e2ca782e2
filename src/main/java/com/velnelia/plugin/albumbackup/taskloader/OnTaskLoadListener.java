/*
 * Callbacks for loading tasks: a count, each single LoadTask, and a finishing count.
 */
package com.velnelia.plugin.albumbackup.taskloader;

import com.velnelia.plugin.albumbackup.db.LoadTask;

public interface OnTaskLoadListener {

    void onCountLoaded(int count);

    void onTaskLoaded(LoadTask task);

    void onLoadFinished(int count);

}
