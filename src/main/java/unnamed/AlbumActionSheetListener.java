/*
 * Handles taps on the fragment's task menu action sheet. Each of the three button indexes first
 * sends a report whose third argument differs, then enters edit mode, opens TaskManageActivity or
 * calls openQzoneConfirm. The sheet is dismissed afterwards if it is still showing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.widget.ActionSheet;
import com.velnelia.plugin.cloudalbum.activity.TaskManageActivity;
import com.velnelia.plugin.cloudalbum.fragment.CloudAlbumFragment;

import cooperation.qzone.report.lp.LpReportInfo_pf00064;

public class AlbumActionSheetListener implements ActionSheet.OnButtonClickListener {
    final CloudAlbumFragment fragment;

    public AlbumActionSheetListener(CloudAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void OnClick(View v, int index) {
        Intent intent;
        switch (index) {
            case 0:
                LpReportInfo_pf00064.allReport(567, 5, 1);
                // Edit mode is entered only when the activity is not already in it and the
                // fragment is active; otherwise the tap only reports.
                if (!this.fragment.getCloudAlbumActivity().inEditMode) {
                    if (this.fragment.isActive())
                        this.fragment.getCloudAlbumActivity().enterEditMode();
                }
                break;
            case 1:
                LpReportInfo_pf00064.allReport(567, 5, 3);
                intent = new Intent(this.fragment.getHostActivity(), TaskManageActivity.class);
                this.fragment.startIntent(intent);
                break;
            case 2:
                LpReportInfo_pf00064.allReport(567, 5, 2);
                this.fragment.openQzoneConfirm();
                break;
        }

        // Runs for every index, including ones outside 0 to 2, so any button tap closes the sheet.
        if (this.fragment.taskMenuSheet.isShowing())
            this.fragment.taskMenuSheet.dismiss();
    }
}
