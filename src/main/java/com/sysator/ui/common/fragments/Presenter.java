package com.sysator.ui.common.fragments;

import com.sysator.common.services.analytics.TaggingListener;
import com.sysator.utils.rx.ObservableFactory;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.processors.PublishProcessor;
import kotlin.jvm.functions.Function2;
import nucleus.presenter.RxPresenter;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Base of the app's presenters: a nucleus presenter that also follows its screen's start and
 * stop.
 */
public abstract class Presenter<V> extends RxPresenter<V> {

    /**
     * The background scheduler for the RxJava 2 services.
     */
    public Scheduler scheduler;

    /**
     * Where the presenter reports what the user does, for the analytics.
     */
    public TaggingListener dataService;

    private final PublishProcessor<Object> destroyed = PublishProcessor.create();

    /**
     * The screen became visible.
     */
    protected void onStart() {
    }

    /**
     * The screen is no longer visible.
     */
    protected void onStop() {
    }

    @Override
    protected void onDestroy() {
        destroyed.onNext(Boolean.TRUE);
        super.onDestroy();
    }

    /**
     * Ends the stream when the presenter is destroyed.
     */
    protected <T> Flowable<T> bindToLifecycle(Flowable<T> source) {
        return source.takeUntil(destroyed);
    }

    /**
     * Hands each item to the view on the main thread, the latest one again to a view that comes
     * back after it was away.
     */
    protected <T> void subscribeToView(Flowable<T> source, Function2<? super V, ? super T, ?> action) {
        add(ObservableFactory.from(source)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<T>deliverLatestCache())
                .subscribe(split((view, item) -> action.invoke(view, item))));
    }
}
