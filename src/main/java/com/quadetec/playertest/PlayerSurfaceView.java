/*
 * OpenGL ES 2.0 view that owns a PlayerRender and forwards pause, resume and play-mode changes to
 * it and to the native player.
 */
package com.quadetec.playertest;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.galmetra.android.nativeplayer.VideoSurfaceView;

public class PlayerSurfaceView extends GLSurfaceView {
	private PlayerRender renderer;
	public PlayerSurfaceView(Context context) {
		super(context);
		renderer = new PlayerRender();

	    // The client version must be set before setRenderer, which GLSurfaceView requires.
	    this.setEGLContextClientVersion(2);  
	    this.setRenderer(renderer);
	}
	
	public PlayerSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		renderer = new PlayerRender();

	    this.setEGLContextClientVersion(2);  
	    this.setRenderer(renderer);
	}
	
	public void onPause() {
		// The native player pauses before the GL thread does, and on resume it restarts before the
		// GL thread does.
		PlayerRender.nativePause();
		super.onPause();
	}

	public void onResume() {
		PlayerRender.nativeResume();
		super.onResume();
	}
	
	public void setPlayMode(VideoSurfaceView.VideoType type)
	{
		renderer.setPlayMode(type);
	}
}
