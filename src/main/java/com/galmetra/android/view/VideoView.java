/*
 * Plays a video from a path on its own surface using MediaPlayer. setDataSource stores the path
 * and calls openVideo, which does nothing until surfaceHolder is also set. openVideo pauses the
 * music service, takes audio focus, replaces any existing player and prepares the new one
 * asynchronously. PreparedListener then starts playback, seeks to the requested position and hides
 * the loading view. currentState tracks the player, so position and duration queries answer only
 * once it is prepared. Completion, or an error that falls through to it, finishes the hosting
 * VideoNativePlayerActivity.
 */
package com.galmetra.android.view;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.galmetra.android.VideoNativePlayerActivity;

public class VideoView extends SurfaceView implements MediaPlayer.OnBufferingUpdateListener, 
                                                        MediaPlayer.OnCompletionListener,
                                                        MediaPlayer.OnErrorListener,
                                                        MediaPlayer.OnVideoSizeChangedListener
{
    private Context context;
    
    private View loadingView;
    
    public static String TAG = "VideoView";
    
    // settable by the client
    String path;
    int videoWidth;

    // 当前状态
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * currentState moves from IDLE to PREPARING, PREPARED, then PLAYBACK_COMPLETED; release
     * returns it to IDLE and a failed open sets ERROR.
     */
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;

    // All the stuff we need for playing and showing a video
    SurfaceHolder surfaceHolder;
    MediaPlayer mediaPlayer;

    public VideoView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        
        this.context = context;
        
        initView();
    }
    
    public VideoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        this.context = context;
        
        initView();
    }

    public VideoView(Context context)
    {
        super(context);

        this.context = context;
        
        initView();
    }

    private void initView()
    {
        getHolder().addCallback(surfaceCallback);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
    }

    /**
     * Field initializers run before the constructor bodies, so this callback exists when initView
     * registers it.
     */
    SurfaceHolder.Callback surfaceCallback = new VideoSurfaceCallback(this);

    /**
     * Built on each openVideo call, so each player carries its own start position.
     */
    private final class PreparedListener implements MediaPlayer.OnPreparedListener
    {
        private int seekPosition;

        public PreparedListener(int seekPosition)
        {
            this.seekPosition = seekPosition;
        }

        public void onPrepared(MediaPlayer mp)
        {
            Log.d(TAG, "onPrepared()");
            
            currentState = STATE_PREPARED;
            
            // Playback starts before the seek, and only a positive position seeks; setDataSource
            // passes 0, so that path plays from the start.
            mediaPlayer.start();
            if(seekPosition > 0)
            {
                mediaPlayer.seekTo(seekPosition);

                Log.d(TAG, "seekTo()  position:"+seekPosition);
            }
            
            if(loadingView != null)
                loadingView.setVisibility(View.GONE);
        }
    }

    final void openVideo(int seekPosition)
    {
        // Returns silently if either is missing; path is kept, so calling openVideo again once
        // surfaceHolder is set opens it.
        if (path == null || surfaceHolder == null)
        {
            return;
        }

        // Tell the music playback service to pause
        Intent i = new Intent("com.android.music.musicservicecommand");
        i.putExtra("command", "pause");
        context.sendBroadcast(i);
        // we'll explicitly request this audio so that we're sure we have it
        // while playing
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        // Any previous player is reset and freed before the new one is created, so only one player
        // exists at a time.
        release();

        try
        {
            mediaPlayer = new MediaPlayer();

            // listeners
            mediaPlayer.setOnPreparedListener(new PreparedListener(seekPosition));
            mediaPlayer.setOnVideoSizeChangedListener(this);
            Log.v(TAG, "reset duration to -1 in openVideo");
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);

            // data source
            mediaPlayer.setDataSource(path);
            mediaPlayer.setDisplay(surfaceHolder);

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            // Preparation finishes in the background, and PreparedListener takes over when it
            // does.
            mediaPlayer.prepareAsync();

            // we don't set the target state here either, but preserve the
            // target state that was there before.
            currentState = STATE_PREPARING;
        }
        catch(Exception ex)
        {
            // Any failure during setup, such as a bad path in setDataSource, marks both states as
            // error. By then the old player is already released and the new one stays assigned.
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            
            Log.w(TAG, "Unable to open content: " + path, ex);
            return;
        }
    }

    /*
     * release the media player in any state
     */
    final void release()
    {
        // With no player, this only resets currentState to IDLE.
        currentState = STATE_IDLE;
        
        if(mediaPlayer != null)
        {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private boolean isInPlaybackState()
    {
        // True only in PREPARED or PLAYBACK_COMPLETED with a player present.
        return (mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE && currentState != STATE_PREPARING);
    }

    public void setDataSource(String path)
    {
        this.path = path;
        
        Log.d(TAG, "setDataSource mPath:" + this.path);
        
        openVideo(0);
    }
    
    public int getCurrentPosition()
    {
        if (isInPlaybackState())
        {
            return mediaPlayer.getCurrentPosition();
        }
        // Returns 0 before preparation, after release or after an error.
        return 0;
    }

    public int getDuration()
    {
        if (isInPlaybackState())
        {
            return mediaPlayer.getDuration();
        }

        // -1 marks an unknown duration while the player is not ready.
        return -1;
    }

    public void onBufferingUpdate(MediaPlayer arg0, int percent)
    {
        Log.d(TAG, "onBufferingUpdate  percent:" + percent);
    }

    /**
     * Assumes the context is a VideoNativePlayerActivity; any other context makes the cast throw.
     */
    public void onCompletion(MediaPlayer mp)
    {
        currentState = STATE_PLAYBACK_COMPLETED;
        targetState = STATE_PLAYBACK_COMPLETED;
        ((VideoNativePlayerActivity)context).finish();
    }

    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        Log.d(TAG, "what:" + what);
        Log.d(TAG, "extra:" + extra);
        
        // Returning false makes MediaPlayer call onCompletion next, which finishes the activity.
        return false;
    }

    public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
    {
    }
    
    public void setLoadingView(View view)
    { 
        this.loadingView = view;
    }
    
}
