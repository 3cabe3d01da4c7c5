package com.sysator.common.services.voice;

import java.util.List;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * The voices the guidance can speak with: the voices the licence grants, as the voice file handler
 * holds them.
 */
public class VoiceService {

    private final VoiceFileHandler voiceFiles;
    private final BehaviorSubject<Void> changes = BehaviorSubject.create((Void) null);

    public VoiceService(VoiceFileHandler voiceFiles) {
        this.voiceFiles = voiceFiles;
    }

    public List<Voice> getVoices() {
        return voiceFiles.getVoices();
    }

    /**
     * Emits now and each time the voices are read again.
     */
    public Observable<Void> voicesChanged() {
        return changes;
    }

    public void reloadVoices() {
        changes.onNext(null);
    }
}
