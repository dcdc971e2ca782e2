package com.velnelia.plugin.albumbackup.process.state;

/**
 * A state of the backup state machine. The owner calls onExit/onEnter around a switch and resume() right
 * after it; StateMessageHandler turns each event code into one of the other callbacks.
 */
public interface State {
    int getStateId();

    void onEnter();

    void onExit();

    /** After the switch to this state: requests the state queued while entering, if any. */
    void resume();

    /** 1: start backup. */
    void start();

    /** 2: stop backup. */
    void stop();

    /** 3: pause backup. */
    void onPause();

    /** 4: resume backup. */
    void onResume();

    /** 5: clear backup. */
    void onReset();

    /** 7: new images found by the media watch. */
    void onProgress(int count);

    /** 8: the media store changed. */
    void onChanged();

    /** 9: a setting changed. */
    void onConfigChanged(String key);

    /** 10: Wi-Fi or battery changed. */
    void onConditionChanged(boolean wifiOk, boolean batteryOk);
}
