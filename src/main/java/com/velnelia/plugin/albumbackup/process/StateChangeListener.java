package com.velnelia.plugin.albumbackup.process;

import com.velnelia.plugin.albumbackup.process.state.State;

/**
 * 备份状态变化前后的监听器
 * 
 *
 */
public interface StateChangeListener {

    /**
     * 前一个状态结束时回调
     * 
     *
     */
    void onBeforeStateChange(State previousState, State currentState);

    /**
     * 后一个状态开始时回调
     */
    void onAfterStateChange(State previousState, State currentState);
}
