// Stands in for the cloud SDK's upload job: checks the environment and the file, hashes the file (sha1, md5),
// asks the subclass's address fetcher where to send it (a new upload, or the continuation of one that has a
// file id and bytes sent), then sends the bytes to that upload server (RequestChannel) from where it left off.
// Answer 1022 ("already stored") ends the job as done without sending.
package com.velnelia.sdk.job;

import com.velnelia.sdk.channel.RequestChannel;
import com.velnelia.sdk.job.af.AddressFetcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class BaseUploadJob extends BaseJob {
    private static final int CHUNK = 64 * 1024;

    protected final UploadJobContext mJobContext;

    public BaseUploadJob(long id, UploadJobContext context) {
        super(id, context);
        this.mJobContext = context;
    }

    public UploadJobContext getUploadJobContext() {
        return mJobContext;
    }

    /** resume: the file already has a file id and part of it was sent. */
    protected abstract AddressFetcher createAddressFetcher(boolean resume);

    protected abstract void removeLocalRecord(long id, String path);

    public abstract boolean checkContent();

    public abstract boolean checkEnvironment();

    public abstract void reportPreUploadStatistics(int errCode, long optimeStart);

    public abstract void reportUploadStatistics(int errCode, long optimeStart, long uploadStartPosition);

    @Override
    protected boolean execute() {
        long start = System.currentTimeMillis();
        if (!checkEnvironment() || !checkContent()) {
            reportPreUploadStatistics(getLastErrorNo(), start);
            return false;
        }
        File file = new File(mJobContext.getSrcPath());
        if (!file.exists()) {
            setLastErrorNo(-10006);
            reportPreUploadStatistics(getLastErrorNo(), start);
            return false;
        }
        try {
            if (mJobContext.getSha() == null || mJobContext.getMd5() == null) {
                mJobContext.setSha(digest(file, "SHA-1"));
                mJobContext.setMd5(digest(file, "MD5"));
            }
        } catch (IOException e) {
            setLastErrorNo(-10001);
            reportPreUploadStatistics(getLastErrorNo(), start);
            return false;
        }
        notifyState(4);

        boolean resume = mJobContext.getFileId() != null && mJobContext.getFileId().length() > 0
                && mJobContext.getCurSize() > 0;
        AddressFetcher.UploadAddress address;
        try {
            address = createAddressFetcher(resume).fetch();
        } catch (AddressFetcher.FetchAddressException e) {
            if (e.getErrorCode() == 1022) {
                mJobContext.setContentExist(true);
                reportPreUploadStatistics(0, start);
                mJobContext.setCurSize(mJobContext.getTotalSize());
                return true;
            }
            setLastErrorNo(e.getErrorCode());
            reportPreUploadStatistics(getLastErrorNo(), start);
            return false;
        }
        reportPreUploadStatistics(0, start);
        return send(file, address);
    }

    private boolean send(File file, AddressFetcher.UploadAddress address) {
        long start = System.currentTimeMillis();
        long startPos = 0;
        try (InputStream in = new FileInputStream(file)) {
            startPos = RequestChannel.uploadedSize(address.checkKey);
            long pos = startPos;
            long total = file.length();
            in.skip(pos);
            byte[] buf = new byte[CHUNK];
            int n;
            while ((n = in.read(buf)) > 0) {
                if (cancelled) {
                    return false;
                }
                RequestChannel.write(address.checkKey, pos, buf, n);
                pos += n;
                mJobContext.setCurSize(pos);
                notifyProgress(pos, total);
            }
            if (cancelled) {
                return false;
            }
            RequestChannel.finish(address.checkKey);
        } catch (IOException e) {
            setLastErrorNo(-10023);
            reportUploadStatistics(getLastErrorNo(), start, startPos);
            return false;
        }
        reportUploadStatistics(0, start, startPos);
        return true;
    }

    private static String digest(File file, String algorithm) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] buf = new byte[CHUNK];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
