/*
 * Adapts a list of follow-relation entries into RecyclerView rows, either as full follow rows or
 * as compact recommendation tiles chosen by the recommend flag. Binding reads each FollowMember,
 * shows live or online status, profile info and a relation button whose label depends on the list
 * type. Row, avatar, button and long-press actions lead to a member page, a live room, a cashier
 * screen or follow/unfollow requests. Each request brackets itself with Listener.onStart and
 * onFinish and reports its outcome through onFollowStateChanged or onItemUpdated. Stage-avatar
 * animations are started when a row attaches and hidden when it detaches.
 */
package com.daltavia.ui.message.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.SensorsTracker
import api.ApiManager
import cn.iyidui.R
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.uikit.view.UiKitWaveView
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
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
import com.daltavia.view.common.CustomLoadingButton
import com.daltavia.view.common.LiveVideoSvgView
import app.message.ConversationHelper
import com.daltavia.common.utils.DensityUtils
import brirovia.cache.BriroViaCache
import me.daltavia.R.id as ViewIds
import base.BaseBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.source.SourceManager
import app.statistics.PageTracker
import app.statistics.SourceTracker
import text.isNullOrBlankLiteral
import app.common2.ToastUtil
import app.util5.AppNavigator
import app.util5.ImageLoader
import app.util5.LiveRoomHelper
import app.util5.LiveStatusStyler
import app.util5.logWarning
/**
 * Holds items as BaseBean, but every binder and helper casts them to FollowMember, so callers must
 * only supply FollowMember entries.
 */
open class FriendsListAdapter(
    private val context: Context,
    private val type: ListType,
    private val listener: Listener?,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val TAG = FriendsListAdapter::class.java.simpleName

    /**
     * Backing list for every row; getItems and getItemList return this same instance rather than a
     * copy.
     */
    private val items = ArrayList<BaseBean>()

    /**
     * Chooses both the inflated layout and the binder, so it must be set before holders are
     * created; holders built under the other value keep their old layout.
     */
    private var recommend = false
    /**
     * Only NORMAL mode, together with the FRIENDS type, enables long-press unfollow.
     */
    private var mode = ListMode.NORMAL
    /**
     * Kept so a second unfollow prompt is not stacked on one that is still showing.
     */
    private var dialog: CustomTextHintDialog? = null

    /**
     * Read once at construction; isBeFollowRestricted judges the restriction against this
     * snapshot.
     */
    private val currentMember: CurrentMember = ExtCurrentMember.mine(context)
    private var svgaHelper: LiveStatusStyler? = LiveStatusStyler()

    enum class ListType {
        FRIENDS, OTHER_LIKE_ME, ME_LIKE_OTHER,
        FOLLOW, BE_FOLLOW
    }

    enum class ListMode {
        NORMAL, SEARCH
    }

    /**
     * onStart and onFinish bracket every follow and unfollow request, and onFinish is called on
     * both success and failure. onFollowStateChanged serves the FOLLOW, FRIENDS and BE_FOLLOW
     * types, onItemUpdated serves the other types, and onMemberClick is called only by
     * recommendation tiles.
     */
    interface Listener {
        fun onStart()
        fun onFinish()
        fun onFollowStateChanged(followed: Boolean, position: Int)
        fun onItemUpdated(memberId: String, position: Int)
        fun onMemberClick(member: V2Member?)
    }

    /**
     * Keeps only the root view; every binder looks up its child views by id on each bind.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val v: View = view
    }

    /**
     * Returns true only when the member is live and the styler returns a non-blank color string;
     * the wave ring is then tinted with that color and given a 20dp starting radius. The result is
     * used by the caller to hide the online dot, so a live member never also shows as online.
     */
    private fun bindLiveStatus(holder: MyViewHolder, status: LiveStatus?): Boolean {
        return with(holder.v) {
            if (status?.is_live == true) {
                val svgaConfig = svgaHelper?.bindStatus(
                    status, context, null,
                    findViewById(ViewIds.svga_follow_item_living),
                    findViewById(ViewIds.ring_follow_item_living),
                    null,
                    findViewById(ViewIds.rl_follow_item_living)
                )
                if (!svgaConfig.isNullOrBlankLiteral()) {
                    findViewById<UiKitWaveView>(ViewIds.wv_follow_item_living).let {
                        it.setColor(Color.parseColor(svgaConfig))
                        it.setInitialRadius(DensityUtils.dp2px(20).toFloat())
                        it.visibility = View.VISIBLE
                    }
                    true
                } else false
            } else {
                // Not live: all live decorations are hidden and the ring background is cleared,
                // because a recycled row may still carry them from an earlier live member.
                findViewById<UiKitWaveView>(ViewIds.wv_follow_item_living).visibility = View.GONE
                findViewById<RelativeLayout>(ViewIds.ring_follow_item_living).setBackgroundResource(0)
                findViewById<RelativeLayout>(ViewIds.rl_follow_item_living).visibility = View.GONE
                findViewById<LiveVideoSvgView>(ViewIds.svga_follow_item_living).visibility = View.GONE
                false
            }
        }
    }

    /**
     * An SVGA brand effect takes priority over the static decoration. If brand.svga_name resolves
     * to a local file path, the animation plays and the method returns without setting a role.
     * Otherwise brand.decorate is applied. A member with no brand keeps the cleared state.
     */
    private fun bindStageAvatar(holder: MyViewHolder, position: Int) {
        (holder.v.findViewById<CustomStageAvatarView?>(ViewIds.cl_follow_item_avatar))?.also { avatar ->
            // 复用 view 时先清除上次的装饰
            avatar.setStageAvatarRole(null)
            val member = (items[position] as FollowMember).member
            val brand = member?.brand
            if (brand != null) {
                if (!brand.svga_name.isNullOrBlankLiteral()) {
                    val svgaPath =
                        FileUtils.getFilePath(avatar.context, "${GiftDownloadManager.svgaDirName}/${brand.svga_name}")
                    if (!svgaPath.isNullOrBlankLiteral()) {
                        avatar.getSvgaView()?.setSvg(svgaPath, false)
                        avatar.getSvgaView()?.play()
                        return
                    }
                }
                avatar.setStageAvatarRole(brand.decorate)
            }
        }
    }

    /**
     * Rows are reused, so every view that any branch can change is given a value on every branch,
     * including text reset to empty and visibility reset to GONE.
     */
    open fun bindFollowItem(holder: MyViewHolder, position: Int) {
        holder.v.apply {
            // Only the first row gets the top spacer block; every later row gets a divider line
            // instead.
            if (position == 0) {
                findViewById<View>(ViewIds.v_follow_item_top_block).visibility = View.VISIBLE
                findViewById<View>(ViewIds.v_follow_item_top_line).visibility = View.GONE
            } else {
                findViewById<View>(ViewIds.v_follow_item_top_block).visibility = View.GONE
                findViewById<View>(ViewIds.v_follow_item_top_line).visibility = View.VISIBLE
            }
            val followMember = items[position] as FollowMember
            val member = followMember.member
            logWarning(TAG, "initItem ::\nmember = $member")
            findViewById<CustomStageAvatarView>(ViewIds.cl_follow_item_avatar)
                .setStageAvatar(member?.avatar_url)
            findViewById<CustomStageAvatarView>(ViewIds.cl_follow_item_avatar)
                .setOnClickViewListener(object :
                    CustomStageAvatarView.AvatarClickListener {
                    override fun onClickAvatar() {
                        // Avatar taps pass isAvatarOnClick=true, which is the only way to enter a
                        // live room from this list.
                        onClickToMemberDetail(member, position, followMember, true)
                    }
                })
            val isLiving = bindLiveStatus(holder, member?.live_status)
            findViewById<ImageView>(ViewIds.iv_follow_item_online).visibility =
                if (isLiving || member?.online != 1) View.GONE else View.VISIBLE
            // A member with no nickname shows a fixed fallback name instead of blank text.
            findViewById<TextView>(ViewIds.tv_follow_item_nickname).text =
                member?.nickname ?: "红娘小伊"
            findViewById<ImageView>(ViewIds.iv_follow_item_vip).visibility =
                if (member?.is_vip == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            findViewById<ImageView>(ViewIds.iv_follow_item_icon).visibility = View.GONE

            var sexIcon = R.drawable.daltavia_icon_sex_female
            var bg = R.drawable.daltavia_shape_pink_info_bg
            // Only sex == 0 selects the male icon and blue background; any other value, including
            // null, keeps the female styling.
            if (member?.sex == 0) {
                sexIcon = R.drawable.daltavia_icon_sex_male
                bg = R.drawable.daltavia_shape_blue_info_bg
            }
            findViewById<BaseInfoView>(ViewIds.ll_follow_item_age).setInfoBackground(bg)
            findViewById<BaseInfoView>(ViewIds.ll_follow_item_age).setInfoIcon(sexIcon)
            // A missing age is displayed as 25.
            findViewById<BaseInfoView>(ViewIds.ll_follow_item_age).setInfoText((member?.age ?: 25).toString())
            val location = member?.locationWithProvince ?: ""
            findViewById<BaseInfoView>(ViewIds.ll_follow_item_location).setInfoText(location)
            findViewById<BaseInfoView>(ViewIds.ll_follow_item_location).visibility =
                if (StringUtils.isEmptyString(location)) View.GONE else View.VISIBLE
            logWarning(
                TAG,
                "initItem :: monologue = ${member?.monologue}, monologue_status = ${member?.monologue_status}"
            )
            if (!StringUtils.isEmptyString(member?.monologue)) {
                findViewById<TextView>(ViewIds.tv_follow_item_desc).text = member?.monologue
                findViewById<TextView>(ViewIds.tv_follow_item_desc).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(ViewIds.tv_follow_item_desc).text = ""
                findViewById<TextView>(ViewIds.tv_follow_item_desc).visibility = View.GONE
            }
            val time = followMember.time
            if (StringUtils.isEmptyString(time)) {
                findViewById<TextView>(ViewIds.tv_follow_item_date).text = ""
                findViewById<TextView>(ViewIds.tv_follow_item_date).visibility = View.GONE
            } else {
                findViewById<TextView>(ViewIds.tv_follow_item_date).text = time
                findViewById<TextView>(ViewIds.tv_follow_item_date).visibility = View.VISIBLE
            }
            // For these three types the unread area is hidden and the description is forced to
            // GONE, which overrides the monologue result above.
            if (type == ListType.FRIENDS || type == ListType.ME_LIKE_OTHER || type == ListType.OTHER_LIKE_ME) {
                findViewById<LinearLayout>(ViewIds.ll_follow_item_unread).visibility = View.INVISIBLE
                findViewById<TextView>(ViewIds.tv_follow_item_desc).visibility = View.GONE
            }
            // The button starts visible only for OTHER_LIKE_ME. The style setters below make it
            // visible again for FOLLOW, BE_FOLLOW and FRIENDS, so in practice only ME_LIKE_OTHER
            // keeps it hidden.
            findViewById<CustomLoadingButton>(ViewIds.bt_follow_item_chat).visibility =
                if (type == ListType.OTHER_LIKE_ME) View.VISIBLE else View.GONE
            // The label set here is also the state that onChatButtonClick and onLongPressUnfollow
            // read. Only the exact text of the else branch counts as not-yet-followed, so changing
            // these labels changes what a tap does.
            if (type == ListType.FOLLOW || type == ListType.BE_FOLLOW || type == ListType.FRIENDS) {
                // 关注数据后加上关系
                when (followMember.relation) {
                    RelationshipStatus.Relation.FRIEND -> {
                        findViewById<CustomLoadingButton>(ViewIds.bt_follow_item_chat).setLoadButtonText("好友")
                        setFollowedButtonStyle(findViewById(ViewIds.bt_follow_item_chat))
                    }
                    RelationshipStatus.Relation.FOLLOW -> {
                        findViewById<CustomLoadingButton>(ViewIds.bt_follow_item_chat).setLoadButtonText("已关注")
                        setFollowedButtonStyle(findViewById(ViewIds.bt_follow_item_chat))
                    }
                    else -> {
                        findViewById<CustomLoadingButton>(ViewIds.bt_follow_item_chat).setLoadButtonText("关注")
                        setFollowButtonStyle(findViewById(ViewIds.bt_follow_item_chat))
                    }
                }
            }
            // 长按可取关
            if (type == ListType.FRIENDS && mode == ListMode.NORMAL) {
                findViewById<LinearLayout>(ViewIds.ll_follow_item_parent).isLongClickable = true
                findViewById<LinearLayout>(ViewIds.ll_follow_item_parent).setOnLongClickListener {
                    onLongPressUnfollow(holder, member, position)
                    true
                }
            } else {
                findViewById<LinearLayout>(ViewIds.ll_follow_item_parent).isLongClickable = false
            }
            // 成员item点击跳转到成员详情或者live页
            findViewById<LinearLayout>(ViewIds.ll_follow_item_parent).setOnClickListener {
                // Row clicks leave isAvatarOnClick false, so tapping the row opens the member
                // detail page even when the member is live.
                onClickToMemberDetail(member, position, followMember)
            }
            // 聊天按钮
            findViewById<CustomLoadingButton>(ViewIds.bt_follow_item_chat)
                .setOnClickListener {
                    onChatButtonClick(holder, member, position, followMember)
                }
        }
    }

    /**
     * Expects every item to carry a non-null member, because the member is force-unwrapped before
     * the avatar loads.
     */
    private fun bindRecommendItem(holder: MyViewHolder, position: Int) {
        val followMember = items[position] as FollowMember
        val member = followMember.member
        ImageLoader.getInstance().loadCircle(
            context,
            holder.v.findViewById<ImageView>(ViewIds.avatarImage),
            member!!.avatar_url, R.drawable.daltavia_img_avatar_bg
        )
        holder.v.findViewById<TextView>(ViewIds.nickname).text = member.nickname
        holder.v.findViewById<RelativeLayout>(ViewIds.itemLayout)
            .setOnClickListener { listener?.onMemberClick(member) }
    }

    /**
     * Branch order: first the BE_FOLLOW restriction, which opens the cashier; then logged-out
     * accounts, which get a toast; then a live member tapped on the avatar, who enters the room;
     * anything else opens the detail page. The click event is tracked after whichever branch runs,
     * including the cashier and toast cases.
     */
    open fun onClickToMemberDetail(
        member: V2Member?,
        position: Int,
        followMember: FollowMember,
        isAvatarOnClick: Boolean = false,
    ) {
        if (isBeFollowRestricted()) {
            AppNavigator.openCashierForMember(context, findNearestMember())
        } else {
            if (member?.logout == true) {
                ToastUtil.showToast(R.string.its_account_logout)
            } else {
                val status = member?.live_status
                if (member != null && status != null && status.is_live && isAvatarOnClick) {
                    // 正在直播的用户
                    SourceTracker.instance
                        .setEntry(SourceTracker.ClickEntry.FRIENDS_LIVE_STATUS)

                    // 直播间来源
                    val source = SourceManager.SourceType.FRIENDS_LIVE_STATUS
                    // The global live-room source is set before entering, so the room is
                    // attributed to this list.
                    SourceManager.source = source.value
                    val eventKey = source.value

                    LiveRoomHelper.enterLiveStatusWithExt(
                        context, member.live_status, VideoRoomExt
                            .build().setFromWho(member.nickname ?: "")
                            .setFromWhoID(member.id ?: "")
                            .setFromSource(9)
                            .setRecomId(member.live_status?.recom_id)
                    )
                } else {
                    // The scene tag joins a fixed prefix and the entry's scene with '%', so a
                    // scene of "a" gives "click_list_member_detail%a".
                    AppNavigator.openMemberDetailFromAny(
                        context,
                        member?.id,
                        getPageName(),
                        "click_list_member_detail%${followMember.scene}"
                    )
                }
            }
        }
        SensorsTracker.apply {
            trackSensorsEvent(
                "mutual_click_template", SensorsModel.build()
                    .mutual_object_ID(member?.id)
                    .mutual_object_status(member?.onlineState)
                    .mutual_click_type("点击")
                    .mutual_click_refer_page(
                        getCurrentReferPage()
                    )
                    .mutual_object_type("member")
                    .element_content("头像")
            )
        }
    }

    /**
     * The button's current label decides the action: the follow label sends a follow request, and
     * any other label, such as friend or followed, asks to unfollow.
     */
    open fun onChatButtonClick(
        holder: MyViewHolder,
        member: V2Member?,
        position: Int,
        followMember: FollowMember,
    ) {
        if (isBeFollowRestricted()) {
            AppNavigator.openCashierForMember(context, findNearestMember())
        } else {
            if (holder.v.findViewById<CustomLoadingButton>(ViewIds.bt_follow_item_chat)
                    .getTextView()?.text.toString() == "关注"
            ) {
                onFollowClick(member, position)
            } else {
                showUnfollowDialog(if (member != null) member.id else null, position)
            }
        }
    }

    /**
     * True only in the BE_FOLLOW list when ConversationHelper.isEligibleMale accepts the current
     * member. Every action handler checks this first and opens the cashier instead of acting.
     */
    open fun isBeFollowRestricted(): Boolean {
        return type == ListType.BE_FOLLOW && ConversationHelper.isEligibleMale(currentMember)
    }

    /**
     * Returns the first member whose distance is non-empty and not "0", falls back to the first
     * item's member, and returns null only for an empty list. With distances ["", "0", "3"] the
     * third member is returned.
     */
    private fun findNearestMember(): V2Member? {
        if (items.isNotEmpty()) {
            items.forEach {
                val member = (it as FollowMember).member
                val location =
                    member?.current_location?.distance
                if (!StringUtils.isEmptyString(location) && location != "0") {
                    return it.member
                }
            }
            return (items[0] as FollowMember).member
        }
        return null
    }

    /**
     * The request is sent before the click is tracked, and both happen without waiting for the
     * response.
     */
    fun onFollowClick(member: V2Member?, position: Int) {
        sendFollowRequest(member?.id, position)
        SensorsTracker.apply {
            trackSensorsEvent(
                "mutual_click_template", SensorsModel.build()
                    .mutual_object_ID(member?.id)
                    .mutual_object_status(member?.onlineState)
                    .mutual_click_type("like")
                    .mutual_click_refer_page(
                        getCurrentReferPage()
                    )
                    .mutual_object_type("member")
                    .element_content("关注")
            )
        }
    }

    fun setFollowButtonStyle(customLoadingButton: CustomLoadingButton) {
        customLoadingButton.visibility = View.VISIBLE

        customLoadingButton.setLoadButtonBackground(R.drawable.bg_button_concern)
        customLoadingButton.setLoadButtonTextColor(Color.parseColor("#303030"))
    }

    private fun setFollowedButtonStyle(customLoadingButton: CustomLoadingButton) {
        customLoadingButton.visibility = View.VISIBLE
        // findViewById on a view also matches that view itself, so these lookups reach the passed
        // button when it carries this id.
        customLoadingButton.findViewById<CustomLoadingButton>(ViewIds.bt_follow_item_chat)
            .setLoadButtonBackground(R.drawable.bg_button_concern_gray)
        customLoadingButton.findViewById<CustomLoadingButton>(ViewIds.bt_follow_item_chat)
            .setLoadButtonTextColor(Color.parseColor("#7E7E7E"))
    }

    /**
     * Shows the unfollow prompt only when the label is not the follow label; a not-yet-followed
     * row does nothing on long press.
     */
    open fun onLongPressUnfollow(holder: MyViewHolder, member: V2Member?, position: Int) {
        if (isBeFollowRestricted()) {
            AppNavigator.openCashierForMember(context, findNearestMember())
        } else {
            val button = holder.v.findViewById<CustomLoadingButton>(ViewIds.bt_follow_item_chat)
                .getTextView()
            if (button?.text.toString() != "关注") {
                showUnfollowDialog(if (member != null) member.id else null, position)
            }
        }
    }

    private fun showUnfollowDialog(memberId: String?, position: Int) {
        // A new dialog is built only when none exists or the previous one has closed, so repeated
        // taps while it is open do nothing.
        if (dialog == null || !dialog?.isShowing!!) {
            dialog = CustomTextHintDialog(context)
                .setTitleText("确定不再关注TA了吗？")
                .setNegativeText("取消")
                .setPositiveText("不再关注")
                .setOnClickListener(object : CustomTextHintDialog.ClickListener {
                    override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                        // The memberId and position captured at prompt time are used, not whatever
                        // the row holds when the user confirms.
                        unfollowMember(memberId, position)
                    }

                    override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {}
                })
            dialog?.show()
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Notifies only the new range starting at the old size: appending 5 items to 10 gives an
     * insert at position 10 with count 5.
     */
    fun appendItems(resultItems: List<BaseBean>) {
        val startPosition = items.size
        items.addAll(resultItems)
        notifyItemRangeInserted(startPosition, resultItems.size)
    }

    /**
     * A null list clears the adapter and null entries are dropped, so item positions follow the
     * filtered list.
     */
    fun setItems(resultItems: List<BaseBean?>?) {
        items.clear()
        items.addAll(resultItems.orEmpty().filterNotNull())
        notifyDataSetChanged()
    }

    /**
     * Changes made to the returned list are not reported to the RecyclerView; the caller must call
     * a notify method itself.
     */
    fun getItems(): ArrayList<BaseBean> {
        return items
    }

    fun getItemList(): List<BaseBean> {
        return items
    }

    /**
     * An empty id stops with a toast before onStart, so onStart is called only when a request is
     * actually sent.
     */
    private fun unfollowMember(memberId: String?, position: Int) {
        if (StringUtils.isEmptyString(memberId)) {
            ToastUtil.showToast(R.string.live_group_toast_no_uid)
            return
        }
        listener?.onStart()
        val disModel: BriroViaModel = BriroViaModel().page(getPageName())
        // The page name is cached against this endpoint before the call is queued.
        BriroViaCache.getInstance().cacheBriroVia("/relations/unfollow", disModel)
        ApiManager.getInstance().unfollowMember(memberId)
            .enqueue(object : Callback<ApiResult?> {
                override fun onResponse(
                    call: Call<ApiResult?>,
                    response: Response<ApiResult?>?
                ) {
                    // onFinish runs before the context check, so the caller's loading state ends
                    // even if the screen has gone.
                    listener?.onFinish()
                    if (!ActivityUtils.isValid(context)) return
                    // An unsuccessful response with a body shows the server's message; a null
                    // response shows nothing.
                    if (response?.isSuccessful == true) {
                        if (type == ListType.FOLLOW || type == ListType.FRIENDS || type == ListType.BE_FOLLOW) {
                            // The position reported is the one captured when the row was bound.
                            listener?.onFollowStateChanged(false, position)
                        } else {
                            listener?.onItemUpdated(memberId!!, position)
                        }
                    } else if (null != response) {
                        ApiManager.showResponseResult(context, response)
                    }
                }

                override fun onFailure(call: Call<ApiResult?>, t: Throwable) {
                    listener?.onFinish()
                    if (!ActivityUtils.isValid(context)) return
                    ApiManager.showNetworkError(context, "请求失败", t)
                }
            })
    }

    /**
     * Mirrors unfollowMember in its empty-id check, request bracketing and success routing, but
     * reports true as the new follow state.
     */
    private fun sendFollowRequest(memberId: String?, position: Int) {
        if (StringUtils.isEmptyString(memberId)) {
            ToastUtil.showToast(R.string.live_group_toast_no_uid)
            return
        }
        listener?.onStart()
        // The page source passed here is the same for every list type.
        ConversationHelper.followMemberNormal(
            context, memberId, PageTracker.PageSource.BE_SUPER_LIKED, "", getPageName(),
            object : ConversationHelper.FollowCallback(context) {
                override fun onResponse(
                    call: Call<ConversationId>?,
                    response: Response<ConversationId>?
                ) {
                    listener?.onFinish()
                    if (!ActivityUtils.isValid(context)) return
                    if (response?.isSuccessful == true) {
                        if (type == ListType.FOLLOW || type == ListType.FRIENDS || type == ListType.BE_FOLLOW) {
                            listener?.onFollowStateChanged(true, position)
                        } else {
                            listener?.onItemUpdated(memberId!!, position)
                        }
                    } else if (null != response) {
                        ApiManager.showResponseResult(context, response)
                    }
                }

                override fun onFailure(call: Call<ConversationId>?, error: Throwable?) {
                    listener?.onFinish()
                    // onFinish runs first, and then the base callback handles the failure.
                    super.onFailure(call, error)
                    SensorsTracker.doNothing("好友_关注我", "关注请求")
                }
            }
        )
    }

    fun setMode(model: ListMode) {
        mode = model
    }

    fun setRecommend(isRecommend: Boolean) {
        recommend = isRecommend
    }

    /**
     * Only FOLLOW and BE_FOLLOW have their own names; FRIENDS, OTHER_LIKE_ME and ME_LIKE_OTHER all
     * report "my_friend".
     */
    fun getPageName() = when (type) {
        ListType.FOLLOW -> "me_follow"
        ListType.BE_FOLLOW -> "follow_me"
        else -> "my_friend"
    }

    /**
     * Uses the same recommend flag as onCreateViewHolder, so each binder always meets the layout
     * it expects.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (recommend) bindRecommendItem(
            holder = holder as MyViewHolder, position = position
        ) else bindFollowItem(holder = holder as MyViewHolder, position = position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 返回 view holder
        return if (recommend)
            MyViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.daltavia_item_moment_recommond, parent, false)
            )
        else MyViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.base_follow_item_view, parent, false)
        )
    }

    /**
     * The stage avatar is bound on attach rather than on bind, so its SVGA playback starts only
     * for rows on screen. The adapter position is range-checked because it can be NO_POSITION or
     * out of date after the list changes.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val position = holder.adapterPosition
        if (position in items.indices && holder is MyViewHolder) {
            bindStageAvatar(holder, position)
        }
    }

    /**
     * Hiding the SVGA view on detach stops an off-screen animation from showing when the holder is
     * reused; bindStageAvatar sets it up again on the next attach.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is MyViewHolder) {
            holder.v.findViewById<CustomStageAvatarView?>(ViewIds.cl_follow_item_avatar)
                ?.getSvgaView()?.visibility = View.GONE
        }
    }
}
