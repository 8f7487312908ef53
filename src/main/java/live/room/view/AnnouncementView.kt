/*
 * Declares one no-argument callback, onAnnouncement, for a view to implement.
 */
package live.room.view

interface AnnouncementView {

    fun onAnnouncement()
}
