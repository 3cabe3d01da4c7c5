/*
 * Holds one guidance voice as values fixed in the constructor. Only the id, the name, the locale
 * and whether it is a system voice can be read back.
 */
package com.sysator.common.services.voice;

import com.sysator.libmi9.liblicensing.objects.File;

import java.util.Locale;

/**
 * A voice for guidance: one of the system's text-to-speech voices or a licensed voice file.
 */
public class Voice {

    private final String id;
    private final String name;
    private final File file;
    private final boolean nuance;
    private final boolean system;
    private final boolean textToSpeech;
    private final Locale locale;

    public Voice(String id, String name, File file, boolean nuance, boolean system, boolean textToSpeech, Locale locale) {
        this.id = id;
        this.name = name;
        this.file = file;
        this.nuance = nuance;
        this.system = system;
        this.textToSpeech = textToSpeech;
        this.locale = locale;
    }

    /**
     * The id is what the selected-voice setting stores; system voices get the prefix tts: and the
     * locale's language tag, as in tts:en-GB.
     */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Locale getLocale() {
        return locale;
    }

    public boolean isSystem() {
        return system;
    }
}
