/*
 * Bridges RxJava 2 and RxJava 1 by subscribing to one library's stream inside the other's creation
 * callback and linking their cancellation. Single, Maybe and Completable go through the Flowable
 * form and the Publisher bridge, then are narrowed again.
 */
package com.sysator.utils.rx;

import org.reactivestreams.Publisher;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import rx.Observable;
import rx.Single;
import rx.subscriptions.Subscriptions;

/**
 * Bridges RxJava 2 streams (the engine and the Kotlin services) to the RxJava 1 streams that the
 * screens use. Unsubscribing on one side disposes the other.
 */
public final class ObservableFactory {

    private ObservableFactory() {
    }

    public static <T> Observable<T> from(Publisher<T> source) {
        // Each RxJava 1 subscriber gets its own subscription to the source, and the added dispose
        // action ends it when that subscriber unsubscribes.
        return Observable.unsafeCreate(subscriber -> {
            final Disposable disposable = Flowable.fromPublisher(source)
                    .subscribe(subscriber::onNext, subscriber::onError, subscriber::onCompleted);
            subscriber.add(Subscriptions.create(disposable::dispose));
        });
    }

    public static <T> Single<T> from(io.reactivex.Single<T> source) {
        // The resulting Single fails if the flowable ends with no item.
        return from(source.toFlowable()).toSingle();
    }

    public static rx.Completable toCompletable(io.reactivex.Completable source) {
        // This resolves to the Completable overload below, not the Publisher one.
        return from(source);
    }

    public static <T> Observable<T> toObservable(io.reactivex.Maybe<T> source) {
        return from(source.toFlowable());
    }

    public static rx.Completable from(io.reactivex.Completable source) {
        // The flowable carries no items, so only completion or the error reaches the Completable.
        return from(source.<Object>toFlowable()).toCompletable();
    }

    /**
     * The other way: an RxJava 1 stream for the RxJava 2 side.
     */
    public static <T> Flowable<T> toFlowable(Observable<T> source) {
        // BUFFER holds every item the RxJava 1 side sends until the RxJava 2 downstream requests
        // it.
        return Flowable.create(emitter -> {
            final rx.Subscription subscription = source.subscribe(emitter::onNext, emitter::onError, emitter::onComplete);
            emitter.setCancellable(subscription::unsubscribe);
        }, BackpressureStrategy.BUFFER);
    }

    public static <T> io.reactivex.Single<T> toSingle(Single<T> source) {
        return toFlowable(source.toObservable()).singleOrError();
    }
}
