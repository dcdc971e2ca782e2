/*
 * Handler for runtime messages. Only what == 1 is acted on: it releases the album data service,
 * then asks the runtime to exit the process. Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.velnelia.plugin.app.VelneliaRuntime;
import com.velnelia.plugin.cloudalbum.bean.CloudAlbumDataService;

public class VelneliaMessageHandler extends Handler
{
  final VelneliaRuntime runtime;

  /**
   * Uses Handler's implicit no-argument constructor, so it binds to the Looper of the constructing
   * thread, which must have one.
   */
  private VelneliaMessageHandler(VelneliaRuntime paramVelneliaRuntime)
  {
    this.runtime = paramVelneliaRuntime;
  }

  // Access constructor; the second argument is ignored.
  public VelneliaMessageHandler(VelneliaRuntime paramVelneliaRuntime, KillProcessTask paramKillProcessTask)
  {
    this(paramVelneliaRuntime);
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 1:
      CloudAlbumDataService.getInstance().release();
      this.runtime.exitProcess(false, 2000);
      break;
    default:
      break;
    }
  }
}
