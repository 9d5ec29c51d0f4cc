/*
 * Loads the LingMediaPlayer native library and exposes its frame-render and resize entry points.
 */
package com.valmefen.mediaplayer;

public class PlayerJNILib {
	static {
		System.loadLibrary("LingMediaPlayer");
	}

	public native static int LingPlayer_RenderFrame();
	public native static void LingPlayer_WindowsChanged(int width,int height);
	
}
