/*
 * Thread pool job that gathers the fragment's task pair on a worker thread and posts it as message
 * 157; it returns null, so the pool gets no result from it.
 */
package unnamed;

import com.tencent.util.Pair;
import com.tencent.weiyun.transmission.utils.thread.ThreadPool;
import com.velnelia.plugin.cloudalbum.fragment.TransferListFragment;

/**
 * 线程任务
 */
public class TransferPairJob
    implements ThreadPool.Job<Object>
{
    final TransferListFragment fragment;

    public TransferPairJob(TransferListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object run(ThreadPool.JobContext paramJobContext)
    {
        //返回任务对
        Pair localPair = fragment.collectTasks();
        //作为 157 消息发送
        this.fragment.postMessage(157, localPair);
        return null;
    }
}
