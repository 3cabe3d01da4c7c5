package com.sysator.common.services.sound;

import com.sysator.libmi9.commoncode.soundplayer.SoundManagerJni;

/**
 * Plays the app's named sounds through the sound engine.
 */
public class SoundManager {

    /**
     * Plays the named sound; an alert interrupts what the voice says, any other waits for it.
     */
    public void playSound(boolean alert, String name) {
        if (alert) {
            SoundManagerJni.beginInterruption();
        }
        SoundManagerJni.openInstructionsResource(name);
        if (alert) {
            SoundManagerJni.endInterruption();
        }
    }
}
