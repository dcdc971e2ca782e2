/*
 * Runnable that performs one collect step by passing its state to CollectState.runCollectStep.
 */
package unnamed;

import com.velnelia.plugin.albumbackup.process.state.CollectState;

public class CollectStateRunnable implements Runnable {

    final CollectState state;

    public CollectStateRunnable(CollectState state) {
        this.state = state;
    }

    @Override
    public void run() {
        CollectState.runCollectStep(state);
    }
}
