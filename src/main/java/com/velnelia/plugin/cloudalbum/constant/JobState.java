package com.velnelia.plugin.cloudalbum.constant;

/**
 * Task states of the transfer list: 1 waiting, 4 running, 5 success, 6 failed, 8 paused.
 */
public class JobState {
    public static final int WAITING = 1;
    public static final int RUNNING = 4;
    public static final int SUCCESS = 5;
    public static final int FAILED = 6;
    public static final int PAUSED = 8;

    public static boolean isWaiting(int state) {
        return state == WAITING;
    }

    public static boolean isRunning(int state) {
        return state == RUNNING;
    }

    public static boolean isSuccess(int state) {
        return state == SUCCESS;
    }

    public static boolean isFailed(int state) {
        return state == FAILED;
    }

    public static boolean isSuspended(int state) {
        return state == PAUSED;
    }

    /** Only a successful task counts as finished; failed ones stay among the ongoing tasks. */
    public static boolean isFinished(int state) {
        return state == SUCCESS;
    }

    /** A sub-state other than 0 is a step the running task is in (shown instead of the speed). */
    public static boolean isActiveSubState(int subState) {
        return subState != 0;
    }
}
