/*
 * Renders a moment that carries a live audio room as a card, with the live-audio body inflated
 * into the content slot of the shared card frame. Binding lets MomentCardView fill the common
 * fields while the moment's text is blanked. It then fills in the cover, the animated status badge
 * and the room title from moment_live. The image and video hooks are empty, so the base class adds
 * no media of its own.
 */
package com.daltavia.ui.moment.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.AttrRes

import cn.iyidui.R

import com.daltavia.business.moment.view.MomentCardView
import com.daltavia.core.uikit.view.UiKitLiveVideoSvgView
import com.daltavia.feature.moment.common.bean.Moment

import me.daltavia.R.id

import app.image.GlideImageLoader

/**
 * Moment展示的CardView
 */
class MomentLiveAudioCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : MomentCardView(context, attrs, defStyleAttr) {

    override fun onInflateContentView() {
        // The container layout has to be inflated first, because the second call looks up
        // moment_fl_content inside it to use as the parent for the live body.
        FrameLayout.inflate(context, R.layout.moment_container_card, this)
        FrameLayout.inflate(
            context,
            R.layout.item_moment_card_live_audio,
            findViewById<ViewGroup>(R.id.moment_fl_content)
        )
    }

    override fun setImages() {

    }

    override fun setVideo() {

    }

    override fun bindData(
        moment: Moment?,
        tag: String?,
        videoManagerKey: String,
        model: MomentCardView.MomentModel?,
        position: Int,
        pageName: String?
    ) {
        val content = moment?.content
        // The content is cleared only while super.bindData runs, so the base card shows no text
        // body; it is restored afterwards so the shared Moment object keeps its text.
        moment?.content = ""
        super.bindData(moment, tag, videoManagerKey, model, position, pageName)
        moment?.content = content

        //封面
        moment?.run {
            // The anchor picture is preferred; recom_beautiful_url is used when anchor_url is null
            // or empty.
            val cover = if (TextUtils.isEmpty(this.moment_live?.anchor_url)) {
                this.moment_live?.recom_beautiful_url
            } else {
                this.moment_live?.anchor_url
            }
            GlideImageLoader.loadUrlIntoViewWithDefaults(
                this@MomentLiveAudioCardView.findViewById(R.id.iv_moment_live_cover),
                cover
            )
        }

        this@MomentLiveAudioCardView.findViewById<UiKitLiveVideoSvgView>(R.id.iv_moment_live_status)
            .run {
                // The status animation is set and restarted on every bind.
                setSvg("live_status_white_new.svga")
                play()
            }

        //标题
        var title: String? = moment?.moment_live?.room_name
        if (TextUtils.isEmpty(title)) {
            // When room_name is null or empty, the title is built from the recommender's nickname
            // plus a room suffix.
            title = "${moment?.moment_live?.recom_beautiful_nickname}的房间"
        }
        this@MomentLiveAudioCardView.findViewById<TextView>(R.id.tv_moment_live_title).run {
            text = title
        }
    }

}
