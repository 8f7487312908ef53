/*
 * Renders a list of FollowMember rows in a RecyclerView. Each row shows an avatar with decoration,
 * a live ring, an online dot, nickname, VIP, a sex and age badge, province, a description, a time,
 * an unread badge and a follow or chat button. conversationType fixes for the whole adapter
 * whether this is the be-liked list. That choice changes the description source, the button style
 * and action, whether long-press delete is enabled, and whether eligible male viewers are sent to
 * the cashier. Deletion runs through a confirm dialog and a single in-flight request, then reports
 * to the listener. Following runs through LikeCallback, which marks the row followed and rebinds
 * it.
 */
package com.daltavia.ui.message.adapter

import app.analytics2.SensorsTracker
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.common.MessageUtils
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.uikit.view.UiKitWaveView
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.gift.GiftDownloadManager
import com.daltavia.ui.live.group.view.CustomStageAvatarView
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.FollowMember
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.me.view.BaseInfoView
import com.daltavia.ui.message.bean.v1.ConversationId
import com.daltavia.ui.message.bean.v1.V1HttpConversationBean
import com.daltavia.ui.message.bussiness.ConversationType
import com.daltavia.view.common.CustomLoadingButton
import com.daltavia.view.common.LiveVideoSvgView
import app.message.ConversationHelper
import com.daltavia.common.utils.DensityUtils
import app.util5.AppNavigator
import app.util5.LiveRoomHelper
import app.util5.LiveStatusStyler
import app.util5.logWarning
import me.daltavia.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.source.SourceManager
import app.statistics.PageTracker
import text.isNullOrBlankLiteral
import app.common2.ToastUtil
import app.util.SafeNumberParser

/**
 * followList is read and also mutated in place (unread_count, is_follow) but never replaced.
 * Positions captured at bind time or passed to callbacks therefore index into this same list. Code
 * that changes its contents elsewhere must notify the adapter itself.
 */
open class FollowListAdapter(
  context: Context,
  val followList: List<FollowMember>,
  private val conversationType: String,
  private val listener: OnConversationDeletedListener?
) : FriendsBaseAdapter(null, context) {
  private val TAG = FriendsBaseAdapter::class.java.simpleName
  /**
   * Stays -1 until a row opens member detail or a conversation. Then it holds that row's position.
   */
  var lastClickPosition = -1
  /**
   * Allows only one delete request at a time. It becomes false when a request is sent and is reset
   * in both onResponse and onFailure. A delete confirmed while another is pending is dropped
   * silently.
   */
  private var canDelete = true
  /**
   * If this were null, bindLiveStatus would get no ring colour, so live rows would show no wave
   * and would report not-living.
   */
  private var liveStatusStyler: LiveStatusStyler? = LiveStatusStyler()

  /**
   * Kept so that showDeleteDialog can refuse to stack a second dialog while one is on screen.
   */
  private var dialog: CustomTextHintDialog? = null
  /**
   * Returns the first member whose current_location.distance is neither empty nor "0". If no
   * member qualifies it falls back to the first row's member, which may be null, and it returns
   * null for an empty list. Example: distances "", "0", "12" pick the third member. Every cashier
   * route in this adapter passes this result.
   */
  fun findValidMember(): V2Member? {
    if (followList.isEmpty()) return null
    for (member in followList) {
      val clientLocation = member.member?.current_location
      val distance = clientLocation?.distance
      if (StringUtils.isEmptyString(distance) || distance == "0") continue
      return member.member
    }
    return followList[0].member
  }

  /**
   * Sends the exposure event for a row that became visible. pos may be null or out of range, so it
   * is checked against followList.indices before indexing.
   */
  override fun onItemVisible(pos: Int?) {
    if (pos != null && followList.indices.contains(pos)) {
      val followMember = followList[pos]
      val member = followMember.member
      val isLiving: Boolean = member?.live_status != null && member.live_status!!.is_live
      // The branches are tried in order and the first mode that matches picks the label. A mode
      // matching none of them, or a missing live_status, gives null. The label is sent only when
      // the member is live.
      val liveType =
        if (member?.live_status?.mode != null && member.live_status!!.mode == SafeNumberParser.getInt("110")) {
          "视频PK单人直播间"
        } else if (member?.live_status?.mode != null && member.live_status!!.mode == SafeNumberParser.getInt("111")) {
          "语音PK单人直播间"
        } else if (member?.live_status?.mode != null && member.live_status!!.mode == SafeNumberParser.getInt("112")) {
          "多人语音厅"
        } else if (member?.live_status?.mode != null && member.live_status!!.mode == SafeNumberParser.getInt("113")) {
          "视频演播室"
        } else if (member?.live_status?.mode != null && member.live_status!!.mode == 2) {
          "语音专属直播间"
        } else if (member?.live_status?.mode != null && member.live_status!!.mode == 1) {
          "三方专属直播间"
        } else if (member?.live_status?.mode != null && member.live_status!!.mode == 0) {
          "三方公开直播间"
        } else null

      trackFollowItemEvent("曝光", followMember, if (isLiving) liveType else null)
    }
  }

  /**
   * 绑定头像装扮
   */
  private fun loadStageAvatar(mHolder: MyViewHolder, pos: Int) {
    // Cleared first because holders are recycled and would otherwise keep the previous row's
    // decoration.
    val avatarView: CustomStageAvatarView? =
      mHolder.v.findViewById(R.id.cl_follow_item_avatar)
    if (avatarView != null) {
      avatarView.setStageAvatarRole(null)
      // A null member returns with the role already cleared, so the avatar shows no decoration.
      val memberBean = followList[pos].member ?: return
      if (memberBean.brand != null) {
        val brand = memberBean.brand!!
        val svgaName = brand.svga_name
        svgaName?.let {
          if (!it.isNullOrBlankLiteral()) {
            // The SVGA file is looked up under the gift download directory. Only a non-blank
            // resolved local path plays it.
            val localPath = FileUtils.getFilePath(
              avatarView.context,
              "${GiftDownloadManager.svgaDirName}/$it"
            )
            if (!localPath.isNullOrBlankLiteral()) {
              avatarView.getSvgaView()?.setSvg(localPath, false)
              avatarView.getSvgaView()?.play()
              // Returning here skips brand.decorate, so an animated decoration and a static role
              // are never both applied in this path.
              return
            }
          }
        }

        // Reached when there is no svga_name, the name is blank, or the file path does not
        // resolve.
        avatarView.setStageAvatarRole(brand.decorate)
      }
    }
  }

  /**
   * Returns true only when the member is live and the styler yields a non-blank ring colour.
   * bindConversation uses that result to hide the online dot. The not-live branch resets the wave,
   * the ring background, the container and the SVG view, because recycled holders may still show a
   * previous live row.
   */
  private fun bindLiveStatus(mHolder: MyViewHolder, liveStatus: LiveStatus?): Boolean {
    val itemView = mHolder.v
    return if (liveStatus != null && liveStatus.is_live) {
      val ringColor = liveStatusStyler?.bindStatus(
        liveStatus,
        itemView.context,
        null,
        itemView.findViewById(R.id.svga_follow_item_living),
        itemView.findViewById(R.id.ring_follow_item_living),
        null, itemView.findViewById(R.id.rl_follow_item_living)
      )
      if (!ringColor.isNullOrBlankLiteral()) {
        // ringColor must be in a format Color.parseColor accepts, such as "#RRGGBB". Any other
        // text throws IllegalArgumentException during binding.
        itemView.findViewById<UiKitWaveView>(R.id.wv_follow_item_living)
          .setColor(Color.parseColor(ringColor!!))
        itemView.findViewById<UiKitWaveView>(R.id.wv_follow_item_living)
          .setInitialRadius(DensityUtils.dp2px(20).toFloat())
        itemView.findViewById<UiKitWaveView>(R.id.wv_follow_item_living).visibility = View.VISIBLE
        true
      } else {
        false
      }
    } else {
      itemView.findViewById<UiKitWaveView>(R.id.wv_follow_item_living).visibility = View.GONE
      itemView.findViewById<RelativeLayout>(R.id.ring_follow_item_living)
        .setBackgroundResource(0)
      itemView.findViewById<RelativeLayout>(R.id.rl_follow_item_living).visibility = View.GONE
      itemView.findViewById<LiveVideoSvgView>(R.id.svga_follow_item_living).visibility = View.GONE
      false
    }
  }

  override fun getItemCount(): Int {
    return followList.size
  }

  /**
   * This is an exact string comparison against the be-liked constant. Any other conversationType,
   * including an empty one, counts as a normal follow list.
   */
  protected fun isBeLikedList(): Boolean {
    return ConversationType.BE_LIKED_LIST.value == conversationType
  }

  /**
   * Open so that subclasses can report differently. refer_page carries the live label when the
   * member is live, otherwise the member's online state, or "" when there is no member. Exposure
   * passes a liveType, while clicks pass null.
   */
  open fun trackFollowItemEvent(eventName: String, member: FollowMember?, liveType: String?) { //关注列表曝光、点击：有直播的曝光、点击
    val isLiving: Boolean =
      member?.member != null && member.member?.live_status != null && member.member?.live_status!!.is_live
    val onlineState = if (isLiving) "直播中" else member?.member?.getSensorsOnlineState() ?: ""

    //关注列表曝光、点击：有直播中
    SensorsTracker.trackFollowEvent(
      eventName,
      target_user_id = member?.member?.id,
      target_age = member?.member?.age,
      target_location = member?.member?.locationWithCity,
      target_info_sort = null,
      active_object = null,
      active_object_behaviour = liveType,
      refer_page = onlineState
    )
  }

  @SensorsDataInstrumented
  private fun onVipClick(v: View) {
    // The clicked view is not used. Every VIP badge opens the cashier for findValidMember rather
    // than for the tapped row's member.
    AppNavigator.openCashierForMember(context, findValidMember())

    SensorsTracker.trackViewWithTitle(
      SensorsTracker.currentPageName,
      "vip标识"
    )
  }

  @SensorsDataInstrumented
  private fun onItemClick(item: FollowMember, pos: Int, member: V2Member?) {
    when {
      isEligibleMaleView() -> {
        AppNavigator.openCashierForMember(context, findValidMember())
      }

      isBeLikedList() -> {
        openConversation(item.conversation_id, pos)
      }

      member?.logout == true -> {
        //帐号已注销
        ToastUtil.showResId(cn.iyidui.R.string.its_account_logout)
      }

      member?.live_status != null && member.live_status!!.is_live -> {
        // The source is set before the room opens so that the room can attribute the entry to the
        // chat-list avatar.
        SourceManager.source = SourceManager.SourceType.CHAT_LIST_AVATAR.value
        LiveRoomHelper.openLiveRoom(
          context, member.live_status,
          VideoRoomExt.build().setFromWho(member.nickname ?: "").setFromWhoID(member.id ?: "")
            .setFromSource(9).setRecomId(member.live_status?.recom_id)
        )
      }

      else -> {
        val fromActivity = context is Activity
        //打开个人详情
        AppNavigator.openMemberDetailFromAny(context, member?.id, null)
        lastClickPosition = pos
      }
    }

    trackFollowItemEvent("点击", item, null)
  }

  private fun onItemLongClick(item: FollowMember, pos: Int): Boolean {
    // Eligible male viewers get no delete dialog. The method still returns true, so the long press
    // is consumed in every case.
    if (!isEligibleMaleView()) {
      showDeleteDialog(item.conversation_id, pos)
    }
    return true
  }

  fun isEligibleMaleView(): Boolean {
    // The current member is read on every call. The && skips the eligibility check entirely when
    // this is not the be-liked list.
    val member: CurrentMember = ExtCurrentMember.mine(context)
    return isBeLikedList() && ConversationHelper.isEligibleMale(member)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // This cast holds because onCreateViewHolder only ever creates MyViewHolder.
    val itemHolder = holder as MyViewHolder
    bindConversation(itemHolder, position)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val holder = LayoutInflater.from(context).inflate(
      cn.iyidui.R.layout.base_follow_item_view,
      parent,
      false
    )
    return MyViewHolder(holder)
  }

  override fun onViewAttachedToWindow(mholder: RecyclerView.ViewHolder) {
    super.onViewAttachedToWindow(mholder)
    // adapterPosition can be -1 (NO_POSITION) during layout changes, so the range check guards the
    // list access.
    val position = mholder.adapterPosition
    if (position in 0 until followList.size && mholder is MyViewHolder) {
      loadStageAvatar(mholder, position)
    }
  }

  override fun onViewDetachedFromWindow(mHolder: RecyclerView.ViewHolder) {
    super.onViewDetachedFromWindow(mHolder)
    if (mHolder is MyViewHolder) {
      val avatarView: CustomStageAvatarView? =
        mHolder.v.findViewById(R.id.cl_follow_item_avatar)
      // The SVG is hidden while off screen. The next attach runs loadStageAvatar again for
      // whatever row the holder then shows.
      avatarView?.getSvgaView()?.visibility = View.GONE
    }
  }

  /**
   * Every view is set on both branches of each condition because holders are reused. Only the
   * first row shows the top block, and every other row shows a divider line instead. The position
   * and memberBean captured here are used by all listeners created during this bind.
   */
  override fun bindConversation(holder: MyViewHolder, position: Int) {
    if (position == 0) {
      holder.v.findViewById<View>(R.id.v_follow_item_top_block).visibility = View.VISIBLE
      holder.v.findViewById<View>(R.id.v_follow_item_top_line).visibility = View.GONE
    } else {
      holder.v.findViewById<View>(R.id.v_follow_item_top_block).visibility = View.GONE
      holder.v.findViewById<View>(R.id.v_follow_item_top_line).visibility = View.VISIBLE
    }
    val followMember: FollowMember = followList[position]

    logWarning(TAG, "initItem :: position = $position\nfollowMember = $followMember")
    val memberBean = followMember.member
    holder.v.findViewById<CustomStageAvatarView>(R.id.cl_follow_item_avatar).setStageAvatar(
      memberBean?.avatar_url
    )
    // Follows the same routing as onItemClick except that it has no be-liked branch. A be-liked
    // avatar tap therefore opens detail or a live room instead of the conversation. It reports a
    // mutual_click_template event for the avatar rather than trackFollowItemEvent.
    holder.v.findViewById<CustomStageAvatarView>(R.id.cl_follow_item_avatar)
      .setOnClickViewListener(object : CustomStageAvatarView.AvatarClickListener {
        override fun onClickAvatar() {
          when {
            isEligibleMaleView() -> {
              AppNavigator.openCashierForMember(context, findValidMember())
            }

            memberBean?.logout == true -> {
              //帐号已注销
              ToastUtil.showResId(cn.iyidui.R.string.its_account_logout)
            }

            memberBean?.live_status != null && memberBean?.live_status!!.is_live -> {
              SourceManager.source = SourceManager.SourceType.CHAT_LIST_AVATAR.value
              LiveRoomHelper.openLiveRoom(
                context, memberBean?.live_status,
                VideoRoomExt.build().setFromWho(memberBean?.nickname ?: "")
                  .setFromWhoID(memberBean?.id ?: "").setFromSource(9)
                  .setRecomId(memberBean?.live_status?.recom_id)
              )
            }

            else -> {
              val fromActivity = context is Activity
              //打开个人详情
              AppNavigator.openMemberDetailFromAny(context, memberBean?.id, null)
              lastClickPosition = position
            }
          }
          SensorsTracker.trackSensorsEvent(
            "mutual_click_template",
            SensorsModel.build()
              .mutual_object_ID(memberBean?.id)
              .mutual_object_status(memberBean?.onlineState)
              .mutual_click_type("点击")
              .mutual_object_type("member")
              .mutual_click_refer_page(SensorsTracker.currentReferPage)
              .element_content("头像")
          )
        }
      })
    val ivOnline = holder.v.findViewById<ImageView>(R.id.iv_follow_item_online)
    val isLiving = bindLiveStatus(holder, memberBean?.live_status)
    // The dot shows only for online == 1 when no live ring is shown. Example: online 1 but live
    // with a ring colour hides the dot. Online 1, live, but with a blank colour still shows the
    // dot.
    ivOnline.visibility = if (!isLiving && memberBean != null && memberBean.online == 1) {
      View.VISIBLE
    } else {
      View.GONE
    }
    holder.v.findViewById<TextView>(R.id.tv_follow_item_nickname).text =
      memberBean?.nickname ?: "红娘小伊"
    holder.v.findViewById<ImageView>(R.id.iv_follow_item_vip).visibility =
      if (memberBean?.is_vip == true) View.VISIBLE else View.GONE
    holder.v.findViewById<ImageView>(R.id.iv_follow_item_vip).setOnClickListener {
      onVipClick(it)
    }
    holder.v.findViewById<ImageView>(R.id.iv_follow_item_icon).visibility =
      if (followMember.is_super_like) View.VISIBLE else View.GONE
    // Female icon and pink background are the defaults. Only sex == 0 switches to male and blue,
    // so a null member or any other value keeps the female style.
    var sexIcon = cn.iyidui.R.drawable.daltavia_icon_sex_female
    var infoBg = cn.iyidui.R.drawable.daltavia_shape_pink_info_bg
    if (memberBean != null && memberBean.sex == 0) {
      sexIcon = cn.iyidui.R.drawable.daltavia_icon_sex_male
      infoBg = cn.iyidui.R.drawable.daltavia_shape_blue_info_bg
    }
    holder.v.findViewById<BaseInfoView>(R.id.ll_follow_item_age).setInfoBackground(infoBg)
    holder.v.findViewById<BaseInfoView>(R.id.ll_follow_item_age).setInfoIcon(sexIcon)
    holder.v.findViewById<BaseInfoView>(R.id.ll_follow_item_age)
      .setInfoText((memberBean?.age ?: 25).toString())
    val province = memberBean?.locationWithProvince ?: ""
    holder.v.findViewById<BaseInfoView>(R.id.ll_follow_item_location).setInfoText(province)
    holder.v.findViewById<BaseInfoView>(R.id.ll_follow_item_location).visibility =
      if (StringUtils.isEmptyString(province)) View.GONE else View.VISIBLE
    // Priority order: the be-liked list always shows the formatted last message. Otherwise it
    // shows the monologue when monologue_status is 0 and the text is non-empty, then the
    // relationship proposal content, then nothing.
    var description = if (isBeLikedList()) {
      MessageUtils.formatLastMessage(followMember.last_msg).toString()
    } else if (memberBean?.monologue_status == 0 && !StringUtils.isEmptyString(memberBean?.monologue)) {
      memberBean?.monologue
    } else if (!StringUtils.isEmptyString(memberBean?.relationship_proposal?.content)
      && memberBean != null
    ) {
      memberBean?.relationship_proposal?.content
    } else {
      null
    }
    // An empty description hides the text and shows the block placeholder, so the row keeps its
    // layout.
    if (StringUtils.isEmptyString((description))) {
      holder.v.findViewById<TextView>(R.id.tv_follow_item_desc).text = ""
      holder.v.findViewById<TextView>(R.id.tv_follow_item_desc).visibility = View.GONE
      holder.v.findViewById<TextView>(R.id.tv_follow_item_block).visibility = View.VISIBLE
    } else {
      holder.v.findViewById<TextView>(R.id.tv_follow_item_desc).text = description
      holder.v.findViewById<TextView>(R.id.tv_follow_item_desc).visibility = View.VISIBLE
      holder.v.findViewById<TextView>(R.id.tv_follow_item_block).visibility = View.GONE
    }
    if (StringUtils.isEmptyString(followMember.time)) {
      holder.v.findViewById<TextView>(R.id.tv_follow_item_date).text = ""
      holder.v.findViewById<TextView>(R.id.tv_follow_item_date).visibility = View.GONE
    } else {
      holder.v.findViewById<TextView>(R.id.tv_follow_item_date).text = followMember.time
      holder.v.findViewById<TextView>(R.id.tv_follow_item_date).visibility = View.VISIBLE
    }
    // The badge appears only for a count above zero. Zero or a negative count clears and hides it.
    if (followMember.unread_count > 0) {
      holder.v.findViewById<TextView>(R.id.tv_follow_item_unread).text =
        followMember.unread_count.toString()
      holder.v.findViewById<LinearLayout>(R.id.ll_follow_item_unread).visibility = View.VISIBLE
    } else {
      holder.v.findViewById<TextView>(R.id.tv_follow_item_unread).text = ""
      holder.v.findViewById<LinearLayout>(R.id.ll_follow_item_unread).visibility = View.GONE
    }

    bindFollowButton(holder, followMember, position)
    holder.v.findViewById<LinearLayout>(R.id.ll_follow_item_parent).setOnClickListener {
      onItemClick(
        followMember,
        position,
        memberBean
      )
    }
    // conversationType is fixed per adapter, so either every row gets this listener or none does.
    // That is why no reset is needed for recycled holders.
    if (isBeLikedList()) {
      holder.v.findViewById<LinearLayout>(R.id.ll_follow_item_parent)
        .setOnLongClickListener { onItemLongClick(followMember, position) }
    }
  }

  /**
   * A row counts as followed when is_follow is true or its relation is FOLLOW or FRIEND. Only an
   * unfollowed row on the be-liked list gets the follow style and follow action. Every other
   * combination shows send-message and opens the conversation. The button is visible on every
   * be-liked row, and elsewhere only when a conversation_id exists.
   */
  private fun bindFollowButton(holder: MyViewHolder, item: FollowMember?, position: Int) {
    val beLikedList = isBeLikedList()
    val isFollowed =
      (item?.is_follow != null && item.is_follow) || item?.relation == RelationshipStatus.Relation.FOLLOW || item?.relation == RelationshipStatus.Relation.FRIEND
    val background: Int
    val textColor: Int
    val textString: Int
    if (isFollowed || !beLikedList) {
      background = cn.iyidui.R.drawable.follow_send_message_selector
      textColor = cn.iyidui.R.color.orange_color
      textString = cn.iyidui.R.string.follow_send_message_text
    } else {
      background = cn.iyidui.R.drawable.bg_button_concern
      textColor = cn.iyidui.R.color.color_text_button_concern
      textString = cn.iyidui.R.string.follow_text
    }
    holder.v.findViewById<CustomLoadingButton>(R.id.bt_follow_item_chat)
      .setLoadButtonBackground(background)
    holder.v.findViewById<CustomLoadingButton>(R.id.bt_follow_item_chat)
      .setLoadButtonText(context.getString(textString))
    holder.v.findViewById<CustomLoadingButton>(R.id.bt_follow_item_chat)
      .setLoadButtonTextColor(ContextCompat.getColor(context, textColor))
    // isFollowed and beLikedList are captured at bind time. After LikeCallback sets is_follow and
    // rebinds, the new listener sends the next tap to the conversation.
    holder.v.findViewById<CustomLoadingButton>(R.id.bt_follow_item_chat).setOnClickListener {
      onFollowClick(
        isFollowed,
        beLikedList,
        item,
        position
      )
    }
    if (beLikedList || !StringUtils.isEmptyString(item?.conversation_id)) {
      holder.v.findViewById<CustomLoadingButton>(R.id.bt_follow_item_chat).visibility =
        View.VISIBLE
    } else {
      holder.v.findViewById<CustomLoadingButton>(R.id.bt_follow_item_chat).visibility =
        View.GONE
    }
  }

  @SensorsDataInstrumented
  private fun onFollowClick(
    isFollowed: Boolean, beLikedList: Boolean, item: FollowMember?, position: Int
  ) {
    when {
      // This check runs at click time, so it overrides the follow or chat choice made at bind.
      isEligibleMaleView() -> {
        AppNavigator.openCashierForMember(context, findValidMember())
      }

      !isFollowed && beLikedList -> {
        // The follow request carries getFollowSource() and a LikeCallback bound to this position
        // so that the row can be updated when the request returns.
        ConversationHelper.followMemberNormal(
          context, item?.member?.id,
          PageTracker.PageSource.PRIVATE_ME,
          "",
          getFollowSource(),
          LikeCallback(position)
        )

        SensorsTracker.trackSensorsEvent(
          "mutual_click_template",
          SensorsModel.build()
            .mutual_object_ID(item?.member?.id)
            .mutual_object_status(item?.member?.onlineState)
            .mutual_click_type("like")
            .mutual_click_refer_page(SensorsTracker.currentReferPage)
            .mutual_object_type("member")
            .element_content("关注")
        )
      }

      else -> {
        // This branch also covers followed rows outside the be-liked list. openConversation toasts
        // instead of navigating when conversation_id is empty.
        openConversation(item?.conversation_id, position)

        SensorsTracker.trackSensorsEvent(
          "mutual_click_template",
          SensorsModel.build()
            .mutual_object_ID(item?.member?.id)
            .mutual_object_status(item?.member?.onlineState)
            .mutual_click_type("mutual_send_msg_click")
            .mutual_object_type("member")
            .mutual_click_refer_page(SensorsTracker.currentReferPage)
            .element_content("发消息")
        )
      }
    }
  }

  /**
   * Subclasses override this to tag follow requests. The base adapter sends an empty source.
   */
  open fun getFollowSource(): String {
    return ""
  }

  protected fun showDeleteDialog(conversation_id: String?, position: Int) {
    // Returns without doing anything while a dialog is showing. Otherwise a new dialog replaces
    // the stored one.
    if (dialog != null && dialog!!.isShowing) return
    dialog = CustomTextHintDialog(context)
      .setTitleText(context.getString(cn.iyidui.R.string.conversation_dialog_delete_title))
      .setContentText(context.getString(cn.iyidui.R.string.conversation_dialog_delete_content))
      .setNegativeText("否")
      .setPositiveText("是")
      .setOnClickListener(object : CustomTextHintDialog.ClickListener {
        override fun onPositiveClick(dialog: CustomTextHintDialog) {
          deleteConversation(conversation_id, position)
        }

        // Declining does nothing beyond the dialog's own handling. Only the positive button
        // triggers the delete.
        override fun onNegativeClick(dialog: CustomTextHintDialog) {}
      })
    dialog?.show()
  }

  /**
   * An empty id shows a toast and sends nothing. This method never removes the row or notifies the
   * adapter. It only reports success to the listener, which must update the list.
   */
  fun deleteConversation(conversationId: String?, position: Int) {
    logWarning(
      TAG,
      "deleteConversation :: conversationId = $conversationId, position = $position"
    )
    if (StringUtils.isEmptyString(conversationId)) {
      ToastUtil.showResId(cn.iyidui.R.string.follow_list_toast_no_id)
      return
    }
    if (!canDelete) return
    canDelete = false
    ApiManager.getInstance().deleteConversation(conversationId)
      .enqueue(object : Callback<V1HttpConversationBean> {
        override fun onResponse(
          call: Call<V1HttpConversationBean>?,
          response: Response<V1HttpConversationBean>?
        ) {
          // The flag is reset before the liveness check, so deleting works again even if the
          // response arrives after the screen closed.
          canDelete = true
          if (!ActivityUtils.isContextAlive(context)) return
          if (response != null && response.isSuccessful) {
            listener?.onConversationDeleted(conversationId!!, position)
          } else {
            ApiManager.showResponseResult(context, response)
          }
        }

        override fun onFailure(call: Call<V1HttpConversationBean>?, t: Throwable?) {
          canDelete = true
          if (!ActivityUtils.isContextAlive(context)) return
          ApiManager.showNetworkError(context, "请求失败", t)
        }
      })
  }

  /**
   * Besides navigating, this clears the row's unread_count locally and rebinds it so the badge
   * disappears at once. The position is bounds-checked because it was captured at bind time and
   * may be stale.
   */
  protected fun openConversation(conversationId: String?, position: Int) {
    if (StringUtils.isEmptyString(conversationId)) {
      ToastUtil.showResId(cn.iyidui.R.string.follow_list_toast_no_id)
    } else {
      AppNavigator.gotoConversation(conversationId, true)

      lastClickPosition = position
      if (position in followList.indices) {
        followList[position].unread_count = 0
        notifyItemChanged(position)
      }
    }
  }

  /**
   * Holds the position captured when follow was tapped. On a successful response it updates the
   * row only if the row at that position still has the conversation id returned by the server. If
   * the list shifted, a mismatch leaves everything unchanged. An unsuccessful response shows the
   * server's result, and a null response does nothing.
   */
  inner class LikeCallback(private val position: Int) :
    ConversationHelper.FollowCallback(context) {
    override fun onResponse(
      call: Call<ConversationId>?,
      response: Response<ConversationId>?
    ) {
      logWarning(
        TAG,
        "FollowListAdapter -> MyOnClickLikeCallback -> onResponse :: position = $position"
      )

      // Checked before touching the list so that a closed screen ignores the response.
      if (!ActivityUtils.isContextAlive(context)) return
      if (response != null && response.isSuccessful) {
        val conversationId = response.body()
        logWarning(
          TAG,
          "FollowListAdapter -> MyOnClickLikeCallback -> onResponse ::\nbody = $conversationId"
        )
        val size = followList.size
        if (conversationId != null && position in 0 until size) {
          val followMember = followList[position]
          if (followMember.conversation_id == conversationId.id) {
            // Setting is_follow and rebinding makes bindFollowButton switch this row to the
            // send-message style.
            followMember.is_follow = true
            notifyItemChanged(position)

            SensorsTracker.trackSensorsEvent(
              "mutual_click_template",
              SensorsModel.build()
                .mutual_click_type("like")
                .mutual_object_type("member")
                .mutual_object_ID(followMember.member?.id)
                .mutual_click_refer_page(SensorsTracker.currentReferPage)
                .member_attachment_id("")
                .mutual_click_is_success(response.isSuccessful)
                .mutual_object_status(followMember.member?.onlineState)
                .title(SensorsTracker.currentPageName)
            )
          }
        }
      } else if (response != null) {
        ApiManager.showResponseResult(context, response)
      }
    }
  }

  /**
   * Called only after a successful delete response with a non-empty conversation id, together with
   * the position that was long-pressed.
   */
  interface OnConversationDeletedListener {
    fun onConversationDeleted(conversationId: String, position: Int)
  }
}
