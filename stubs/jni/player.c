/* Stand-in for libplayer.so, the soft-decoding player behind com.quadetec.playertest.PlayerRender.
 * It decodes nothing; it answers so that the Java side runs: render returns 0 (still playing)
 * until nativeClose, then 3 (ended, so the Java side calls nativeRelese); the position is the last
 * seek and the duration 0. */
#include <jni.h>

#define FN(name) Java_com_quadetec_playertest_PlayerRender_##name

static int closed;
static float position;

JNIEXPORT void JNICALL FN(nativeInit)(JNIEnv *env, jclass cls, jstring url) { closed = 0; position = 0; }
JNIEXPORT jint JNICALL FN(nativeRender)(JNIEnv *env, jclass cls) { return closed ? 3 : 0; }
JNIEXPORT void JNICALL FN(nativeSetPlayMode)(JNIEnv *env, jclass cls, jint mode) {}
JNIEXPORT void JNICALL FN(nativeSetWindowInfo)(JNIEnv *env, jclass cls, jfloatArray coefficients,
		jfloat x, jfloat y, jfloat width, jfloat height, jint deviceWidth, jint deviceHeight) {}
JNIEXPORT jfloat JNICALL FN(nativeGetDuration)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jfloat JNICALL FN(nativeGetCurrentPosition)(JNIEnv *env, jclass cls) { return position; }
JNIEXPORT jboolean JNICALL FN(nativeSeekTo)(JNIEnv *env, jclass cls, jfloat pos) { position = pos; return JNI_TRUE; }
JNIEXPORT void JNICALL FN(nativeResume)(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL FN(nativePause)(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL FN(nativeClose)(JNIEnv *env, jclass cls) { closed = 1; }
JNIEXPORT void JNICALL FN(nativeRelese)(JNIEnv *env, jclass cls) {}
