/* Stand-in for libLingMediaPlayer.so behind com.valmefen.mediaplayer.PlayerJNILib: it renders
 * nothing and answers so that the Java side runs (RenderFrame returns 0). */
#include <jni.h>

/* "_1" is JNI's escape for the '_' in the Java method names */
JNIEXPORT jint JNICALL Java_com_valmefen_mediaplayer_PlayerJNILib_LingPlayer_1RenderFrame(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT void JNICALL Java_com_valmefen_mediaplayer_PlayerJNILib_LingPlayer_1WindowsChanged(JNIEnv *env, jclass cls,
		jint width, jint height) {}
