package com.sysator.utils.rx;

import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;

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

    /**
     * Runs the step in the background, then the stream, whose items are handed over on the main
     * thread. A failing step fails the stream.
     */
    public static <T> Observable<T> chain(Single<?> step, Observable<T> then) {
        return startAfter(step.subscribeOn(Schedulers.io()), then).observeOn(AndroidSchedulers.mainThread());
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
    /** The car's name for await. */
    public static <T> T blockingGet(Single<T> single) {
        return await(single);
    }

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

    /**
     * True when any of the values is true.
     */
    public static final FuncN<Boolean> ANY_TRUE = values -> {
        for (Object value : values) {
            if (Boolean.TRUE.equals(value)) {
                return true;
            }
        }
        return false;
    };

    /**
     * Takes the sources as a plain list, so a caller's untyped list of streams keeps the
     * combiner's result type.
     */
    @SuppressWarnings("unchecked")
    public static <R> Observable<R> combineLatest(List sources, FuncN<R> combiner) {
        return Observable.combineLatest((List<Observable<?>>) sources, combiner);
    }

    /**
     * Runs the load, and again from the start on each item of the trigger.
     */
    public static <T> Observable<T> restartOn(Observable<?> trigger, Func0<Observable<T>> load) {
        return trigger.switchMap(ignored -> load.call());
    }

    /**
     * Works in the background and hands the items over on the main thread.
     */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Lets typed text through once the typing pauses, as the newest text.
     */
    public static <T> Observable.Transformer<T, T> throttleInput() {
        return observable -> observable.debounce(300, TimeUnit.MILLISECONDS);
    }

    /**
     * Hands the items over on the main thread.
     */
    public static <T> Observable.Transformer<T, T> mainThread() {
        return observable -> observable.observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> Single.Transformer<T, T> singleTransformer() {
        return single -> single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Like applySchedulers, for lists of results of a narrower type.
     */
    public static <T> Observable.Transformer<List<? extends T>, List<T>> searchTransformer() {
        return observable -> observable.<List<T>>map(ArrayList::new).compose(applySchedulers());
    }

    /**
     * Collects the items into a list, emitting it as it grows: first empty, then once per item.
     */
    public static <T> Observable.Transformer<T, List<T>> accumulateLists() {
        return observable -> observable.scan(Collections.<T>emptyList(), (list, item) -> {
            final List<T> grown = new ArrayList<>(list);
            grown.add(item);
            return grown;
        });
    }

    /**
     * Logs a failure and ends the stream quietly instead.
     */
    public static <T> Observable.Transformer<T, T> logErrors() {
        return logErrors("RxUtils");
    }

    /**
     * The same, logged under the tag.
     */
    public static <T> Observable.Transformer<T, T> logErrors(String tag) {
        return observable -> observable.doOnError(error -> Log.w(tag, "Stream failed", error))
                .onErrorResumeNext(Observable.<T>empty());
    }

    /**
     * Logs a failure with the message and goes on with the fallback instead.
     */
    public static <T> Func1<Throwable, Observable<T>> logErrorAndResume(String message, Observable<T> fallback) {
        return error -> {
            Log.w("RxUtils", message, error);
            return fallback;
        };
    }

    /**
     * Lets a Single go on, after a failure, with what the resumption gives.
     */
    public static <T> Single.Transformer<T, T> toSingleResume(Func1<Throwable, Observable<T>> resumption) {
        return single -> single.toObservable().onErrorResumeNext(resumption).toSingle();
    }

    /**
     * Merges the lists of the sources into one, emitting it again whenever a source emits: the
     * latest list of each source, in the order of the sources. A failing source counts as empty.
     */
    public static <T> Observable<List<T>> mergeResults(List<Observable<List<T>>> sources) {
        return mergeResults(sources, Collections.<Observable<List<T>>>emptyList());
    }

    /**
     * The same, but a failure of one of the required sources fails the merge.
     */
    public static <T> Observable<List<T>> mergeResults(List<Observable<List<T>>> sources, List<Observable<List<T>>> required) {
        return Observable.defer(() -> {
            final List<Observable<Pair<Integer, List<T>>>> tagged = new ArrayList<>();
            for (int i = 0; i < sources.size(); i++) {
                final int index = i;
                final Observable<List<T>> source = sources.get(i);
                tagged.add((required.contains(source) ? source : source.onErrorResumeNext(Observable.<List<T>>empty()))
                        .map(list -> Pair.create(index, list)));
            }
            final List<List<T>> latest = new ArrayList<>(Collections.nCopies(sources.size(), Collections.<T>emptyList()));
            return Observable.merge(tagged).map(update -> {
                latest.set(update.first, update.second);
                final List<T> merged = new ArrayList<>();
                for (List<T> list : latest) {
                    merged.addAll(list);
                }
                return merged;
            });
        });
    }
}
