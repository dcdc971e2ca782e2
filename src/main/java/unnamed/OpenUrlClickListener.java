/*
 * Dialog button handler that opens a fixed web address in the browser activity, using the outer
 * activity as the intent context and starting it from the backup activity. Unlike
 * InstallBrowseClickListener, it sends no click report.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.mobileqq.activity.QQBrowserActivity;
import com.velnelia.plugin.albumbackup.activity.AlbumBackupActivity;

public class OpenUrlClickListener implements DialogInterface.OnClickListener {

    final AlbumBackupActivity activity;

    public OpenUrlClickListener(AlbumBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity.mOutActivity, QQBrowserActivity.class);
        intent.putExtra("url", "http://www.velnelia.com/d");
        activity.startActivity(intent);
    }
}
