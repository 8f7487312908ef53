/*
 * Extends BaseView with what VideoRoomPresenter calls: banners, room lists that are null on
 * failure, a list with the next page to request, and refresh and loading state.
 */
package app.home

import com.daltavia.model.config.BannerModel
import com.daltavia.ui.live.video.bean.VideoRoom

interface VideoRoomView : BaseView {

    fun loadMomentBanner(banners: List<BannerModel>)

    fun loadVideoRooms(rooms: List<VideoRoom>?, category: String)

    fun loadVideoRoomsWithPreLoad(rooms: List<VideoRoom>?, category: String, nextPage: Int)

    fun setRefreshed()

    fun showLoading()
}
