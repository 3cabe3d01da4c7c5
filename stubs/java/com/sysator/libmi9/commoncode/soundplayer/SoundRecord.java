/*
 * Part of the sound engine's stand-in (stubs/native/mi9.c), which plays nothing: what it was last
 * asked to play and to say, read back from it.
 */
package com.sysator.libmi9.commoncode.soundplayer;

/**
 * The sound engine's record of its last sound and text.
 */
public final class SoundRecord {

    private SoundRecord() {
    }

    /**
     * The name of the last sound the engine was asked to play, or an empty text.
     */
    public static native String lastSound();

    /**
     * The last text the engine was asked to speak, or an empty text.
     */
    public static native String lastText();
}
