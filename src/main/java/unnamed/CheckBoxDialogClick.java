package unnamed;

import com.velnelia.plugin.cloudalbum.dialog.OnWyDialogClick;
import com.velnelia.plugin.cloudalbum.fragment.TransferListFragment;

/**
 * 弹窗的确定按钮,按勾选状态执行回调
 */
public class CheckBoxDialogClick
    implements OnWyDialogClick
{
    final TransferListFragment fragment;

    public CheckBoxDialogClick(TransferListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The checkbox state is read at click time and passed to applyBatchSetting. Always returns false.
     */
    @Override
    public boolean onDialogClick(boolean confirmed)
    {
        if (confirmed) {
            this.fragment.applyBatchSetting(this.fragment.getBaseFragmentActivity().customDialog.checkBox.getCheckBoxState());
        }
        return false;
    }
}
