package com.sysator.ui.common.lists.items;

import com.sysator.common.services.voice.Voice;

/**
 * A voice as a row shows it: its name, its language, and whether it is the chosen one.
 */
public class VoiceItem {

    private final Voice voice;
    private boolean selected;

    private VoiceItem(Voice voice) {
        this.voice = voice;
    }

    public static VoiceItem of(Voice voice) {
        return new VoiceItem(voice);
    }

    public Voice getVoice() {
        return voice;
    }

    public String getName() {
        return voice.getName();
    }

    /**
     * The language the voice speaks, in the device's language.
     */
    public String getDescription() {
        return voice.getLocale() != null ? voice.getLocale().getDisplayName() : null;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
