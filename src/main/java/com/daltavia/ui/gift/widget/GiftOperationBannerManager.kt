/*
 * Loads operation banners for the gift panel and shows them in a banner pager. fillData sends
 * giftOperationStr to getGiftOperation, and a successful response goes to showRoomBanner.
 * showRoomBanner runs filterData, stores the result in dataList, sets up the pager and installs a
 * click interceptor. refreshBanner runs the same path again on the stored list, so the filters are
 * re-checked against the current purchase state and room owner. Clicks on boost_lottery banners
 * may first show a once-gated tip dialog, and buy_noble clicks are routed and tracked here.
 */
package com.daltavia.ui.gift.widget

import android.net.Uri
import android.view.View
import app.analytics2.SensorsTracker
import api.ApiManager
import app.live.gift.LiveRoomHelper
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DensityUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.base.view.VideoRoomBannerPagerView
import com.daltavia.ui.live.video.bean.VideoBannerModel
import com.daltavia.ui.live.video.widget.presenterView.BoostCupidTipDialog
import com.daltavia.ui.live.video.widget.presenterView.BoostManager
import app.message.DailyActionCounter
import app.util5.logVerbose
import app.util5.logWarning
import app.lyrics.BuyRosePrefs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.scheme.SchemeIntentModule

class GiftOperationBannerManager(
    val bannerPager: VideoRoomBannerPagerView?,
    val sendGiftsView: SendGiftsView?,
    var boostStatus: BoostManager?
) {

    /**
     * Holds the last list that survived filtering; it is the input that refreshBanner uses again.
     */
    private val dataList = arrayListOf<VideoBannerModel.DataBean>()
    /**
     * Created on the first intercepted boost click and reused after that.
     */
    private var boostCupidTipDialog: BoostCupidTipDialog? = null
    /**
     * Passed unchanged to getGiftOperation, so it must be set before fillData is called.
     */
    var giftOperationStr: String? = null


    fun fillData() {
        logVerbose(TAG, "fillData :: giftOperationStr = $giftOperationStr")
        ApiManager.getInstance().getGiftOperation(giftOperationStr).enqueue(object : Callback<VideoBannerModel> {

            override fun onResponse(
                call: Call<VideoBannerModel>,
                response: Response<VideoBannerModel>
            ) {
                // Stops work when the pager's screen is no longer valid, before any view is
                // touched.
                if (!ActivityUtils.isContextValid(bannerPager?.context)) {
                    return
                }
                if (response.isSuccessful) {
                    // A null body reaches showRoomBanner as null, and that hides the pager.
                    showRoomBanner(response.body()?.data)
                    logWarning(TAG, "fillData::onResponse::isSuccessful")
                } else {
                    // On a non-2xx response, the pager keeps its current visibility.
                    ApiManager.showResponseResult(bannerPager?.context, response)
                    logWarning(TAG, "fillData::onResponse::fail")
                }
            }

            override fun onFailure(call: Call<VideoBannerModel>, t: Throwable) {
                ApiManager.showNetworkError(bannerPager?.context, "请求失败", t)
                bannerPager?.visibility = View.GONE
                logWarning(TAG, "fillData::onFailure")
            }
        })
    }

    /**
     * Applies two filters in sequence. skip_url?.contains(...) != false is also true when skip_url
     * is null. So when a rose was bought, any banner with "/first_pay" in its link, or with no
     * link, is removed. For example, a bought rose with a link ending "/first_pay" gives condition
     * true, and that banner is dropped.
     */
    private fun filterData(list: List<VideoBannerModel.DataBean>?): List<VideoBannerModel.DataBean>? {
        // The room is read once. The read for the purchase state is done again for each item.
        val room = LiveRoomHelper.getVideoRoom()
        return list?.filter {
            run {
                val hasBuyRose = BuyRosePrefs.hasBoughtRose()
                if (hasBuyRose) {
                    logWarning(TAG, "filterData :: hasBuyRose")
                }
                val condition = hasBuyRose && it.skip_url?.contains("/first_pay") != false
                !condition
            }
        }?.filter {
            run {
                // When the current user is the room's member, the second filter likewise removes
                // banners with "/boost_lottery" in the link or with no link.
                val isMatcher = ExtCurrentMember.uid() == room?.member?.member_id
                if (isMatcher) {
                    logWarning(TAG, "filterData :: matcher")
                }
                val condition = isMatcher && it.skip_url?.contains("/boost_lottery") != false
                !condition
            }
        }
    }

    fun refreshBanner() {
        showRoomBanner(dataList)
    }

    /**
     * 展示banner轮训
     */
    private fun showRoomBanner(list: List<VideoBannerModel.DataBean>?) {
        if (!ActivityUtils.isContextValid(bannerPager?.context)) {
            return
        }
        // A null or empty list hides the pager, and dataList keeps its earlier contents.
        if (list?.isNotEmpty() == true) {
            val filterList = filterData(list)
            logWarning(TAG, "showRoomBanner :: filterList = $filterList")
            // If every banner is filtered out, the pager is hidden and dataList is left unchanged.
            if (filterList.isNullOrEmpty()) {
                bannerPager?.visibility = View.GONE
                return
            }
            bannerPager?.setBannerHeight(54f)
            bannerPager?.setAutoPlay()
            // filter returns a new list, so clearing dataList here does not empty filterList, even
            // when refreshBanner passed dataList itself in.
            dataList.clear()
            dataList.addAll(filterList)
            bannerPager?.visibility = View.VISIBLE
            bannerPager?.setView(
                bannerPager?.context!!,
                dataList,
                5f,
                DensityUtils.dp2px(4f),
                "三方轮播banner"
            )
            // The listener is replaced on each showRoomBanner call, so it always reads the latest
            // boostStatus.
            bannerPager?.setItemClickListener(object :
                VideoRoomBannerPagerView.BannerItemClickListener {
                // Every click hides sendGiftsView first. The result is true only for a buy_noble
                // link, or a boost link that shows the tip dialog; all other clicks return false.
                override fun shouldIntercept(bean: VideoBannerModel.DataBean?): Boolean {
                    sendGiftsView?.hide()
                    return if (bean?.skip_url?.contains("/boost_lottery") == true) {
                        if (boostStatus?.enabled == true) {
                            /**
                             * 判断是否首次弹出
                             */
                            if (!DailyActionCounter.hasReached("pre_boost_tip", 1, 0, 0)) {
                                if (boostCupidTipDialog == null) {
                                    boostCupidTipDialog =
                                        BoostCupidTipDialog(bannerPager?.context!!) {
                                            if (ActivityUtils.isContextValid(bannerPager?.context)) {
                                                SchemeIntentModule(bannerPager?.context)
                                                    .parseUri(Uri.parse("demoapp://app.example/boost_lottery"))
                                            }
                                        }
                                }
                                boostCupidTipDialog?.show()
                                DailyActionCounter.increment("pre_boost_tip", 0, 0)
                                logWarning(
                                    TAG,
                                    "showOperationBanner::itemClickIntercept : contains : reachTo ,boostStatus = ${boostStatus?.enabled}"
                                )
                                // Returning here skips the log below, so that log only records
                                // clicks where boost was disabled or the tip was already used up.
                                return true
                            }
                        }
                        logWarning(
                            TAG,
                            "showOperationBanner::itemClickIntercept : contains ,boostStatus = ${boostStatus?.enabled}"
                        )
                        false
                    } else if (bean?.skip_url?.contains("/buy_noble") == true) {
                        // skip_url cannot be null here because contains just returned true. The
                        // link is opened directly, and then the click is tracked.
                        SchemeIntentModule(bannerPager?.context).parseUri(
                            Uri.parse(
                                bean.skip_url
                            )
                        )
                        SensorsTracker.trackSensorsEvent(
                            "floating_window_operation",
                            SensorsModel.build().title(SensorsTracker.getCurrentPageName())
                                .floating_window_operation_type("点击")
                                .floating_window_type("星遇老铁")
                        )
                        true
                    } else {
                        logWarning(
                            TAG,
                            "showOperationBanner::itemClickIntercept ,boostStatus = ${boostStatus?.enabled}"
                        )
                        false
                    }
                }
            })
        } else {
            bannerPager?.visibility = View.GONE
            logWarning(TAG, "showRoomBanner:: not data")
        }
    }

    companion object {
        private const val TAG = "GiftOperationBannerManager"
    }
}
