/*
 * Builds the three-button bottom bar of the heart-beat match screen, with text, video and voice
 * match buttons. Each button layout holds the same child views, tv_bottom_desc and
 * tv_bottom_price, so onViewCreated fills them through two small helpers. It then wires a click
 * that logs a tracking event before calling the matching action from the base fragment. The text
 * button shows a free label, while video and voice share one formatted price from PriceConfig.
 * Text and voice get the yellow rounded background; video keeps whatever background its layout
 * sets.
 */
package com.daltavia.ui.message.heart

import app.analytics2.SensorsTracker
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import app.config3.PriceConfig
import com.daltavia.common.utils.DensityUtils
import app.util5.CenteredImageSpan

/**
 * 心动匹配：底部按钮（文字、视频、语音匹配）
 */
class HeartBeatBottomAFragment : HeartBeatBottomBaseFragment() {


    override fun getLayoutId() = R.layout.fragment_heart_beat_bottom_a

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The shared "match" word is read once and appended to every button's label.
        val matchString = getString(R.string.match)

        // 文字匹配的按钮
        val layoutChatMatch = view.findViewById<View>(R.id.ll_chat_match)
        // "文字" + "匹配" 文字
        val chatMatchDesc = getString(R.string.words) + matchString
        updateChatTextView(layoutChatMatch, chatMatchDesc)
        // "免费" 文字
        updatePriceTextView(layoutChatMatch, getString(R.string.free))
        // 按钮背景图
        updateContainerBackground(layoutChatMatch)
        // The event tracking runs first, then the base-class action, then the auto-track click
        // record.
        layoutChatMatch.setOnClickListener {
            SensorsTracker.trackViewWithTitle("心动匹配", "文字匹配")
            onChatMatch()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // 价格文字
        val price = String.format(getString(R.string.match_price_format), PriceConfig.getPrice())

        // 视频匹配按钮
        val layoutVideoMatch = view.findViewById<View>(R.id.ll_video_match)
        // 添加图标
        val builder = SpannableStringBuilder(" ")
        // The label starts as one space that the icon span replaces. If the drawable can't be
        // loaded, getDrawable returns null, no span is set, and the label simply begins with two
        // plain spaces.
        ResourcesCompat.getDrawable(layoutVideoMatch.resources, R.drawable.ic_video_chat_match, null)?.apply {
            val size = DensityUtils.dp(18)
            // 图标比例为 1:1
            setBounds(0, 0, size, size)
            // The span covers index 0 to 1, exactly the placeholder space, so no label character
            // is hidden by the icon.
            builder.setSpan(CenteredImageSpan(this), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // The append order gives icon, space, "video", then "match", which leaves one space
        // between the icon and the text.
        val videoMatchDesc = builder.append(" ").append(getString(R.string.video)).append(matchString)
        updateChatTextView(layoutVideoMatch, videoMatchDesc)
        // 价格文字
        updatePriceTextView(layoutVideoMatch, price)
        layoutVideoMatch.setOnClickListener {
            SensorsTracker.trackViewWithTitle("心动匹配", "视频匹配")
            onVideoMatch()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // 语音匹配
        val layoutAudioMatch = view.findViewById<View>(R.id.ll_audio_match)
        // 按钮背景图
        updateContainerBackground(layoutAudioMatch)
        // "语音" + "匹配" 文字
        val audioMatchDesc = getString(R.string.voice) + matchString
        updateChatTextView(layoutAudioMatch, audioMatchDesc)
        // 价格文字
        updatePriceTextView(layoutAudioMatch, price)
        layoutAudioMatch.setOnClickListener {
            SensorsTracker.trackViewWithTitle("心动匹配", "语音匹配")
            onAudioMatch()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Only the text and voice buttons call this helper.
     */
    private fun updateContainerBackground(layout: View) {
        // 背景都为亮黄色，两边为圆形
        layout.setBackgroundResource(R.drawable.bg_circle_f7b500_cor_16)
    }

    /**
     * This helper takes a CharSequence so that the spanned video label keeps its icon; the price
     * helper only needs a String.
     */
    private fun updateChatTextView(layout: View, text: CharSequence) {
        layout.findViewById<TextView>(R.id.tv_bottom_desc).apply {
            setText(text)
        }
    }

    private fun updatePriceTextView(layout: View, text: String) {
        layout.findViewById<TextView>(R.id.tv_bottom_price).apply {
            setText(text)
        }
    }
}
