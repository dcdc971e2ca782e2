package com.velnelia.plugin.cloudalbum.operate;

/**
 * 
 * Container of the operation bar.
 * 
 * 
 */
public interface OperationBarContainer {

    /**
     * Called by ContentFragment when the back key is handled.
     */
    public void hideBar();
}
