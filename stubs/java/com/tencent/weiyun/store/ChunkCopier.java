// Part of the cloud SDK replacement (stands in for the SDK's network transfer): copies bytes between
// this machine's files in chunks, reporting progress and speed, honouring a bytes-per-second limit
// and stopping when asked. The limit is the setting velnelia.cloud.bps (0 or unset: no limit).
package com.tencent.weiyun.store;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ChunkCopier {
    public interface Progress {
        /** Called after each chunk; answer false to stop the copy. */
        boolean onChunk(long done, long total, long speed);
    }

    private static final int CHUNK = 16 * 1024;

    private ChunkCopier() {
    }

    /** The configured limit in bytes per second, 0 for none. */
    public static long limit() {
        return Long.getLong("velnelia.cloud.bps", 0L);
    }

    /**
     * Copies src to dst; limited says whether the bytes-per-second limit applies. Returns false when
     * the progress callback stopped it (dst is then deleted).
     */
    public static boolean copy(File src, File dst, boolean limited, Progress progress) throws IOException {
        File parent = dst.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        long total = src.length();
        long limit = limited ? limit() : 0;
        long start = System.currentTimeMillis();
        long done = 0;
        boolean go = true;
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[CHUNK];
            int n;
            while (go && (n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                done += n;
                long elapsed = System.currentTimeMillis() - start;
                if (limit > 0) {
                    long due = done * 1000 / limit;
                    if (due > elapsed) {
                        try {
                            Thread.sleep(due - elapsed);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            go = false;
                        }
                        elapsed = System.currentTimeMillis() - start;
                    }
                }
                long speed = done * 1000 / Math.max(1, elapsed);
                go = progress.onChunk(done, total, speed) && go;
            }
        }
        if (!go) {
            dst.delete();
        }
        return go;
    }
}
