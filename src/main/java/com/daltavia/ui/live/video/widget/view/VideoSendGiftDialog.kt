/*
 * A bottom dialog showing a live member's avatar and name, a guidance text, and a gift list from
 * the V3 configuration. The config comes from the constructor or, failing that, the global holder,
 * and is cached on first use. The adapter's click lambda stores the selected gift, which stays
 * null until one is tapped. The send button hands that selection to clickSendCallback. onCreate
 * fills the views before wiring the click listeners.
 */
package com.daltavia.ui.live.video.widget.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util5.GlobalConfigHolder
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.live.LiveMember
import com.daltavia.ui.base.view.CustomBottomDialog
import com.daltavia.ui.live.video.adapter.VideoSendGiftAdapter
import com.daltavia.ui.gift.bean.Gift
import app.image.GlideImageLoader
import me.daltavia.R
import text.isNullOrBlankLiteral

class VideoSendGiftDialog(
    private val mContext: Context,
    private val mMember: LiveMember? = null,
    private val mV3Configuration: V3Configuration? = null,
    private val clickSendCallback: ((gift: Gift?) -> Unit)? = null
) : CustomBottomDialog(mContext) {

    // 当前选中礼物
    private var mCurSelectedGift: Gift? = null
    /**
     * Filled lazily by getV3Configuration. If neither source has a config it stays null, and each
     * call tries again.
     */
    private var v3Configuration: V3Configuration? = null

    private fun getV3Configuration(): V3Configuration? {
        if (v3Configuration == null) {
            v3Configuration = mV3Configuration ?: GlobalConfigHolder.getV3Config()
        }
        return v3Configuration
    }

    private fun initDescView() {
        getV3Configuration()?.exclusive_send_gift_guidance?.let {
            // The layout's text is replaced only when isNullOrBlankLiteral rejects
            // guest_alert_text.
            if (!isNullOrBlankLiteral(it.guest_alert_text)) {
                findViewById<TextView>(R.id.send_gift_dialog_desc_tv).text = it.guest_alert_text
            }
        }
    }

    private fun initGiftsView() {
        getV3Configuration()?.exclusive_send_gift_guidance?.run {
            // With no guest gifts, the RecyclerView is left without a layout manager or adapter.
            if (!guest_gifts.isNullOrEmpty()) {
                findViewById<RecyclerView>(R.id.send_gift_dialog_gifts_rv).run {
                    val len = guest_gifts!!.size
                    // Up to four gifts share one grid row with one column per gift, so three gifts
                    // give a 3-column grid. Five or more scroll horizontally instead.
                    layoutManager = if (len > 4) LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false) else GridLayoutManager(mContext, guest_gifts!!.size)
                    // Tapping a gift only records it; nothing is sent until the send button is
                    // pressed.
                    adapter = VideoSendGiftAdapter(mContext, guest_gifts) {
                        mCurSelectedGift = it
                    }
                }
            }
        }
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.send_gift_dialog_close_bt).setOnClickListener {
            dismiss()
        }
        // Repeated taps are filtered. The callback receives null if no gift was chosen, and the
        // dialog is not dismissed here.
        findViewById<TextView>(R.id.send_gift_dialog_button).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                clickSendCallback?.invoke(mCurSelectedGift)
            }
        })
    }

    private fun initMemberInfo() {
        mMember?.run {
            if (!isNullOrBlankLiteral(avatar_url)) {
                GlideImageLoader.loadUrlIntoViewWithDefaults(findViewById<ImageView>(R.id.send_gift_dialog_avatar_iv), avatar_url, -1, true)
            }
            // A null nickname shows an empty string.
            findViewById<TextView>(R.id.send_gift_dialog_nickname_tv).text = nickname ?: ""
        }
    }

    private fun initView() {
        // Tapping outside does not close the dialog; only the close button dismisses it.
        setCanceledOnTouchOutside(false)
        initMemberInfo()
        initDescView()
        initGiftsView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views are populated before their click listeners are attached.
        initView()
        initListener()
    }

    override fun onBindContentLayout(): Int = cn.iyidui.R.layout.video_dialog_send_gift
}
