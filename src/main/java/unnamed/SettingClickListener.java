/*
 * Click listener that opens the settings screen by starting AlbumBackupSettingActivity with an
 * explicit intent from the backup activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.velnelia.plugin.albumbackup.activity.AlbumBackupActivity;
import com.velnelia.plugin.albumbackup.activity.AlbumBackupSettingActivity;

public class SettingClickListener implements View.OnClickListener {

    final AlbumBackupActivity activity;

    public SettingClickListener(AlbumBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 单击设置，进入设置页面
        Intent intent = new Intent(activity, AlbumBackupSettingActivity.class);
        // The intent carries no extras, so the settings screen receives only its target class.
        activity.startActivity(intent);
    }
}
