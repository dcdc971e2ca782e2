/*
 * Screen for the transfer list. After the parent builds the shared layout, the title is set and
 * TransferListFragment is added to the body container. The right image button gets
 * TransferFragmentClickListener but starts hidden until setRightButtonVisible(true).
 */
package com.velnelia.plugin.cloudalbum.activity;

import android.os.Bundle;
import android.view.View;

import com.tencent.mobileqq.R;
import com.velnelia.plugin.cloudalbum.fragment.TransferListFragment;

import unnamed.TransferFragmentClickListener;

public class TaskManageActivity extends BaseFragmentActivity {
    private TransferListFragment transferFragment;

    public static TransferListFragment getTransferFragment(TaskManageActivity activity) {
        return activity.transferFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(2131505181));
        initTransferList();
    }

    private void initTransferList() {
        this.transferFragment = new TransferListFragment();
        this.fragmentManager.addFragment(R.id.body_container, this.transferFragment);
        setRightImageButton(2130839331, new TransferFragmentClickListener(this));
        setRightButtonVisible(false);
    }

    /**
     * Hides with INVISIBLE rather than GONE, so f keeps its layout space and the title bar does
     * not shift.
     */
    public void setRightButtonVisible(boolean isVisible) {
        if (isVisible) {
            this.f.setVisibility(View.VISIBLE);
        } else {
            this.f.setVisibility(View.INVISIBLE);
        }
    }
}
