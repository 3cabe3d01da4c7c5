package com.sysator.utils.rx.serial;

import java.util.concurrent.Executors;

import rx.Scheduler;
import rx.Single;
import rx.schedulers.Schedulers;

/**
 * Runs the work handed to it one piece after another on a thread of its own, named after the
 * runner, so that no two pieces interleave.
 */
public class ConfigStorage {

    private final Scheduler thread;

    public ConfigStorage(String name) {
        thread = Schedulers.from(Executors.newSingleThreadExecutor(runnable -> {
            final Thread worker = new Thread(runnable, name);
            worker.setDaemon(true);
            return worker;
        }));
    }

    /**
     * The work, started once the work queued before it has ended.
     */
    public <T> Single<T> enqueue(Single<T> work) {
        return Single.fromCallable(() -> work.toBlocking().value()).subscribeOn(thread);
    }
}
