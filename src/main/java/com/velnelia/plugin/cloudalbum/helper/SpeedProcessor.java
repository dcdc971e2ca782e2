package com.velnelia.plugin.cloudalbum.helper;

import android.widget.ProgressBar;
import android.widget.TextView;

import unnamed.SpeedCalculator;
import unnamed.SpeedHandler;

/**
 * Drives one transfer row's progress bar and speed texts. Progress events for the row's task are
 * sampled into a SpeedCalculator; the texts are redrawn on the handler's thread.
 */
public class SpeedProcessor {
    private ProgressBar progressBar;
    private TextView speedView;
    private TextView extraTextView;
    private long taskId;
    private boolean subStateActive;
    private final SpeedCalculator calculator = new SpeedCalculator(null);
    private final SpeedHandler handler = new SpeedHandler(this, null);

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setSpeedView(TextView speedView) {
        this.speedView = speedView;
    }

    public void setExtraTextView(TextView extraTextView) {
        this.extraTextView = extraTextView;
    }

    /**
     * A new task starts with empty speed windows, so a reused row shows no speed of the task it
     * held before.
     */
    public void setTaskId(long taskId) {
        if (this.taskId != taskId) {
            calculator.reset();
        }
        this.taskId = taskId;
    }

    public long getTaskId() {
        return taskId;
    }

    /**
     * While the task is in its preparing sub-state, only the bar moves; speeds are not sampled.
     */
    public void setSubStateActive(boolean subStateActive) {
        this.subStateActive = subStateActive;
    }

    public void onProgress(ProgressEvent event) {
        if (event.taskId != taskId) {
            return;
        }
        if (progressBar != null && event.totalSize > 0) {
            progressBar.setProgress((int) (event.currentSize * progressBar.getMax() / event.totalSize));
        }
        if (!subStateActive) {
            calculator.addSample(event.currentSize, event.speed, event.exSpeed);
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Redraws the speed texts; called by SpeedHandler for message 1.
     */
    public static void tick(SpeedProcessor processor) {
        if (processor.speedView != null) {
            processor.speedView.setText(processor.calculator.getUploadSpeedText());
        }
        if (processor.extraTextView != null) {
            processor.extraTextView.setText(processor.calculator.getDownloadSpeedText());
        }
    }

    /**
     * One progress report for a transfer row: bytes done, total bytes, boost extra speed, speed and
     * the task it belongs to.
     */
    public static class ProgressEvent {
        public final long currentSize;
        public final long totalSize;
        public final long exSpeed;
        public final long speed;
        public final long taskId;

        public ProgressEvent(long currentSize, long totalSize, long exSpeed, long speed, long taskId) {
            this.currentSize = currentSize;
            this.totalSize = totalSize;
            this.exSpeed = exSpeed;
            this.speed = speed;
            this.taskId = taskId;
        }
    }
}
