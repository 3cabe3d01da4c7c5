/*
 * Sends the feedback given to the constructor once, when the presenter is created, and tells its
 * view whether the send succeeded.
 */
package com.sysator.ui.support;

import android.os.Bundle;

import com.sysator.common.services.support.SupportService;
import com.sysator.ui.common.fragments.BasePresenter;

/**
 * Sends one feedback message to the support desk and tells the screen whether it went.
 */
public class FeedbackPresenter extends BasePresenter<FeedbackPresenter.FeedbackView> {

    public interface FeedbackView {
        void onResult(boolean ok);
    }

    /**
     * Used in onCreate, so it has to be set before then.
     */
    public SupportService supportService;

    private final String email;
    private final String subject;
    private final String body;

    public FeedbackPresenter(String email, String subject, String body) {
        this.email = email;
        this.subject = subject;
        this.body = body;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Success becomes true and any error becomes false, so the stream does not end in an error
        // and the view hears one boolean either way.
        supportService.sendFeedback(email, subject, body).toObservable()
                .map(sent -> true)
                .onErrorReturn(error -> false)
                .compose(applySchedulers())
                .compose(this.<Boolean>deliverLatestCache())
                .subscribe(split(FeedbackView::onResult));
    }
}
