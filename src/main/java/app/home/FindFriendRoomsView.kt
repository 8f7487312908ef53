/*
 * Receives the rooms loaded for a category, or null when none came back.
 */
package app.home

import com.daltavia.ui.home.bean.FindFriendRoomBean

interface FindFriendRoomsView {

    fun loadVideoRooms(rooms: ArrayList<FindFriendRoomBean>?, category: String)
}
