/*
 * Stand-in for the app's native library "autoclose" (System.loadLibrary("autoclose")).
 * The real library hides the ad unit ids and the billing key; this one holds and decodes
 * nothing: every native method returns an empty string. Built by gcc for the machine's own
 * arch into target/native/libautoclose.so (see pom.xml).
 */
#include <jni.h>

#define EMPTY(cls, method) \
    JNIEXPORT jstring JNICALL Java_com_dp_autoclose_fragments_##cls##_##method(JNIEnv *env, jobject self) \
    { return (*env)->NewStringUTF(env, ""); }

EMPTY(HomeFragment, getUnitId)
EMPTY(HistoryFragment, getUnitId)
EMPTY(MoreFragment, getUnitId)
EMPTY(SettingsFragment, getUnitId)
EMPTY(WhiteListFragment, getUnitId)
EMPTY(RunningAppsFragment, getUnitId)
EMPTY(OptimizeFragment, getUnitId)
EMPTY(TryPremiumFragment, getUnitId)
EMPTY(PremiumFragment, getBase64Key)
EMPTY(SupportFragment, getBase64Key)
