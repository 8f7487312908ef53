/*
 * Keeps a paused flag and a position in memory only. seekTo clamps the position, and release sets
 * both back to unpaused at 0.
 */
package videomanager;

public class DefaultVideoController implements VideoController {
    private boolean paused;
    private long position;

    @Override
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void seekTo(long position) {
        // Negative positions clamp to 0, so seekTo(-500) stores 0.
        this.position = Math.max(position, 0);
    }

    @Override
    public long getCurrentPosition() {
        return position;
    }

    @Override
    public void release() {
        paused = false;
        position = 0;
    }
}
