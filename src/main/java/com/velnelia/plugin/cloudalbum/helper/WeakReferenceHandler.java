package com.velnelia.plugin.cloudalbum.helper;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * using a weak reference for holding the reference to prevent memory leak
 *
 * @param <T> the target type
 */
public abstract class WeakReferenceHandler<T> extends Handler {

    private WeakReference<T> reference;

    public WeakReferenceHandler(T target) {
        // Binds to the current thread's looper.
        super();
        reference = new WeakReference<>(target);
    }

    @Override
    public final void handleMessage(Message message) {
        // Once the target is collected, messages are dropped silently.
        final T target = reference.get();
        if (target != null) {
            onMessage(target, message);
        }
    }

    public abstract void onMessage(T target, Message message);
}
