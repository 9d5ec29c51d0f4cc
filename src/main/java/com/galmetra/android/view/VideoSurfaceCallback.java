/*
 * Connects VideoView's player to its drawing surface. When the surface appears, the holder is
 * stored and openVideo is called. When the surface goes away, the player's current position is
 * stored in videoWidth before release. The next surfaceCreated then passes that value back to
 * openVideo.
 */
package com.galmetra.android.view;

import android.util.Log;
import android.view.SurfaceHolder;

/*
 * 视频播放的回调
 */
class VideoSurfaceCallback implements SurfaceHolder.Callback
{
    final VideoView view; // 父view

    VideoSurfaceCallback(VideoView videoView)
    {
        view = videoView;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder)
    {
        view.surfaceHolder = surfaceholder;
        Log.d(VideoView.TAG, "surfaceCreated()  mPosition:" + view.videoWidth);
        // A saved value is passed only when it is positive and a path is set; otherwise openVideo
        // gets 0.
        if (view.videoWidth > 0 && null != view.path)
        {
            view.openVideo(view.videoWidth);
        }
        else
        {
            view.openVideo(0);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k)
    {
        // Size changes are only logged, and the player is not reconfigured here.
        Log.d(VideoView.TAG, "surfaceChanged()  width:" + j);
        Log.d(VideoView.TAG, "surfaceChanged()  height:" + k);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder)
    {
        // Position is saved and the player released whenever a player exists, playing or paused.
        if (view.mediaPlayer != null)
        {
            view.videoWidth = view.mediaPlayer.getCurrentPosition();
            Log.d(VideoView.TAG, "surfaceDestroyed() mPosition:" + view.videoWidth);
            view.release();
        }
    }
}
