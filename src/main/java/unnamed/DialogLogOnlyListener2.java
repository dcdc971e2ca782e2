/*
 * Dialog button handler that only writes a fixed log entry on click. It matches
 * DialogLogOnlyListener apart from the logged string, so the two can be told apart in the log.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.mobileqq.app.utils.CrowdLogCat;
import com.velnelia.plugin.albumbackup.activity.AlbumBackupActivity;

public class DialogLogOnlyListener2 implements DialogInterface.OnClickListener
{
    final AlbumBackupActivity activity;

    public DialogLogOnlyListener2(AlbumBackupActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        CrowdLogCat.getInstance().log(this, "Df7MrjD7Ldu5BXx0xePC2c5P91HhhB1JuSm+K4metYkfsREdFhBDjwZQob4X9COoPCadHe7NRQS5Mv5tByTaAdzOaG/7oLu8RK+2c5OWxrENqdNupJwxkCsupVEM47FPVM2ImTgho4UvWny3Lz8qbCJ0IA6o32I0LR9OcG01dSocaGZiFZneI7EMFMyfvJ3mWUn+kOQdg/xOqUW7jdfOdmzFqFf/cwwB0jxLjd/li2TnEN/z2qARcLFf2qPpIMSE7Y55H/kzs3OYF/56CS+VI9x1mbngFvSpN6T0JQDZb0M=", 1);
    }
}
