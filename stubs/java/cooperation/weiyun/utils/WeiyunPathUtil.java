// Stands in for the cloud SDK's path helper: where downloaded cloud files go on the device.
package cooperation.weiyun.utils;

import android.os.Environment;

import java.io.File;

public class WeiyunPathUtil {
    public static String getDownloadDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CloudAlbum");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
