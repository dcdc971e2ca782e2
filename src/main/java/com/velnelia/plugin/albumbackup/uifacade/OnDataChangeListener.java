/*
 * Callback that receives the AlbumBackupUIFacade instance whose data has changed.
 */
package com.velnelia.plugin.albumbackup.uifacade;

public interface OnDataChangeListener {

    public void onDataChanged(AlbumBackupUIFacade uiFacade);

}
