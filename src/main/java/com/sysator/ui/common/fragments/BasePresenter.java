package com.sysator.ui.common.fragments;

import android.os.Bundle;
import android.util.Log;

import com.sysator.common.services.analytics.TaggingListener;

import io.reactivex.Scheduler;
import nucleus.presenter.delivery.DeliverLatestCache;
import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * Base of the presenters that load data: it holds the schedulers that the injectors set and the
 * stream helpers the presenters share.
 */
public abstract class BasePresenter<V> extends Presenter<V> {

    /**
     * Where the presenter reports what the user does, for the analytics.
     */
    public TaggingListener taggingListener;

    /**
     * The scheduler that results are delivered on, set by PresenterInjector.
     */
    rx.Scheduler uiScheduler;

    private final PublishSubject<Void> destroyed = PublishSubject.create();

    @Override
    protected void onDestroy() {
        destroyed.onNext(null);
        super.onDestroy();
    }

    /**
     * Runs the stream on a background thread and delivers on the ui scheduler.
     */
    protected <T> Observable.Transformer<T, T> applySchedulers() {
        return observable -> observable.subscribeOn(taskScheduler()).observeOn(uiScheduler);
    }

    /**
     * The RxJava 1 scheduler for background work.
     */
    protected rx.Scheduler taskScheduler() {
        return Schedulers.io();
    }

    private final BehaviorSubject<Void> refreshes = BehaviorSubject.create((Void) null);

    /**
     * Asks for the presenter's data: when subscribed, and again on each refresh.
     */
    protected Observable<Void> reloadRequests() {
        return refreshes;
    }

    /**
     * Loads the presenter's data again, for a view that comes back after the data changed.
     */
    public void refresh() {
        refreshes.onNext(null);
    }

    protected Observable<Void> refreshes() {
        return reloadRequests();
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restoreState(savedState);
    }

    /**
     * Starts the presenter's streams, with the state it saved if it is made anew.
     */
    protected void restoreState(Bundle savedState) {
        onViewCreated(savedState);
    }

    /**
     * The car roadbook presenter's name for restoreState.
     */
    protected void onViewCreated(Bundle savedState) {
    }

    /**
     * Ends the stream when the presenter is destroyed.
     */
    protected <T> Observable.Transformer<T, T> untilDestroyed() {
        return observable -> observable.takeUntil(destroyed);
    }

    /**
     * Ends the stream when the view is dropped.
     */
    protected <T> Observable.Transformer<T, T> untilViewDetached() {
        return observable -> observable.takeUntil(view().filter(view -> view == null));
    }

    /**
     * Hands the latest item to the view whenever one is attached; the served nucleus names this
     * deliverLatestCache.
     */
    protected <T> DeliverLatestCache<V, T> deliverLatest() {
        return deliverLatestCache();
    }

    /**
     * Logs an error that ended a stream, so the presenter keeps working.
     */
    protected Action1<Throwable> errorHandler() {
        return error -> Log.e(getClass().getSimpleName(), "Stream failed", error);
    }
}
