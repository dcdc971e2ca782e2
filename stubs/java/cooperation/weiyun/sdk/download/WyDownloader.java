// Stands in for the cloud SDK's downloader: each download is a real job on a worker thread that
// copies a stored file of the local cloud store (com.tencent.weiyun.store.CloudStore) out to the
// given folder, reporting states and progress to the job's own listener and to the status
// listeners (the job list, its control and the reports are the replacement's shared TransferJobs).
// Job states: 1 waiting, 2 running, 3 suspended, 4 success, 5 failed. download(url, path, key, l)
// fetches a file:// URL (a stored file's URL) or an http(s) URL to a path.
package cooperation.weiyun.sdk.download;

import com.tencent.weiyun.data.FileItem;
import com.tencent.weiyun.store.ChunkCopier;
import com.tencent.weiyun.store.TransferJobs;

import cooperation.weiyun.ResponseHandler;
import cooperation.weiyun.sdk.download.transferlist.DownloadBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WyDownloader extends TransferJobs<WyDownloader.IDownloadStatusListener, DownloadBean, DownloadJobContext.StatusInfo> {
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

    private final ExecutorService urlWorker = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "cloud-url-download");
        t.setDaemon(true);
        return t;
    });

    private WyDownloader() {
        super("cloud-download", STATE_WAIT, STATE_SUSPEND, STATE_SUCCESS, STATE_FAILED);
    }

    public static WyDownloader getInstance() {
        return INSTANCE;
    }

    public void addStatusListener(IDownloadStatusListener l) {
        addObserver(l);
    }

    public void removeStatusListener(IDownloadStatusListener l) {
        removeObserver(l);
    }

    /** Downloads into dir, keeping an existing file of the same name (the new one gets "(n)"), over any network. */
    public long download(DownloadFile file, String dir, IDownloadStatusListener listener) {
        return downloadWithFlag(file, dir, true, listener);
    }

    /**
     * As download; allowMobile is the user's leave to use mobile data, not needed here: this
     * replacement has no metered-network rule, only the "no network" failure.
     */
    public long downloadWithFlag(DownloadFile file, String dir, boolean allowMobile, IDownloadStatusListener listener) {
        sync();
        Job job = new Job(listener);
        job.dir = dir;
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
        return add(job);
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
        for (TransferJob job : jobs.values()) {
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

    /** Queues every suspended or failed job again; true when there was one. */
    public boolean restartAll() {
        return restartEvery();
    }

    private final class Job extends TransferJob {
        String dir;

        Job(IDownloadStatusListener listener) {
            super(new DownloadBean(), listener);
        }

        @Override
        protected void added(IDownloadStatusListener l) {
            l.onDownloadJobAdded(key);
        }

        @Override
        protected DownloadJobContext.StatusInfo status() {
            return new DownloadJobContext.StatusInfo();
        }

        @Override
        protected void changed(IDownloadStatusListener l, DownloadJobContext.StatusInfo info, boolean isFinal) {
            l.onDownloadStatusChanged(key, bean.id, info, isFinal);
        }

        @Override
        public void run() {
            if (!begin()) {
                return;
            }
            FileItem item = store.find(bean.fileId);
            if (item == null) {
                fail(ResponseHandler.ERR_FILE_NOT_EXIST, "file not found in the cloud");
                return;
            }
            File dst = new File(dir, bean.fileName);
            String name = bean.fileName;
            int dot = name.lastIndexOf('.');
            String base = dot < 0 ? name : name.substring(0, dot);
            String ext = dot < 0 ? "" : name.substring(dot);
            for (int n = 1; dst.exists(); n++) {
                dst = new File(dir, base + "(" + n + ")" + ext);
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
                    if (!copied(cur)) {
                        return false;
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
