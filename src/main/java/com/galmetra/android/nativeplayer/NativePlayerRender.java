/*
 * Plays video with MediaPlayer into a SurfaceTexture that is bound to a texture from the
 * "nativeplayer" library, and draws the frames through GLSurfaceView renderer callbacks. Open
 * creates a fresh player and records the url and start position. onSurfaceCreated initialises the
 * native side, builds the SurfaceTexture and then either plays the url or first posts a request
 * for it; onPrepared then seeks and starts playback. A frame-available flag, guarded by the object
 * lock, is consumed in onDrawFrame by updateTexImage before nativeRender. Close only raises a
 * request flag, and the next onDrawFrame does the native close, player release and exit
 * notification.
 */
package com.galmetra.android.nativeplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.view.Surface;

import com.galmetra.android.VideoNativePlayerActivity;
import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.GlassBoxInfo;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class NativePlayerRender implements
		SurfaceTexture.OnFrameAvailableListener,
		MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, 
		MediaPlayer.OnErrorListener, 
		MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnVideoSizeChangedListener,
		GLSurfaceView.Renderer {
	public static String TAG ="VideoNativePlayerRender";
	/**
	 * Window geometry stored by setWindowInfo and passed to the native side in onSurfaceChanged
	 * together with the real surface size.
	 */
	private float windowWidth;
	private float windowHeight;
	private float eyeLength;
	private float axisZ;
	/**
	 * Kept in Java because the native side only exists after nativeInit, so onSurfaceCreated
	 * re-sends this mode once the texture is ready.
	 */
	private VideoSurfaceView.PlayMode mPlayMode = VideoSurfaceView.PlayMode.mode_no;
	/**
	 * Makes the teardown in onDrawFrame run once, even though onDrawFrame keeps being called while
	 * closeReq stays true.
	 */
	private boolean isDestory;
	private boolean closeReq;
	private SurfaceTexture surfaceTexture;
	private Context mContext;
    public MediaPlayer player;
    String url = null;
    private int playDuration;
	/**
	 * Chooses the size override in onVideoSizeChanged; with the default 3, the native side is
	 * always told 1920x540.
	 */
	private int mVideoType = 3;
	/**
	 * Counts errors since the last onVideoSizeChanged, which resets it to 0, and is handed to the
	 * error listener so it can react to repeated failures.
	 */
	private int mErrorCount = 0;
	private boolean mDistortion; 
	private AudioManager audioManager;
    /**
     * Set on whatever thread delivers onFrameAvailable and cleared on the GL thread; both sides
     * touch it only under this object's lock.
     */
    private boolean isUpdate = false;
    private PreferenceStore mSpu;
    private String cate_id;
    private String video_id;
    /**
     * When no url is known and this is true, onSurfaceCreated reports an error instead of
     * requesting a url.
     */
    private boolean local;
    // all possible internal states
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    /**
     * Static, so every instance reads and writes the same state; it gates player calls through
     * isInPlaybackState.
     */
    public static int mCurrentState;
	private onPlayerBufferingUpdateListener mPlayerBufferingUpdateListener;
	private OnPlayerCompletionListener mPlayerCompletionListener;
	private onPlayerErrorListener mPlayerErrorListener;
	private OnPlayerExitListener exitListener;
	private onPlayerInfoListener mPlayerInfoListener;
	onPlayerPreparedListener mPlayerPreparedListener;
	
	static {
		System.loadLibrary("nativeplayer");
	}

	private static native boolean nativeInit();

	private static native void nativeClose();

	private static native void nativeRender();

	private static native void nativeSetPlayMode(int mode);

	private static native void nativeSetVideoSize(int width, int height);

	private static native int nativeGetTextureId();

	private static native void nativeSetWindowInfo(float coefficients[],
			float windowWidth, float windowHeight, float eyeLength,
			float axisZ, int deviceWidth, int deviceHeight);

	public static native void nativeSetAxisZ(float axisz);

	public static native void nativeSetZoomPara(float c);
	public static native void nativeSetDistortionFlag(boolean isMake3DFlag);

	public interface OnPlayerCompletionListener {
		void onCompletion(MediaPlayer mp);
	}
	public interface OnPlayerExitListener {
		void onPlayerExit();
	}
	public void setPlayerExitListener(OnPlayerExitListener exitListener) {
		this.exitListener = exitListener;
	}
	public void setPlayerCompletionListener(OnPlayerCompletionListener playerCompletionListener) {
		this.mPlayerCompletionListener = playerCompletionListener;
	}
	public interface onPlayerBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}
	public void setPlayerBufferingUpdateListener(onPlayerBufferingUpdateListener playerBufferingUpdateListener) {
		this.mPlayerBufferingUpdateListener = playerBufferingUpdateListener;
	}

	public interface onPlayerErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra, int errorcount);
	}
	public void setPlayerErrorListener(onPlayerErrorListener playerErrorListener) {
		this.mPlayerErrorListener = playerErrorListener;
	}

	public interface onPlayerInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}
	public void setPlayerInfoListener(onPlayerInfoListener playerInfoListener) {
		this.mPlayerInfoListener = playerInfoListener;
	}

	public interface onPlayerPreparedListener {
		void onPrepared(MediaPlayer mp);
	}
	public void setPlayerPreparedListener(onPlayerPreparedListener playerPreparedListener) {
		this.mPlayerPreparedListener = playerPreparedListener;
	}


	/**
	 * True only for PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED with a non-null player, the
	 * states in which start, pause, seek and position queries are made.
	 */
	private boolean isInPlaybackState() {
		return (player != null && mCurrentState != STATE_ERROR
				&& mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING);
	}
	/**
	 * Needs a player left idle by Open and the surfaceTexture built in onSurfaceCreated. After
	 * prepareAsync, the result arrives in onPrepared or onError.
	 */
	final void play() {
		try {
			player.setDataSource(url);
			Surface surface = new Surface(surfaceTexture);
			player.setSurface(surface);
			player.setScreenOnWhilePlaying(true);
			player.setOnVideoSizeChangedListener(this);
			player.setOnCompletionListener(this);
			player.setOnPreparedListener(this);
			player.setOnBufferingUpdateListener(this);
			player.setOnErrorListener(this);
			player.setOnInfoListener(this);
			surface.release();
			player.prepareAsync();
			mCurrentState = STATE_PREPARING;
			AppUtils.logDebug("trace444","trace444 play()1");
		} catch (Exception ex) {
			// A failure while setting up goes through the same onError path as player errors, so
			// the error listener and mErrorCount see it too.
			mCurrentState = STATE_ERROR;
			AppUtils.logDebug("trace444","trace444 Exception");
			onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, -214748);
		}
	}
	 /**
	  * Exceptions are swallowed; releasePlayer calls this from a background task just before
	  * release.
	  */
	 final void stop() {
	        try {
            	if (isInPlaybackState()) {
            		player.stop();
            	}
			} catch (Exception ex) {
			}

	    }
	 /**
	  * Only records the request; the GL thread does the actual teardown in onDrawFrame, so the
	  * native close runs with the GL context current.
	  */
	 public void Close() {
			if(!closeReq)
				closeReq = true;
	 }

    /**
     * Any previous player is released first. The start position is truncated to whole
     * milliseconds, e.g. 1500.9 becomes 1500, and onPrepared seeks to it only when it is above 0.
     */
    public void Open(String url,float playDuration) {
    	if (player != null) {
    		AppUtils.log("trace22", "trace22 Open() player.release()前;");
    		player.release();
    		AppUtils.log("trace22", "trace22 Open() player.release()后;");
            player = null;
        }
        this.url = url;
    	this.playDuration = (int) playDuration;
    	player = new MediaPlayer();
    	player.reset();

		AppUtils.log("trace22", "trace22 Open() player.release()后;");
        mCurrentState = STATE_IDLE;
    }

	/**
	 * The ordinal is what the native side receives, so the order of PlayMode constants must match
	 * what the library expects.
	 */
	public void SetPlayMode(VideoSurfaceView.PlayMode mode) {
		AppUtils.logDebug("SetPlayMode","SetPlayMode()" + mode.ordinal());
		mPlayMode = mode;
		nativeSetPlayMode(mode.ordinal());
	}
	/**
	 * A video type not listed in the switch keeps the previous mode, which is still re-sent to the
	 * native side.
	 */
	public void SetPlayMode(VideoSurfaceView.VideoType videotype) {
		switch (videotype) {
		case video_no:
			mPlayMode = VideoSurfaceView.PlayMode.mode_no;
			break;
		case video_2d:
			mPlayMode = VideoSurfaceView.PlayMode.mode_2d;
			break;
		case video_3d_lr:// 3D左右
			mPlayMode = VideoSurfaceView.PlayMode.mode_3d_lr;
			break;
		case video_3d_tb:// 3D上下
			mPlayMode = VideoSurfaceView.PlayMode.mode_3d_tb;
			break;
		case video_3d_panoramic:// 全景
			mPlayMode = VideoSurfaceView.PlayMode.mode_360;
			break;
		}
		nativeSetPlayMode(mPlayMode.ordinal());
	}
	public void SetVideoType(int videotype){
    	mVideoType = videotype;
    	AppUtils.logDebug("trace","trace SetVideoType()" + videotype);
    }
	/**
	 * Returns 0 outside the playback states or when the player throws.
	 */
	public int getCurrentPosition() {
		int position = 0;
		try {
			if (isInPlaybackState()) {
				AppUtils.logDebug("trace", "trace getCurrentPosition:" + player.getCurrentPosition());
	            position = player.getCurrentPosition();
	        }
			else{
				AppUtils.logDebug("trace", "trace getCurrentPosition");
			}
		} catch (Exception ex) {
		}
        return position;
	}
	/**
	 * Returns -1 before preparation, after an error, or when the player throws, so callers can
	 * tell that no duration is known.
	 */
	public int getDuration() {
		int position = -1;
		try {
			if (isInPlaybackState()) {
	            position = player.getDuration();
	        }
		} catch (Exception ex) {
		}
		return position;
	}
	public boolean isClose() {
			return closeReq;
	}
	public boolean isPlaying() {
		boolean playState = false;
		try {
			if (isInPlaybackState()) {
	            playState = player.isPlaying();
	        }
    	} catch (Exception ex) {
		}
        return playState;
	}
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		AppUtils.logDebug("trace","trace onBufferingUpdate() percent" + percent);
		if (mPlayerBufferingUpdateListener != null)
			mPlayerBufferingUpdateListener.onBufferingUpdate(mp, percent);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mCurrentState = STATE_PLAYBACK_COMPLETED;
		if (mPlayerCompletionListener != null)
			mPlayerCompletionListener.onCompletion(mp);
		this.Close();

	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// nativeClose runs on every frame while the close request stands; releasing the player and
		// notifying the exit listener happen only on the first such frame.
		if (closeReq) {
			nativeClose();
			if (!isDestory) {
				AppUtils.logDebug("trace2","trace2 onDrawFrame()");
             	releasePlayer();
				if (exitListener != null) {
					AppUtils.log("MediaPlayer","MediaPlayer onPlayerExit mError:");
					exitListener.onPlayerExit();
				}
				isDestory = true;
			}
			return;
		}

		// updateTexImage must run on the GL thread that owns the texture, which is why
		// onFrameAvailable only sets the flag and the frame is latched here.
		synchronized (NativePlayerRender.this) {
			if (isUpdate) {
				surfaceTexture.updateTexImage();
				isUpdate = false;
			}
		}

		nativeRender();

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		AppUtils.logDebug("trace444","trace444 onError0:" + what + " " + extra);
		mErrorCount+= 1;
		boolean b = false;
		if (mPlayerErrorListener != null){
			AppUtils.logDebug("trace444","trace4441 onError1:" + what + " " + extra);
			b = mPlayerErrorListener.onError(mp, what, extra,mErrorCount);
		}
		else{
			mCurrentState = STATE_ERROR;
        }
		return b;
	}

	@Override
	public synchronized void onFrameAvailable(SurfaceTexture st) {
		isUpdate = true;
	}

	
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		AppUtils.logDebug("trace","trace onInfo what:" + what + " extra:" + extra);
		boolean b = false;
		if (mPlayerInfoListener != null) {
			b = mPlayerInfoListener.onInfo(mp, what, extra);
		}
		return b;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mCurrentState = STATE_PREPARED;
		if (mPlayerPreparedListener != null)
			mPlayerPreparedListener.onPrepared(mp);
		if(playDuration > 0){
			this.seekTo(playDuration);
			AppUtils.log("trace22","trace22 onPrepared00:" + playDuration);
		}
        this.start();
        nativeSetZoomPara(VideoNativePlayerActivity.instance.zValue);
		AppUtils.log("trace22","trace22 onPrepared11:" + playDuration);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		AppUtils.logDebug("trace","trace onSurfaceChanged():" + windowWidth + " " + windowHeight + " " + eyeLength + " " + axisZ );
		AppUtils.logDebug("trace","trace onSurfaceChanged():" + "width:"+  width + ";" + "height:" + height);
		nativeSetWindowInfo(GlassBoxInfo.getInstance().coefficients(),windowWidth, windowHeight, eyeLength, axisZ,width, height);
		nativeSetDistortionFlag(mDistortion);

	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		AppUtils.logDebug("trace","trace onSurfaceCreated()0:");
		// Both the native init and a player from Open are required; otherwise no texture or
		// SurfaceTexture is built and nothing plays.
		if (!nativeInit())
			return;

		if (player == null )
			return;

		int textureId = nativeGetTextureId();
		if (textureId > 0) {
			this.SetPlayMode(mPlayMode);

			surfaceTexture = new SurfaceTexture(textureId);
			surfaceTexture.setOnFrameAvailableListener(this);

			// An empty url means the play address must first be fetched with the stored category
			// and video ids; the callback plays the first result's video_url.
			if (AppUtils.isEmpty(url)) {
				if(!local) {
					// no address yet: fetch the play url of this video first
					DataRequest dataRequest = new DataRequest();
					AjaxParams params = new AjaxParams();
					params.put("cate_id", cate_id);
					params.put("video_id", video_id);
					dataRequest.postForListCached(mContext, ApiUrls.videoPlayUrl, params, "MovieModel",
							false, false, null, new DataRequest.ListCallback<MovieModel>() {
								@Override
								public void onFailure(Throwable t, int errorNo, String strMsg) {
									onError(player, -1, -214748);
								}

								@Override
								public void onNoNetwork() {
									onError(player, -1, -214748);
								}

								@Override
								public void onSuccessList(List<MovieModel> result) {
									// An empty list, or a first entry with no url, is treated like
									// a network failure and reported through onError.
									if (result.size() > 0 && !AppUtils.isEmpty(result.get(0).video_url)) {
									  url = result.get(0).video_url;
									  play();
									}else {
										onError(player, -1, -214748);
									}
								}
							});
				}else {
					onError(player, -1, -214748);
				}
			}else {
				play();
			}
		}

		// Clears any frame flag left from before, so onDrawFrame does not call updateTexImage on a
		// texture that has no frame yet.
		synchronized (this) {
			isUpdate = false;
		}
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// A size report shows the stream is decoding, so earlier errors stop counting toward
		// mErrorCount.
		mErrorCount= 0;
		AppUtils.logDebug("trace"," trace onVideoSizeChanged()0:" + width + " " + height);
		// Types 1 to 5 force a fixed size, 1920x960 for type 1 and 1920x540 for types 2 to 5.
		// Types 6 to 8 keep the reported size unless a side is 0, e.g. 0x720 becomes 1920x960.
		// Other types pass the reported size through.
		switch (mVideoType) {
		case 1:
			width = 1920;
			height = 960;
			break;
		case 2:
			width = 1920;
			height = 540;
			break;
		case 3:
			width = 1920;
			height = 540;
			break;
		case 4:
			width = 1920;
			height = 540;
			break;
		case 5:
			width = 1920;
			height = 540;
			break;
		case 6:
			if(width == 0 || height == 0){
				width = 1920;
				height = 960;
			}
			break;
		case 7:
			if(width == 0 || height == 0){
				width = 1920;
				height = 960;
			}
			break;
		case 8:
			if(width == 0 || height == 0){
				width = 1920;
				height = 960;
			}
			break;
	}
		AppUtils.logDebug("trace","trace onVideoSizeChanged()1:" + width + " " + height);
		nativeSetVideoSize(width, height);
	}

	/**
	 * Moves to PAUSED only when the player is actually playing, so a pause before start leaves the
	 * state unchanged.
	 */
	public void pause() {
		try {
			if (isInPlaybackState()) {
				if (player.isPlaying()) {
		            player.pause();
		            mCurrentState = STATE_PAUSED;
		        }
		    } 
		} catch (Exception ex) {
		}
	}
	/**
	 * Reuses the current player after reset. For this source, the anonymous prepared listener
	 * takes the place of onPrepared: it marks the player prepared, notifies the listener and seeks
	 * to seekTo.
	 */
	public void rePlay(final String playPath,final int seekTo) {
		if (player != null) {
			try {
				player.reset();
				player.setDataSource(playPath);
				player.setScreenOnWhilePlaying(true);
				player.setOnVideoSizeChangedListener(this);
				player.setOnCompletionListener(this);
				player.setOnBufferingUpdateListener(this);
				player.setOnErrorListener(this);
				player.setOnInfoListener(this);
				player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					
					@Override
					public void onPrepared(MediaPlayer mp) {
						mCurrentState = STATE_PREPARED;
						if (mPlayerPreparedListener != null)
							mPlayerPreparedListener.onPrepared(mp);
						player.seekTo(seekTo);
						AppUtils.logDebug("replaylog","replaylog start3");
					}
				});
				player.prepareAsync();
				mCurrentState = STATE_PREPARING;
			} catch (Exception ex) {
				ex.printStackTrace();
				AppUtils.log("replaylog", "replaylog rePlay出现异常");
				mCurrentState = STATE_ERROR;
			}
		} else {
			AppUtils.logDebug("trace", "trace player==null");
		}
		mCurrentState = STATE_IDLE;
	}
    /**
     * Saves the current music-stream volume under "player_current_volume" and then mutes the
     * stream. The player is stopped and released on a background thread, and the field is cleared
     * afterwards on the thread that started the task. mContext and mSpu must already be set by
     * setWindowInfo.
     */
    public void releasePlayer() {
        if (player != null) {
            mCurrentState = STATE_IDLE;

            if (audioManager == null) {
                audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            }
            // 记录当前音量
            mSpu.putInt2("player_current_volume",
                    audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            // 静音
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            // 启动任务 处理退出播放器逻辑
            new AsyncTask<String, String, String>() {
                @Override
                protected String doInBackground(String... params) {
                    if (player != null) {
                        AppUtils.logDebug("trace2","trace2 onDrawFrame()： reset()前:");
                    	stop ();
                        AppUtils.logDebug("trace2","trace2 onDrawFrame()： release()前:");
                    	player.release();
                        AppUtils.logDebug("trace2","trace2 onDrawFrame()： release()后:");
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(String s) {
                    player = null;
                }
            }.execute();
        }
    }
    /**
     * Ignored outside the playback states and when the player throws.
     */
    public void seekTo(int msec) {
        	try {
    			if (isInPlaybackState()) {
    	            player.seekTo(msec);
    	        }
    		} catch (Exception ex) {
    		}
    }
    /**
     * Stored as well as sent, so onSurfaceChanged can re-apply it after the native window info
     * changes.
     */
    public void setDistortionFlag(boolean flag){
    	mDistortion = flag;
    	nativeSetDistortionFlag(flag);	
    	AppUtils.logDebug("setDistortion","setDistortion() flag:" + flag);
    }
	/**
	 * Must come before the GL surface is created, since onSurfaceCreated and releasePlayer read
	 * the ids, the local flag, the context and the store set here.
	 */
	public void setWindowInfo(float windowWidth, float windowHeight, float eyeLength,
			float axisZ,String videoId,String cId,boolean local,Context context, PreferenceStore spu) {
		this.windowWidth = windowWidth;
		this.windowHeight = windowHeight;
        this.mSpu = spu;
        this.eyeLength = eyeLength;
        this.axisZ = axisZ;
        this.video_id = videoId;
        this.cate_id = cId;
        this.local = local;
        this.mContext = context;
    }
	/**
	 * Only acts in a playback state; onPrepared calls it after marking PREPARED, which makes it
	 * pass that check.
	 */
	public void start() {
    	try {
			if (isInPlaybackState()) {
	            player.start();
	            mCurrentState = STATE_PLAYING;
	            AppUtils.log("MediaPlayer","MediaPlayer start");
	        }
		} catch (Exception ex) {
			AppUtils.log("MediaPlayer","MediaPlayer Exception");
		}
	}

}
