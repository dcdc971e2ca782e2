// Stands in for the cloud SDK's sender helper: numbers each request, keeps its callback, and hands the answer
// with the same number back to that callback.
package com.velnelia.sdk.channel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SenderHelper implements ISender, ISender.IResponseListener {
    private final IRequestSender sender;
    private final AtomicInteger seq = new AtomicInteger(0);
    private final Map<Integer, ICallback> callbacks = new ConcurrentHashMap<>();

    public SenderHelper(IRequestSender sender) {
        this.sender = sender;
        sender.setResponseListener(this);
    }

    @Override
    public void sendRequest(String cmd, byte[] data, ICallback callback) {
        int n = seq.incrementAndGet();
        if (callback != null) {
            callbacks.put(n, callback);
        }
        sender.sendRequest(n, cmd, data);
    }

    @Override
    public void onResponse(int seq, int retCode, byte[] data) {
        ICallback callback = callbacks.remove(seq);
        if (callback != null) {
            callback.onRespond(retCode, data);
        }
    }
}
