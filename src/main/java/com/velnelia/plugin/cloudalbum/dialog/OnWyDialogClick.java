package com.velnelia.plugin.cloudalbum.dialog;

/**
 * One callback serves both dialog buttons, told apart by the isPositiveBtn flag.
 */
public interface OnWyDialogClick {
    /**
     * 对话框按钮事件回调
     *
     * @param isPositiveBtn 主次按钮标识
     */
    boolean onDialogClick(boolean isPositiveBtn);
}
