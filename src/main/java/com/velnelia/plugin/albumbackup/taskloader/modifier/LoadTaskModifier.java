/*
 * Accepts only tasks whose file still exists, and resets statuses 0, 2, 3 and 4 to 1.
 */
package com.velnelia.plugin.albumbackup.taskloader.modifier;

import com.velnelia.plugin.albumbackup.db.LoadTask;

import java.io.File;

public class LoadTaskModifier implements TaskModifier {

    @Override
    public void modify(LoadTask task) {
        // Only these four values change; for example, 4 becomes 1, while 1, 5 or any other value
        // stays as it was.
        if (task.status == 3
                || task.status == 2
                || task.status == 0
                || task.status == 4) {
            task.status = 1;
        }
    }

    @Override
    public boolean accept(LoadTask task) {
        return new File(task.path).exists();
    }
}
