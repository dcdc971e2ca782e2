/*
 * Starts, pauses or retries transfers from a list row, based on a state the adapter sets before
 * the click. In state 1 a network is required: without one it shows a toast and stops. Otherwise
 * it starts the controller when it is not running and pauses it when it is. Any other state calls
 * retry without checking the network.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.tencent.mobileqq.widget.QQToast;
import com.tencent.weiyun.utils.NetworkUtils;
import com.velnelia.plugin.cloudalbum.adapter.transfer.TransferListAdapter;

/**
 * 暂停/继续监听
 */
public class PauseResumeClickListener implements View.OnClickListener {
    public PauseResumeClickListener(TransferListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (1 == state) {
            if (!NetworkUtils.isNetworkAvailable(TransferListAdapter.getActivity(adapter))) {
                QQToast.makeText(TransferListAdapter.getActivity(adapter), 2131372947, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!TransferListAdapter.getController(adapter).isRunning()) {
                TransferListAdapter.getController(adapter).start();
            } else {
                TransferListAdapter.getController(adapter).pause();
            }
        } else {
            TransferListAdapter.getController(adapter).retry();
        }
    }

    public void setState(int state) {
        this.state = state;
    }

    private int state;
    final TransferListAdapter adapter;
}
