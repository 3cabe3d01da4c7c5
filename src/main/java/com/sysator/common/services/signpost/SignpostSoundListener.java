package com.sysator.common.services.signpost;

/**
 * Plays the guidance's sounds from the time it is started.
 */
public interface SignpostSoundListener {

    void start();
}
