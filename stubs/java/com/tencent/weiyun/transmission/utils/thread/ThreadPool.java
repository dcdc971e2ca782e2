// Stands in for the cloud SDK's thread pool: named worker threads running submitted jobs.
package com.tencent.weiyun.transmission.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPool {
    public interface JobContext {
        boolean isCancelled();
    }

    public interface Job<T> {
        T run(JobContext jc);
    }

    private final ExecutorService executor;

    public ThreadPool(String name, int threads) {
        AtomicInteger n = new AtomicInteger();
        executor = Executors.newFixedThreadPool(threads, r -> {
            Thread t = new Thread(r, name + "-" + n.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
    }

    public <T> Future<T> submit(Job<T> job) {
        return executor.submit(() -> job.run(() -> Thread.currentThread().isInterrupted()));
    }
}
