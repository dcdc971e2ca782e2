package unnamed;

import com.velnelia.plugin.albumbackup.upload.schedule.JobQueue;

import java.util.concurrent.CopyOnWriteArrayList;

/** 
 * 这个类作用：迭代StateListener列表，以Runnable的形式异步通知状态。
 *
 */

public class JobStateNotifier implements Runnable {
    /**
     * Tells run() which pair of values to deliver. TYPE_INT sends state and error code; TYPE_LONG
     * sends two longs as progress.
     */
    public static final int TYPE_INT = 1;
    public static final int TYPE_LONG = 2;

    /**
     * This list is shared with the caller. Each loop walks a snapshot, so listeners added or
     * removed meanwhile do not affect this round. Every element must be a
     * JobQueue.JobStateListener or the cast throws.
     */
    private final CopyOnWriteArrayList listeners;

    private final long jobId;
    private final int state;
    private final int errorCode;
    private final int type;
    private final long finished;
    private final long total;

    /**
     * 构造一个通知状态的类，用以异步进行状态通知
     * 
     * @param listeners 状态监听器列表
     * @param jobId 状态改变的JobId
     * @param state 一般状态
     * @param errorCode 错误码
     */
    public JobStateNotifier(CopyOnWriteArrayList listeners, long jobId, int state, int errorCode) {
        this.listeners = listeners;
        this.jobId = jobId;
        this.state = state;
        this.errorCode = errorCode;
        // The long fields are unused for this type and stay 0.
        this.type = JobStateNotifier.TYPE_INT;

        this.finished = 0;
        this.total = 0;
    }

    /**
     * 构造一个通知状态的类，用以异步进行状态通知
     * 
     * @param listeners 状态监听器列表
     * @param jobId 状态改变的JobId
     * @param finished 已完成的量
     * @param total 总量
     */
    public JobStateNotifier(CopyOnWriteArrayList listeners, long jobId, long finished, long total) {
        this.listeners = listeners;
        this.jobId = jobId;
        this.state = 0;
        this.errorCode = 0;
        this.type = JobStateNotifier.TYPE_LONG;

        this.finished = finished;
        this.total = total;
    }
    /**
     * Runs on whatever thread executes it. Listeners are called in list order, and an exception
     * from one stops the rest.
     */
    @Override
    public void run() {
        if (this.type == JobStateNotifier.TYPE_INT) {
            JobStateNotifier.this.notifyIntState(jobId, state, errorCode);
        } else if (this.type == JobStateNotifier.TYPE_LONG) {
            JobStateNotifier.this.notifyLongState(jobId, finished, total);
        }
    }

    private void notifyIntState(long id, int state, int errorCode) {
        for (Object object : listeners) {
            ((JobQueue.JobStateListener) object).onJobStateChanged(id, state, errorCode);
        }
    }

    private void notifyLongState(long id, long finished, long total) {
        for (Object object : listeners) {
            ((JobQueue.JobStateListener) object).onProgressChanged(id, finished, total);
        }
    }
}
