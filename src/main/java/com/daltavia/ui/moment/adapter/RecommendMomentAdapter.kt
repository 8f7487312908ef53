/*
 * Shows a mixed feed of recommended moments and topic cards in a RecyclerView, picking the layout
 * per row from the moment's type. For moment rows, bindItem runs six binders in turn to size the
 * cover area, wire clicks, load the avatar and cover, set up the like or message button, fill the
 * text and style the live badge. Cover heights are cached by adapter position in tempHeightMap and
 * are reused until clearHeightCache empties the cache. Clicks report through DotModel,
 * SensorsTracker or the OnMomentActionListener set with setListener.
 */
package com.daltavia.ui.moment.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.base.dot.model.DotModel
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.core.uikit.view.UiKitWaveView as WaveView
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.moment.bean.Moment
import com.daltavia.business.moment.bean.RecommendEntity
import com.daltavia.ui.moment.view.MomentItemView
import com.daltavia.ui.webview.DetailWebViewActivity
import com.daltavia.view.common.CustomSVGAEffectButton

import app.common.base.dot.AnalyticsManager
import app.analytics2.SensorsTracker
import com.daltavia.common.utils.DensityUtils
import app.shared.common.utils.NumberUtils
import com.daltavia.common.utils.StringUtils
import app.message.ConversationHelper
import app.util5.ImageLoader
import com.daltavia.utils.LogUtils
import app.util5.AppNavigator
import app.common.utils.RoomLogUtils

import me.daltavia.R

/**
 * 推荐动态 Adapter
 */
class RecommendMomentAdapter(val mContext: Context, videoManagerKey: String, private val mMomentLists: ArrayList<Moment>) :
        BaseMomentAdapter(mContext, MomentItemView.Model.RECOMMEND_MOMENT, videoManagerKey, mMomentLists) {

    /**
     * UI Control
     */
    private var momentViewType = 0
    /**
     * Returned by getItemViewType for moments whose type is "recommend"; every other moment gets
     * momentViewType (0).
     */
    private val recommendViewType = 1 //话题卡片
    /**
     * Holds the computed cover height in pixels for each position. Entries are keyed by position,
     * not by moment, so they apply to whatever item sits at that position until clearHeightCache
     * is called.
     */
    private var tempHeightMap: HashMap<Int, Int>? = HashMap() //临时 内容高度, key=position, value=height
    /**
     * Read once when the adapter is built. bindEffectButton dereferences it with !!, so it must
     * not be null by the time a non-null moment is bound.
     */
    private var currentMember: CurrentMember? = ExtCurrentMember.mine(mContext)

    private var listener: OnMomentActionListener? = null

    /**
     * Callbacks for the whole-card click and for the like action of the effect button; both
     * receive the position captured when the row was bound.
     */
    interface OnMomentActionListener {
        fun onItemClick(moment: Moment?, position_int: Int)
        fun onLikeClick(view: View, member: V2Member?, position: Int)
    }

    override fun getItemCount(): Int {
        return mMomentLists.size
    }

    override fun getItemViewType(position: Int): Int {
        // Compared against the literal "recommend", so a null type or any other value gives a
        // normal moment row.
        return if (mMomentLists[position].type == "recommend") {
            recommendViewType
        } else {
            momentViewType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val moment = mMomentLists[position]

        LogUtils.d(BaseMomentAdapter.TAG, "onBindViewHolder ::\nmoment = $moment")

        // The holder class was chosen in onCreateViewHolder from the same view type, so each row
        // matches exactly one branch.
        if (holder is MomentViewHolder) {
            // 绑定动态内容
            bindItem(holder, moment, position)
        } else if (holder is RecommendViewHolder) {
            //绑定推荐话题
            bindRecommendTag(holder, moment?.recommend)
        }
    }

    /**
     * 绑定普通内容样式
     */
    fun bindItem(holder: MomentViewHolder, moment: Moment?, position: Int) {
        // The height is set first so the cover area is sized before images load into it.
        bindLayoutHeight(holder, moment, position)//刷新布局高度
        bindClickListeners(holder, moment, position)//事件监听器
        bindAvatarAndCover(holder, moment)//头像和封面
        bindEffectButton(holder, moment, position)
        bindContent(holder, moment)
        bindLiveStatus(holder, moment) // 关于直播式样
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A topic card inflates the tag layout; every other view type, including unexpected
        // values, falls back to the moment layout.
        return if (viewType == recommendViewType) {
            val view = LayoutInflater.from(mContext).inflate(cn.iyidui.R.layout.daltavia_item_moment_tag_view2, parent, false)
            RecommendViewHolder(view)
        } else {
            val view = LayoutInflater.from(mContext).inflate(cn.iyidui.R.layout.item_recommend_moment, parent, false)
            MomentViewHolder(view)
        }
    }

    override fun onItemExposed(position: Int?) {
        // A null or out-of-range position is ignored, so an exposure callback arriving after the
        // list has shrunk reports nothing.
        position?.let {
            if (it in 0 until mMomentLists.size) {
                val moment = mMomentLists[it]
                BaseMomentAdapter.trackMomentEvent("曝光", moment)
            }
        }
    }

    /**
     * 清除高度缓存
     */
    fun clearHeightCache() {
        tempHeightMap?.clear()
    }

    /**
     * 绑定布局高度
     */
    fun bindLayoutHeight(holder: MomentViewHolder, moment: Moment?, position: Int) {
        // Zero doubles as "not cached", since a stored height is never smaller than the 190dp
        // minimum.
        val cacheHeight = tempHeightMap?.get(position) ?: 0

        if (cacheHeight != 0) { //命中缓存
            val rootHeight: RelativeLayout? = (holder.view.findViewById<View>(R.id.rl_up_root) as RelativeLayout)
            rootHeight?.layoutParams?.height = cacheHeight
        } else {
            val images = moment?.moment_images
            var w: Float? = null
            var h: Float? = null
            // The first image sets the aspect ratio. With no images, the video's size is used
            // instead.
            if (images != null && images.size > 0) {
                w = images[0]?.width?.toFloat()
                h = images[0]?.height?.toFloat()
            } else {
                w = moment?.moment_video?.width?.toFloat()
                h = moment?.moment_video?.height?.toFloat()
            }

            // If no width is known, or the width is zero, the current height is kept and nothing
            // is cached.
            if (w != null && w != 0f) { //算出合适的高度
                val dw = DensityUtils.dp2px(190f).toFloat()
                val dh = DensityUtils.dp2px(190f).toFloat()
                // The maximum height is 4/3 of the 190dp minimum, about 253dp.
                val dw4_3 = dh * 4 / 3//最大 dp
                var suggestToH = dh//修正后的高度
                if (h != null) {
                    // Scales the source height to the 190dp display width. For example, a
                    // 1000×1200 image gives 190*1200/1000 = 228dp, which falls inside the range
                    // and is used as is.
                    suggestToH = dw * h / w
                }

                val lpHeight: Int
                // A 1200×800 image suggests about 127dp and is raised to 190dp. A 1000×2000 image
                // suggests 380dp and is capped at about 253dp.
                if (suggestToH <= dh) {
                    // 图片过于短，以最小高度展示
                    lpHeight = dh.toInt()
                } else if (suggestToH > dh && suggestToH < dw4_3) {
                    // 图片比例合理，以原本的比例
                    lpHeight = suggestToH.toInt()
                } else {
                    // 图片过于长，以最大比例展示
                    lpHeight = dw4_3.toInt()
                }


                val rootHeight: RelativeLayout? = (holder.view.findViewById<View>(R.id.rl_up_root) as RelativeLayout)
                rootHeight?.layoutParams?.height = lpHeight //设置高度
                // The cache stores the clamped height, so later binds at this position skip the
                // calculation.
                tempHeightMap?.put(position, lpHeight)
            }
        }
    }

    /**
     * 绑定布局的监听器
     */
    fun bindClickListeners(holder: MomentViewHolder, m: Moment?, position: Int) {
        //跳转
        holder.view.findViewById<View>(R.id.ll_bottom_root)?.setOnClickListener { v ->
            val liveStatus = m?.live_status
            // A live row opens the room. Otherwise, including when m or live_status is null, the
            // row goes to the member detail path.
            if (m != null && liveStatus != null && liveStatus.is_live) {//跳视频直播间
                var video: VideoRoomExt? = null
                // The source details are attached only to moments whose exposure flag is set;
                // otherwise startLiveRoom receives null.
                if (m.exposure) {//上报曝光了的
                    video = VideoRoomExt.build().from(VideoRoomExt.MOMENT_RECOMMEND_CATEGORY).setFromSource(12).setFromWho(m.member?.nickname ?: "")
                }
                RoomLogUtils.startLiveRoom(mContext, m.live_status, video)
                val dotModel = DotModel.build().page("double_feed").action("click").rtype("user")
                        .rid(m.member?.id).recomId(m.recomId).roomId(liveStatus.scene_id)
                AnalyticsManager.getInstance().report(dotModel)
            } else {//跳资料页
                // The member id and recomId may be null here, because m itself may be null.
                AppNavigator.buildMemberDetailIntent(mContext, m?.member?.id, recommendId = m?.recomId)
                val dotModel = DotModel.build().page("double_feed").action("click").rtype("user")
                        .rid(m?.member?.id).recomId(m?.recomId)
                AnalyticsManager.getInstance().report(dotModel)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }


        // The listener is built with a 1000L argument. The callback passes the moment and position
        // captured at bind time, not the holder's current position.
        holder.view.findViewById<LinearLayout>(R.id.ll_all_root)?.setOnClickListener(object : NoDoubleClickListener(1000L) {
            override fun onNoDoubleClick(v: View) {
                listener?.onItemClick(m, position)
            }
        })

    }

    fun bindLiveStatus(holder: MomentViewHolder, m: Moment?) {
        val liveStatus = m?.live_status
        // In the live branch the icon and wave views are made visible again, since a holder
        // recycled from a non-live row has them GONE.
        if (liveStatus != null && liveStatus.is_live) {
            // These defaults apply to live scenes that are not video rooms.
            var icon = cn.iyidui.R.drawable.daltavia_icon_home_page_more_video3
            var drawableBg = cn.iyidui.R.drawable.daltavia_shape_avatar_bg2
            if (liveStatus.isCurrentSceneType(LiveStatus.SceneType.VIDEO_ROOM)) {//视频直播间样式
                icon = cn.iyidui.R.drawable.daltavia_icon_home_page_video3
                drawableBg = cn.iyidui.R.drawable.daltavia_shape_avatar_bg
                // Checked only inside the video-room branch, so this style applies only to video
                // rooms whose simple description contains this text.
                if (liveStatus.containsSimpleDesc("私密相亲")) {//私密相亲样式
                    icon = cn.iyidui.R.drawable.daltavia_icon_home_page_private_video3
                    drawableBg = cn.iyidui.R.drawable.daltavia_shape_avatar_bg3
                }
            }
            holder.view.findViewById<ImageView>(R.id.iv_bottom_type).setImageResource(icon)
            holder.view.findViewById<RelativeLayout>(R.id.rl_live_status).setBackgroundResource(drawableBg)
            holder.view.findViewById<WaveView>(R.id.wv_type).setColor(cn.iyidui.R.color.mi_color_text_dark)
            holder.view.findViewById<ImageView>(R.id.iv_bottom_type).visibility = View.VISIBLE
            holder.view.findViewById<WaveView>(R.id.wv_type).visibility = View.VISIBLE
        } else {
            holder.view.findViewById<ImageView>(R.id.iv_bottom_type).visibility = View.GONE
            holder.view.findViewById<WaveView>(R.id.wv_type).visibility = View.GONE
            // Resource id 0 removes the badge background left over from a live row that used this
            // holder.
            holder.view.findViewById<RelativeLayout>(R.id.rl_live_status).setBackgroundResource(0)
        }
    }

    /**
     * 绑定头像封面
     */
    fun bindAvatarAndCover(holder: MomentViewHolder, m: Moment?) {

        // The cover is loaded inside a posted Runnable, so it runs later on the view's message
        // queue and reads m at that time.
        holder.view.findViewById<ImageView>(R.id.iv_cover).post(object : Runnable {
            override fun run() {
                // When images exist, the first image's url is used and the video marker is hidden.
                // Otherwise the video's image_url is loaded and the marker is shown. A null url
                // becomes an empty string.
                if (m?.moment_images != null && (m.moment_images?.size ?: 0 > 0)) {
                    ImageLoader.getInstance().loadUrl(mContext, holder.view.findViewById<View>(R.id.iv_cover) as ImageView, m.moment_images?.get(0)?.url ?: "")
                    val videoTypeIv = holder.view.findViewById<View>(R.id.iv_video_type) as ImageView
                    videoTypeIv?.visibility = View.GONE
                } else {
                    ImageLoader.getInstance().loadUrl(mContext, holder.view.findViewById<View>(R.id.iv_cover) as ImageView, m?.moment_video?.image_url ?: "")
                    val videoTypeIv = holder.view.findViewById<View>(R.id.iv_video_type) as ImageView
                    videoTypeIv?.visibility = View.VISIBLE
                }
            }
        })

        ImageLoader.getInstance().loadCircle(mContext, holder.view.findViewById<View>(R.id.iv_avatar) as ImageView, m?.member?.avatar_url
                ?: "", cn.iyidui.R.drawable.daltavia_img_avatar_bg)

        // Only sex 0 shows the male icon. Any other value, including a null member, shows the
        // female icon.
        if (m?.member?.sex == 0) {
            holder.view.findViewById<ImageView>(R.id.iv_sex).setBackgroundResource(cn.iyidui.R.drawable.ic_moment_male)
        } else {
            holder.view.findViewById<ImageView>(R.id.iv_sex).setBackgroundResource(cn.iyidui.R.drawable.ic_moment_female)
        }
    }

    /**
     * 绑定按钮
     */
    fun bindEffectButton(holder: MomentViewHolder, m: Moment?, position: Int) {
        var conversationId: String? = null
        // The current member's own moment hides the button and returns before a listener is
        // attached.
        if (m?.isCurrMemberMoment(currentMember!!.id) == true) { //我自己，隐藏掉按钮
            holder.view.findViewById<CustomSVGAEffectButton>(R.id.effectButton).visibility = View.GONE
            return
        }

        // 显示按钮
        conversationId = m?.member?.conversation_id
        // This uses the same null, empty or "0" test as the click handler, so the button layout
        // matches the action a tap performs.
        val enableConversation = !(StringUtils.isEmpty(conversationId) || conversationId == "0")
        val leftBtnContent = cn.iyidui.R.drawable.ic_moment_send
        val rightBtnContent = cn.iyidui.R.drawable.ic_moment_like
        // The like drawable is passed before the send drawable, in the order setLikeButton takes
        // them.
        holder.view.findViewById<CustomSVGAEffectButton>(R.id.effectButton).setLikeButton(enableConversation, rightBtnContent, leftBtnContent)

        var cid = conversationId
        holder.view.findViewById<CustomSVGAEffectButton>(R.id.effectButton).setEffectButtonListener(object : CustomSVGAEffectButton.EffectButtonListener {
            override fun onClickButton(v: View) {
                // A null, empty or "0" id triggers a like. Any other id opens a conversation with
                // that id.
                if (StringUtils.isEmpty(cid) || cid == "0") {
                    // The tapped view stops being clickable before onLikeClick runs. Restoring it
                    // is left to the listener or to a later bind.
                    v.isClickable = false
                    //点赞
                    listener?.onLikeClick(v, m?.member, position)

                    val dotModel = DotModel.build().page("double_feed").action("like").rtype("user")
                            .rid(m?.member?.id).recomId(m?.recomId)
                    AnalyticsManager.getInstance().report(dotModel)
                    SensorsTracker.trackEvent("mutual_click_template",
                            SensorsModel.build()
                                    .mutual_object_ID(m?.member?.id)
                                    .mutual_object_status(m?.member?.onlineState)
                                    .mutual_click_type("like")
                                    .mutual_click_refer_page(SensorsTracker.getCurrentPage())
                                    .mutual_object_type("member")
                                    .element_content("关注")
                    )
                } else {
                    // Any other conversation id opens the chat directly, and the tap is reported
                    // as a send-message click.
                    ConversationHelper.navigateToChat(mContext, cid)

                    val dotModel = DotModel.build().page("double_feed").action("send_msg").rtype("user")
                            .rid(m?.member?.id).recomId(m?.recomId)
                    AnalyticsManager.getInstance().report(dotModel)
                    SensorsTracker.trackEvent("mutual_click_template",
                            SensorsModel.build()
                                    .mutual_object_ID(m?.member?.id)
                                    .mutual_object_status(m?.member?.onlineState)
                                    .mutual_click_type("mutual_send_msg_click")
                                    .mutual_object_type("member")
                                    .mutual_click_refer_page(SensorsTracker.getCurrentPage())
                                    .element_content("发消息")
                    )
                }

            }

            // Nothing happens when the effect animation ends.
            override fun onEffectEnd() {}

        })

        // The button is made visible again here because a holder recycled from the user's own
        // moment still has it GONE.
        holder.view.findViewById<CustomSVGAEffectButton>(R.id.effectButton).visibility = View.VISIBLE
    }


    /**
     * May be set to null, which silently drops item and like callbacks.
     */
    fun setListener(listener: OnMomentActionListener?) {
        this.listener = listener
    }

    /**
     * The view is kept so each binder can look up child views by id.
     */
    class MomentViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    /**设置 话题 相关*/
    fun bindRecommendTag(holder: RecommendViewHolder, recommendList: RecommendEntity?) {
        /**
         * A null entity or name still shows the "#" prefix.
         */
        holder.view.findViewById<TextView>(R.id.tagNameText)?.text = "#${recommendList?.name ?: ""}"
        // 背景
        ImageLoader.getInstance().loadPlaceholder(mContext, holder.view.findViewById<ImageView>(R.id.iv_back), recommendList?.img, cn.iyidui.R.drawable.ic_moment_default)
        /**
         * The label badge is shown only for a non-empty label. It is hidden otherwise so a
         * recycled holder does not keep an old label.
         */
        if (!StringUtils.isEmpty(recommendList?.label)) {
            holder.view.findViewById<TextView>(R.id.tv_type)?.visibility = View.VISIBLE
            holder.view.findViewById<TextView>(R.id.tv_type)?.text = recommendList?.label
        } else {
            holder.view.findViewById<TextView>(R.id.tv_type)?.visibility = View.GONE
        }

        /**
         * The join count is formatted by NumberUtils.formatCount and followed by the participant
         * suffix.
         */
        holder.view.findViewById<TextView>(R.id.tv_join_number)?.text = "${(NumberUtils.formatCount(recommendList?.join_count))}人参与"

        holder.view.findViewById<RelativeLayout>(R.id.rl_root)?.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                val intent = Intent(mContext, DetailWebViewActivity::class.java)
                // A null href is passed as an empty url, never as the string "null".
                intent.putExtra("url", recommendList?.href.orEmpty())
                // Besides the url, the page receives a title type of 1, the tag id (0 when
                // missing) and the whole entity.
                intent.putExtra("webpage_title_type", 1)
                intent.putExtra("share_recommand_tag_id", recommendList?.id ?: 0)
                intent.putExtra("share_recommand", recommendList)
                mContext.startActivity(intent)

                SensorsTracker.trackPageClick("动态推荐", "话题卡片")
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })

    }

    /**
     * 设置 标题等
     */
    fun bindContent(holder: MomentViewHolder, moment: Moment?) {
        // Null content shows a single space rather than an empty string.
        holder.view.findViewById<TextView>(R.id.tv_content)?.text = moment?.content ?: " "
        holder.view.findViewById<TextView>(R.id.tv_nickname)?.text = moment?.member?.nickname ?: ""
        // Age comes first, then the location when one is present. A location containing "·" keeps
        // only the text before the first "·", so age 25 with location "A·B" shows "25岁 · A".
        holder.view.findViewById<TextView>(R.id.tv_info)?.text = if (!StringUtils.isEmpty(moment?.moment_location)) {
            val str = moment?.moment_location ?: ""
            if (str.contains("·")) {
                "${moment?.member?.age}岁 · ${moment?.moment_location?.split("·")?.get(0)}"
            } else {
                "${moment?.member?.age}岁 · ${moment?.moment_location}"
            }
        } else {
            "${moment?.member?.age}岁"
        }
    }

    /**
     * Holds the topic-card view for bindRecommendTag.
     */
    class RecommendViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
