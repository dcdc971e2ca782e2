/*
 * Matches tasks whose file at task.path no longer exists on disk; modify leaves the task
 * untouched.
 */
package com.velnelia.plugin.albumbackup.taskloader.modifier;

import com.velnelia.plugin.albumbackup.db.LoadTask;

import java.io.File;

public class DeletedTaskModifier implements TaskModifier {

    @Override
    public void modify(LoadTask task) {
    }

    @Override
    public boolean accept(LoadTask task) {
        return !new File(task.path).exists();
    }
}
