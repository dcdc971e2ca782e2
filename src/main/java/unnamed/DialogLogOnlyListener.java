/*
 * Dialog button handler whose click only writes a fixed log entry; it neither closes the dialog
 * through the controller nor touches backup state.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.mobileqq.app.utils.CrowdLogCat;
import com.velnelia.plugin.albumbackup.activity.AlbumBackupActivity;

public class DialogLogOnlyListener implements DialogInterface.OnClickListener
{
    final AlbumBackupActivity activity;

    public DialogLogOnlyListener(AlbumBackupActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1JuSm+K4metYkfsREdFhBDjwZQob4X9COoPCadHe7NRQS5Mv5tByTaAdzOaG/7oLu8RK+2c5OWxrENqdNupJwxkCsupVEM47FPVM2ImTgho4UvWny3Lz8qbCJ0IA6o32I0LR9OcG01dSocaGZiFZneI7EMFMyfvJ3mEh3sgGC+h13J2nnWz6v6qDc2n3cEzWQXm11TV23JS1P9Zp9XGhfiAHycP72ptEY7KhLmh8LGinXhqPg6YgsHNzlC5QYzaMor", 1);
    }
}
