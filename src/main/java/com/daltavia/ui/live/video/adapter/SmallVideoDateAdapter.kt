/*
 * Binds each member of a small-video blind-date list into one item layout. It shows either a video
 * section or an avatar-and-tags section, depending on whether the member has a live video URL.
 * onBindViewHolder fills the chosen section, then bindUserContent asks RelationshipButtonManager
 * for the relationship and rebinds the greet or message button whenever a status comes back,
 * recording conversation ids per member. The cupid button looks up the last stored ReplaceSpeak
 * message for that member's conversation and sends a match request through the moment API; on
 * success it rewrites that message with the new conversation id and opens the chat. Shared state
 * is the rose count used for the contact label, the current member read at construction, and the
 * conversation ids filled by relationship callbacks, so setRoseCount should run before binding for
 * labels to show the right price.
 */
package com.daltavia.ui.live.video.adapter

import api.ApiManager
import moment.api.requestMatch

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.core.account.RelationshipButtonManager
import com.daltavia.event.EventBusManager
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.CustomPromptBubbleView
import com.daltavia.ui.base.view.EmptyControlVideoView
import com.daltavia.ui.live.video.bean.SmallVideoDateEntity
import com.daltavia.ui.live.video.widget.view.TagsAnimView
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.FriendRequest
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.message.bean.ReplaceSpeak
import com.daltavia.ui.message.bean.v1.ConversationId
import app.message.db.AppDatabaseHolder
import com.daltavia.ui.message.db.RealAppDatabase
import com.daltavia.ui.message.event.EventNotifyList
import com.daltavia.view.common.CustomLoadingButton
import com.daltavia.view.common.Loading
import com.daltavia.view.stateview.StateConstraintLayout
import com.daltavia.core.uikit.view.stateview.StateLinearLayout
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.utils.LogUtils
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.statistics.PageTracker
import app.util.ToastUtils
import app.core.utils.activity.ActivityHelper
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.StringUtils
import app.util5.ImageLoader
import app.util5.AppNavigator
import me.daltavia.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * mList is read by position on every bind and is held by reference, so the caller must call the
 * RecyclerView notify methods after changing it. relationshipManager may be null; then
 * bindUserContent issues no relationship request, and the greet or message button never gets its
 * text or click listener from this adapter.
 */
class SmallVideoDateAdapter(val mContext: Context, private val mList: ArrayList<SmallVideoDateEntity.MemberData>, private val relationshipManager: RelationshipButtonManager?) : RecyclerView.Adapter<SmallVideoDateAdapter.ItemViewHolder>() {
    /**
     * Serves both as the log tag and as the tag handed to each EmptyControlVideoView.setView call.
     */
    private val tag = SmallVideoDateAdapter::class.java.simpleName
    /**
     * Joins the host context's class name with the adapter name, e.g. a host class
     * VideoDateActivity gives "VideoDateActivitySmallVideoDateAdapter"; every inflated video view
     * is keyed with it.
     */
    private val logTag = mContext.javaClass.simpleName + tag
    /**
     * Price shown on the contact label. When it is empty, buildContactLabel replaces it with "10"
     * for a male current member; "0", or empty for anyone else, shows the free text instead.
     */
    private var roseCount: String? = ""
    /**
     * Height-to-width factor of the media area; with a 1080 px screen width the thumbnail and tag
     * animation view become 1080 × 1.1890244 ≈ 1284 px tall after toInt truncation.
     */
    private val screenRatio = 1.1890244f
    /**
     * Holds the conversation id from the most recent relationship callback of any item. It is
     * reset to "" when that relationship does not qualify for sending a message. The cupid click
     * handlers read the per-member copy in conversationIdByMember to look up a ReplaceSpeak message.
     */
    private var conversationId: String? = ""
    /**
     * Maps member id to the conversation id seen for that member in the latest relationship
     * callback, or "" when the relationship does not allow messaging. The cupid click handlers
     * read it at click time to choose a stored ReplaceSpeak message; a member whose relationship
     * has not resolved has no entry yet.
     */
    private val conversationIdByMember = HashMap<String?, String?>()
    /**
     * Snapshot of the signed-in member; the cupid binders hide the cupid button and bubble
     * entirely when it reports isMatchmaker.
     */
    private var currentMember: CurrentMember? = null

    /**
     * Holds only the inflated item view; each bind looks its children up again with findViewById
     * rather than caching them.
     */
    class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    init {
        /**
         * Read once at construction, so a later change to the signed-in member is not seen by the
         * cupid binders of this adapter instance.
         */
        currentMember = ExtCurrentMember.mine(mContext)
    }

    fun onSelectedTag(tag: String?) {
    }

    /**
     * 视频布局
     */
    private fun setVideoPlayer(holder: ItemViewHolder, memberData: SmallVideoDateEntity.MemberData, position: Int) {
        // 设置宽高
        val thumbnailImage = holder.view.findViewById<ImageView>(R.id.iv_moment_slide_item_thumb)
        // Sizes the cover to the full screen width and a height of width × screenRatio.
        thumbnailImage.layoutParams.width = DensityUtils.getScreenWidth(mContext)
        thumbnailImage.layoutParams.height = (DensityUtils.getScreenWidth(mContext) * screenRatio).toInt()
        // 设置播放封面
        ImageLoader.getInstance().loadPlaceholder(mContext, holder.view.findViewById<ImageView>(R.id.iv_moment_slide_item_thumb), memberData.live_video_pic_url, cn.iyidui.R.drawable.daltavia_img_avatar_bg)

        // Copied to a local so the null check smart-casts; with a null URL no video is set and
        // this method adds no click listener to the cover.
        val videoUrl = memberData.live_video_url
        if (videoUrl != null) {
            // Hands the URL, the adapter position and the adapter tag to the video view for this
            // item.
            holder.view.findViewById<EmptyControlVideoView>(R.id.vv_moment_slide_item).setView(videoUrl, position, tag)
            // 点击封面时暂停或继续播放
            holder.itemView.findViewById<ImageView>(R.id.iv_moment_slide_item_thumb)
                    .setOnClickListener { v: View? ->
                        val videoView = holder.itemView.findViewById<EmptyControlVideoView>(R.id.vv_moment_slide_item)
                        // 状态 5 为暂停
                        if (videoView.currentState == 5) {
                            // Resumes from the paused state; a view that is neither paused nor
                            // playing is left alone, so a tap before playback starts changes
                            // nothing.
                            videoView.onVideoResume(true)
                        } else if (videoView.isInPlayingState) {
                            videoView.onVideoPause()
                        }
                        // Reports the click to the Sensors auto-track helper after the play state
                        // has been toggled.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    }
        }
    }

    private fun setImageAvatar(holder: ItemViewHolder, data: SmallVideoDateEntity.MemberData) {
        // Image-only layout: the member avatar is loaded into member_image without a placeholder.
        ImageLoader.getInstance().loadUrl(mContext, holder.itemView.findViewById<ImageView>(cn.iyidui.R.id.member_image), data.avatar_url)
    }

    /*
   身高，所在地，距离
    */
    private fun setMemberInfo(data: SmallVideoDateEntity.MemberData, holder: ItemViewHolder) {
        // The nullable ?. lookups in this method let it run even on a layout missing any of these
        // views.
        val memberNick = holder.itemView.findViewById<TextView>(cn.iyidui.R.id.member_nick)
        memberNick?.text = data.nickname
        //身高
        if (!StringUtils.isNull(data.height) && data.height > 0) {
            // Height is shown only when positive, e.g. 170 becomes "170cm"; otherwise the view is
            // hidden.
            val dateHeight = holder.itemView.findViewById<TextView>(cn.iyidui.R.id.member_height)
            dateHeight?.visibility = View.VISIBLE
            dateHeight?.text = "${data.height}cm"
        } else {
            val dateHeight = holder.itemView.findViewById<TextView>(cn.iyidui.R.id.member_height)
            dateHeight?.visibility = View.GONE
        }
        //城市
        if (StringUtils.isEmpty(data.current_location?.province)) {
            // No province: both the city text and the separator in front of it are hidden.
            holder.itemView.findViewById<View>(cn.iyidui.R.id.line1)?.visibility = View.GONE
            holder.itemView.findViewById<TextView>(cn.iyidui.R.id.member_city)?.visibility = View.GONE
        } else {
            // The first separator sits between height and city, so it shows only when both are
            // present; a province with height 0 hides it.
            if (!StringUtils.isNull(data.height) && data.height > 0) {
                holder.itemView.findViewById<View>(cn.iyidui.R.id.line1)?.visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<View>(cn.iyidui.R.id.line1)?.visibility = View.GONE
            }
            holder.itemView.findViewById<TextView>(cn.iyidui.R.id.member_city)?.text = data.current_location?.province
        }
        //距离
        if (StringUtils.isEmpty(data.current_location?.distance)) {
            // No distance: the distance text and its separator are hidden.
            holder.itemView.findViewById<View>(cn.iyidui.R.id.line2)?.visibility = View.GONE
            holder.itemView.findViewById<TextView>(cn.iyidui.R.id.member_distance)?.visibility = View.GONE
        } else {
            // The second separator appears only when a province precedes the distance; a height
            // alone does not bring it back.
            if (!StringUtils.isEmpty(data.current_location?.province)) {
                holder.itemView.findViewById<View>(cn.iyidui.R.id.line2)?.visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<View>(cn.iyidui.R.id.line2)?.visibility = View.GONE
            }
            holder.itemView.findViewById<TextView>(cn.iyidui.R.id.member_distance)?.text = data.current_location?.distance
        }
    }

    /*
   推荐tag
    */
    private fun setTagList(holder: ItemViewHolder, data: SmallVideoDateEntity.MemberData) {
        //推荐tag
        val flexboxLayoutManager = FlexboxLayoutManager(mContext)
        // Direction 0 and wrap 1 are the Flexbox library's FlexDirection.ROW and FlexWrap.WRAP
        // constants, so tags run along a row and wrap onto new lines.
        flexboxLayoutManager.flexDirection = 0
        flexboxLayoutManager.flexWrap = 1
        holder.itemView.findViewById<RecyclerView>(cn.iyidui.R.id.date_tag_list)?.layoutManager = flexboxLayoutManager
        // With null introduce_info the adapter is null, and assigning it clears any tag adapter
        // left on a recycled row.
        val tagsAdapter = data.introduce_info?.let { ImageTagsAdapter(mContext, it) }
        holder.itemView.findViewById<RecyclerView>(cn.iyidui.R.id.date_tag_list)?.adapter = tagsAdapter
    }

    private fun startTagsAnim(animationView: RelativeLayout?, i: Int) {
        // An index past the end returns before the view is touched.
        if (i >= mList.size) {
            return
        }
        // Matches the media area size, full screen width by width × screenRatio.
        animationView?.layoutParams?.width = DensityUtils.getScreenWidth(mContext)
        animationView?.layoutParams?.height = (DensityUtils.getScreenWidth(mContext) * screenRatio).toInt()

        // Only a TagsAnimView is animated, fed with the tags of mList[i] and the argument 3; any
        // other RelativeLayout is only resized.
        if (animationView is TagsAnimView) {
            animationView.start(mList[i].introduce_info, 3)
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    fun buildContactLabel(): String {
        // The male fallback is written into roseCount itself, so it sticks for later labels until
        // setRoseCount replaces it.
        if (StringUtils.isEmpty(roseCount) && ExtCurrentMember.mine(mContext).isMale) {
            roseCount = "10"
        }
        // Examples: roseCount "20" gives "帮我联系 | 20玫瑰"; "0", or empty for a non-male member, gives
        // "帮我联系 | 免费".
        return "帮我联系 | " + if (!StringUtils.isEmpty(roseCount) && roseCount != "0") "${roseCount}玫瑰" else "免费"
    }

    /**
     * Applies an absolute size in dp (the true flag) from start to the end of text. With start 4
     * on the contact label, the four leading characters keep the view's own size and " | …" onward
     * is drawn at 12 dp.
     */
    private fun buildSizedText(start: Int, size: Int, text: String): SpannableString {
        val spannStr = SpannableString(text)
        val sizeSpan = AbsoluteSizeSpan(size, true)
        spannStr.setSpan(sizeSpan, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannStr
    }

    private fun bindUserContent(data: SmallVideoDateEntity.MemberData, holder: ItemViewHolder, i: Int) {
        val layoutUserContent = holder.view.findViewById<StateLinearLayout>(R.id.layout_user_content)
        val layoutParams = layoutUserContent.layoutParams
        // Members with a cupid get a 156 dp wide box with a 16 dp start margin and no end margin;
        // others span the screen width with 16 dp margins on both sides.
        if (data.cupid_info != null) {
            layoutParams.width = ActivityHelper.dip2px(mContext, 156F)
            (layoutParams as RelativeLayout.LayoutParams).setMarginEnd(0)
            layoutParams.setMarginStart(ActivityHelper.dip2px(mContext, 16F))
        } else {
            layoutParams.width = DensityUtils.getScreenWidth(mContext)
            (layoutParams as RelativeLayout.LayoutParams).setMarginEnd(ActivityHelper.dip2px(mContext, 16F))
            layoutParams.setMarginStart(ActivityHelper.dip2px(mContext, 16F))
        }
        // Reassigns the params so the view requests a new layout with the changed width and
        // margins.
        holder.view.findViewById<StateLinearLayout>(R.id.layout_user_content).layoutParams = layoutParams

        // The status arrives through the listener, so the button text and click handler are set
        // only when the manager calls back, not during this bind.
        relationshipManager?.requestRelationship(data.id, object : RelationshipButtonManager.DefaultActionListener() {
            override fun onRelationshipResolved(status: RelationshipStatus?, button: CustomLoadingButton?, index: Int): Boolean {
                setButtonWithRelationship(data, holder, i, status)

                // Leaves the return value to DefaultActionListener.
                return super.onRelationshipResolved(status, button, index)
            }
        })
    }

    private fun setButtonWithRelationship(memberData: SmallVideoDateEntity.MemberData,
                                          holder: ItemViewHolder,
                                          position: Int,
                                          relationship: RelationshipStatus?) {
        // Messaging is offered for a super like or for any of the FOLLOW, FRIEND or FOLLOWED
        // relations; a null status makes every term false.
        val isShowSendMsg = relationship?.is_super_like == true || relationship?.checkRelation(RelationshipStatus.Relation.FOLLOW) == true ||
                relationship?.checkRelation(RelationshipStatus.Relation.FRIEND) == true ||
                relationship?.checkRelation(RelationshipStatus.Relation.FOLLOWED) == true //是否喜欢

        // Greet branch: the conversation ids are reset to "", so a later cupid click for this
        // member finds no stored message and sends "0".
        if (relationship == null || !isShowSendMsg) {
            holder.view.findViewById<TextView>(R.id.tv_user_content).text = "打个招呼"
            holder.view.findViewById<ImageView>(R.id.iv_user_content).setImageDrawable(ContextCompat.getDrawable(mContext, cn.iyidui.R.drawable.icon_short_video_follow))

            conversationId = ""
            conversationIdByMember[memberData.id] = ""
        } else {
            holder.view.findViewById<TextView>(R.id.tv_user_content).text = "发消息"
            holder.view.findViewById<ImageView>(R.id.iv_user_content).setImageDrawable(ContextCompat.getDrawable(mContext, cn.iyidui.R.drawable.icon_short_video_send))

            // Message branch stores the relationship's conversation id, possibly null, so the
            // cupid click can search that pair for ReplaceSpeak messages.
            conversationId = relationship.conversation_id
            conversationIdByMember[memberData.id] = relationship.conversation_id
        }

        // The listener captures isShowSendMsg and relationship from this status; each new status
        // installs a fresh listener.
        holder.view.findViewById<StateLinearLayout>(R.id.layout_user_content).setOnClickListener {
            memberData.id?.apply {
                // Tracked only when the member id is non-null, before any navigation or request.
                trackMutualClick(if (isShowSendMsg) "发消息_异性" else "免费关注", this)
            }
            if (isShowSendMsg) {
                // An empty conversation id makes the message click do nothing beyond tracking.
                if (!StringUtils.isEmpty(relationship?.conversation_id)) {
                    AppNavigator.gotoConversationFrom(mContext, relationship?.conversation_id!!, mContext.javaClass.simpleName)
                }
            } else {
                // Records the follow source as the last click event before the request is sent.
                RoomTypeTracker.lastValue = RoomTypeTracker.ClickEvent.SMALL_TEAM_ADD_FRIEND.value
                // In the shown code this loading view is hidden only by onActionResult on
                // ACTION_END, for the default and super-like types.
                holder.view.findViewById<Loading>(R.id.loading).show()
                // The follow result comes back through both callbacks. onRelationshipResolved rebinds
                // this button with the new status, and onActionResult may open the conversation.
                relationshipManager?.postFollow(memberData.id,
                        "page_short_video_blind_date", PageTracker.PageSource.LIVE_VIDEO,
                        "", object : RelationshipButtonManager.DefaultActionListener() {
                    override fun onRelationshipResolved(status: RelationshipStatus?, button: CustomLoadingButton?, i: Int): Boolean {
                        setButtonWithRelationship(memberData, holder, position, status)

                        return super.onRelationshipResolved(status, button, i)
                    }

                    override fun onActionResult(code: Int, data: Any?, type: Int): Boolean {
                        // Only ACTION_END results are handled here; other codes pass straight to
                        // the default listener.
                        if (code == RelationshipButtonManager.ACTION_END) {
                            if (type == RelationshipButtonManager.ACTION_DEFAULT) {
                                holder.view.findViewById<Loading>(R.id.loading).hide()
                                // For the default follow type the data is read as a
                                // ConversationId; an empty id or "0" means there is no
                                // conversation, so none is opened.
                                val id = (data as ConversationId).id
                                if (!StringUtils.isEmpty(id) && id != "0") {
                                    AppNavigator.gotoConversationFrom(mContext, id, mContext.javaClass.simpleName)
                                }
                            } else if (type == RelationshipButtonManager.ACTION_SUPER_LIKE) {
                                holder.view.findViewById<Loading>(R.id.loading).hide()
                            }
                        }
                        return super.onActionResult(code, data, type)
                    }
                })
            }
            // Tracks the click after either branch has run.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // Inflates without attaching, because RecyclerView attaches the item view itself.
        val mView = LayoutInflater.from(mContext).inflate(cn.iyidui.R.layout.item_small_video_date, parent, false) as View

        val videoView = mView.findViewById<EmptyControlVideoView>(cn.iyidui.R.id.vv_moment_slide_item)
        // Every video view is keyed with logTag, so all items from one host share the same key.
        videoView?.setmKey(logTag, null)
        // Sets the room type globally on each holder creation, before any item is bound.
        RoomTypeTracker.roomType = RoomTypeTracker.RoomType.SMALL_VIDEO_DATE
        return ItemViewHolder(mView)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // A live video URL selects the video section with video info and video cupid views;
        // otherwise the image section gets avatar, info, tags and image cupid views.
        val item = mList[position]
        if (!StringUtils.isEmpty(item.live_video_url)) {
            holder.view.findViewById<RelativeLayout>(R.id.video_layout)?.visibility = View.VISIBLE
            holder.view.findViewById<RelativeLayout>(R.id.image_layout)?.visibility = View.GONE
            setVideoPlayer(holder, item, position)
            setVideoMemberInfo(item, holder)
            setVideoCupidButtonView(item, holder)
        } else {
            holder.view.findViewById<RelativeLayout>(R.id.video_layout)?.visibility = View.GONE
            holder.view.findViewById<RelativeLayout>(R.id.image_layout)?.visibility = View.VISIBLE
            setImageAvatar(holder, item)
            setMemberInfo(item, holder)
            setTagList(holder, item)
            setImageCupidButtonView(item, holder)
        }
        // Runs for both layouts, after the section-specific binders.
        bindUserContent(item, holder, position)
        // The tag holds the position from this bind, e.g. "0" for the first item, and is not
        // updated if items move without a rebind.
        holder.itemView.tag = position.toString()
    }

    private fun setVideoCupidButtonView(memberData: SmallVideoDateEntity.MemberData, holder: ItemViewHolder) {
        // Shows the video bubble first; the branches below hide it again for matchmakers, for
        // members without a cupid, or once a request was already sent.
        holder.view.findViewById<CustomPromptBubbleView>(R.id.video_bubble).visibility = View.VISIBLE
        holder.view.findViewById<CustomPromptBubbleView>(R.id.image_bubble).visibility = View.GONE
        // Captured by the click listener below; it becomes true when ask_for_match_status is 2,
        // the value postRequestMatch writes after a successful request.
        var isAdded = false
        if (currentMember?.isMatchmaker == true) {
            holder.view.findViewById<StateConstraintLayout>(R.id.rl_cupid_button)?.visibility = View.GONE
            holder.view.findViewById<CustomPromptBubbleView>(R.id.video_bubble)?.visibility = View.GONE
        } else {
            if (memberData.cupid_info != null) {
                holder.view.findViewById<StateConstraintLayout>(R.id.rl_cupid_button)?.visibility = View.VISIBLE
                ImageLoader.getInstance().loadPlaceholder(mContext,
                        holder.view.findViewById<ImageView>(R.id.iv_cupid_avatar),
                        memberData.cupid_info?.avatar_url, cn.iyidui.R.drawable.daltavia_img_avatar_bg)

                holder.view.findViewById<TextView>(R.id.tv_cupid_content).apply {
                    val params = layoutParams as ConstraintLayout.LayoutParams
                    // The bubble text is the formatted string resource with "月老" when the cupid's
                    // sex is 0, and "红娘" for any other value or a null sex.
                    holder.view.findViewById<CustomPromptBubbleView>(R.id.video_bubble).setContentText(
                            this@SmallVideoDateAdapter.mContext.getString(cn.iyidui.R.string.small_video_date_bubble, if (memberData.cupid_info?.sex == 0) "月老" else "红娘")
                    )
                    //是否联系
                    if (memberData.ask_for_match_status == 2) {
                        // Already asked: shows the cupid avatar and holder view, centres a "联系…"
                        // label with a 24 dp end margin, and hides the bubble.
                        isAdded = true
                        params.setMargins(0, 0, DensityUtils.dp2px(24F), 0)
                        text = "联系${if (memberData.cupid_info?.sex == 0) "月老" else "红娘"}"
                        gravity = Gravity.CENTER
                        holder.view.findViewById<CustomPromptBubbleView>(R.id.video_bubble).visibility = View.GONE
                        holder.view.findViewById<ImageView>(R.id.iv_cupid_avatar).visibility = View.VISIBLE
                        holder.view.findViewById<StateTextView>(R.id.tv_holder).visibility = View.VISIBLE
                    } else {
                        // Not yet asked: 6 dp start margin, avatar and holder hidden, and the
                        // priced contact label with its tail at 12 dp.
                        params.setMargins(DensityUtils.dp2px(6F), 0, 0, 0)
                        holder.view.findViewById<ImageView>(R.id.iv_cupid_avatar).visibility = View.GONE
                        holder.view.findViewById<StateTextView>(R.id.tv_holder).visibility = View.GONE
                        setText(buildSizedText(4, 12, buildContactLabel()))
                        gravity = Gravity.CENTER
                    }
                    // Reassigns the edited params so the margin change takes effect.
                    layoutParams = params
                }
                holder.view.findViewById<StateConstraintLayout>(R.id.rl_cupid_button).setOnClickListener {
                    if (isAdded) {
                        // Opens the chat stored on chat_info; when chat_info or its conversation
                        // id is null nothing opens, but the click is still tracked.
                        memberData.chat_info?.conversation_id?.let {
                            AppNavigator.gotoConversationFrom(mContext, it, mContext.javaClass.simpleName)
                        }
                        (trackMutualClick("发消息_红娘", memberData.cupid_info?.id))
                    } else {
                        RoomTypeTracker.lastValue = RoomTypeTracker.ClickEvent.SMALL_TEAM_ASK_MATCH.value
                        holder.view.findViewById<Loading>(R.id.loading).show()
                        // The message lookup runs in AppDatabaseHolder.execute. postRequestMatch is
                        // started from inside that block, so its request is only issued after the
                        // lookup finishes.
                        val pairId = conversationIdByMember[memberData.id]
                        AppDatabaseHolder.execute { db ->
                            val msgId = if (!StringUtils.isEmpty(pairId)) {
                                val msgList =
                                        db.friendDao.queryHttpMsgsByPair(pairId, "ReplaceSpeak")
                                // Uses the last element of the query result as the message id; an
                                // empty pair id or no stored message sends "0", which
                                // postRequestMatch treats as no message to rewrite.
                                if (!msgList.isNullOrEmpty()) {
                                    msgList.last().msg_id
                                } else {
                                    "0"
                                }
                            } else {
                                "0"
                            }
                            LogUtils.log(tag, "setCupidButtonView :: postRequestMatch msg_id -> $msgId")
                            postRequestMatch(memberData, holder, msgId)
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            } else {
                // No cupid: neither the button nor the video bubble is shown.
                holder.view.findViewById<StateConstraintLayout>(R.id.rl_cupid_button).visibility = View.GONE
                holder.view.findViewById<CustomPromptBubbleView>(R.id.video_bubble).visibility = View.GONE

            }
        }
    }

    /**
     * Same flow as setVideoCupidButtonView, but it shows and hides image_bubble and sets that
     * bubble's arrow placement before binding.
     */
    private fun setImageCupidButtonView(memberData: SmallVideoDateEntity.MemberData, holder: ItemViewHolder) {
        holder.view.findViewById<CustomPromptBubbleView>(R.id.video_bubble).visibility = View.GONE
        holder.view.findViewById<CustomPromptBubbleView>(R.id.image_bubble).visibility = View.VISIBLE
        var isAdded = false

        holder.itemView.findViewById<CustomPromptBubbleView>(cn.iyidui.R.id.image_bubble)?.setArrowSeat(2, 2, true)
        if (currentMember?.isMatchmaker == true) {
            holder.view.findViewById<StateConstraintLayout>(R.id.rl_cupid_button)?.visibility = View.GONE
            holder.view.findViewById<CustomPromptBubbleView>(R.id.image_bubble)?.visibility = View.GONE
        } else {
            if (memberData.cupid_info != null) {
                holder.view.findViewById<StateConstraintLayout>(R.id.rl_cupid_button)?.visibility = View.VISIBLE
                ImageLoader.getInstance().loadPlaceholder(mContext,
                        holder.view.findViewById<ImageView>(R.id.iv_cupid_avatar),
                        memberData.cupid_info?.avatar_url, cn.iyidui.R.drawable.daltavia_img_avatar_bg)

                holder.view.findViewById<TextView>(R.id.tv_cupid_content).apply {
                    val params = layoutParams as ConstraintLayout.LayoutParams
                    holder.view.findViewById<CustomPromptBubbleView>(R.id.image_bubble).setContentText(
                            this@SmallVideoDateAdapter.mContext.getString(cn.iyidui.R.string.small_video_date_bubble, if (memberData.cupid_info?.sex == 0) "月老" else "红娘")
                    )
                    //是否联系
                    if (memberData.ask_for_match_status == 2) {
                        isAdded = true
                        params.setMargins(0, 0, DensityUtils.dp2px(24F), 0)
                        text = "联系${if (memberData.cupid_info?.sex == 0) "月老" else "红娘"}"
                        gravity = Gravity.CENTER
                        holder.view.findViewById<CustomPromptBubbleView>(R.id.image_bubble).visibility = View.GONE
                        holder.view.findViewById<ImageView>(R.id.iv_cupid_avatar).visibility = View.VISIBLE
                        holder.view.findViewById<StateTextView>(R.id.tv_holder).visibility = View.VISIBLE
                    } else {
                        params.setMargins(DensityUtils.dp2px(6F), 0, 0, 0)
                        holder.view.findViewById<ImageView>(R.id.iv_cupid_avatar).visibility = View.GONE
                        holder.view.findViewById<StateTextView>(R.id.tv_holder).visibility = View.GONE
                        setText(buildSizedText(4, 12, buildContactLabel()))
                        gravity = Gravity.CENTER
                    }
                    layoutParams = params
                }
                holder.view.findViewById<StateConstraintLayout>(R.id.rl_cupid_button).setOnClickListener {
                    if (isAdded) {
                        memberData.chat_info?.conversation_id?.let {
                            AppNavigator.gotoConversationFrom(mContext, it, mContext.javaClass.simpleName)
                        }
                        (trackMutualClick("发消息_红娘", memberData.cupid_info?.id))
                    } else {
                        RoomTypeTracker.lastValue = RoomTypeTracker.ClickEvent.SMALL_TEAM_ASK_MATCH.value
                        holder.view.findViewById<Loading>(R.id.loading).show()
                        // Read at click time, so the lookup uses whichever relationship status
                        // last resolved for this member.
                        val pairId = conversationIdByMember[memberData.id]
                        AppDatabaseHolder.execute { db ->
                            val msgId = if (!StringUtils.isEmpty(pairId)) {
                                val msgList =
                                        db.friendDao.queryHttpMsgsByPair(pairId, "ReplaceSpeak")
                                // Same fallback as the video path: no pair id or no stored
                                // ReplaceSpeak message gives "0".
                                if (!msgList.isNullOrEmpty()) {
                                    msgList.last().msg_id
                                } else {
                                    "0"
                                }
                            } else {
                                "0"
                            }
                            LogUtils.log(tag, "setCupidButtonView :: postRequestMatch msg_id -> $msgId")
                            postRequestMatch(memberData, holder, msgId)
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            } else {
                holder.view.findViewById<StateConstraintLayout>(R.id.rl_cupid_button).visibility = View.GONE
                holder.view.findViewById<CustomPromptBubbleView>(R.id.image_bubble).visibility = View.GONE

            }
        }
    }

    private fun setVideoMemberInfo(memberData: SmallVideoDateEntity.MemberData, holder: ItemViewHolder) {
        (holder.view.findViewById<ImageView>(R.id.iv_avatar).layoutParams as RelativeLayout.LayoutParams).let {
            // Places the avatar at half the media height minus 24 dp; with a 1080 px width that is
            // 1284 / 2 = 642 px minus dip2px(24).
            it.topMargin = ((DensityUtils.getScreenWidth(mContext) * screenRatio) / 2).toInt() - ActivityHelper.dip2px(mContext, 24f)
            holder.view.findViewById<ImageView>(R.id.iv_avatar).layoutParams = it
        }

        (holder.view.findViewById<TextView>(R.id.tag_bg).layoutParams as RelativeLayout.LayoutParams).let {
            // The tag background sits 50 dp above the same midpoint.
            it.topMargin = ((DensityUtils.getScreenWidth(mContext) * screenRatio) / 2).toInt() - ActivityHelper.dip2px(mContext, 50f)
            holder.view.findViewById<TextView>(R.id.tag_bg).layoutParams = it
        }

        ImageLoader.getInstance().loadPlaceholder(mContext, holder.view.findViewById<ImageView>(R.id.iv_avatar),
                memberData.avatar_url, cn.iyidui.R.drawable.daltavia_img_avatar_bg)
        holder.view.findViewById<TextView>(R.id.tv_nickname).text = memberData.nickname
        // Builds "height | province | distance", skipping empty parts.
        val info = StringBuilder()
        if (memberData.height > 0) {
            info.append("${memberData.height}cm")
        }
        if (!StringUtils.isEmpty(memberData.current_location?.province)) {
            info.append(" | ").append(memberData.current_location?.province)
        }
        if (!StringUtils.isEmpty(memberData.current_location?.distance)) {
            info.append(" | ").append(memberData.current_location?.distance)
        }
        // Height 0 leaves a leading separator, e.g. " | X | 3km", which substring(3) cuts to "X |
        // 3km"; with every part empty the text is empty.
        if (info.startsWith(" | ")) {
            holder.view.findViewById<TextView>(R.id.tv_info).text = info.substring(3, info.length)
        } else {
            holder.view.findViewById<TextView>(R.id.tv_info).text = info
        }

        // NoDoubleClickListener filters repeated taps; here the tap only reports an analytics
        // event.
        holder.view.findViewById<ImageView>(R.id.iv_avatar).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                trackMutualClick("头像_视频相亲页", memberData.id)
            }
        })
    }

    fun setRoseCount(roseCount: String?) {
        // Only stores the value; rows already bound keep their label until they are rebound.
        this.roseCount = roseCount
    }

    private fun postRequestMatch(memberData: SmallVideoDateEntity.MemberData, holder: ItemViewHolder, msgId: String) {
        // Sends the member id, the cupid id (null when cupid_info is null) and the message id or
        // "0". Retrofit's enqueue runs the call asynchronously and, on Android, delivers the
        // callback on the main thread.
        ApiManager.getMomentApi().requestMatch(memberData.id, memberData.cupid_info?.id, msgId).enqueue(object : Callback<FriendRequest> {
            override fun onFailure(call: Call<FriendRequest>?, t: Throwable?) {
                // Failure shows a network error, hides loading and tracks an unsuccessful
                // introduce click.
                ApiManager.showNetworkError(mContext, "请求失败", t)
                holder.view.findViewById<Loading>(R.id.loading).hide()
                trackIntroduceClick(memberData.id, memberData.cupid_info?.id, false)
            }

            override fun onResponse(call: Call<FriendRequest>?, response: Response<FriendRequest>?) {
                // Loading is hidden for every response, successful or not.
                holder.view.findViewById<Loading>(R.id.loading).hide()
                if (response?.isSuccessful() == true) {
                    // A successful response with a null body skips the update below but still
                    // shows the toast.
                    response.body()?.let { result ->
                        memberData.ask_for_match_status = 2
                        // The new conversation id is lost when chat_info is null; the rebound
                        // cupid click then opens nothing.
                        memberData.chat_info?.conversation_id = result.conversation_id
                        // Posts EventNotifyList on the event bus after the local data has changed.
                        EventBusManager.post(EventNotifyList())
                        // Rebinds the cupid views for the same layout choice onBindViewHolder
                        // made, so the button now shows the asked state and its click opens the
                        // chat.
                        if (!StringUtils.isEmpty(memberData.live_video_url)) {
                            setVideoCupidButtonView(memberData, holder)
                        } else {
                            setImageCupidButtonView(memberData, holder)
                        }
                        // A real message id means the stored ReplaceSpeak message is rewritten
                        // first and the chat opens from inside the database block; "0" opens the
                        // chat straight away.
                        if (msgId != "0") {
                            AppDatabaseHolder.execute {
                                class ReplaceSpeakDbCallback(private val db: RealAppDatabase) {
                                    fun run() {
                                        // When no message exists under that id, the block ends
                                        // without any update or navigation.
                                        val newMessage = (db.friendDao.queryLatestHttpMsg(msgId) ?: return)
                                                .newMsg()
                                        val replaceSpeak: ReplaceSpeak? = newMessage.replaceSpeak
                                        if (null != replaceSpeak) {
                                            // Points the ReplaceSpeak payload at the conversation
                                            // returned by the match request.
                                            replaceSpeak.setChat_id(result.conversation_id)
                                            // This log prints the shared conversationId field from
                                            // the latest relationship callback; the next one
                                            // prints the response value.
                                            LogUtils.log(tag, "postRequestMatch :: isSuccessful conversation_id = $conversationId")
                                            LogUtils.log(tag, "postRequestMatch :: isSuccessful conversation_id = ${result.conversation_id}")
                                            // Writes the updated ReplaceSpeak JSON back to the
                                            // same message id, with msg_lock set to 0.
                                            db.friendDao.updateHttpMsgState(0, msgId)
                                            db.friendDao.updateHttpMsgStatus(replaceSpeak.toJson(), msgId)
                                            if (!StringUtils.isEmpty(result.conversation_id)) {
                                                // Navigation here happens only when a ReplaceSpeak
                                                // payload was found and the response carried a
                                                // non-empty conversation id.
                                                AppNavigator.gotoConversationFrom(mContext, result.conversation_id!!, mContext.javaClass.simpleName)
                                            }
                                        }
                                    }
                                }

                                // Wraps the database handle given to the block in the local class
                                // and runs it at once.
                                ReplaceSpeakDbCallback(it).run()
                            }
                        } else {
                            if (!StringUtils.isEmpty(result.conversation_id)) {
                                AppNavigator.gotoConversationFrom(mContext, result.conversation_id!!, mContext.javaClass.simpleName)
                            }
                        }
                        // Success tracking runs only when the response had a body.
                        trackIntroduceClick(memberData.id, memberData.cupid_info?.id, true)
                    }
                    // The toast names "月老" for cupid sex 0 and "红娘" otherwise.
                    ToastUtils.showToast("已通知${if (memberData.cupid_info?.sex == 0) "月老" else "红娘"}为你撮合")
                } else {
                    // Non-success responses go to the rose handler with the no-roses message and
                    // are tracked as failed; a null response does nothing beyond hiding loading.
                    response?.let {
                        val message = mContext.getString(cn.iyidui.R.string.video_call_send_invite_no_roses)
                        ApiManager.handleRoseResponseDefault(mContext,
                                "click_request_friend%page_small_video",
                                message, it)
                        trackIntroduceClick(memberData.id, memberData.cupid_info?.id, false)
                    }
                }

            }
        })
    }

    /**
     * Sends the mutual_click_template event for a request for introduction, with the member id as
     * attachment, the cupid id as object and sign as the success flag.
     */
    private fun trackIntroduceClick(id: String?, cupidId: String?, sign: Boolean) {
        SensorsTracker.trackEvent("mutual_click_template",
                SensorsModel.build()
                        .mutual_click_type("点击")
                        .mutual_object_type("member")
                        .element_content("求介绍")
                        .member_attachment_id(id)
                        .mutual_object_ID(cupidId)
                        .mutual_click_refer_page(SensorsTracker.getCurrentPage())
                        .mutual_click_is_success(sign)
                        .mutual_object_status("online")
        )
    }

    /**
     * Same event without the attachment or success fields: type becomes the element content and id
     * the object ID.
     */
    private fun trackMutualClick(type: String?, id: String?) {
        SensorsTracker.trackEvent("mutual_click_template",
                SensorsModel.build()
                        .mutual_click_type("点击")
                        .mutual_object_type("member")
                        .mutual_click_refer_page(SensorsTracker.getCurrentPage())
                        .element_content(type)
                        .mutual_object_ID(id)
                        .mutual_object_status("online")
        )
    }
}
