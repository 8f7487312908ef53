/*
 * Chat card for a shared live room. Both constructors inflate msg_item_live_share into the frame.
 * updateLiveShareMsg fills the anchor avatar, title and subtitle from a LiveRoomShareMsg and sets
 * a click handler that joins the shared room with source extras, then reports a tracking event
 * carrying the join result. A null message leaves the card as it was.
 */
package com.daltavia.ui.message.view

import app.analytics2.PrivateInfoStore
import app.analytics2.SensorsTracker
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.live.group.model.LiveRoomShareMsg
import com.daltavia.ui.live.video.bean.LiveShareVideoExtras
import com.daltavia.common.utils.DensityUtils
import app.image.GlideImageLoader
import live.share.LiveShare
import app.source.SourceManager

class LiveShareCardView : FrameLayout {
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.msg_item_live_share, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.msg_item_live_share, this)
    }

    /**
     * Lazy lookups run on first use, after the constructor has inflated the layout, so the views
     * are found.
     */
    private val mIvAvatar: ImageView by lazy { findViewById(R.id.iv_live_share_icon) }
    private val mTvTitle: TextView by lazy { findViewById(R.id.tv_live_share_title) }
    private val mTvSubTitle: TextView by lazy { findViewById(R.id.tv_live_share_subtitle) }
    /**
     * 8dp is converted to pixels once, when the view is constructed, and is used as the avatar's
     * corner radius.
     */
    private var cornerRadius: Number = DensityUtils.dpToPx(8)

    fun updateLiveShareMsg(shareMsg: LiveRoomShareMsg?) {
        // A null message leaves the previous content and click listener in place.
        shareMsg?.let {
            // Built once per bind and captured by the click handler. It records the share source,
            // the sharing member, the anchor and "friends" as the join source.
            val extras = LiveShareVideoExtras().apply {
                from = SourceManager.SourceType.LIVE_ROOM_FRIEND_SHARE_IM.value
                share_member = shareMsg.member_id
                anchor_member = shareMsg.anchor_id
                join_room_source = "friends"
            }
            GlideImageLoader.loadUrlIntoViewWithDefaults(mIvAvatar, shareMsg.anchor_avatar, cornerRadius = cornerRadius)
            mTvTitle.text = shareMsg.title
            mTvSubTitle.text = shareMsg.second_title
            // Each bind replaces the listener, so a reused card always joins the room of the
            // latest message.
            setOnClickListener(object : NoDoubleClickListener(){
                override fun onNoDoubleClick(v: View?) {
                    // 进入分享的直播间，并上报是否成功
                    LiveShare.joinSharedRoom(context,shareMsg,extras){
                        // The value passed to the join callback is reported as is_success, and the
                        // sharing member from extras is the reported object ID.
                        SensorsTracker.trackSensorsEvent(
                            eventName = "mutual_click_template",
                            sensorsModel = SensorsModel.build()
                                .title(PrivateInfoStore.privateInfo)
                                .element_content("点击观看")
                                .is_success(it)
                                .mutual_click_type("点击")
                                .mutual_object_type("message")
                                .mutual_object_ID(extras.share_member)
                        )
                    }
                }
            })
        }
    }
}
