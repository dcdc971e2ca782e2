/*
 * Confirmation handler for the cloud album screen: when the user confirms, it runs one of three
 * fragment actions chosen by actionType, each with true, and a cancel or an unknown type does
 * nothing.
 */
package unnamed;

import com.velnelia.plugin.cloudalbum.dialog.OnWyDialogClick;
import com.velnelia.plugin.cloudalbum.fragment.CloudAlbumFragment;

import java.util.List;

/**
 * 弹窗确认后,按类型执行相应的任务
 */
public class ActionDialogClick
    implements OnWyDialogClick
{
    final CloudAlbumFragment fragment;
    final int actionType;
    /**
     * Read only for action type 1, which hands it to the upload thread.
     */
    final List items;

    public ActionDialogClick(CloudAlbumFragment fragment, int actionType, List items) {
        this.fragment = fragment;
        this.actionType = actionType;
        this.items = items;
    }

    @Override
    public boolean onDialogClick(boolean confirmed)
    {
        if (confirmed)
        {
            // Example: type 1 passes items to startUploadThread, type 0 rescans local photos and
            // type 2 downloads the selected items, and neither of those reads items.
            switch (actionType)
            {
                default:
                    break;
                case 0:
                    fragment.scanLocalPhotos(true);
                    break;
                case 1:
                    CloudAlbumFragment.startUploadThread(fragment, items, true);
                    break;
                case 2:
                    fragment.downloadSelectedItems(true);
                    break;
            }
        }
        return false;
    }
}
