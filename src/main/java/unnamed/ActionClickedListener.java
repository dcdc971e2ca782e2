/*
 * Turns a click on a transfer-list action into either removal of an upload task or a task dialog,
 * chosen by the batch flag fixed at construction. The fragment is held weakly, so once it has been
 * collected a click does nothing.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.fragment.TransferListFragment;
import com.velnelia.plugin.cloudalbum.fragment.TransferListFragment$onActionClickedListener;

import java.lang.ref.WeakReference;

public class ActionClickedListener implements TransferListFragment$onActionClickedListener {
    private boolean batch;
    /**
     * Weak so that this listener, held by the list, does not keep the fragment alive.
     */
    private WeakReference fragmentRef;
    private String name;
    private String path;
    private int sourceType;
    /**
     * Left package-visible because SecondaryDialogClickListener reads it and ignores ids of zero
     * or less.
     */
    long taskId;
    private int type;

    public ActionClickedListener(TransferListFragment transferListFragment, long taskId, int type, String name, String path, int sourceType, boolean batch) {
        this.fragmentRef = new WeakReference(transferListFragment);
        this.taskId = taskId;
        this.type = type;
        this.name = name;
        this.batch = batch;
        this.path = path;
        this.sourceType = sourceType;
    }

    @Override
    public void onActionClicked(int which) {
        TransferListFragment fragment = (TransferListFragment) this.fragmentRef.get();
        if (fragment != null) {
            // The outcome does not depend on which: batch true removes the upload task (second
            // argument true), and false opens the dialog for this task's name, path and source
            // type.
            if (this.batch) {
                TransferListFragment.getPresenter(fragment).removeUploadTask(this.taskId, true);
            } else {
                TransferListFragment.showTaskDialog(fragment, this.taskId, this.name, "", this.path, this.sourceType);
            }
        }
    }
}
