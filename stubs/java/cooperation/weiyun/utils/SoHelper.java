// Stands in for the cloud SDK's native-library helper: the replacement needs no native libraries,
// so they are reported ready, and a "download" finishes at once with their paths.
package cooperation.weiyun.utils;

import android.content.Context;

import java.io.File;

public class SoHelper {
    public interface SoListener {
        void setUploadLibPaths(String uploadPath, String commandPath);

        void onProgressUpdate(long total, float progress);

        void onSyncFailed(String error);
    }

    public static boolean isSoReady(Context context) {
        return true;
    }

    public static void downloadSo(Context context, SoListener listener) {
        listener.setUploadLibPaths(getUploadSoFile(context).getAbsolutePath(), getCommandSoFile(context).getAbsolutePath());
    }

    public static File getCommandSoFile(Context context) {
        return new File(new File(context.getFilesDir(), "lib"), "libcommand.so");
    }

    public static File getUploadSoFile(Context context) {
        return new File(new File(context.getFilesDir(), "lib"), "libupload.so");
    }
}
