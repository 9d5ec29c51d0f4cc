/*
 * A GLSurfaceView that requests an OpenGL ES 2.0 context and forwards playback calls to one of two
 * renderers picked by setPlayer: NativePlayerRender when the flag is true, PlayerRender otherwise.
 * setPlayer must run first, because every other method checks the chosen renderer for null and
 * otherwise does nothing. The long Open overload configures the chosen renderer and hands it to
 * setRenderer, which starts GL drawing. Transport and query calls go either to the
 * NativePlayerRender instance or to PlayerRender's static methods. The listener setters,
 * SetVideoType, SetDistortionFlag, isPlaying, isClose and releasePlayer act only in native mode.
 */
package com.galmetra.android.nativeplayer;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.util.AppUtils;
import com.quadetec.playertest.PlayerRender;
import com.quadetec.playertest.PlayerRenderListener;

public class VideoSurfaceView extends GLSurfaceView {

    /**
     * setPlayer creates one of these two renderers according to its flag. The other stays null
     * unless setPlayer is called again with the opposite flag.
     */
    private NativePlayerRender mNativeRenderer = null;
    private PlayerRender mRenderer = null;

    /**
     * Selects the branch in every forwarding method. It defaults to false, so before setPlayer
     * runs, calls take the PlayerRender side, find mRenderer null and do nothing.
     */
    private boolean mNativePlayer;

    /**
     * Passed unchanged to whichever renderer SetPlayMode reaches.
     */
    public enum PlayMode {
        mode_2d, mode_3d_lr, mode_3d_tb, mode_360, mode_no,
        mode_360_lr, mode_360_tb
    }

    public enum VideoType{
    	video_2d,video_3d_lr,video_3d_tb,video_3d_panoramic,video_no
    }
   
	/**
	 * Used as the log tag only in the PlayerRender branch of Close.
	 */
	public String TAG = "VideoSurfaceView";

    /**
     * Both constructors set the client version because GLSurfaceView accepts it only before
     * setRenderer, which is called later in Open.
     */
    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Create an OpenGL ES 2.0 context
        setEGLContextClientVersion(2);
    }
    
    public VideoSurfaceView(Context context) {
        super(context);

        // Create an OpenGL ES 2.0 context
        setEGLContextClientVersion(2);
    }

    public void setPlayer(boolean nativeLib) {
        mNativePlayer = nativeLib;
        if (mNativePlayer) {
        	mNativeRenderer = new NativePlayerRender();
        }else{
        	mRenderer = new PlayerRender();
        }
    }

    /**
     * Each NativePlayerRender listener setter has an effect only after setPlayer(true). In any
     * other state the listener is silently dropped, so register listeners after setPlayer.
     */
    public void setPlayerPreparedListener(NativePlayerRender.onPlayerPreparedListener listener) {
        if (mNativePlayer) {
            if (mNativeRenderer != null)
                mNativeRenderer.setPlayerPreparedListener(listener);
        }
    }

    public void setPlayeronCompletion(NativePlayerRender.OnPlayerCompletionListener listener) {
        if (mNativePlayer) {
            if (mNativeRenderer != null)
                mNativeRenderer.setPlayerCompletionListener(listener);
        }
    }

    public void setPlayerErrorListener(NativePlayerRender.onPlayerErrorListener listener) {
        if (mNativePlayer) {
            if (mNativeRenderer != null)
                mNativeRenderer.setPlayerErrorListener(listener);
        }
    }

    public void setPlayerInfoListener(NativePlayerRender.onPlayerInfoListener listener) {
        if (mNativePlayer) {
            if (mNativeRenderer != null)
                mNativeRenderer.setPlayerInfoListener(listener);
        }
    }

    public void setPlayerBufferingUpdateListener(NativePlayerRender.onPlayerBufferingUpdateListener listener) {
        if (mNativePlayer) {
            if (mNativeRenderer != null)
                mNativeRenderer.setPlayerBufferingUpdateListener(listener);
        }
    }

    public void setPlayerExitListener(NativePlayerRender.OnPlayerExitListener listener) {
        if (mNativePlayer) {
            if (mNativeRenderer != null)
                mNativeRenderer.setPlayerExitListener(listener);
        }
    }

    /**
     * Counterpart of the listener setters above for PlayerRender mode; in native mode the listener
     * is ignored.
     */
    public void setPlayerEventListener(PlayerRenderListener listener) {
        if (!mNativePlayer) {
            if (mRenderer != null)
                mRenderer.setRenderListener(listener);
        }
    }

    /**
     * In native mode, window info is set before Open so the renderer has its geometry before the
     * renderer is attached. If the native renderer is null, the PlayerRender path is tried
     * instead.
     */
    public void Open(String url, float x, float y, float width, float height, float screen_width, String virtual, String lutFilePath, boolean panosphere, Context context, PreferenceStore json) {
        if (mNativePlayer && mNativeRenderer != null) {
            mNativeRenderer.setWindowInfo(x,y,width,height, virtual, lutFilePath, panosphere,context,json);
            mNativeRenderer.Open(url,screen_width);
            // GLSurfaceView throws IllegalStateException when setRenderer is called a second time,
            // so this overload can succeed only once per view.
            this.setRenderer(mNativeRenderer);
        } else if (mRenderer != null) {
            mRenderer.setViewport(x,y,width,height);
            mRenderer.setPath(url);
            this.setRenderer(mRenderer);
        }
    }
    
    /**
     * Unlike the long overload, this one sets no window info and does not call setRenderer. It
     * only forwards url and time to rePlay, and only in native mode.
     */
    public void Open(String url,int time){
    	if (mNativePlayer) {
            if (mNativeRenderer != null) {
            	mNativeRenderer.rePlay(url,time);
            }
        }
    }

    public void SetPlayMode(PlayMode mode) {
        if(mNativePlayer && mNativeRenderer != null){
    		mNativeRenderer.SetPlayMode(mode);
        }else if(mRenderer != null){
        	mRenderer.applyPlayMode(mode);
        }
        
    }
    
    /**
     * Takes a raw int and forwards it only in native mode; in PlayerRender mode the value is
     * dropped.
     */
    public void SetVideoType(int videoType){
    	 if (mNativePlayer) {
             if (mNativeRenderer != null) {
    			mNativeRenderer.SetVideoType(videoType);
             }
         }
    }
    
    public void SetDistortionFlag( boolean flag){
    	if (mNativePlayer) {
            if (mNativeRenderer != null) {
    			mNativeRenderer.setDistortionFlag(flag);
            }
        }
    }

    public void seekTo(float pos) {
        if (mNativePlayer && mNativeRenderer != null) {
            // The cast truncates toward zero, so 12.9 becomes 12. The PlayerRender path receives
            // the float unchanged.
            mNativeRenderer.seekTo((int) pos);
        } else if (mRenderer != null) {
            // Here mRenderer is only checked for null; the call goes to a static PlayerRender
            // method, as in start, pause, Close and the getters below.
            PlayerRender.nativeSeekTo(pos);
        }
    }

    public void start(){
    	if(mNativePlayer && mNativeRenderer != null){
    		mNativeRenderer.start();
    	}else if(mRenderer != null){
    		PlayerRender.nativeResume();
    	}

    }
    
    public void pause(){
    	if(mNativePlayer && mNativeRenderer != null){
    		mNativeRenderer.pause();
    			 
    		AppUtils.log("zhen2", "zhen VideoSurfaceView.pause()");
    	}else if(mRenderer != null){
    		PlayerRender.nativePause();
    	}
    }
    public void Close(){
    	if(mNativePlayer && mNativeRenderer != null){
    		mNativeRenderer.Close();
    			
    		AppUtils.log("zhen2", "zhen2 mNativeRenderer.Close()");
    	}else if(mRenderer != null){
    		PlayerRender.nativeClose();
    			
    		AppUtils.log(TAG, "PlayerRender.nativeClose()");
    	}
    }
    
    
    public float getCurrentPosition(){
    	// -1.0f is returned when neither renderer exists.
    	float position=-1.0f;
    	if(mNativePlayer && mNativeRenderer != null){
    		position = mNativeRenderer.getCurrentPosition();
    	}else if(mRenderer != null){
    		position = PlayerRender.nativeGetCurrentPosition();
    	}
    	
    	return position;
    }
    public float getDuration(){
    	float duration = -1.0f;
    	if(mNativePlayer && mNativeRenderer != null){
    		AppUtils.log("zhen", "zhen getDuration():" + mNativeRenderer.getDuration());
    		duration = mNativeRenderer.getDuration();
    	}else if(mRenderer != null){
    		duration = PlayerRender.nativeGetDuration();
    	}
    	
    	return duration;
    }

    /**
     * Always false in PlayerRender mode, whatever that renderer is doing.
     */
    public boolean isPlaying() {
        boolean playing = false;
        if (mNativePlayer) {
            if (mNativeRenderer != null)
                playing = mNativeRenderer.isPlaying();
        }
        return playing;
    }
    
    /**
     * Like isPlaying, this reports false unless a native renderer exists.
     */
    public boolean isClose(){
        boolean isClose = false;
        if (mNativePlayer) {
            if (mNativeRenderer != null)
            	isClose = mNativeRenderer.isClose();
        }
        return isClose;
    }
    
    public void releasePlayer(){
    	if (mNativePlayer) {
            if (mNativeRenderer != null)
                 mNativeRenderer.releasePlayer();
        } 
    }
}
