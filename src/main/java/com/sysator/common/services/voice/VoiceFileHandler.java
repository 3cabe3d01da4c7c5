package com.sysator.common.services.voice;

import com.sysator.libmi9.liblicensing.objects.File;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the voices the licence grants and the voice files handed over for installation.
 */
public class VoiceFileHandler {

    private volatile List<Voice> voices = Collections.emptyList();
    private final List<File> voiceFiles = new ArrayList<>();

    public void setVoices(List<Voice> voices) {
        this.voices = Collections.unmodifiableList(new ArrayList<>(voices));
    }

    public List<Voice> getVoices() {
        return voices;
    }

    public synchronized void registerVoiceFile(File file) {
        voiceFiles.add(file);
    }
}
