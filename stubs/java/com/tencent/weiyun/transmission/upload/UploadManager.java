// Stands in for the cloud SDK's upload manager: each upload is a real job on a worker thread that
// hashes the local file (sha1/md5), copies its bytes into the local cloud store
// (com.tencent.weiyun.store.CloudStore) and reports states, progress and speed to the job's own
// listener and to the global observers (the job list, its control and the reports are the
// replacement's shared TransferJobs). Job states: 1 waiting, 2 hashing (compressing), 3 running,
// 4 suspended, 5 success, 6 failed.
package com.tencent.weiyun.transmission.upload;

import com.tencent.weiyun.data.FileItem;
import com.tencent.weiyun.store.ChunkCopier;
import com.tencent.weiyun.store.CloudStore;
import com.tencent.weiyun.store.TransferJobs;
import com.tencent.weiyun.transmission.upload.transferlist.UploadBean;

import cooperation.weiyun.ResponseHandler;

import java.io.File;
import java.io.IOException;

public class UploadManager extends TransferJobs<UploadManager.IUploadStatusListener, UploadBean, UploadJobContext.StatusInfo> {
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

    private String libPath;
    private long speedUpUntil;
    private boolean vipSpeedUp;

    private UploadManager() {
        super("cloud-upload", STATE_WAIT, STATE_SUSPEND, STATE_SUCCESS, STATE_FAILED);
    }

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    @Override
    protected void onNewStore() {
        speedUpUntil = 0;
        vipSpeedUp = false;
    }

    public void addGlobalObserver(IUploadStatusListener l) {
        addObserver(l);
    }

    public void removeGlobalObserver(IUploadStatusListener l) {
        removeObserver(l);
    }

    /**
     * Adds a job for the file to the current account's transfer list. With autoStart it is queued
     * at once, else it waits suspended for a restart. allowMobile is not needed: this replacement
     * has no metered-network rule, only the "no network" failure.
     */
    public long upload(UploadFile file, boolean autoStart, boolean allowMobile, IUploadStatusListener listener) {
        sync();
        File src = new File(file.localPath);
        Job job = new Job(listener);
        job.bean.fileName = file.fileName != null ? file.fileName : src.getName();
        job.bean.localPath = file.localPath;
        job.bean.insertTime = System.currentTimeMillis();
        job.bean.localModified = src.lastModified();
        job.bean.thumbUri = "file://" + src.getAbsolutePath();
        job.bean.fileSize = src.length();
        job.bean.pDirKey = file.pDirKey;
        job.bean.cloudDirName = file.cloudDirName;
        job.bean.state = autoStart ? STATE_WAIT : STATE_SUSPEND;
        return add(job);
    }

    public synchronized UploadJobCounter getJobsCounter() {
        UploadJobCounter c = new UploadJobCounter();
        for (TransferJob job : jobs.values()) {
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

    /** Queues every suspended or failed job again. */
    public void restartAll(boolean manual) {
        restartEvery();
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

    private final class Job extends TransferJob {
        final UploadJobContext context;
        long speed;
        long exSpeed;

        Job(IUploadStatusListener listener) {
            super(new UploadBean(), listener);
            this.context = new UploadJobContext();
        }

        @Override
        protected void added(IUploadStatusListener l) {
            l.onUploadJobAdded(key, bean.id);
        }

        @Override
        protected UploadJobContext.StatusInfo status() {
            UploadJobContext.StatusInfo info = new UploadJobContext.StatusInfo();
            info.speed = speed;
            info.exSpeed = exSpeed;
            info.jobContext = context;
            return info;
        }

        @Override
        protected void changed(IUploadStatusListener l, UploadJobContext.StatusInfo info, boolean isFinal) {
            l.onUploadStatusChanged(key, bean.id, info, isFinal);
        }

        @Override
        protected void fail(int code, String msg) {
            speed = 0;
            exSpeed = 0;
            super.fail(code, msg);
        }

        @Override
        public void run() {
            long start = System.currentTimeMillis();
            if (!begin()) {
                return;
            }
            File src = new File(bean.localPath);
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
                        if (!copied(cur)) {
                            return false;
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
