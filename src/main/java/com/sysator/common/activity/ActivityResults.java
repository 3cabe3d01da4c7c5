package com.sysator.common.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import rx.Single;
import rx.subjects.AsyncSubject;

/**
 * Starts activities for a result on behalf of a screen and hands each result back as a Single.
 * The screen forwards its onActivityResult here.
 */
public class ActivityResults {

    /**
     * What the started activity answered.
     */
    public static class SpeechResult {
        public final int resultCode;
        public final Intent data;

        public SpeechResult(int resultCode, Intent data) {
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    private final Fragment fragment;
    private final SparseArray<AsyncSubject<SpeechResult>> pending = new SparseArray<>();
    private int nextRequestCode = 1;

    public ActivityResults(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Starts the activity when subscribed. Fails at once with ActivityNotFoundException when no
     * activity handles the intent.
     */
    public Single<SpeechResult> start(final Intent intent) {
        return Single.defer(() -> {
            final int requestCode = nextRequestCode++;
            final AsyncSubject<SpeechResult> result = AsyncSubject.create();
            pending.put(requestCode, result);
            try {
                fragment.startActivityForResult(intent, requestCode);
            } catch (RuntimeException e) {
                pending.remove(requestCode);
                return Single.error(e);
            }
            return result.toSingle();
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        final AsyncSubject<SpeechResult> result = pending.get(requestCode);
        if (result != null) {
            pending.remove(requestCode);
            result.onNext(new SpeechResult(resultCode, data));
            result.onCompleted();
        }
    }
}
