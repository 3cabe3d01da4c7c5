/*
 * Stand-in for the maker's native libraries behind LibLicensingMi9 (the licensing engine) and
 * SoundManagerJni (the sound and voice engine), built as libmi9.so.
 *
 * The licensing part always refuses: it hands out a handle, but no licence, file list or info
 * is accepted, there is no device and ads are not removed. Its offer lists are the catalogue:
 * the products that the backend stand-in lists for the device's country (ProductCatalogue),
 * none of them licensed or downloaded. Every other list is empty.
 * The sound part has no voices and plays nothing; texts are returned as they came. It keeps the
 * last sound and the last text it was asked for, which SoundRecord reads back.
 */
#include <jni.h>
#include <stdint.h>
#include <string.h>

#define LIC(name) Java_com_sysator_libmi9_liblicensing_LibLicensingMi9_##name
#define SND(name) Java_com_sysator_libmi9_commoncode_soundplayer_SoundManagerJni_##name

static int context;
static char last_sound[256];
static char last_text[1024];

static void keep(JNIEnv *env, jstring text, char *into, size_t size)
{
    const char *chars = text != NULL ? (*env)->GetStringUTFChars(env, text, NULL) : NULL;
    into[0] = 0;
    if (chars != NULL) {
        strncat(into, chars, size - 1);
        (*env)->ReleaseStringUTFChars(env, text, chars);
    }
}

static jobject empty_list(JNIEnv *env)
{
    jclass cls = (*env)->FindClass(env, "java/util/ArrayList");
    if (cls == NULL) {
        return NULL;
    }
    return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
}

JNIEXPORT jobject JNICALL LIC(initLicensing)(JNIEnv *env, jobject self)
{
    jclass cls = (*env)->FindClass(env, "java/lang/Long");
    if (cls == NULL) {
        return NULL;
    }
    jmethodID valueOf = (*env)->GetStaticMethodID(env, cls, "valueOf", "(J)Ljava/lang/Long;");
    return (*env)->CallStaticObjectMethod(env, cls, valueOf, (jlong) (intptr_t) &context);
}

JNIEXPORT jboolean JNICALL LIC(parseLicense)(JNIEnv *env, jobject self, jlong pointer, jstring license)
{
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL LIC(parseFiles)(JNIEnv *env, jobject self, jlong pointer,
        jobject availableFiles, jobject availableFullFiles)
{
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL LIC(parseInfo)(JNIEnv *env, jobject self, jlong pointer, jstring info)
{
    return JNI_FALSE;
}

JNIEXPORT jobject JNICALL LIC(urls)(JNIEnv *env, jobject self, jlong pointer)
{
    return empty_list(env);
}

JNIEXPORT jobject JNICALL LIC(allAvailableFiles)(JNIEnv *env, jobject self, jlong pointer)
{
    return empty_list(env);
}

JNIEXPORT jobject JNICALL LIC(availableFiles)(JNIEnv *env, jobject self, jlong pointer, jlong id)
{
    return empty_list(env);
}

JNIEXPORT jobject JNICALL LIC(licensedFiles)(JNIEnv *env, jobject self, jlong pointer)
{
    return empty_list(env);
}

JNIEXPORT jobject JNICALL LIC(removableFiles)(JNIEnv *env, jobject self, jlong pointer)
{
    return empty_list(env);
}

JNIEXPORT jobject JNICALL LIC(packageOffers)(JNIEnv *env, jobject self, jlong pointer)
{
    jclass cls = (*env)->FindClass(env, "com/sysator/stubs/backend/ProductCatalogue");
    if (cls == NULL) {
        return NULL;
    }
    return (*env)->CallStaticObjectMethod(env, cls,
            (*env)->GetStaticMethodID(env, cls, "packageOffers", "()Ljava/util/List;"));
}

JNIEXPORT jobject JNICALL LIC(filesToDownload)(JNIEnv *env, jobject self, jlong pointer, jlong packageId)
{
    return empty_list(env);
}

JNIEXPORT jobject JNICALL LIC(deviceInformation)(JNIEnv *env, jobject self, jlong pointer)
{
    return NULL;
}

JNIEXPORT jboolean JNICALL LIC(removeAds)(JNIEnv *env, jobject self, jlong pointer)
{
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL SND(construct)(JNIEnv *env, jclass cls, jobject synthesizer, jobject listener)
{
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL SND(openVoice)(JNIEnv *env, jclass cls, jstring voiceCode)
{
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL SND(openSystemVoiceWithLocale)(JNIEnv *env, jclass cls, jstring locale)
{
    return JNI_FALSE;
}

JNIEXPORT jstring JNICALL SND(translateSimplifiedNotification)(JNIEnv *env, jclass cls, jstring text)
{
    keep(env, text, last_text, sizeof last_text);
    return text;
}

JNIEXPORT jstring JNICALL SND(translateRoadBookEntry)(JNIEnv *env, jclass cls, jstring text)
{
    keep(env, text, last_text, sizeof last_text);
    return text;
}

JNIEXPORT jboolean JNICALL SND(openInstructionsResource)(JNIEnv *env, jclass cls, jstring text)
{
    keep(env, text, last_sound, sizeof last_sound);
    return JNI_FALSE;
}

JNIEXPORT void JNICALL SND(closeVoice)(JNIEnv *env, jclass cls)
{
}

JNIEXPORT void JNICALL SND(closeSystemVoice)(JNIEnv *env, jclass cls)
{
}

JNIEXPORT void JNICALL SND(setLocale)(JNIEnv *env, jclass cls, jstring isoCode)
{
}

JNIEXPORT void JNICALL SND(beginInterruption)(JNIEnv *env, jclass cls)
{
}

JNIEXPORT void JNICALL SND(endInterruption)(JNIEnv *env, jclass cls)
{
}

JNIEXPORT void JNICALL SND(setVolume)(JNIEnv *env, jclass cls, jfloat volume)
{
}

JNIEXPORT jobjectArray JNICALL SND(getAvailableVoices)(JNIEnv *env, jclass cls)
{
    jclass voice = (*env)->FindClass(env, "com/sysator/libmi9/commoncode/soundplayer/SoundManagerJni$Voice");
    if (voice == NULL) {
        return NULL;
    }
    return (*env)->NewObjectArray(env, 0, voice, NULL);
}

JNIEXPORT jboolean JNICALL SND(voiceOpenHasSupportForFeet)(JNIEnv *env, jclass cls)
{
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL SND(navigationObserver)(JNIEnv *env, jclass cls,
        jboolean startingNavigation, jboolean stoppingNavigation,
        jboolean routeCalculationStarted, jboolean routeCalculationEnded,
        jboolean rerouteStarted, jboolean rerouteRemoved, jboolean rerouteWasCompletedWithSuccess,
        jstring distanceToManeuver, jint indexOfNotificationFired, jint indexOfNotificationRemoved,
        jint indexOfRerouteFired, jint indexOfRerouteRemoved)
{
    return JNI_FALSE;
}

#define REC(name) Java_com_sysator_libmi9_commoncode_soundplayer_SoundRecord_##name

JNIEXPORT jstring JNICALL REC(lastSound)(JNIEnv *env, jclass cls)
{
    return (*env)->NewStringUTF(env, last_sound);
}

JNIEXPORT jstring JNICALL REC(lastText)(JNIEnv *env, jclass cls)
{
    return (*env)->NewStringUTF(env, last_text);
}
