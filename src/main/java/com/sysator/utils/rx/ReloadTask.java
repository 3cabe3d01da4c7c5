package com.sysator.utils.rx;

import android.util.Log;

import com.sysator.common.base.Result;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * Loads for each item of a trigger, dropping a load still running when the next item comes, and
 * loads the last item again on request. Each load is observed as a Result: loading first, then
 * its values or its failure.
 */
public final class ReloadTask<I, O> {

    private final BehaviorSubject<Boolean> loading = BehaviorSubject.create(false);
    private final PublishSubject<Void> reloads = PublishSubject.create();
    private final Observable<Result<O>> results;
    private Object currentLoad;

    private ReloadTask(Builder<I, O> builder) {
        this.results = Observable.combineLatest(builder.trigger, reloads.startWith((Void) null), (input, reload) -> input)
                .switchMap(input -> {
                    Object load = new Object();
                    return builder.loader.call(input)
                            .map(Result::of)
                            .doOnError(error -> Log.w(builder.name, "Loading failed", error))
                            .onErrorReturn(Result::<O>error)
                            .startWith(Result.<O>empty())
                            .doOnSubscribe(() -> setLoading(load, true))
                            .doOnTerminate(() -> setLoading(load, false))
                            .doOnUnsubscribe(() -> setLoading(load, false))
                            .subscribeOn(builder.scheduler);
                })
                .replay(1)
                .refCount();
    }

    private synchronized void setLoading(Object load, boolean value) {
        if (value) {
            currentLoad = load;
            loading.onNext(true);
        } else if (currentLoad == load) {
            currentLoad = null;
            loading.onNext(false);
        }
    }

    public static <I, O> Builder<I, O> builder(Observable<I> trigger, Func1<I, Observable<O>> loader) {
        return new Builder<>(trigger, loader);
    }

    /**
     * The latest load's results; loads run while this is observed.
     */
    public Observable<Result<O>> observe() {
        return results;
    }

    public Observable<Boolean> observeLoading() {
        return loading.distinctUntilChanged();
    }

    /**
     * Loads the last item of the trigger again.
     */
    public void reload() {
        reloads.onNext(null);
    }

    public static final class Builder<I, O> {
        private final Observable<I> trigger;
        private final Func1<I, Observable<O>> loader;
        private Scheduler scheduler = Schedulers.io();
        private String name = "ReloadTask";

        private Builder(Observable<I> trigger, Func1<I, Observable<O>> loader) {
            this.trigger = trigger;
            this.loader = loader;
        }

        /**
         * Where the loads run.
         */
        public Builder<I, O> scheduler(Scheduler scheduler) {
            this.scheduler = scheduler;
            return this;
        }

        /**
         * The name the task goes by in the logs.
         */
        public Builder<I, O> name(String name) {
            this.name = name;
            return this;
        }

        public ReloadTask<I, O> build() {
            return new ReloadTask<>(this);
        }
    }
}
