/*
 * Calls a live fragment makes to close its activity or reload slide rooms.
 */
package live.callback;

public interface LiveFragmentCallback{

    void finishActivity();

    void refreshSlideVideoRooms();

}
