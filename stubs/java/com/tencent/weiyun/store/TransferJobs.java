// Part of the cloud SDK replacement (not an SDK class): the job machinery that its upload manager
// (UploadManager) and downloader (WyDownloader) share. The jobs form the transfer list of each
// account key ("velnelia_" + uin) and run one at a time on a worker thread; they can be suspended,
// restarted (from the start) and removed, and report their states to their own listener and to the
// observers. The states of waiting, suspended, success and failed are given by the subclass; any
// other state is a job at work.
package com.tencent.weiyun.store;

import com.tencent.weiyun.WeiyunLiteGlobal;
import com.tencent.weiyun.utils.NetworkUtils;

import cooperation.weiyun.ResponseHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public abstract class TransferJobs<L, B extends TransferBean, I extends TransferStatus> {
    /** One numbering for the uploads and the downloads: a job id names one job of either manager. */
    private static final AtomicLong nextId = new AtomicLong(1);
    private final int stateWait;
    private final int stateSuspend;
    private final int stateSuccess;
    private final int stateFailed;
    private final List<L> observers = new CopyOnWriteArrayList<>();
    protected final Map<Long, TransferJob> jobs = new LinkedHashMap<>();
    private final ExecutorService worker;
    protected CloudStore store;

    protected TransferJobs(String threadName, int wait, int suspend, int success, int failed) {
        stateWait = wait;
        stateSuspend = suspend;
        stateSuccess = success;
        stateFailed = failed;
        worker = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, threadName);
            t.setDaemon(true);
            return t;
        });
    }

    /** Called when a new cloud store (another folder) is taken up. */
    protected void onNewStore() {
    }

    /** A new cloud store starts with no jobs and no observers. */
    protected synchronized CloudStore sync() {
        CloudStore now = CloudStore.get();
        if (now != store) {
            store = now;
            for (TransferJob job : jobs.values()) {
                job.removed = true;
            }
            jobs.clear();
            observers.clear();
            onNewStore();
        }
        return now;
    }

    protected void addObserver(L l) {
        sync();
        if (l != null && !observers.contains(l)) {
            observers.add(l);
        }
    }

    protected void removeObserver(L l) {
        observers.remove(l);
    }

    /** Puts the job on the list, tells the listeners and queues it when it waits. */
    protected long add(TransferJob job) {
        synchronized (this) {
            jobs.put(job.bean.id, job);
        }
        for (L l : job.listeners()) {
            job.added(l);
        }
        job.report(true);
        if (job.bean.state == stateWait) {
            worker.execute(job);
        }
        return job.bean.id;
    }

    /** True while some job is waiting or at work, so there is something to suspend. */
    public synchronized boolean canSuspendAll() {
        for (TransferJob job : jobs.values()) {
            if (job.active()) {
                return true;
            }
        }
        return false;
    }

    public void suspendJob(long id) {
        TransferJob job;
        synchronized (this) {
            job = jobs.get(id);
        }
        if (job != null) {
            job.suspend();
        }
    }

    public void suspendAll() {
        for (TransferJob job : snapshot()) {
            job.suspend();
        }
    }

    /** Queues a suspended or failed job again, from the start; the flags are not needed here. */
    public void restartJob(long id, boolean resume, boolean silent, boolean manual) {
        TransferJob job;
        synchronized (this) {
            job = jobs.get(id);
        }
        if (job != null) {
            restart(job);
        }
    }

    /** Queues every suspended or failed job again; true when there was one. */
    protected boolean restartEvery() {
        boolean any = false;
        for (TransferJob job : snapshot()) {
            any |= restart(job);
        }
        return any;
    }

    private boolean restart(TransferJob job) {
        synchronized (job) {
            if (job.bean.state != stateSuspend && job.bean.state != stateFailed) {
                return false;
            }
            job.suspendRequested = false;
            job.bean.state = stateWait;
            job.bean.curSize = 0;
            job.bean.errorCode = 0;
            job.bean.errorMsg = null;
        }
        job.report(true);
        worker.execute(job);
        return true;
    }

    public void removeJob(long id) {
        TransferJob job;
        synchronized (this) {
            job = jobs.remove(id);
        }
        if (job != null) {
            job.removed = true;
        }
    }

    public void removeAllFailed() {
        for (TransferJob job : snapshot()) {
            if (job.bean.state == stateFailed) {
                removeJob(job.bean.id);
            }
        }
    }

    /** A snapshot of the transfer list rows of an account key, oldest first. */
    @SuppressWarnings("unchecked")
    public synchronized List<B> transferList(String key) {
        sync();
        List<B> out = new ArrayList<>();
        for (TransferJob job : jobs.values()) {
            if (job.key.equals(key)) {
                out.add((B) job.bean.copy());
            }
        }
        return out;
    }

    public synchronized void removeSucceeded(String key) {
        for (TransferJob job : new ArrayList<>(jobs.values())) {
            if (job.key.equals(key) && job.bean.state == stateSuccess) {
                jobs.remove(job.bean.id);
            }
        }
    }

    private synchronized List<TransferJob> snapshot() {
        return new ArrayList<>(jobs.values());
    }

    protected abstract class TransferJob implements Runnable {
        public final B bean;
        final L listener;
        protected final String key;
        volatile boolean suspendRequested;
        volatile boolean removed;

        protected TransferJob(B bean, L listener) {
            this.bean = bean;
            bean.id = nextId.getAndIncrement();
            this.listener = listener;
            this.key = "velnelia_" + WeiyunLiteGlobal.getInstance().getCurrentUin();
        }

        /** Tells l that the job was added. */
        protected abstract void added(L l);

        /** A new status snapshot holding the job's own fields (the shared ones are filled in after). */
        protected abstract I status();

        protected abstract void changed(L l, I info, boolean isFinal);

        List<L> listeners() {
            List<L> out = new ArrayList<>(observers);
            if (listener != null && !out.contains(listener)) {
                out.add(listener);
            }
            return out;
        }

        boolean active() {
            int s = bean.state;
            return s != stateSuspend && s != stateSuccess && s != stateFailed;
        }

        void suspend() {
            boolean now;
            synchronized (this) {
                if (!active()) {
                    return;
                }
                suspendRequested = true;
                now = bean.state == stateWait;
                if (now) {
                    bean.state = stateSuspend;
                }
            }
            if (now) {
                report(true);
            }
        }

        /** isFinal: a change of state (waiting, suspended, success, failed) rather than progress. */
        protected void report(boolean isFinal) {
            if (removed) {
                return;
            }
            I info = status();
            synchronized (this) {
                info.state = bean.state;
                info.currSize = bean.curSize;
                info.totalSize = bean.fileSize;
                info.errorCode = bean.errorCode;
                info.errorMsg = bean.errorMsg;
                info.filePath = bean.localPath;
            }
            for (L l : listeners()) {
                changed(l, info, isFinal);
            }
        }

        /** Moves to a new state unless suspended or removed meanwhile; false when it must stop. */
        protected boolean enter(int state) {
            synchronized (this) {
                if (removed) {
                    return false;
                }
                if (suspendRequested) {
                    bean.state = stateSuspend;
                    bean.curSize = 0;
                } else {
                    bean.state = state;
                }
            }
            report(!active() || bean.state == stateWait);
            return bean.state == state;
        }

        protected void fail(int code, String msg) {
            synchronized (this) {
                bean.state = stateFailed;
                bean.errorCode = code;
                bean.errorMsg = msg;
            }
            report(true);
        }

        /** The start of run(): false when the job no longer waits, or fails at once with no network. */
        protected boolean begin() {
            synchronized (this) {
                if (removed || bean.state != stateWait) {
                    return false;
                }
            }
            if (!NetworkUtils.isNetworkAvailable(WeiyunLiteGlobal.getInstance().getContext())) {
                fail(ResponseHandler.ERR_NETWORK, "network unavailable");
                return false;
            }
            return true;
        }

        /** Records the bytes copied so far; false once the job is suspended or removed (stop copying). */
        protected boolean copied(long cur) {
            synchronized (this) {
                if (removed || suspendRequested) {
                    return false;
                }
                bean.curSize = cur;
            }
            return true;
        }
    }
}
