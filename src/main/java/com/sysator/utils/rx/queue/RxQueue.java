package com.sysator.utils.rx.queue;

import java.util.concurrent.Executors;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs jobs one after the other on a thread of its own.
 */
public class RxQueue {

    private final Scheduler scheduler;
    private final PublishProcessor<Object> cleared = PublishProcessor.create();

    public RxQueue(final String name) {
        this.scheduler = Schedulers.from(Executors.newSingleThreadExecutor(runnable -> {
            final Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        }));
    }

    /**
     * Queues the job; it runs when the jobs before it are done. A job dropped by clear, or
     * cancelled by its subscriber, runs the cancel action.
     */
    public <T> Flowable<T> enqueue(Flowable<T> job, final Completable cancel) {
        return job.subscribeOn(scheduler)
                .doOnCancel(() -> cancel.subscribe())
                .takeUntil(cleared);
    }

    public <T> FlowableTransformer<T, T> onQueueThread() {
        return upstream -> upstream.subscribeOn(scheduler);
    }

    /**
     * Ends the jobs queued so far.
     */
    public void clear() {
        cleared.onNext(Boolean.TRUE);
    }
}
