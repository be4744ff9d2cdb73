/*
 * Plays MediaPlayer video onto this TextureView and scales the picture to fill the view while
 * keeping its aspect ratio, cropping the overflow. Each setDataSource call creates or resets the
 * player and attaches the current Surface. If the texture is not ready yet,
 * onSurfaceTextureAvailable attaches the Surface later. Callers then prepare and start through
 * wrapper methods, most of which do nothing while no player exists. The player is released when
 * the view leaves the window.
 */
package com.bririvan.wonderfish.activity.fanxinge.publish.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

public class CenterCropTextureView extends TextureView implements TextureView.SurfaceTextureListener, MediaPlayer.OnVideoSizeChangedListener {
    /**
     * Null until a setDataSource call, and null again after release.
     */
    protected MediaPlayer mMediaPlayer;

    public CenterCropTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    public CenterCropTextureView(Context context) {
        this(context, null);
    }

    public CenterCropTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Wraps the view's SurfaceTexture; it is null before the texture is available and after it is
     * destroyed.
     */
    private Surface mSurface = null;

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Attaching here covers a player that was created before the texture existed, when
        // initializeMediaPlayer passed a null surface.
        mSurface = new Surface(surface);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }

    }

    /**
     * Only a video size change recomputes the transform; a change in view size keeps the earlier
     * matrix.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // If no data source was ever set, there is nothing to free.
        if(mMediaPlayer == null)
            return ;

        if(isPlaying()) {
            stop();
        }
        release();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        scaleVideoSize(width, height);
    }

    // 按视频宽高比例显示视频
    private void scaleVideoSize(int width, int height) {
        // Waits until real dimensions are known, which also avoids dividing by zero.
        if (width == 0 || height == 0) {
            return;
        }
        // Example: a 1080x1920 view with 1920x1080 video gives scaleX 0.5625 and scaleY 1.778.
        // Dividing both by the larger value leaves 0.316 and 1, so the matrix scales x by about
        // 3.16 around the center. The TextureView stretches the video to the view, and this undoes
        // the stretch: the frame becomes 3413x1920, which is 16:9, fills the height and is cropped
        // at both sides.
        float scaleX = getWidth() / (float) width;
        float scaleY = getHeight() / (float) height;

        float scale = Math.max(scaleX, scaleY);

        scaleX /= scale;
        scaleY /= scale;

        Matrix matrix = new Matrix();
        matrix.setScale(1/scaleX, 1/scaleY, getWidth() / 2f, getHeight() / 2f);

        setTransform(matrix);

    }


    /**
     * A new player starts idle and an existing one is reset to idle, the state setDataSource
     * requires, so a view can switch sources.
     */
    private void initializeMediaPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        } else {
            mMediaPlayer.reset();
        }
        mMediaPlayer.setOnVideoSizeChangedListener(this);
        mMediaPlayer.setSurface(mSurface);
    }

    public void setDataSource(String path) throws IOException {
        initializeMediaPlayer();
        mMediaPlayer.setDataSource(path);
    }


    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        initializeMediaPlayer();
        mMediaPlayer.setDataSource(context, uri, headers);
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        initializeMediaPlayer();
        mMediaPlayer.setDataSource(context, uri);
    }

    public void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
        initializeMediaPlayer();
        mMediaPlayer.setDataSource(fd, offset, length);
    }

    public void setDataSource(FileDescriptor fd) throws IOException {
        initializeMediaPlayer();
        mMediaPlayer.setDataSource(fd);
    }


    /**
     * Blocks until the player is prepared; the listener is set first so it receives the prepared
     * event. Does nothing before a data source is set.
     */
    public void prepare(MediaPlayer.OnPreparedListener listener) throws IOException, IllegalStateException {
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnPreparedListener(listener);
            mMediaPlayer.prepare();
        }
    }


    /**
     * Returns at once; the listener is called when preparation finishes.
     */
    public void prepareAsync(MediaPlayer.OnPreparedListener listener) throws IllegalStateException {
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnPreparedListener(listener);
            mMediaPlayer.prepareAsync();
        }
    }


    public void prepare() throws IOException, IllegalStateException {
        prepare(null);
    }


    public void prepareAsync() throws IllegalStateException {
        prepareAsync(null);
    }


    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnErrorListener(listener);
        }
    }


    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnCompletionListener(listener);
        }
    }


    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnInfoListener(listener);
        }
    }

    /**
     * This and the other getters return 0 or false while no player exists.
     */
    public int getCurrentPosition() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }


    public int getDuration() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getDuration();
        }
        return 0;
    }

    public int getVideoHeight() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getVideoHeight();
        }
        return 0;
    }


    public int getVideoWidth() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getVideoWidth();
        }
        return 0;
    }


    public boolean isLooping() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isLooping();
        }
        return false;
    }

    /**
     * Has no null check, so it must follow a setDataSource call.
     */
    public void setLooping(boolean looping) {
        mMediaPlayer.setLooping(looping);
    }


    public boolean isPlaying() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isPlaying();
        }
        return false;
    }


    public void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }


    public void seekTo(int msec) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(msec);
        }
    }


    public void setVolume(float left, float right) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(left, right);
        }
    }


    public void start() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }


    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
    }


    public void reset() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
        }
    }

    /**
     * Resets, releases and drops the reference, so later wrapper calls do nothing until a new data
     * source is set.
     */
    public void release() {
        if (mMediaPlayer != null) {
            reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
