package unnamed;

import com.velnelia.plugin.albumbackup.upload.schedule.JobQueue;

import java.util.concurrent.CopyOnWriteArrayList;

/** 
 * 这个类作用：迭代StateListener列表，以Runnable的形式异步通知状态。
 *
 */

public class JobStateNotifier implements Runnable {
    /**
     * Tells run() which pair of values to deliver. TYPE_INT sends state and percent; TYPE_LONG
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
    private final int intValue1;
    private final int intValue2;
    private final int type;
    private final long longValue1;
    private final long longValue2;

    /**
     * 构造一个通知状态的类，用以异步进行状态通知
     * 
     * @param listeners 状态监听器列表
     * @param jobId 状态改变的JobId
     * @param state 一般状态
     * @param percent 完成百分比
     */
    public JobStateNotifier(CopyOnWriteArrayList listeners, long jobId, int state, int percent) {
        this.listeners = listeners;
        this.jobId = jobId;
        this.intValue1 = state;
        this.intValue2 = percent;
        // The long fields are unused for this type and stay 0.
        this.type = JobStateNotifier.TYPE_INT;

        this.longValue1 = 0;
        this.longValue2 = 0;
    }

    /**
     * 构造一个通知状态的类，用以异步进行状态通知
     * 
     * @param listeners 状态监听器列表
     * @param jobId 状态改变的JobId
     * @param value1 第一个long值
     * @param value2 第二个long值
     */
    public JobStateNotifier(CopyOnWriteArrayList listeners, long jobId, long value1, long value2) {
        this.listeners = listeners;
        this.jobId = jobId;
        this.intValue1 = 0;
        this.intValue2 = 0;
        this.type = JobStateNotifier.TYPE_LONG;

        this.longValue1 = value1;
        this.longValue2 = value2;
    }
    /**
     * Runs on whatever thread executes it. Listeners are called in list order, and an exception
     * from one stops the rest.
     */
    @Override
    public void run() {
        if (this.type == JobStateNotifier.TYPE_INT) {
            JobStateNotifier.this.notifyIntState(jobId, intValue1, intValue2);
        } else if (this.type == JobStateNotifier.TYPE_LONG) {
            JobStateNotifier.this.notifyLongState(jobId, longValue1, longValue2);
        }
    }

    private void notifyIntState(long id, int state, int percent) {
        for (Object object : listeners) {
            ((JobQueue.JobStateListener) object).onJobStateChanged(id, state, percent);
        }
    }

    private void notifyLongState(long id, long value1, long value2) {
        for (Object object : listeners) {
            ((JobQueue.JobStateListener) object).onProgressChanged(id, value1, value2);
        }
    }
}
