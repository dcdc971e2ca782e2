/*
 * Handler built on WeakReferenceHandler for a SpeedProcessor. On message 1 it calls
 * SpeedProcessor.tick, and it ignores other messages.
 */
package unnamed;

import android.os.Message;

import com.velnelia.plugin.cloudalbum.helper.SpeedProcessor;
import com.velnelia.plugin.cloudalbum.helper.WeakReferenceHandler;

public class SpeedHandler
    extends WeakReferenceHandler<SpeedProcessor>
{
    public SpeedHandler(SpeedProcessor processor, ConstructorMarker marker)
    {
        this(processor);
    }

    private SpeedHandler(SpeedProcessor processor)
    {
        super(processor);
    }

    @Override
    public void onMessage(SpeedProcessor processor, Message msg)
    {
        switch (msg.what)
        {
        default:
            break;
        case 1:
            // Clearing queued 1s before the tick means a burst of them leads to one tick.
            removeMessages(1);
            SpeedProcessor.tick(processor);
        }
    }
}
