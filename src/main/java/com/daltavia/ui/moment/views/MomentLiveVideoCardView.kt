/*
 * Renders a moment that carries a live video session as a card, placing the live-video body in the
 * content slot of the shared frame. Binding first lets MomentCardView fill the common fields.
 * Unless playStatus is 2, it then resets the card to its cover state, with the cover frame shown
 * and the stream container emptied and hidden. After that it loads the cover image, starts the
 * animated status badge and picks a label from scene_type. The media hooks are empty, so the base
 * class adds no images or video.
 */
package com.daltavia.ui.moment.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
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

import app.analytics3.AnalyticsSdk

/**
 * Moment展示的CardView
 */
class MomentLiveVideoCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : MomentCardView(context, attrs, defStyleAttr) {

    override fun onInflateContentView() {
        FrameLayout.inflate(context, R.layout.moment_container_card, this)
        FrameLayout.inflate(
            context,
            R.layout.item_moment_card_live_video,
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
        super.bindData(moment, tag, videoManagerKey, model, position, pageName)

        // When playStatus is 2, the method only logs and returns, so the cover frame, stream
        // container, badge and label keep whatever state they already had.
        if (moment?.moment_live?.playStatus == 2) {
            AnalyticsSdk.logger.verbose(
                AnalyticsSdk.logger.tag ?: "",
                "moment live ${moment.moment_live.playStatus}"
            )
            return
        }

        this@MomentLiveVideoCardView.findViewById<FrameLayout>(R.id.fl_moment_live_cover)
            .visibility = View.VISIBLE
        this@MomentLiveVideoCardView.findViewById<FrameLayout>(R.id.fl_moment_live_stream_container)
            .run {
                // Views already added to the stream container are removed and the container is
                // hidden, which leaves only the cover visible.
                removeAllViews()
                visibility = View.GONE
            }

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
                this@MomentLiveVideoCardView.findViewById(R.id.iv_moment_live_cover),
                cover
            )
        }

        this@MomentLiveVideoCardView.findViewById<UiKitLiveVideoSvgView>(R.id.iv_moment_live_status)
            .run {
                setSvg("live_status_white_new.svga")
                play()
            }

        //状态
        this@MomentLiveVideoCardView.findViewById<TextView>(R.id.tv_moment_live_status).run {
            // Only an exact, case-sensitive match with "Room" selects the multi-person label; any
            // other value, or null, gets the single label.
            text = if (moment?.moment_live?.scene_type == "Room") "多人交友中" else "交友中"
        }
    }
}
