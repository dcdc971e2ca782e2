/*
 * Accepts only tasks whose file still exists, and resets statuses 0, 2 and 3 to 1.
 */
package com.velnelia.plugin.albumbackup.taskloader.modifier;

import com.velnelia.plugin.albumbackup.db.LoadTask;

import java.io.File;

public class RestoreTaskModifier implements TaskModifier {

    @Override
    public void modify(LoadTask task) {
        // Unlike LoadTaskModifier, status 4 is kept here; for example, 2 becomes 1, while 4 stays
        // 4.
        if (task.status == 3
                || task.status == 2
                || task.status == 0) {
            task.status = 1;
        }
    }

    @Override
    public boolean accept(LoadTask task) {
        return new File(task.path).exists();
    }
}
