/*
 * GL view whose renderer calls the native LingMediaPlayer: each frame is drawn through
 * RenderFrame, and each surface size change is passed to WindowsChanged.
 */
package com.valmefen.mediaplayer;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PlayerJNIView extends GLSurfaceView {
	
	private long nativeHandle = 0;
	
	
	public PlayerJNIView(Context context){
		super(context);
		setRenderer(new LingRenderer());
	}
	
	public PlayerJNIView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setRenderer(new LingRenderer());
	}
	
	/**
	 * Static, so it holds no reference to the view.
	 */
	private static class LingRenderer implements GLSurfaceView.Renderer
	{

		@Override
		public void onDrawFrame(GL10 gl) {
			PlayerJNILib.LingPlayer_RenderFrame();
			
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
			PlayerJNILib.LingPlayer_WindowsChanged(width, height);
		}

		/**
		 * Nothing is set up here; GLSurfaceView calls onSurfaceChanged before the first frame, so
		 * the native side gets the size first.
		 */
		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			
		}
		
	}
}
