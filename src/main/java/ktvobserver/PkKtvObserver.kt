package ktvobserver

/**
 * A PK room component that follows the room's KTV program.
 */
interface PkKtvObserver {

    /** The room's KTV program was refreshed; [onRefreshed] runs once the observer has caught up. */
    fun onKtvRefresh(onRefreshed: () -> Unit)
}
