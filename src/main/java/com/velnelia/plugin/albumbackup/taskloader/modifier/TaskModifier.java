/*
 * Pairs a test on a LoadTask, accept, with an in-place edit, modify.
 */
package com.velnelia.plugin.albumbackup.taskloader.modifier;

import com.velnelia.plugin.albumbackup.db.LoadTask;

public interface TaskModifier {

    void modify(LoadTask task);

    boolean accept(LoadTask task);
}
