/*
 * Handles the runtime's messages, where only what equal to 1 acts: it releases the album data
 * service, then asks the runtime to exit.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.velnelia.plugin.app.VelneliaRuntime;
import com.velnelia.plugin.cloudalbum.bean.CloudAlbumDataService;

public class RuntimeMessageHandler extends Handler {
    final VelneliaRuntime runtime;

    public RuntimeMessageHandler(VelneliaRuntime runtime) {
        this.runtime = runtime;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            case 1:
                CloudAlbumDataService.getInstance().release();
                // The data service is released before the exit request is made.
                this.runtime.exitProcess(false, 2000);
                break;
            // Any other message code is ignored.
            default:
                break;
        }
    }
}
