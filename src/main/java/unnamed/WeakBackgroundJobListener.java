/*
 * Relays background job start and finish to the transfer list fragment as handler messages 2 and
 * 3, holding the fragment through a WeakReference so this listener does not keep it alive.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.control.BackgroundJobListener;
import com.velnelia.plugin.cloudalbum.fragment.TransferListFragment;

import java.lang.ref.WeakReference;

public class WeakBackgroundJobListener
    implements BackgroundJobListener
{
    public final WeakReference<TransferListFragment> fragmentRef;

    public WeakBackgroundJobListener(TransferListFragment fragment)
    {
        this.fragmentRef = new WeakReference(fragment);
    }

    @Override
    public void onJobFinish()
    {
        TransferListFragment localTransferListFragment = this.fragmentRef.get();
        // A collected or inactive fragment drops the event, and nothing is queued for later.
        if ((localTransferListFragment == null) || (!localTransferListFragment.isActive())) {
            return;
        }
        localTransferListFragment.getHandler().sendEmptyMessage(3);
    }

    @Override
    public void onJobStart()
    {
        TransferListFragment localTransferListFragment = this.fragmentRef.get();
        if ((localTransferListFragment == null) || (!localTransferListFragment.isActive())) {
            return;
        }
        localTransferListFragment.getHandler().sendEmptyMessage(2);
    }
}
