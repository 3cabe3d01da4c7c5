package com.sysator.utils.rx;

import rx.Observable;
import rx.Single;

/**
 * RxJava 1 helpers the services share: ordering, value shaping and blocking reads.
 */
public final class RxUtils {

    private RxUtils() {
    }

    /**
     * Subscribes to the source only once the trigger has succeeded.
     */
    public static <T> Observable<T> startAfter(Single<?> trigger, Observable<T> source) {
        return trigger.flatMapObservable(ignored -> source);
    }

    public static <T> Observable.Transformer<T, T> skipNulls() {
        return observable -> observable.filter(value -> value != null);
    }

    /**
     * Turns each item into a null Void: for callers that only care that something happened.
     */
    public static <T> Observable.Transformer<T, Void> toVoid() {
        return observable -> observable.map(value -> null);
    }

    public static <T> Single.Transformer<T, Void> asVoid() {
        return single -> single.map(value -> null);
    }

    /**
     * Blocks until the Single succeeds; null when it fails.
     */
    public static <T> T await(Single<T> single) {
        return awaitOrDefault(single, null);
    }

    /**
     * Blocks for the first item; null when the stream fails or ends empty.
     */
    public static <T> T await(Observable<T> observable) {
        return awaitOrDefault(observable, null);
    }

    public static <T> T awaitOrDefault(Single<T> single, T defaultValue) {
        try {
            return single.toBlocking().value();
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static <T> T awaitOrDefault(Observable<T> observable, T defaultValue) {
        return awaitOrDefault(observable.first().toSingle(), defaultValue);
    }
}
