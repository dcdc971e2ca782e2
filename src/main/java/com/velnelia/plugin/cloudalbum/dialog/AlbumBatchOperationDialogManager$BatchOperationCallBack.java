package com.velnelia.plugin.cloudalbum.dialog;

/**
 * Reports whether the batch operation of the given type succeeded.
 */
public interface AlbumBatchOperationDialogManager$BatchOperationCallBack<T> {
    void onOperationResult(int operationType, boolean isResultOk);
}
