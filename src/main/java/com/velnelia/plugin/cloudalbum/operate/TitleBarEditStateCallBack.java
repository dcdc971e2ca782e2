package com.velnelia.plugin.cloudalbum.operate;

/**
 * 
 * Callback for edit state changes of the title bar. Implementations respond to
 * entering edit mode, exiting edit mode and changes of the items' checked
 * state.
 * 
 */
public interface TitleBarEditStateCallBack {

    /**
     * ContentFragment checks this before entering or exiting, so both act only on a real change.
     */
    public boolean isEditing();

    public void enterEditMode();

    public void exitEditMode();

    public void setItemChecked(int position, boolean checked);

    public void setAllChecked(boolean checked);
}
