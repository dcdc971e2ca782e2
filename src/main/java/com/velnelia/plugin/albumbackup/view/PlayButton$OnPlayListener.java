package com.velnelia.plugin.albumbackup.view;

/**
 * Called on click, after the button's views have switched.
 */
public abstract interface PlayButton$OnPlayListener
{
    public abstract void onPlay();

    public abstract void onStop();
}
