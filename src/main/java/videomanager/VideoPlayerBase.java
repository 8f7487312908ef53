/*
 * Holds the shared playback bookkeeping behind a GSYVideoViewBridge. That is the controller the
 * subclass makes in setUp, the last player state, weakly held current and previous listeners, the
 * playing item's position and tag, and a mute flag. Controller calls are skipped until setUp has
 * run, but play still notifies the listener. isPlaying needs both the stored state to be playing
 * and the controller to be unpaused. releaseMediaPlayer resets the controller, the state, the
 * position and the tag together.
 */
package videomanager;

import android.content.Context;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.lang.ref.WeakReference;

/**
 * The media manager that the player views of one key play through: it keeps their listeners, the
 * item position and tag that play, the mute flag and the controller the subclass creates.
 */
public abstract class VideoPlayerBase implements GSYVideoViewBridge {
    /**
     * Null until setUp runs, and each later setUp replaces it with a new controller.
     */
    private VideoController controller;
    private final Config config = new Config();
    /**
     * Starts at -1. releaseMediaPlayer sets CURRENT_STATE_NORMAL rather than -1.
     */
    private int lastState = -1;
    private Context context;
    /**
     * Held weakly, so this manager does not keep a listener alive. The getters return null once
     * the listener is collected.
     */
    private WeakReference<GSYMediaPlayerListener> listener;
    private WeakReference<GSYMediaPlayerListener> lastListener;
    /**
     * Starts at -22, and releaseMediaPlayer writes -22 back. playTag likewise returns to an empty
     * string.
     */
    private int playPosition = -22;
    private String playTag = "";
    private boolean mute;

    public abstract VideoController createController();

    public void setUp() {
        controller = createController();
    }

    public void bindContext(Context context) {
        // The application context is kept when there is one, so no activity is held here. If it is
        // null, the given context is kept.
        Context appContext = context.getApplicationContext();
        this.context = appContext != null ? appContext : context;
    }

    public VideoController getController() {
        return controller;
    }

    public Config getConfig() {
        return config;
    }

    public int getLastState() {
        return lastState;
    }

    public void setLastState(int lastState) {
        this.lastState = lastState;
    }

    public GSYMediaPlayerListener listener() {
        return listener == null ? null : listener.get();
    }

    public GSYMediaPlayerListener lastListener() {
        return lastListener == null ? null : lastListener.get();
    }

    public void setListener(GSYMediaPlayerListener listener) {
        // Passing null clears the listener. Any other value is wrapped in a new weak reference.
        this.listener = listener == null ? null : new WeakReference<>(listener);
    }

    public void setLastListener(GSYMediaPlayerListener lastListener) {
        this.lastListener = lastListener == null ? null : new WeakReference<>(lastListener);
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isPlaying() {
        // Example: lastState PLAYING with a paused controller gives false. Any state before setUp
        // also gives false, because the controller is null.
        return lastState == GSYVideoView.CURRENT_STATE_PLAYING && controller != null && !controller.isPaused();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (controller != null) {
            // true unpauses the controller and false pauses it. Before setUp, nothing happens.
            controller.setPaused(!playWhenReady);
        }
    }

    public void seekTo(long position) {
        if (controller != null) {
            controller.seekTo(position);
        }
    }

    /**
     * Resumes the paused video, from the sought position when seek is true.
     */
    public void play(boolean seek) {
        // The controller is unpaused before the listener is told, so a listener that checks
        // isPlaying sees it unpaused.
        if (controller != null) {
            controller.setPaused(false);
        }
        GSYMediaPlayerListener current = listener();
        if (current != null) {
            current.onVideoResume(seek);
        }
    }

    public void releaseMediaPlayer() {
        if (controller != null) {
            controller.release();
        }
        // Together with the controller's release, this leaves isPlaying false until a new state is
        // set.
        lastState = GSYVideoView.CURRENT_STATE_NORMAL;
        playPosition = -22;
        playTag = "";
    }

    /**
     * Holds the autoPlay flag, which is false until it is set.
     */
    public static class Config {
        private boolean autoPlay;

        public void setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
        }

        public boolean isAutoPlay() {
            return autoPlay;
        }
    }
}
