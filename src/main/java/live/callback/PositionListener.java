/*
 * Told the new index each time the current position changes.
 */
package live.callback;

public interface PositionListener {

    void onPositionChanged(int currentPosition);
}
