/*
 * Checks RxUtils.mergeResults, which turns several sources of string lists into one stream of
 * merged lists. The merged list keeps the order of the sources in the given list. A failing source
 * counts as empty unless it is named in the second list, the required sources, and then the merge
 * fails.
 */
package com.sysator.utils.rx;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.observers.TestSubscriber;

/**
 * How the results of several searches are merged into one list.
 */
@RunWith(RobolectricTestRunner.class)
public class RxUtilsTest {

    private final Observable<List<String>> local = Observable.just(Arrays.asList("street"), Arrays.asList("street", "town"));
    private final Observable<List<String>> failing = Observable.error(new IllegalStateException("offline"));

    @Test
    public void mergedListFollowsTheOrderOfTheSourcesWhateverTheOrderOfTheirAnswers() {
        final Observable<List<String>> online = Observable.just(Collections.singletonList("cafe"));
        final TestSubscriber<List<String>> merged = new TestSubscriber<>();
        RxUtils.mergeResults(Arrays.asList(online, local)).subscribe(merged);
        // The third merged list is online's one answer followed by local's second answer. "cafe"
        // comes ahead of "street" and "town" because online is first in the source list.
        assertEquals(Arrays.asList("cafe", "street", "town"), merged.getOnNextEvents().get(2));
    }

    @Test
    public void aFailingSourceCountsAsEmptyUnlessItIsRequired() {
        final TestSubscriber<List<String>> merged = new TestSubscriber<>();
        RxUtils.mergeResults(Arrays.asList(local, failing), Collections.singletonList(local)).subscribe(merged);
        // The second merged list holds only local's last answer and nothing from the failing
        // source, and the merge still completes.
        assertEquals(Arrays.asList("street", "town"), merged.getOnNextEvents().get(1));
        merged.assertCompleted();

        final TestSubscriber<List<String>> failed = new TestSubscriber<>();
        RxUtils.mergeResults(Arrays.asList(local, failing), Collections.singletonList(failing)).subscribe(failed);
        failed.assertError(IllegalStateException.class);
    }
}
