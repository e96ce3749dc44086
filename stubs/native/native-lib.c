/*
 * Stand-in for the app's native-lib (not in the first commit): NativeLib's seven functions give the
 * addresses of the content server. The real server can't be had, so each one is built on the
 * setting `vido.server` (a Java system property, else the environment variable VIDO_SERVER), which
 * the start and the tests point at the local server stand-in in stubs/.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static jstring address(JNIEnv *env, const char *path) {
    char base[512] = "";
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, "vido.server"));
    if (value != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
        snprintf(base, sizeof base, "%s", chars);
        (*env)->ReleaseStringUTFChars(env, value, chars);
    } else if (getenv("VIDO_SERVER") != NULL) {
        snprintf(base, sizeof base, "%s", getenv("VIDO_SERVER"));
    }
    char url[1024];
    snprintf(url, sizeof url, "%s%s", base, path);
    return (*env)->NewStringUTF(env, url);
}

#define ADDRESS(name, path) \
    JNIEXPORT jstring JNICALL Java_vid_vido_android_NativeLib_##name(JNIEnv *env, jclass cls) { return address(env, path); }

ADDRESS(MVGetCategoryUrl, "/mv/category")
ADDRESS(MVSubGetCategoryUrl, "/mv/themes/")
ADDRESS(GetMoreAppUrl, "/moreapps")
ADDRESS(URLSEVERMagic, "")
ADDRESS(GetTrendingUrl, "/mbit/trending/")
ADDRESS(GetMainUrlLyrical, "/lyrical")
ADDRESS(GetMainUrlFaceThumb, "/face/list")
