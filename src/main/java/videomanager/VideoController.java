package videomanager;

/**
 * The playback state of one VideoPlayerBase: paused or not, and the position to play from.
 */
public interface VideoController {
    void setPaused(boolean paused);

    boolean isPaused();

    void seekTo(long position);

    long getCurrentPosition();

    void release();
}
