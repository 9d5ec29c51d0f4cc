/*
 * GL renderer that drives a native video player. The static block loads the library.
 * onSurfaceCreated opens the stored path and applies the stored play mode, onSurfaceChanged passes
 * the device coefficients, the stored viewport and the surface size, and onDrawFrame renders one
 * frame and reports the native result code. setPath and setViewport take effect only when called
 * before the surface is created or resized. The play mode is kept in Java, so it is reapplied
 * whenever the GL surface is recreated.
 */
package com.quadetec.playertest;

import android.opengl.GLSurfaceView;

import com.galmetra.android.nativeplayer.VideoSurfaceView;
import com.galmetra.android.util.GlassBoxInfo;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PlayerRender implements GLSurfaceView.Renderer {

    
	private float viewportX;
	private float viewportY;
	private float viewportWidth;
	private float viewportHeight;
	
	
	/**
	 * Starts as mode_no; the native side receives this enum's ordinal.
	 */
	private VideoSurfaceView.PlayMode playMode = VideoSurfaceView.PlayMode.mode_no;
	
	
	private PlayerRenderListener renderListener;
	
	public void setViewport(float x,float y,float width,float height)
	{
		this.viewportX = x;
		this.viewportY = y;
		this.viewportWidth = width;
		this.viewportHeight = height;
	}
	
	public void applyPlayMode(VideoSurfaceView.PlayMode playMode)
	{
	    // Sends the mode to native without storing it, so a later onSurfaceCreated reapplies the
	    // stored mode instead.
	    this.nativeSetPlayMode(playMode.ordinal());
	}
	public void setPlayMode(VideoSurfaceView.VideoType type)
	{
		// video_3d_panoramic maps to mode_360; a type not listed keeps the previous mode, which is
		// still sent again.
		switch (type) {
		case video_2d:
			this.playMode = VideoSurfaceView.PlayMode.mode_2d;
			break;
		case video_3d_lr:
			this.playMode = VideoSurfaceView.PlayMode.mode_3d_lr;
			break;
		case video_3d_tb:
			this.playMode = VideoSurfaceView.PlayMode.mode_3d_tb;
			break;
		case video_3d_panoramic:
			this.playMode = VideoSurfaceView.PlayMode.mode_360;
			break;
		case video_no:
			this.playMode = VideoSurfaceView.PlayMode.mode_no;
			break;
		default:
			break;
		}
		
		this.nativeSetPlayMode(this.playMode.ordinal());
	}
	
	public void setRenderListener(PlayerRenderListener listener)
	{
		renderListener = listener;
	}
	/*
	 * Load the native library,the library name is libplayer.so
	 */
	static {
		System.loadLibrary("player");
	}
	
	private String path = null;
	
	public void setPath(String path)
	{
		this.path = path;
	}
	
	private static native void nativeInit(String url);
	private static native int nativeRender();
	private static native void nativeSetPlayMode(int mode);
	private static native void nativeSetWindowInfo(float[] coeffients, float viewrpotX,float viewportY,
			float viewportWidth,float viewportHeight ,int width, int height);
	
	
	public static native float nativeGetDuration();
	public static native float nativeGetCurrentPosition();
	public static native boolean nativeSeekTo(float position);
	public static native void nativeResume();
	public static native void nativePause();
	public static native void nativeClose();
	public static native void nativeRelese();

	@Override
	public void onDrawFrame(GL10 arg0) {
        int ret = PlayerRender.nativeRender();
        // Results 2 and 3 release the native player before the listener sees the code; other
        // values are only reported.
        if(ret == 2 || ret == 3)
        {
            PlayerRender.nativeRelese();
        }
        if(renderListener != null)
        {
            renderListener.onRenderResult(ret);
        }
	}

	@Override
	public void onSurfaceChanged(GL10 arg0, int width, int height) {
		// The viewport values are 0 unless setViewport ran before this resize.
		nativeSetWindowInfo(GlassBoxInfo.getInstance().coefficients(),viewportX , viewportY, viewportWidth, viewportHeight, width, height);

	}

	@Override
	public void onSurfaceCreated(GL10 arg0, EGLConfig arg1) {
		nativeInit(path);
		nativeSetPlayMode(this.playMode.ordinal());
	}
}
