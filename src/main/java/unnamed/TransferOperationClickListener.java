/*
 * Performs the action chosen on a transfer row, using the operation, mode, taskId and subType the
 * adapter sets before the click. Every operation first requires a network and shows a toast
 * otherwise. Operations 1 and 8 dispatch to the adapter. Operation 4 removes the task in mode 1
 * and deletes it otherwise. Operation 5 does nothing. Operation 6 applies mode and subType to the
 * controller, if there is one, and then dispatches.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.tencent.mobileqq.widget.QQToast;
import com.tencent.weiyun.utils.NetworkUtils;
import com.velnelia.plugin.cloudalbum.adapter.transfer.TransferListAdapter;

public class TransferOperationClickListener implements View.OnClickListener {
    public TransferOperationClickListener(TransferListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkAvailable(TransferListAdapter.getActivity(adapter))) {
        	QQToast.makeText(TransferListAdapter.getActivity(adapter), 2131372947, Toast.LENGTH_SHORT).show();
            return;
        }
        switch (operation) {
        case 1:
        case 8:
            // Example: operation 8 with mode 2 and taskId 42 calls dispatchOperation(adapter, 2,
            // 42).
            TransferListAdapter.dispatchOperation(adapter, mode, taskId);
            break;
        case 4:
            if (mode == 1) {
                // If no operation listener is set, the remove or delete is silently skipped.
                if (TransferListAdapter.getOperationListener(adapter) != null) {
                    TransferListAdapter.getOperationListener(adapter).onRemoveTask(taskId);
                }
            } else {
                if (TransferListAdapter.getOperationListener(adapter) != null) {
                    TransferListAdapter.getOperationListener(adapter).onDeleteTask(taskId);
                }
            }
            break;
        case 5:
            break;
        case 6:
            if (TransferListAdapter.getController(adapter) != null) {
                TransferListAdapter.getController(adapter).applyMode(mode, subType);
            }
            TransferListAdapter.dispatchOperation(adapter, mode, taskId);
            break;
        default:
            // Any other operation code reaches here with a network already confirmed. It shows a
            // second toast only when Wi-Fi is unavailable, and does nothing when Wi-Fi is present.
            if (!NetworkUtils.isWifiAvailable(TransferListAdapter.getActivity(adapter))) {
            	QQToast.makeText(TransferListAdapter.getActivity(adapter), 2131372959, Toast.LENGTH_SHORT).show();
            }
            break;
        }
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    private int operation;
    private long taskId;
    private String fileKey;
    private String fileName;
    private int subType;
    private int mode;
    final TransferListAdapter adapter;
}
