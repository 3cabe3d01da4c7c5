@file:JvmName("ProcessorUtils")

package com.sysator.utils.rx

import com.sysator.common.base.optional.OptionalValue
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.processors.FlowableProcessor
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.NoSuchElementException

/*
 * RxJava 2 helpers for the services: called as extensions from Kotlin and as static methods of
 * ProcessorUtils from Java.
 */

/**
 * Ends the stream quietly instead of with its error.
 */
fun <T> Flowable<T>.ignoreErrors(): Flowable<T> = onErrorResumeNext(Flowable.empty())

/**
 * Tells those waiting on the processor that what it guards is ready.
 */
fun notifyReady(processor: FlowableProcessor<Unit>) = processor.onNext(Unit)

/**
 * Tells those waiting on the subject that what it guards has started.
 */
fun BehaviorSubject<Unit>.onProcessorStarted() = onNext(Unit)

/**
 * Runs the query off the caller's thread.
 */
fun <T> wrap(source: Flowable<T>): Flowable<T> = source.subscribeOn(Schedulers.io())

/**
 * Maps each item and drops those that map to null.
 */
fun <T, R> mapNotNull(source: Flowable<T>, mapper: (T) -> R?): Flowable<R> =
        source.concatMap { item -> mapper(item)?.let { Flowable.just(it) } ?: Flowable.empty() }

/**
 * Wraps each item; a stream that ends without one, or fails for want of one, gives an absent
 * value instead.
 */
fun <T> toOptional(source: Flowable<T>): Flowable<OptionalValue<T>> = source.map { OptionalValue.of(it) }
        .onErrorResumeNext { error: Throwable -> if (error is NoSuchElementException) Flowable.empty() else Flowable.error(error) }
        .defaultIfEmpty(OptionalValue.absent())

/**
 * Pairs the latest items of both streams, each time either emits.
 */
fun <A, B> combineLatest(first: Flowable<A>, second: Flowable<B>): Flowable<Pair<A, B>> =
        Flowable.combineLatest(first, second, io.reactivex.functions.BiFunction { a: A, b: B -> Pair(a, b) })

/**
 * Emits the items of the list one by one.
 */
fun <T> Single<List<T>>.toItems(): Flowable<T> = flattenAsFlowable { it }

/**
 * Hands the stream on as it is, typed as the Flowable its callers declare.
 */
fun <T> toOptionalFlowable(source: Flowable<T>): Flowable<T> = source

/**
 * Maps the value of each present item; absent items stay absent.
 */
fun <T, R> mapValue(source: Flowable<OptionalValue<T>>, mapper: (T) -> R): Flowable<OptionalValue<R>> =
        source.map { item -> if (item.isPresent) OptionalValue.of(mapper(item.get())) else OptionalValue.absent() }
