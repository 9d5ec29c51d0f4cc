/* Stand-in for libnativeplayer.so, the GL renderer behind
 * com.galmetra.android.nativeplayer.NativePlayerRender (stereo split, lens distortion, zoom).
 * Decoding is MediaPlayer's on the Java side; this library only answers so that the Java side
 * runs: init succeeds, the texture id is 1, and the setters and render draw nothing. */
#include <jni.h>

#define FN(name) Java_com_galmetra_android_nativeplayer_NativePlayerRender_##name

JNIEXPORT jboolean JNICALL FN(nativeInit)(JNIEnv *env, jclass cls) { return JNI_TRUE; }
JNIEXPORT void JNICALL FN(nativeClose)(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL FN(nativeRender)(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL FN(nativeSetPlayMode)(JNIEnv *env, jclass cls, jint mode) {}
JNIEXPORT void JNICALL FN(nativeSetVideoSize)(JNIEnv *env, jclass cls, jint width, jint height) {}
JNIEXPORT jint JNICALL FN(nativeGetTextureId)(JNIEnv *env, jclass cls) { return 1; }
JNIEXPORT void JNICALL FN(nativeSetWindowInfo)(JNIEnv *env, jclass cls, jfloatArray coefficients,
		jfloat windowWidth, jfloat windowHeight, jfloat eyeLength, jfloat axisZ,
		jint deviceWidth, jint deviceHeight) {}
JNIEXPORT void JNICALL FN(nativeSetAxisZ)(JNIEnv *env, jclass cls, jfloat axisZ) {}
JNIEXPORT void JNICALL FN(nativeSetZoomPara)(JNIEnv *env, jclass cls, jfloat c) {}
JNIEXPORT void JNICALL FN(nativeSetDistortionFlag)(JNIEnv *env, jclass cls, jboolean flag) {}
