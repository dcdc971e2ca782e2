/*
 * Callback pair an implementer receives when a background job starts and when it finishes.
 */
package com.velnelia.plugin.cloudalbum.control;

public interface BackgroundJobListener {

    void onJobStart();

    void onJobFinish();
}
