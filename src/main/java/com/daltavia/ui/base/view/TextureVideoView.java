package com.daltavia.ui.base.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * Plays one video from a url on a TextureView with a MediaPlayer and reports each change of its
 * playing state.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    public enum PlayerState {
        IDLE, PREPARING, PLAY, PAUSE, STOP, END, ERROR
    }

    public enum ScaleType {
        FIT_XY, FIT_CENTER, CENTER_CROP
    }

    public interface OnStateChangedListener {
        void onStateChanged(PlayerState current, PlayerState before);
    }

    private MediaPlayer mMediaPlayer;
    private Surface mSurface;
    private String mDataSource;
    private PlayerState mState = PlayerState.IDLE;
    private ScaleType mScaleType = ScaleType.FIT_CENTER;
    private OnStateChangedListener mListener;
    private boolean mPrepared;
    private boolean mPlayWhenPrepared;
    private int mVideoWidth;
    private int mVideoHeight;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
        updateTransform();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mListener = listener;
    }

    public void setDataSource(String url) {
        release();
        mDataSource = url;
        setState(PlayerState.IDLE);
    }

    public void play() {
        if (mDataSource == null) {
            return;
        }
        if (!mPrepared) {
            mPlayWhenPrepared = true;
            openPlayer();
            return;
        }
        if (mState == PlayerState.END || mState == PlayerState.STOP) {
            mMediaPlayer.seekTo(0);
        }
        mMediaPlayer.start();
        setState(PlayerState.PLAY);
    }

    public void replay() {
        if (mPrepared) {
            mMediaPlayer.seekTo(0);
        }
        play();
    }

    public void pause() {
        mPlayWhenPrepared = false;
        if (mPrepared && mState == PlayerState.PLAY) {
            mMediaPlayer.pause();
            setState(PlayerState.PAUSE);
        }
    }

    public void stop() {
        mPlayWhenPrepared = false;
        if (mPrepared && (mState == PlayerState.PLAY || mState == PlayerState.PAUSE)) {
            mMediaPlayer.pause();
            mMediaPlayer.seekTo(0);
            setState(PlayerState.STOP);
        }
    }

    public int getDuration() {
        return mPrepared ? mMediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public boolean isPlaying() {
        return mState == PlayerState.PLAY;
    }

    public PlayerState getmState() {
        return mState;
    }

    private void openPlayer() {
        if (mMediaPlayer != null || mSurface == null) {
            return;
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setSurface(mSurface);
        mMediaPlayer.setOnPreparedListener(mp -> {
            mPrepared = true;
            if (mPlayWhenPrepared) {
                play();
            }
        });
        mMediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            mVideoWidth = width;
            mVideoHeight = height;
            updateTransform();
        });
        mMediaPlayer.setOnCompletionListener(mp -> setState(PlayerState.END));
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            release();
            setState(PlayerState.ERROR);
            return true;
        });
        try {
            mMediaPlayer.setDataSource(mDataSource);
            setState(PlayerState.PREPARING);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            release();
            setState(PlayerState.ERROR);
        }
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
    }

    private void setState(PlayerState state) {
        if (mState == state) {
            return;
        }
        PlayerState before = mState;
        mState = state;
        if (mListener != null) {
            mListener.onStateChanged(state, before);
        }
    }

    private void updateTransform() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (mVideoWidth <= 0 || mVideoHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float scaleX = 1f;
        float scaleY = 1f;
        if (mScaleType != ScaleType.FIT_XY) {
            float widthRatio = (float) viewWidth / mVideoWidth;
            float heightRatio = (float) viewHeight / mVideoHeight;
            float scale = mScaleType == ScaleType.CENTER_CROP
                    ? Math.max(widthRatio, heightRatio) : Math.min(widthRatio, heightRatio);
            scaleX = mVideoWidth * scale / viewWidth;
            scaleY = mVideoHeight * scale / viewHeight;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY, viewWidth / 2f, viewHeight / 2f);
        setTransform(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateTransform();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurface = new Surface(surface);
        if (mPlayWhenPrepared) {
            openPlayer();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        updateTransform();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        release();
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mState == PlayerState.PLAY || mState == PlayerState.PAUSE) {
            setState(PlayerState.STOP);
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
