package com.sysator.common.services.offers.trial;

import com.sysator.settings.BooleanSetting;

import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;

/**
 * What the app remembers of the traffic trial between runs: whether a trial licence was seen
 * running and whether it has ended since. The licence itself comes from the licence side.
 */
public class TrialModel {

    /**
     * The warning the traffic trial calls for.
     */
    public enum TrafficWarningType {
        NONE,
        INFO,
        LAST_WEEK,
        EXPIRED,
        NOT_INSTALLED
    }

    private final BooleanSetting trialActive;
    private final BooleanSetting trialEnded;
    private final BehaviorProcessor<Boolean> ended;

    public TrialModel(BooleanSetting trialActive, BooleanSetting trialEnded) {
        this.trialActive = trialActive;
        this.trialEnded = trialEnded;
        this.ended = BehaviorProcessor.createDefault(trialEnded.get());
    }

    /**
     * Emits whether the trial has ended, now and when it ends.
     */
    public Flowable<Boolean> getSource() {
        return ended.distinctUntilChanged();
    }

    public boolean isTrialEnded() {
        return trialEnded.get();
    }

    /**
     * Forgets the running trial, once its end has been taken note of.
     */
    public void clearPending() {
        trialActive.set(false);
    }

    /**
     * A trial that was running and is no longer has ended.
     */
    public void setTrialActive(boolean active) {
        if (trialActive.get() && !active) {
            trialEnded.set(true);
            ended.onNext(true);
        }
        trialActive.set(active);
    }
}
