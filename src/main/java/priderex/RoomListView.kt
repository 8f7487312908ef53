/*
 * View contract for a room list: loading visibility, rows of rooms, or an empty state that carries
 * the ApiResult.
 */
package priderex

import com.daltavia.core.common.api.ApiResult
import com.daltavia.ui.live.audio.seven.bean.Room

interface RoomListView {
    fun notifyLoadingWithVisibility(visibility: Int)
    fun notifyViewWithData(roomList: List<Room>?)
    fun notifyViewWithEmpty(apiResult: ApiResult?)

}
