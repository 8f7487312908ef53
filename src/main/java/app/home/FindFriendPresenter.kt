/*
 * Fetches a page of live rooms for a category and passes the list, or null, to the view.
 * Categories "all" and "side" use getLiveRoomsNew and any other uses getLiveRooms. Both calls are
 * cast to one call type, so a single callback block handles whichever call was picked.
 */
package app.home

import api.callback.enqueueWithBaseResponse
import api2.HomeApi
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.home.bean.FindFriendRoomBean
import network.ApiClientManager
import retrofit2.Call

class FindFriendPresenter(val mView: FindFriendRoomsView) {

    fun onRefreshChanged(refreshed: Boolean) {

    }

    fun onVisibleChanged(visible: Boolean) {
    }

    fun loadVideoRooms(cursor: Int, category: String) {
        // The tag list is always sent empty.
        val tagList = ArrayList<String?>()
        val call = when (category) {
            "all", "side" ->
                ApiClientManager.instance.getService(HomeApi::class.java)
                        .getLiveRoomsNew(cursor, category, tagList)
            else ->
                ApiClientManager.instance.getService(HomeApi::class.java)
                        .getLiveRooms(cursor, category, tagList)
        }
        @Suppress("UNCHECKED_CAST")
        (call as Call<ResponseBaseBean<ArrayList<FindFriendRoomBean>?>>).enqueueWithBaseResponse {
            // A reply whose room list is null ends the same way as a failure or an error: the view
            // gets null for that category.
            onResponse { _, rooms ->
                rooms?.let {
                    mView.loadVideoRooms(it, category)
                } ?: mView.loadVideoRooms(null, category)
            }
            onFailure { _, _ ->
                mView.loadVideoRooms(null, category)
            }
            onError { _, _ ->
                mView.loadVideoRooms(null, category)
            }
        }
    }
}
