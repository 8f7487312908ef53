/*
 * Shows one gift set, picked by giftSetId, for a target user and lets the user confirm sending it.
 * initDataAndView sets a background from the module config, disables the confirm button, shows the
 * loading view and requests the set. The request's success callback stores the result and calls
 * initView, which works out whether the roses suffice, filters the gifts and fills up to three
 * slots. Confirm passes the filtered gifts, the set id, the total roses and that flag to
 * onSendGiftSetListener, then dismisses.
 */
package com.daltavia.ui.gift

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import api.ApiService
import api.callback.enqueueWithCallback
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.ui.base.view.BaseDialog
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.bean.GiftSetList
import com.daltavia.view.common.Loading
import app.util5.GlobalConfigHolder
import app.image.GlideImageLoader
import me.daltavia.R
import network.ApiClientManager

class GiftSetSendDialog(context: Context, val giftSetId: Int) : BaseDialog(context) {

    /**
     * Read when the request is built in getData, so it must be assigned before initDataAndView
     * runs.
     */
    var targetId: String? = null
    /**
     * Assigned by GiftSetLoadSuccess; confirm reads its total_rose, falling back to 0 while it is
     * null.
     */
    var gift: GiftSetList? = null
    var onSendGiftSetListener: ((List<Gift>?, Int?, Int?, Boolean?) -> Unit)? = null
    private var gifts: List<Gift>? = null
    /**
     * Stays false until initView computes it from the response.
     */
    private var roseEnough: Boolean = false
    override fun getLayoutId(): Int {
        return cn.iyidui.R.layout.dialog_gift_set_send
    }

    override fun setUiBeforShow() {
        setDialogSize(0.84, 0.0)
        setBackgroundColor(Color.TRANSPARENT)
    }

    override fun initDataAndView() {
        // 设置礼物组合背景
        GlobalConfigHolder.v3ModuleConfig?.run {
            // Only 100, 200 and 300 select a config entry (gift_heart, gift_love, gift_luxury);
            // any other id leaves the default background.
            val bean = when (giftSetId) {
                100 -> {
                    this.set_gift_basic_setting?.gift_heart
                }
                200 -> {
                    this.set_gift_basic_setting?.gift_love
                }
                300 -> {
                    this.set_gift_basic_setting?.gift_luxury
                }
                else -> {
                    null
                }
            }

            bean?.let {
                GlideImageLoader.loadUrlIntoViewWithDefaults(findViewById(R.id.iv_bg), it.dialog_bg)
            }
        }

        // 加载server资源时，此控件不可点击
        findViewById<TextView>(R.id.gift_set_sure)?.isEnabled = false
        findViewById<Loading>(R.id.gift_set_loading)?.show()
        getData()
        initListener()
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.gift_set_close)?.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // This button is enabled only in initView, so by the time it can be tapped the gifts and
        // the rose flag are filled in.
        findViewById<TextView>(R.id.gift_set_sure)?.setOnClickListener {
            onSendGiftSetListener?.invoke(gifts, giftSetId, gift?.total_rose ?: 0, roseEnough)
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun getData() {
        ApiClientManager.getService(ApiService::class.java)
            .getGiftSetList(giftSetId, targetId).enqueueWithCallback {
                // Both callbacks hold the dialog and check its context themselves before touching
                // any view.
                onResponse(GiftSetLoadSuccess(this@GiftSetSendDialog))
                onFailure(GiftSetLoadFailure(this@GiftSetSendDialog))
            }
    }

    fun initView(gift: GiftSetList) {
        // A missing count is read as 0; for example, rose_count 50 against total_rose 66 gives
        // false, and both null gives 0 >= 0, which is true.
        roseEnough = (gift.rose_count ?: 0) >= (gift.total_rose ?: 0)

        findViewById<TextView>(R.id.gift_set_sure)?.isEnabled = true

        findViewById<TextView>(R.id.gift_set_title)?.run {
            text = "消耗" + gift.total_rose + "玫瑰送出以下礼物触发隐藏特效"
        }

        // Keeps only gifts whose first count is above zero; a null or empty counts list counts as
        // 0, so [3] is kept and [] is dropped.
        gifts = gift.gift?.filter {
            (it.counts?.let { counts -> counts.firstOrNull() } ?: 0) > 0
        }

        // Only indices 0 to 2 have slots, so further gifts are not displayed but are still passed
        // to the listener on confirm.
        gifts?.forEachIndexed { index, t ->
            when (index) {
                0 -> {
                    findViewById<RelativeLayout>(R.id.gift_set_sub1)?.visibility = View.VISIBLE
                    GlideImageLoader.loadUrlIntoViewWithDefaults(findViewById(R.id.gift_set_sub1_iv), t.icon_url)
                    // Shows the first count, the same value the filter above tested.
                    findViewById<TextView>(R.id.gift_set_sub1_count)?.text = "x${t.counts.firstOrNull()}"
                    findViewById<TextView>(R.id.gift_set_sub1_name)?.text = t.name
                    findViewById<TextView>(R.id.gift_set_sub1_rose)?.text = "${t.price}支"
                }
                1 -> {
                    findViewById<RelativeLayout>(R.id.gift_set_sub2)?.visibility = View.VISIBLE
                    GlideImageLoader.loadUrlIntoViewWithDefaults(findViewById(R.id.gift_set_sub2_iv), t.icon_url)
                    findViewById<TextView>(R.id.gift_set_sub2_count)?.text = "x${t.counts.firstOrNull()}"
                    findViewById<TextView>(R.id.gift_set_sub2_name)?.text = t.name
                    findViewById<TextView>(R.id.gift_set_sub2_rose)?.text = "${t.price}支"
                }
                2 -> {
                    findViewById<RelativeLayout>(R.id.gift_set_sub3)?.visibility = View.VISIBLE
                    GlideImageLoader.loadUrlIntoViewWithDefaults(findViewById(R.id.gift_set_sub3_iv), t.icon_url)
                    findViewById<TextView>(R.id.gift_set_sub3_count)?.text = "x${t.counts.firstOrNull()}"
                    findViewById<TextView>(R.id.gift_set_sub3_name)?.text = t.name
                    findViewById<TextView>(R.id.gift_set_sub3_rose)?.text = "${t.price}支"
                }
            }
        }
    }
}
