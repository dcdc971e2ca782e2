// Stands in for the cloud SDK's downloader: each download is a real job on a worker thread that
// copies a stored file of the local cloud store (com.tencent.weiyun.store.CloudStore) out to the
// given folder, reporting states and progress to the job's own listener and to the status
// listeners. The jobs form the download transfer list of each account key ("velnelia_" + uin).
// Job states: 1 waiting, 2 running, 3 suspended, 4 success, 5 failed. download(url, path, key, l)
// fetches a file:// URL (a stored file's URL) or an http(s) URL to a path.
package cooperation.weiyun.sdk.download;

import com.tencent.weiyun.WeiyunLiteGlobal;
import com.tencent.weiyun.data.FileItem;
import com.tencent.weiyun.store.ChunkCopier;
import com.tencent.weiyun.store.CloudStore;
import com.tencent.weiyun.utils.NetworkUtils;

import cooperation.weiyun.ResponseHandler;
import cooperation.weiyun.sdk.download.transferlist.DownloadBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class WyDownloader {
    public interface IDownloadStatusListener {
        void onDownloadJobAdded(String key);

        /** isFinal: a change of state (waiting, suspended, success, failed) rather than progress. */
        void onDownloadStatusChanged(String key, long jobId, DownloadJobContext.StatusInfo info, boolean isFinal);
    }

    public interface IDownloadListener {
        void onDownloadProgress(String key, long currentSize, float speed);

        void onDownloadFinish(String key, String localPath, boolean success, String message, int errorCode);
    }

    public static final int STATE_WAIT = 1;
    public static final int STATE_RUNNING = 2;
    public static final int STATE_SUSPEND = 3;
    public static final int STATE_SUCCESS = 4;
    public static final int STATE_FAILED = 5;

    private static final WyDownloader INSTANCE = new WyDownloader();
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final List<IDownloadStatusListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<Long, Job> jobs = new LinkedHashMap<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "cloud-download");
        t.setDaemon(true);
        return t;
    });
    private final ExecutorService urlWorker = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "cloud-url-download");
        t.setDaemon(true);
        return t;
    });
    private CloudStore store;

    public static WyDownloader getInstance() {
        return INSTANCE;
    }

    /** A new cloud store (another folder) starts with no jobs and no listeners. */
    private synchronized CloudStore sync() {
        CloudStore now = CloudStore.get();
        if (now != store) {
            store = now;
            for (Job job : jobs.values()) {
                job.removed = true;
            }
            jobs.clear();
            listeners.clear();
        }
        return now;
    }

    public void addStatusListener(IDownloadStatusListener l) {
        sync();
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeStatusListener(IDownloadStatusListener l) {
        listeners.remove(l);
    }

    /** Downloads into dir, keeping an existing file of the same name (the new one gets "(n)"). */
    public long download(DownloadFile file, String dir, IDownloadStatusListener listener) {
        return downloadWithFlag(file, dir, true, listener);
    }

    /** keepExisting false replaces a file of the same name in dir. */
    public long downloadWithFlag(DownloadFile file, String dir, boolean keepExisting, IDownloadStatusListener listener) {
        sync();
        Job job = new Job(NEXT_ID.getAndIncrement(), file, listener);
        job.key = "velnelia_" + WeiyunLiteGlobal.getInstance().getCurrentUin();
        job.dir = dir;
        job.keepExisting = keepExisting;
        job.bean.fileId = file.fileId;
        job.bean.pDirKey = file.pDirKey;
        job.bean.fileName = file.fileName;
        job.bean.localPath = new File(dir, file.fileName).getAbsolutePath();
        job.bean.insertTime = System.currentTimeMillis();
        job.bean.thumbUrl = file.thumbUrl;
        job.bean.fileSize = file.fileSize;
        job.bean.sha = file.sha;
        job.bean.cloudPath = file.pDirKey;
        job.bean.state = STATE_WAIT;
        synchronized (this) {
            jobs.put(job.bean.id, job);
        }
        for (IDownloadStatusListener l : job.listeners()) {
            l.onDownloadJobAdded(job.key);
        }
        job.report(true);
        worker.execute(job);
        return job.bean.id;
    }

    /**
     * Fetches url to path on a worker thread. Anything after '?' or '&' in a file:// URL is request
     * detail (size, network type) and is dropped.
     */
    public void download(String url, String path, String key, IDownloadListener listener) {
        urlWorker.execute(() -> {
            File dst = new File(path);
            try {
                if (url.startsWith("file://")) {
                    String p = url.substring("file://".length());
                    int cut = p.length();
                    for (char c : new char[] {'?', '&'}) {
                        int i = p.indexOf(c);
                        if (i >= 0 && i < cut) {
                            cut = i;
                        }
                    }
                    File src = new File(p.substring(0, cut));
                    if (!src.isFile()) {
                        throw new IOException("no such file: " + src);
                    }
                    ChunkCopier.copy(src, dst, false, (cur, total, speed) -> {
                        if (listener != null) {
                            listener.onDownloadProgress(key, cur, speed);
                        }
                        return true;
                    });
                } else {
                    if (dst.getParentFile() != null) {
                        dst.getParentFile().mkdirs();
                    }
                    try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(dst)) {
                        byte[] buf = new byte[8192];
                        int n;
                        long cur = 0;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                            cur += n;
                            if (listener != null) {
                                listener.onDownloadProgress(key, cur, 0);
                            }
                        }
                    }
                }
                if (listener != null) {
                    listener.onDownloadFinish(key, dst.getAbsolutePath(), true, null, 0);
                }
            } catch (IOException | RuntimeException e) {
                if (listener != null) {
                    listener.onDownloadFinish(key, dst.getAbsolutePath(), false, String.valueOf(e.getMessage()),
                            e instanceof IOException ? ResponseHandler.ERR_IO : ResponseHandler.ERR_FILE_NOT_EXIST);
                }
            }
        });
    }

    public synchronized DownloadJobCounter getJobsCounter() {
        DownloadJobCounter c = new DownloadJobCounter();
        for (Job job : jobs.values()) {
            switch (job.bean.state) {
                case STATE_WAIT: c.waiting++; break;
                case STATE_RUNNING: c.running++; break;
                case STATE_SUSPEND: c.suspended++; break;
                case STATE_FAILED: c.failed++; break;
                default: break;
            }
        }
        return c;
    }

    /** True while some job is waiting or running, so there is something to suspend. */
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

    /** Queues every suspended or failed job again; true when there was one. */
    public boolean restartAll() {
        boolean any = false;
        for (Job job : snapshot()) {
            any |= restart(job);
        }
        return any;
    }

    private boolean restart(Job job) {
        synchronized (job) {
            if (job.bean.state != STATE_SUSPEND && job.bean.state != STATE_FAILED) {
                return false;
            }
            job.suspendRequested = false;
            job.bean.state = STATE_WAIT;
            job.bean.curSize = 0;
            job.bean.errorCode = 0;
            job.bean.errorMsg = null;
        }
        job.report(true);
        worker.execute(job);
        return true;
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

    /** The transfer list rows of an account key (live beans, oldest first). */
    public synchronized List<DownloadBean> transferList(String key) {
        sync();
        List<DownloadBean> out = new ArrayList<>();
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
        final DownloadBean bean = new DownloadBean();
        final IDownloadStatusListener listener;
        String key;
        String dir;
        boolean keepExisting;
        volatile boolean suspendRequested;
        volatile boolean removed;

        Job(long id, DownloadFile file, IDownloadStatusListener listener) {
            bean.id = id;
            this.listener = listener;
        }

        List<IDownloadStatusListener> listeners() {
            List<IDownloadStatusListener> out = new ArrayList<>(WyDownloader.this.listeners);
            if (listener != null && !out.contains(listener)) {
                out.add(listener);
            }
            return out;
        }

        boolean active() {
            return bean.state == STATE_WAIT || bean.state == STATE_RUNNING;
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
            DownloadJobContext.StatusInfo info = new DownloadJobContext.StatusInfo();
            synchronized (this) {
                info.state = bean.state;
                info.currSize = bean.curSize;
                info.totalSize = bean.fileSize;
                info.errorCode = bean.errorCode;
                info.errorMsg = bean.errorMsg;
                info.filePath = bean.localPath;
            }
            for (IDownloadStatusListener l : listeners()) {
                l.onDownloadStatusChanged(key, bean.id, info, isFinal);
            }
        }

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
            report(bean.state != STATE_RUNNING);
            return bean.state == state;
        }

        private void fail(int code, String msg) {
            synchronized (this) {
                bean.state = STATE_FAILED;
                bean.errorCode = code;
                bean.errorMsg = msg;
            }
            report(true);
        }

        @Override
        public void run() {
            synchronized (this) {
                if (removed || bean.state != STATE_WAIT) {
                    return;
                }
            }
            if (!NetworkUtils.isNetworkAvailable(WeiyunLiteGlobal.getInstance().getContext())) {
                fail(ResponseHandler.ERR_NETWORK, "network unavailable");
                return;
            }
            FileItem item = store.find(bean.fileId);
            if (item == null) {
                fail(ResponseHandler.ERR_FILE_NOT_EXIST, "file not found in the cloud");
                return;
            }
            File dst = new File(dir, bean.fileName);
            if (keepExisting) {
                String name = bean.fileName;
                int dot = name.lastIndexOf('.');
                String base = dot < 0 ? name : name.substring(0, dot);
                String ext = dot < 0 ? "" : name.substring(dot);
                for (int n = 1; dst.exists(); n++) {
                    dst = new File(dir, base + "(" + n + ")" + ext);
                }
            }
            synchronized (this) {
                bean.localPath = dst.getAbsolutePath();
            }
            if (!enter(STATE_RUNNING)) {
                return;
            }
            File part = new File(dst.getAbsolutePath() + ".part");
            try {
                boolean done = ChunkCopier.copy(store.fileOf(item), part, true, (cur, total, sp) -> {
                    synchronized (this) {
                        if (removed || suspendRequested) {
                            return false;
                        }
                        bean.curSize = cur;
                    }
                    report(false);
                    return true;
                });
                if (!done) {
                    enter(STATE_SUSPEND);
                    return;
                }
                dst.delete();
                if (!part.renameTo(dst)) {
                    throw new IOException("cannot write " + dst);
                }
                synchronized (this) {
                    bean.curSize = bean.fileSize;
                }
                enter(STATE_SUCCESS);
            } catch (IOException e) {
                part.delete();
                fail(ResponseHandler.ERR_IO, String.valueOf(e.getMessage()));
            }
        }
    }
}
