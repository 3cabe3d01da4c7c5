/*
 * Declares the Java side of a native sound and speech bridge. Every operation here is a static
 * native method, so the class keeps no state of its own. The two callback interfaces are
 * implemented in Java and handed to native code together through construct. Their methods cover
 * choosing a voice, speaking text, stopping, volume and interruptions, plus notices before and
 * after an utterance. The open, translate, locale, volume and navigationObserver calls then go to
 * the native side, and getAvailableVoices returns Voice objects.
 */
package com.sysator.libmi9.commoncode.soundplayer;

import com.sysator.common.base.JniTarget;

@SuppressWarnings("unused")
public class SoundManagerJni {

    @JniTarget
    public interface SpeechSynthesizerJniCallback {

        boolean selectVoiceForLocale(String isoCode);

        boolean speak(String text);

        void stop();

        boolean isPlaying();

        void beginInterruption();

        void endInterruption();

        void setVolume(float volume);
    }

    @JniTarget
    public interface SpeakListenerJniCallback {
        void onWillSpeak(String utteranceClass);
        void onDidSpeak();
    }

    /**
     * Both callback objects are passed in this one call, so a caller needs implementations of both
     * interfaces ready before it.
     */
    public static native boolean construct(
            SpeechSynthesizerJniCallback speechSynthesizerJniCallback,
            SpeakListenerJniCallback speakListenerJniCallback
    );

    public static native boolean openVoice(String voiceCode);

    public static native boolean openSystemVoiceWithLocale(String locale);

    public static native String translateSimplifiedNotification(final String text);

    public static native String translateRoadBookEntry(final String text);

    public static native boolean openInstructionsResource(final String text);

    public static native void closeVoice();

    public static native void closeSystemVoice();

    public static native void setLocale(String isoCode);

    public static native void beginInterruption();

    public static native void endInterruption();

    public static native void setVolume(float volume);

    @JniTarget
    public static class Voice {
        public final String locale;
        public final String language;

        /**
         * Takes language first and locale second, the reverse of the field order above, so
         * anything building a Voice must pass them in this order.
         */
        public Voice(String language, String locale) {
            this.locale = locale;
            this.language = language;
        }
    }

    public static native Voice[] getAvailableVoices();

    public static native boolean voiceOpenHasSupportForFeet();

    /**
     * Seven independent flags and four notification indices travel in a single call, so several
     * flags may be true at once; distanceToManeuver is sent as text, not as a number.
     */
    public static native boolean navigationObserver(boolean startingNavigation,
                                                    boolean stoppingNavigation,
                                                    boolean routeCalculationStarted,
                                                    boolean routeCalculationEnded,
                                                    boolean rerouteStarted,
                                                    boolean rerouteRemoved,
                                                    boolean rerouteWasCompletedWithSuccess,
                                                    String distanceToManeuver,
                                                    int indexOfNotificationFired,
                                                    int indexOfNotificationRemoved,
                                                    int indexOfRerouteFired,
                                                    int indexOfRerouteRemoved);

}
