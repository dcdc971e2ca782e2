/*
 * Relays background job start and finish to a transfer list fragment's handler as messages 2 and
 * 3.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.control.BackgroundJobListener;
import com.velnelia.plugin.cloudalbum.fragment.TransferListFragment;

import java.lang.ref.WeakReference;

public class WeakJobListener implements BackgroundJobListener {
    /**
     * Held weakly so that a running job does not keep the fragment alive; a collected or inactive
     * fragment gets no message.
     */
    public final WeakReference fragmentRef;

    public WeakJobListener(TransferListFragment transferListFragment) {
        this.fragmentRef = new WeakReference(transferListFragment);
    }

    @Override
    public void onJobStart() {
        // Read once into a local, so the null check and the call use the same object.
        TransferListFragment fragment = (TransferListFragment) this.fragmentRef.get();
        if (fragment != null && fragment.isActive()) {
            fragment.getHandler().sendEmptyMessage(2);
        }
    }

    @Override
    public void onJobFinish() {
        TransferListFragment fragment = (TransferListFragment) this.fragmentRef.get();
        if (fragment != null && fragment.isActive()) {
            fragment.getHandler().sendEmptyMessage(3);
        }
    }
}
