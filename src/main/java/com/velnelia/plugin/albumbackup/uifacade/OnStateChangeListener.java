/*
 * Callback reporting a state transition as previous and new integer states.
 */
package com.velnelia.plugin.albumbackup.uifacade;

public interface OnStateChangeListener {

    public void onStateChanged(int oldState, int newState);

}
