package com.sysator.common.services.voice;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import com.sysator.settings.NumberSetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * The voices the guidance can speak with: the voices the licence grants, as the voice file handler
 * holds them, and one system text-to-speech voice for each language the system's engine speaks.
 * While no voice is chosen, the system voice of the device's language is.
 */
public class VoiceService {

    private static final String SYSTEM_VOICE_PREFIX = "tts:";

    private final VoiceFileHandler voiceFiles;
    private final NumberSetting selectedVoice;
    private final BehaviorSubject<Void> changes = BehaviorSubject.create((Void) null);
    private final TextToSpeech engine;
    private volatile List<Voice> systemVoices = Collections.emptyList();

    public VoiceService(VoiceFileHandler voiceFiles, NumberSetting selectedVoice, Context context) {
        this.voiceFiles = voiceFiles;
        this.selectedVoice = selectedVoice;
        engine = new TextToSpeech(context, status -> {
            if (status == TextToSpeech.SUCCESS) {
                reloadVoices();
            }
        });
    }

    public List<Voice> getVoices() {
        final List<Voice> voices = new ArrayList<>(voiceFiles.getVoices());
        voices.addAll(systemVoices);
        return voices;
    }

    /**
     * Emits now and each time the voices are read again.
     */
    public Observable<Void> voicesChanged() {
        return changes;
    }

    public void reloadVoices() {
        systemVoices = readSystemVoices();
        if (TextUtils.isEmpty(selectedVoice.get()) && !systemVoices.isEmpty()) {
            selectedVoice.set(defaultVoice().getId());
        }
        changes.onNext(null);
    }

    private List<Voice> readSystemVoices() {
        final Set<android.speech.tts.Voice> engineVoices = engine.getVoices();
        if (engineVoices == null) {
            return Collections.emptyList();
        }
        final TreeMap<String, Voice> byLanguage = new TreeMap<>();
        for (android.speech.tts.Voice voice : engineVoices) {
            final Locale locale = voice.getLocale();
            final String id = SYSTEM_VOICE_PREFIX + locale.toLanguageTag();
            if (!byLanguage.containsKey(id)) {
                byLanguage.put(id, new Voice(id, locale.getDisplayLanguage(), null, false, true, true, locale));
            }
        }
        return Collections.unmodifiableList(new ArrayList<>(byLanguage.values()));
    }

    /**
     * The system voice of the device's language and country, else of its language, else the first.
     */
    private Voice defaultVoice() {
        final Locale device = Locale.getDefault();
        Voice sameLanguage = null;
        for (Voice voice : systemVoices) {
            if (voice.getLocale().equals(device)) {
                return voice;
            }
            if (sameLanguage == null && voice.getLocale().getLanguage().equals(device.getLanguage())) {
                sameLanguage = voice;
            }
        }
        return sameLanguage != null ? sameLanguage : systemVoices.get(0);
    }
}
