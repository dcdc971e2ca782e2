// Stands in for the cloud SDK's upload manager: each upload is a real job on a worker thread that
// hashes the local file (sha1/md5), copies its bytes into the local cloud store
// (com.tencent.weiyun.store.CloudStore) and reports states, progress and speed to the job's own
// listener and to the global observers. The jobs form the upload transfer list of each account key
// ("velnelia_" + uin). Job states: 1 waiting, 2 hashing (compressing), 3 running, 4 suspended,
// 5 success, 6 failed.
package com.tencent.weiyun.transmission.upload;

import com.tencent.weiyun.WeiyunLiteGlobal;
import com.tencent.weiyun.data.FileItem;
import com.tencent.weiyun.store.ChunkCopier;
import com.tencent.weiyun.store.CloudStore;
import com.tencent.weiyun.transmission.upload.transferlist.UploadBean;
import com.tencent.weiyun.utils.NetworkUtils;

import cooperation.weiyun.ResponseHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class UploadManager {
    public interface IUploadStatusListener {
        void onUploadJobAdded(String key, long jobId);

        /** isFinal: a change of state (waiting, suspended, success, failed) rather than progress. */
        void onUploadStatusChanged(String key, long jobId, UploadJobContext.StatusInfo info, boolean isFinal);
    }

    public static final int STATE_WAIT = 1;
    public static final int STATE_COMPRESSING = 2;
    public static final int STATE_RUNNING = 3;
    public static final int STATE_SUSPEND = 4;
    public static final int STATE_SUCCESS = 5;
    public static final int STATE_FAILED = 6;

    private static final UploadManager INSTANCE = new UploadManager();
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final List<IUploadStatusListener> observers = new CopyOnWriteArrayList<>();
    private final Map<Long, Job> jobs = new LinkedHashMap<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "cloud-upload");
        t.setDaemon(true);
        return t;
    });
    private CloudStore store;
    private String libPath;
    private long speedUpUntil;
    private boolean vipSpeedUp;

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    /** A new cloud store (another folder) starts with no jobs and no observers. */
    private synchronized CloudStore sync() {
        CloudStore now = CloudStore.get();
        if (now != store) {
            store = now;
            for (Job job : jobs.values()) {
                job.removed = true;
            }
            jobs.clear();
            observers.clear();
            speedUpUntil = 0;
            vipSpeedUp = false;
        }
        return now;
    }

    public void addGlobalObserver(IUploadStatusListener l) {
        sync();
        if (l != null && !observers.contains(l)) {
            observers.add(l);
        }
    }

    public void removeGlobalObserver(IUploadStatusListener l) {
        observers.remove(l);
    }

    /**
     * Adds a job for the file to the current account's transfer list. With autoStart it is queued
     * at once, else it waits suspended for a restart. allowMobile is kept with the job; this
     * replacement has no metered-network rule, only the "no network" failure.
     */
    public long upload(UploadFile file, boolean autoStart, boolean allowMobile, IUploadStatusListener listener) {
        sync();
        File src = new File(file.localPath);
        Job job = new Job(NEXT_ID.getAndIncrement(), file, listener);
        job.key = "velnelia_" + WeiyunLiteGlobal.getInstance().getCurrentUin();
        job.bean.fileName = file.fileName != null ? file.fileName : src.getName();
        job.bean.localPath = file.localPath;
        job.bean.insertTime = System.currentTimeMillis();
        job.bean.localModified = src.lastModified();
        job.bean.thumbUri = "file://" + src.getAbsolutePath();
        job.bean.fileSize = src.length();
        job.bean.pDirKey = file.pDirKey;
        job.bean.cloudDirName = file.cloudDirName;
        job.bean.state = autoStart ? STATE_WAIT : STATE_SUSPEND;
        synchronized (this) {
            jobs.put(job.bean.id, job);
        }
        for (IUploadStatusListener l : job.listeners()) {
            l.onUploadJobAdded(job.key, job.bean.id);
        }
        job.report(true);
        if (autoStart) {
            worker.execute(job);
        }
        return job.bean.id;
    }

    public synchronized UploadJobCounter getJobsCounter() {
        UploadJobCounter c = new UploadJobCounter();
        for (Job job : jobs.values()) {
            switch (job.bean.state) {
                case STATE_WAIT: c.wait++; break;
                case STATE_COMPRESSING: c.compressing++; break;
                case STATE_RUNNING: c.running++; break;
                case STATE_SUSPEND: c.suspend++; break;
                case STATE_FAILED: c.failed++; break;
                default: break;
            }
        }
        return c;
    }

    /** True while some job is waiting, hashing or running, so there is something to suspend. */
    public synchronized boolean canSuspendAll() {
        for (Job job : jobs.values()) {
            if (job.active()) {
                return true;
            }
        }
        return false;
    }

    public void suspendJob(long id) {
        Job job;
        synchronized (this) {
            job = jobs.get(id);
        }
        if (job != null) {
            job.suspend();
        }
    }

    public void suspendAll() {
        for (Job job : snapshot()) {
            job.suspend();
        }
    }

    /** Queues a suspended or failed job again, from the start; the flags are not needed here. */
    public void restartJob(long id, boolean resume, boolean silent, boolean manual) {
        Job job;
        synchronized (this) {
            job = jobs.get(id);
        }
        if (job != null) {
            restart(job);
        }
    }

    /** Queues every suspended or failed job again. */
    public void restartAll(boolean manual) {
        for (Job job : snapshot()) {
            restart(job);
        }
    }

    private void restart(Job job) {
        synchronized (job) {
            if (job.bean.state != STATE_SUSPEND && job.bean.state != STATE_FAILED) {
                return;
            }
            job.suspendRequested = false;
            job.bean.state = STATE_WAIT;
            job.bean.curSize = 0;
            job.bean.errorCode = 0;
            job.bean.errorMsg = null;
        }
        job.report(true);
        worker.execute(job);
    }

    public void removeJob(long id) {
        Job job;
        synchronized (this) {
            job = jobs.remove(id);
        }
        if (job != null) {
            job.removed = true;
        }
    }

    public void removeAllFailed() {
        for (Job job : snapshot()) {
            if (job.bean.state == STATE_FAILED) {
                removeJob(job.bean.id);
            }
        }
    }

    /** Lifts the speed limit (velnelia.cloud.bps) for the given number of seconds. */
    public synchronized void trialSpeedUp(int seconds) {
        speedUpUntil = System.currentTimeMillis() + seconds * 1000L;
    }

    /** Lifts the speed limit for good (a member's account). */
    public synchronized void vipSpeedUp() {
        vipSpeedUp = true;
    }

    private synchronized boolean spedUp() {
        return vipSpeedUp || System.currentTimeMillis() < speedUpUntil;
    }

    /** The native library needs no loading here; the path is kept. */
    public void loadLibFromPath(String path) {
        this.libPath = path;
    }

    /** The transfer list rows of an account key (live beans, oldest first). */
    public synchronized List<UploadBean> transferList(String key) {
        sync();
        List<UploadBean> out = new ArrayList<>();
        for (Job job : jobs.values()) {
            if (job.key.equals(key)) {
                out.add(job.bean);
            }
        }
        return out;
    }

    public synchronized void removeSucceeded(String key) {
        for (Job job : new ArrayList<>(jobs.values())) {
            if (job.key.equals(key) && job.bean.state == STATE_SUCCESS) {
                jobs.remove(job.bean.id);
            }
        }
    }

    private synchronized List<Job> snapshot() {
        return new ArrayList<>(jobs.values());
    }

    private final class Job implements Runnable {
        final UploadBean bean = new UploadBean();
        final UploadJobContext context;
        final IUploadStatusListener listener;
        String key;
        volatile boolean suspendRequested;
        volatile boolean removed;
        long speed;
        long exSpeed;

        Job(long id, UploadFile file, IUploadStatusListener listener) {
            bean.id = id;
            this.context = new UploadJobContext(id, file);
            this.listener = listener;
        }

        List<IUploadStatusListener> listeners() {
            List<IUploadStatusListener> out = new ArrayList<>(observers);
            if (listener != null && !out.contains(listener)) {
                out.add(listener);
            }
            return out;
        }

        boolean active() {
            int s = bean.state;
            return s == STATE_WAIT || s == STATE_COMPRESSING || s == STATE_RUNNING;
        }

        void suspend() {
            boolean now;
            synchronized (this) {
                if (!active()) {
                    return;
                }
                suspendRequested = true;
                now = bean.state == STATE_WAIT;
                if (now) {
                    bean.state = STATE_SUSPEND;
                }
            }
            if (now) {
                report(true);
            }
        }

        void report(boolean isFinal) {
            if (removed) {
                return;
            }
            UploadJobContext.StatusInfo info = new UploadJobContext.StatusInfo();
            synchronized (this) {
                info.state = bean.state;
                info.currSize = bean.curSize;
                info.totalSize = bean.fileSize;
                info.errorCode = bean.errorCode;
                info.errorMsg = bean.errorMsg;
            }
            info.speed = speed;
            info.exSpeed = exSpeed;
            info.filePath = bean.localPath;
            info.jobContext = context;
            for (IUploadStatusListener l : listeners()) {
                l.onUploadStatusChanged(key, bean.id, info, isFinal);
            }
        }

        /** Moves to a new state unless suspended or removed meanwhile; false when it must stop. */
        private boolean enter(int state) {
            synchronized (this) {
                if (removed) {
                    return false;
                }
                if (suspendRequested) {
                    bean.state = STATE_SUSPEND;
                    bean.curSize = 0;
                } else {
                    bean.state = state;
                }
            }
            report(bean.state != STATE_COMPRESSING && bean.state != STATE_RUNNING);
            return bean.state == state;
        }

        private void fail(int code, String msg) {
            synchronized (this) {
                bean.state = STATE_FAILED;
                bean.errorCode = code;
                bean.errorMsg = msg;
            }
            speed = 0;
            exSpeed = 0;
            report(true);
        }

        @Override
        public void run() {
            synchronized (this) {
                if (removed || bean.state != STATE_WAIT) {
                    return;
                }
            }
            long start = System.currentTimeMillis();
            File src = new File(bean.localPath);
            if (!NetworkUtils.isNetworkAvailable(WeiyunLiteGlobal.getInstance().getContext())) {
                fail(ResponseHandler.ERR_NETWORK, "network unavailable");
                return;
            }
            if (!src.isFile()) {
                fail(ResponseHandler.ERR_FILE_NOT_EXIST, "file not found: " + bean.localPath);
                return;
            }
            if (!enter(STATE_COMPRESSING)) {
                return;
            }
            try {
                context.sha = CloudStore.sha1(src);
                context.md5 = CloudStore.md5(src);
                bean.sha = context.sha;
                CloudStore cloud = store;
                FileItem item = cloud.findBySha(context.sha);
                if (item != null) {
                    context.uploadRequest().serverName = "empty";
                } else {
                    if (cloud.getDir().getUsableSpace() < src.length()) {
                        fail(ResponseHandler.ERR_SPACE_FULL, "no space left in the cloud");
                        return;
                    }
                    context.uploadRequest().serverName = cloud.getDir().getAbsolutePath();
                    if (!enter(STATE_RUNNING)) {
                        return;
                    }
                    File part = new File(new File(cloud.getDir(), "incoming"), bean.id + ".part");
                    long limit = ChunkCopier.limit();
                    boolean limited = !spedUp();
                    boolean done = ChunkCopier.copy(src, part, limited, (cur, total, sp) -> {
                        synchronized (this) {
                            if (removed || suspendRequested) {
                                return false;
                            }
                            bean.curSize = cur;
                        }
                        speed = sp;
                        exSpeed = (!limited && limit > 0) ? Math.max(0, sp - limit) : 0;
                        report(false);
                        return true;
                    });
                    if (!done) {
                        enter(STATE_SUSPEND);
                        return;
                    }
                    part.setLastModified(src.lastModified());
                    item = cloud.put(part, bean.fileName, context.sha, context.md5, 0, 0, 0, bean.pDirKey);
                    part.delete();
                }
                synchronized (this) {
                    bean.fileId = item.fileId;
                    bean.pDirKey = item.pDirKey;
                    bean.thumbUri = item.thumbUrl;
                    bean.curSize = bean.fileSize;
                    bean.duration = System.currentTimeMillis() - start;
                }
                enter(STATE_SUCCESS);
            } catch (IOException e) {
                fail(ResponseHandler.ERR_IO, String.valueOf(e.getMessage()));
            }
        }
    }
}
