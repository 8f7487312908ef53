/*
 * Handles the result of a banner request for a SevensRoomFragment and drives the banner pager
 * inside the fragment's dynamic view. Each step looks the pager up again through mSelf, the
 * dynamic container and bannerPagerView, so a missing view turns that step into a no-op. A
 * non-empty list replaces the fragment's shared mBannerModelList, and the pager is then shown,
 * bound, set to auto-play and sized; any other outcome hides it.
 */
package com.daltavia.ui.live.audio.seven

import android.view.View
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DensityUtils
import com.daltavia.ui.live.base.view.VideoRoomBannerPagerView
import com.daltavia.ui.live.video.bean.VideoBannerModel
import api.ApiManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Banner API callback */
class BannerCallback(
    private val fragment: SevensRoomFragment
) : Callback<VideoBannerModel> {

    override fun onFailure(call: Call<VideoBannerModel>, t: Throwable) {
        ApiManager.showNetworkError(fragment.mContext, "请求失败", t)
    }

    override fun onResponse(call: Call<VideoBannerModel>, response: Response<VideoBannerModel>) {
        // Returns early when ActivityUtils reports the context as not alive, so neither the list
        // nor any view is touched.
        if (!ActivityUtils.isActivityAlive(fragment.mContext)) return
        if (!response.isSuccessful) {
            fragment.mSelf?.findViewById<View>(me.daltavia.R.id.dynamic)?.findViewById<VideoRoomBannerPagerView>(me.daltavia.R.id.bannerPagerView)?.visibility = View.GONE
            ApiManager.showResponseResult(fragment.mContext, response)
            return
        }
        val data = response.body()
        if (data?.data?.isNotEmpty() == true) {
            // Clearing first means the list holds only this response's items and never builds up
            // across requests.
            fragment.mBannerModelList.clear()
            fragment.mBannerModelList.addAll(data.data!!)
            fragment.mSelf?.findViewById<View>(me.daltavia.R.id.dynamic)?.findViewById<VideoRoomBannerPagerView>(me.daltavia.R.id.bannerPagerView)?.visibility = View.VISIBLE
            fragment.mContext?.let { context ->
                fragment.mSelf?.findViewById<View>(me.daltavia.R.id.dynamic)?.findViewById<VideoRoomBannerPagerView>(me.daltavia.R.id.bannerPagerView)?.setView(
                    context,
                    fragment.mBannerModelList, 5F, DensityUtils.dp2px(4F), "七人轮播banner")
            }
            fragment.mSelf?.findViewById<View>(me.daltavia.R.id.dynamic)?.findViewById<VideoRoomBannerPagerView>(me.daltavia.R.id.bannerPagerView)?.setAutoPlay()
            fragment.mSelf?.findViewById<View>(me.daltavia.R.id.dynamic)?.findViewById<VideoRoomBannerPagerView>(me.daltavia.R.id.bannerPagerView)?.setBannerHeight(45f)
        } else {
            // A null body, a null data list and an empty list all end here.
            fragment.mSelf?.findViewById<View>(me.daltavia.R.id.dynamic)?.findViewById<VideoRoomBannerPagerView>(me.daltavia.R.id.bannerPagerView)?.visibility = View.GONE
        }
    }
}
