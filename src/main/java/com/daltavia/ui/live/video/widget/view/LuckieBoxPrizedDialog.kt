/*
 * Shows the prizes from rewards in a full-screen dialog, placed over ten fixed reward item views
 * plus two spacer views, with a title and a tips line. onCreate inflates the layout before
 * initView and initListeners, since both look up views that exist only after setContentView. Each
 * of the three clickable controls closes through hiddenDialog, which runs hiddenCallback and then
 * dismisses.
 */
package com.daltavia.ui.live.video.widget.view

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.DensityUtils
import com.daltavia.ui.live.video.bean.LuckieBoxData
import com.daltavia.ui.live.video.widget.presenterView.LuckieBoxRewardItemView

/**
 * LuckieBox中奖展示弹窗
 * @param context 上下文
 * @param hiddenCallback 弹窗关闭回调
 *
 */
class LuckieBoxPrizedDialog(
    context: Context,
    var rewards: ArrayList<LuckieBoxData.LuckieBoxItem>?,
    var tips: String?,
    var hiddenCallback: (() -> Unit)? = null
) : AlertDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window is stretched to the screen's width and height with no background, so the
        // layout itself covers the whole screen.
        window?.run {
            setBackgroundDrawableResource(android.R.color.transparent)
            setLayout(
                DensityUtils.getScreenWidth(context),
                DensityUtils.getScreenHeight(context)
            )
        }
        setContentView(R.layout.layout_luckie_box_prized_dialog)
        initView()
        initListeners()
        // Outside touches never cancel, and a back-key cancel also fires the callback, so every
        // close notifies the caller.
        setCanceledOnTouchOutside(false)
        setOnCancelListener { hiddenCallback?.invoke() }
    }

    private fun initView() {
        val item0Left = findViewById<LuckieBoxRewardItemView>(R.id.reward_item0)
        val item0Right = findViewById<LuckieBoxRewardItemView>(R.id.reward_item0_)
        item0Left.visibility = View.GONE
        item0Right.visibility = View.GONE
        val list = mutableListOf<LuckieBoxRewardItemView>().apply {
            add(findViewById(R.id.reward_item1))
            add(findViewById(R.id.reward_item2))
            add(findViewById(R.id.reward_item3))
            add(findViewById(R.id.reward_item4))
            add(findViewById(R.id.reward_item5))
            add(findViewById(R.id.reward_item6))
            add(findViewById(R.id.reward_item7))
            add(findViewById(R.id.reward_item8))
            add(findViewById(R.id.reward_item9))
            add(findViewById(R.id.reward_item10))
        }.toList()
        // Odd counts above two are rounded up so the grid stays even
        val size = (rewards?.size ?: 0).run {
            if (this % 2 > 0 && this > 2) this + 1 else this
        }
        // With at most two rewards, fillData is told to use its single-item mode.
        val singleItemVisible = size <= 2
        for ((i, item) in list.withIndex()) {
            // Indices below both size and the reward count show data, and the one padding index
            // added by rounding up stays INVISIBLE to keep its grid cell. The rest are GONE, so
            // with 5 rewards items 0 to 4 show, 5 is a blank cell and 6 to 9 collapse.
            when {
                i < size && i < (rewards?.size ?: 0) -> {
                    item.visibility = View.VISIBLE
                    item.fillData(rewards?.getOrNull(i), singleItemVisible)
                }

                i < size -> {
                    item.visibility = View.INVISIBLE
                }

                else -> {
                    item.visibility = View.GONE
                }
            }
        }
        // For 3 or 4 slots the two spacers and the last two items stay INVISIBLE, so they take up
        // space around the small grid. Otherwise the spacers collapse.
        if (size in 3..4) {
            item0Left.visibility = View.INVISIBLE
            item0Right.visibility = View.INVISIBLE
            list[8].visibility = View.INVISIBLE
            list[9].visibility = View.INVISIBLE
        } else {
            item0Left.visibility = View.GONE
            item0Right.visibility = View.GONE
        }
        if (size == 1) {
            // A size of 1 means rewards holds exactly one entry, so get(0) has an element to
            // return.
            rewards?.get(0)?.let {
                findViewById<TextView>(R.id.tv_title).text = "恭喜获得${it.reward_name}"
            }
        } else {
            findViewById<TextView>(R.id.tv_title).text = "恭喜获得以下10个礼物"
        }
        findViewById<TextView>(R.id.tv_tips).text = tips ?: "可在礼物盒子-背包或玫瑰中查看"
    }

    private fun initListeners() {
        findViewById<ImageButton>(R.id.ibn_close)
            .setOnClickListener {
                hiddenDialog()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        findViewById<FrameLayout>(R.id.flLayout)
            .setOnClickListener {
                hiddenDialog()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        findViewById<Button>(R.id.btn_sure)
            .setOnClickListener {
                hiddenDialog()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
    }

    /**
     * The callback runs before dismiss, and dismiss does not fire the cancel listener, so one
     * close gives one callback.
     */
    private fun hiddenDialog() {
        hiddenCallback?.invoke()
        if (isShowing) {
            dismiss()
        }
    }
}
