/*
 * Callback base with empty reporting methods, each taking a success flag and a message, so
 * subclasses override only what they need.
 */
package com.velnelia.plugin.cloudalbum.presenter;

public class CloudAlbumResult<T> {

    public void showResult(boolean everSucc, String message) {

    }

    public void notifySuccess(boolean everSucc, String message) {

    }

    public void notifyComplete(boolean everSucc, String message) {

    }

    public void notifyError(boolean everSucc, String message) {

    }
}
