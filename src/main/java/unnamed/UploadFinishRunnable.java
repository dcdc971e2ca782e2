/*
 * Posts a FinishState to the upload state's owner, built from the sizes of the success and failure
 * id collections at the moment this runs.
 */
package unnamed;

import com.velnelia.plugin.albumbackup.process.state.FinishState;
import com.velnelia.plugin.albumbackup.process.state.UploadState;

public class UploadFinishRunnable implements Runnable {

    final UploadState state;

    public UploadFinishRunnable(UploadState state) {
        this.state = state;
    }

    @Override
    public void run() {
        state.owner.postState(
                new FinishState(state.owner, UploadState.getSuccessIds(state).size(), UploadState.getFailedIds(state).size(), 0));
    }

}
