// Stands in for the cloud SDK's upload-address fetcher: a subclass sends its request, and the answer arrives
// later as successGetAddress or failedGetAddress; fetch() waits for it.
package com.velnelia.sdk.job.af;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class AddressFetcher {
    private final CountDownLatch answered = new CountDownLatch(1);
    private volatile UploadAddress address;
    private volatile FetchAddressException error;

    /** Sends the request; 0 when it went out, else an error code. */
    protected abstract int sendRequest();

    public UploadAddress fetch() throws FetchAddressException {
        int ret = sendRequest();
        if (ret != 0) {
            throw new FetchAddressException(ret);
        }
        try {
            if (!answered.await(30, TimeUnit.SECONDS)) {
                throw new FetchAddressException(-10023);
            }
        } catch (InterruptedException e) {
            throw new FetchAddressException(-10023);
        }
        if (error != null) {
            throw error;
        }
        return address;
    }

    protected void successGetAddress(UploadAddress address) {
        this.address = address;
        answered.countDown();
    }

    protected void failedGetAddress(FetchAddressException exception) {
        this.error = exception;
        answered.countDown();
    }

    /** Where the bytes go. The upload server here is RequestChannel, which knows the upload by its check key. */
    public static class UploadAddress {
        public final String checkKey;

        public UploadAddress(String host, int port, String checkKey, int channel) {
            this.checkKey = checkKey;
        }
    }

    public static class FetchAddressException extends Exception {
        private final int errorCode;

        public FetchAddressException(int errorCode) {
            super("fetch address failed: " + errorCode);
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }
}
