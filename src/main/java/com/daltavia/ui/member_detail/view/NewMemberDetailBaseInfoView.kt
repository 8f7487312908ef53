/*
 * Fills a member-detail header from a V2Member and wires its buttons. The layout is inflated into
 * this RelativeLayout once, when the view is constructed. A host calls notifyBaseInfo with the
 * member and a source-page string, which runs the setters in a fixed order: name and badges, age,
 * online state, auth icons, ID, monologue, tag chips, gifts, matchmaker stats, then listeners. The
 * follow and add-friend area is separate: setUserBStyle stores a flag, and refreshFollowButton
 * later draws the buttons from an EventGetRelation. Follow, hide-self and avatar-check calls are
 * async Retrofit or ConversationHelper requests that update views and post EventBusManager events
 * in their callbacks. Shared state (view, mCurrentRelation, comeFrom, isExpand and the one-shot
 * tracking flags) links these paths.
 */
package com.daltavia.ui.member_detail.view

import abtest.ABTestHelper
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.NinePatch
import android.graphics.drawable.NinePatchDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import auth2.AuthLauncher
import app.misc.LiveStatusCache
import api.callback2.ApiResultCallback
import cn.iyidui.R as AppR
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.event.EventBusManager
import com.daltavia.event.EventRefreshRelation
import com.daltavia.model.config.ConfigurationModel
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.memberDetailDrawableBackRes
import com.daltavia.model.ext.memberDetailDrawableStart
import com.daltavia.model.ext.memberDetailText
import com.daltavia.model.ext.memberDetailTextColor
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.gift.widget.GiftRoomType
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.live.video.events.EventRefreshChatRelation
import com.daltavia.ui.me.bean.CheckMeStatus
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.me.bean.NobleVipClientBean
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.me.view.BaseInfoView
import com.daltavia.ui.me.view.MemberOnlineStatusTextView
import com.daltavia.ui.member_detail.adapter.GiftsListAdapter
import com.daltavia.ui.member_detail.event.EventBecomeFriend
import com.daltavia.ui.member_detail.event.EventFollowSuccess
import com.daltavia.ui.member_detail.event.EventGetRelation
import com.daltavia.ui.member_detail.event.EventGiftsPanel
import com.daltavia.ui.member_detail.event.EventInitGiftsData
import com.daltavia.ui.member_detail.model.ThemeControlData
import com.daltavia.ui.message.bean.v1.ConversationId
import com.daltavia.core.uikit.view.stateview.StateLinearLayout
import com.daltavia.core.uikit.view.stateview.StateRelativeLayout
import com.daltavia.core.uikit.view.stateview.StateTextView
import app.common2.DownloadHelper
import app.common2.NinePatchChunk
import app.common2.ToastUtil
import app.message.ConversationHelper
import app.event2.ElementExposeEvent
import app.event2.MutualClickEvent
import app.statistics.PageTracker as FollowSource
import app.image.GlideImageLoader
import app.visibility.VisibilityHelper
import app.common.callback.SimpleCallback
import member.profile.LiveRoomHelper
import me.daltavia.R
import app.common3.ResultCode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.analytics3.AnalyticsSdk
import app.TrackHelper
import app.sensors.AnalyticsService
import app.util5.AppNavigator
import app.util5.PrefUtils
import app.types.AuthMode
import java.io.File

/**
 * Every child lookup goes through the nullable view field with safe calls, so any setter run while
 * view is null does nothing instead of failing. The class is open, and init, initMonologue,
 * initTagsView, initInvisibleBtnListener and notifyBaseInfo can be overridden.
 */
open class NewMemberDetailBaseInfoView : RelativeLayout {
    /**
     * Logged-in member, read in init. Comparing its id with the shown member's id decides whether
     * badges that only the owner sees (video auth, real-name, VIP) appear for an unverified
     * member.
     */
    var currentMember: CurrentMember? = null
    /**
     * Read once in init; only new_year_challenge.medal is consulted here, to gate the medal icon
     * in setNickName.
     */
    private var v3Configuration: V3Configuration? = null

    /**
     * Label for the textInvisible button when this member is not hidden from; the click handler
     * compares the button text with this constant to pick the dialog, so the label also acts as
     * the toggle's state.
     */
    val INVISIBLE_TEXT = "对他隐身"
    /**
     * Label once hidden; addInvisibleUser writes it on success, so the next tap offers the cancel
     * dialog.
     */
    val NOT_INVISIBLE_TEXT = "取消隐身"
    /**
     * Last member given to notifyBaseInfo; trackClickEvent reads only its id.
     */
    private var mMember: V2Member? = null
    /**
     * Source of friend_request_rose_count for the add-friend label, which falls back to 20 when
     * this is null.
     */
    private var mConfigurationModel: ConfigurationModel? = null

    var mViewClickLisnter: SimpleCallback? = null
    /**
     * Holds the result of View.inflate with this as parent; every findViewById below is called on
     * it.
     */
    var view: View? = null
    /**
     * Set only by onInflateRelationViews. The textFollow click handler does nothing except
     * tracking until a relation event has stored a value here.
     */
    private var mCurrentRelation: RelationshipStatus? = null
    /**
     * Gate for refreshFollowButton: while false, every follow and add-friend control is hidden
     * whatever relation arrives.
     */
    private var useBStyle = false

    /**
     * Keeps the avatar-ring exposure event and the EventInitGiftsData post to once per view
     * instance, even though relation refreshes can repeat.
     */
    private var mTrackedSendRingExpose = false
    /**
     * Same one-shot guard for the add-friend exposure event in setFollowingButtonWithRose.
     */
    private var mTrackedFriendRoseExpose = false

    /**
     * Both constructors run init, so the layout and cached configuration exist before any setter
     * is called. There is no constructor that takes a style attribute.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    /**
     * Sends the hide-self request for the given id. Only on the success code does it swap the
     * button label to NOT_INVISIBLE_TEXT and toast; any other code leaves the label unchanged, so
     * the UI keeps showing the old state.
     */
    fun addInvisibleUser(mIDs: String?) {
        ApiManager.getInstance().addHideSelf(mIDs)
            .enqueue(object : ApiResultCallback<ApiResult, Any>(context) {
                override fun onIResult(
                    result: ApiResult?,
                    p1: ApiResult?,
                    p2: Int
                ): Boolean {
                    // The third callback argument carries the result code; it is compared with
                    // ResultCode.SUCCESS_CODE rather than relying on HTTP status.
                    if (p2 == ResultCode.SUCCESS_CODE.code) {
                        view?.findViewById<TextView>(R.id.textInvisible)?.text =
                            NOT_INVISIBLE_TEXT
                        ToastUtil.showText("对他隐身成功")
                    }
                    return true
                }
            })
    }

    /**
     * Only asks for confirmation; the unfollow itself happens in UnfollowDialogListener, which
     * receives the member and this view.
     */
    private fun cancelFollow(member: V2Member?) {
        CustomTextHintDialog(context)
            .setTitleText("确定取消关注？")
            .setPositiveText("确定")
            .setNegativeText("不了")
            .setOnClickListener(UnfollowDialogListener(member, this))
            .show()
    }

    /**
     * Reached from the video-auth badge when the status is neither checking nor avaliable. The
     * server reports whether the avatar is still under review: review pending gives a toast,
     * otherwise face verification starts.
     */
    private fun checkAvatarStatus() {
        ApiManager.getInstance().getMemberChecking()
            .enqueue(object : Callback<CheckMeStatus> {
                override fun onFailure(call: Call<CheckMeStatus>, t: Throwable) {
                    // Skips the error dialog when the hosting activity is gone, so a late failure
                    // does not touch a dead context.
                    if (!ActivityUtils.isValid(context)) return
                    ApiManager.showNetworkError(context, "请求失败", t)
                }

                override fun onResponse(
                    call: Call<CheckMeStatus>,
                    response: Response<CheckMeStatus>
                ) {
                    // A non-2xx response falls through silently, with no toast and no auth flow.
                    if (response.isSuccessful) {
                        val body = response.body()
                        // Example: avatar 1 (or any non-zero) means under review and only toasts;
                        // avatar 0 records the face-auth event and opens AuthLauncher in
                        // FV_BIO_ONLY mode.
                        val isAudit = body!!.avatar != 0
                        if (isAudit) {
                            ToastUtil.showText("头像审核中")
                        } else {
                            TrackHelper.onEvent(TrackHelper.EVENT_FACE_AUTH)
                            AuthLauncher.startAuthFull(
                                context,
                                AuthMode.FV_BIO_ONLY,
                                false,
                                1
                            )
                        }
                    }
                }

            })

    }

    /**
     * Mirror of addInvisibleUser: on the success code the label returns to INVISIBLE_TEXT, so the
     * next tap offers the hide dialog again.
     */
    fun deleteInvisibleUser(mID: String?) {
        ApiManager.getInstance().deleteHideSelf(mID)
            .enqueue(object : ApiResultCallback<ApiResult, Any>(context) {
                override fun onIResult(p0: ApiResult?, p1: ApiResult?, code: Int): Boolean {
                    if (code == ResultCode.SUCCESS_CODE.code) {
                        view?.findViewById<TextView>(R.id.textInvisible)?.text = INVISIBLE_TEXT
                        ToastUtil.showText("取消隐身成功")
                    }
                    return true
                }
            })
    }

    /**
     * Fetches a fuller member record and copies its gift list and blind-date records onto the
     * passed member. The callback gets true only if at least one list came back non-empty. If the
     * context is no longer valid, the callback is never invoked on either path.
     */
    private fun getBlindDataRecord(member: V2Member, callback: (checkSuccess: Boolean) -> Unit) {
        ApiManager.getInstance().getEvvaNixInfo(member.id)
            .enqueue(object : Callback<V2Member> {
                override fun onFailure(call: Call<V2Member>, t: Throwable) {
                    if (!ActivityUtils.isValid(context)) return
                    callback.invoke(false)
                }

                override fun onResponse(
                    call: Call<V2Member>,
                    response: Response<V2Member>
                ) {
                    if (!ActivityUtils.isValid(context)) return

                    if (response.isSuccessful) {
                        // Both lists use isNullOrEmpty, so a missing body counts as empty.
                        // Example: gifts [] and records null gives false, and the member's fields
                        // stay as they were.
                        val giftEmpty = response.body()?.member_gift_list.isNullOrEmpty()
                        val blindEmpty = response.body()?.blind_date_record.isNullOrEmpty()
                        if (giftEmpty && blindEmpty) {
                            callback.invoke(false)
                        } else {
                            member.member_gift_list = response.body()?.member_gift_list
                            member.blind_date_record = response.body()?.blind_date_record
                            callback.invoke(true)
                        }
                        return
                    }
                    // Reached for any non-2xx response, which reports false just like an empty
                    // result.
                    callback.invoke(false)

                }

            })

    }


    /**
     * Shows the gift strip only when member.gifts has at least one entry. Each call attaches a new
     * horizontal layout manager and a new adapter, so re-notifying replaces the list instead of
     * appending.
     */
    private fun initGiftsList(member: V2Member) {
        val gifts = member.gifts


        if (gifts != null && gifts.size > 0) {
            // Color.parseColor throws on a malformed string, so ThemeControlData.textColor must
            // hold a valid colour such as "#RRGGBB" for this and every themed setter below.
            view?.findViewById<TextView>(R.id.tv_gift_title)
                ?.setTextColor(Color.parseColor(ThemeControlData.textColor))
            view?.findViewById<TextView>(R.id.tv_ranking)
                ?.setTextColor(Color.parseColor(ThemeControlData.textColor))
            view?.findViewById<ImageView>(R.id.arrow_right)
                ?.setColorFilter(Color.parseColor(ThemeControlData.textColor))
            view?.findViewById<RelativeLayout>(R.id.rl_gifts)?.visibility = View.VISIBLE
            view?.findViewById<RecyclerView>(R.id.rv_gift)?.layoutManager =
                LinearLayoutManager(
                    context,
                    LinearLayoutManager.HORIZONTAL, false
                )
            view?.findViewById<RecyclerView>(R.id.rv_gift)?.adapter =
                GiftsListAdapter(
                    context,
                    member.gifts ?: emptyList()
                )
        } else {
            // Null or empty gifts hide the whole block, including the title and ranking arrow.
            view?.findViewById<RelativeLayout>(R.id.rl_gifts)?.visibility = View.GONE
        }
    }



    /**
     * Wires the VIP badge, gift block, follow button, hide-self toggle and gift list touch
     * forwarding. Each set listener replaces the previous one, and the lambdas capture the member
     * passed in, so a later notifyBaseInfo rebinds them to the new member.
     */
    private fun initListener(member: V2Member?, come_from: String?) {
        // The VIP badge opens the purchase page, tagged with the member-detail VIP-flag click
        // index, for anyone who can see the badge.
        view?.findViewById<ImageView>(R.id.ivVip)?.setOnClickListener { v ->
            AppNavigator.gotoBuyVipWithLaunch(
                context,
                null,
                RoomTypeTracker.ClickEvent.CLICK_MEMBER_DETAIL_VIP_FLAG.index
            )
            SensorsTracker.trackViewWithTitle(
                SensorsTracker.currentPageName,
                "vip标识"
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // Tapping the gift block opens gift details for this member's id in the system-message
        // scene; the "-1" argument is passed through unchanged.
        view?.findViewById<RelativeLayout>(R.id.rl_gifts)?.setOnClickListener { v ->
            AppNavigator.openGiftDetailWithScene(
                context,
                member?.id,
                GiftRoomType.SYS_MSG_CONVERSATION.value,
                "-1"
            )
            SensorsTracker.trackViewEvent("守护榜")
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // Decides by relation, and branch order matters. NONE or FOLLOWED follows; otherwise, if
        // the label equals the avatar-ring string, the gift panel opens in AVATAR mode; only after
        // that does FOLLOW lead to the unfollow dialog. A FOLLOW relation whose button shows the
        // ring text therefore opens the gift panel.
        view?.findViewById<TextView>(R.id.textFollow)
            ?.setOnClickListener { v ->
                mCurrentRelation?.let {

                    if (it.checkRelation(RelationshipStatus.Relation.NONE) || it.checkRelation(
                            RelationshipStatus.Relation.FOLLOWED
                        )
                    ) {
                        val follow = view?.findViewById<TextView>(R.id.textFollow)

                        postFollow(
                            member,
                            follow,
                            LiveRoomHelper.isLiveRoomPage(come_from)
                        )
                    } else if (view?.findViewById<TextView>(R.id.textFollow)?.text?.toString() == resources.getString(
                            AppR.string.send_avatar_ring_text
                        )
                    ) {
                        EventBusManager.post(EventGiftsPanel(SendGiftsView.GiftMode.AVATAR))
                        trackClickEvent("赠送花环")
                    } else if (it.checkRelation(RelationshipStatus.Relation.FOLLOW)) {
                        cancelFollow(member)
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }


        // Rebinds the hide-self toggle on every notifyBaseInfo; its label itself comes only from
        // setInvisibleBtn.
        initInvisibleBtnListener(member)

        // Returning false leaves scrolling to the RecyclerView. On finger-up, the tap is forwarded
        // to rl_gifts, so a tap on the list opens the gift detail page. It does not fire when the
        // gesture was a scroll.
        view?.findViewById<RecyclerView>(R.id.rv_gift)?.setOnTouchListener { v, event ->
            if (event != null && event.action == MotionEvent.ACTION_UP &&
                (v as? RecyclerView)?.scrollState == RecyclerView.SCROLL_STATE_IDLE
            ) {
                view?.findViewById<RelativeLayout>(R.id.rl_gifts)?.performClick()
            }
            false
        }
    }

    /**
     * Used for live-sourced relations outside the test group. Only the follow-text label shows
     * textFollow; the container stays hidden on the strict-select page. Any other label hides
     * textFollow, the container and the add-friend button.
     */
    private fun onInflateDefault(buttonText: String?) {
        if (buttonText == context.getString(AppR.string.follow_text)) {
            view?.findViewById<TextView>(R.id.textFollow)?.apply {
                visibility = View.VISIBLE
            }
            // Kotlin's equals on a nullable String returns false when comeFrom is null, so a
            // missing source shows the container.
            if (comeFrom.equals("page_strictly_select_quality")) {
                view?.findViewById<FrameLayout>(R.id.follow_bt_layout)?.visibility = View.GONE
            } else {
                view?.findViewById<FrameLayout>(R.id.follow_bt_layout)?.visibility = View.VISIBLE
            }

            view?.findViewById<TextView>(R.id.become_friend_bt)?.visibility = View.GONE
        } else {
            view?.findViewById<TextView>(R.id.textFollow)?.visibility = View.GONE
            view?.findViewById<FrameLayout>(R.id.follow_bt_layout)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.become_friend_bt)?.visibility = View.GONE
        }
    }

    /**
     * Source page saved by notifyBaseInfo so relation callbacks arriving later can check for the
     * strict-select page.
     */
    private var comeFrom: String? = null
    /**
     * Remembers that the tag list was expanded; it is never reset here, so later rebuilds show
     * every tag and no expand button.
     */
    private var isExpand: Boolean = false

    /**
     * Stores the relation, then chooses between the relationship text and the add-friend button.
     * Text mode is forced when the event comes from live or its label equals the
     * send-gift-add-friend string. Otherwise the add-friend button is tried first, and the text is
     * applied only when that button is not shown.
     */
    private fun onInflateRelationViews(relation: EventGetRelation?) {
        view?.findViewById<TextView>(R.id.textFollow)?.apply {
            if (comeFrom.equals("page_strictly_select_quality")) {
                view?.findViewById<FrameLayout>(R.id.follow_bt_layout)?.visibility = View.GONE
            } else {
                view?.findViewById<FrameLayout>(R.id.follow_bt_layout)?.visibility = View.VISIBLE
            }
            mCurrentRelation = relation?.relationship
            var showRelationshipText = relation?.isFromLive ?: false
            if (!showRelationshipText) {
                val buttonText = relation?.buttonText
                if (buttonText == resources.getString(AppR.string.daltavia_detail_send_gift_add_friend)) {
                    showRelationshipText = true
                }
            }
            // memberDetailText decides the label from the relation and the mode flag; a null
            // relation yields "" so the block below is skipped.
            val relationText = mCurrentRelation?.run {
                this.memberDetailText(context,
                    showRelationshipText
                )
            }
                    ?: ""
            // Example: isFromLive false, another label, and showSuperLike true.
            // setFollowingButtonWithRose shows the button and returns true, so textFollow keeps
            // the GONE it was just given and no text is written.
            if (showRelationshipText || !setFollowingButtonWithRose(mCurrentRelation)) {
                // An empty label leaves textFollow with whatever text and visibility it had before
                // this event.
                if (!StringUtils.isEmptyString(relationText)) {
                    this.visibility = View.VISIBLE
                    this.text = relationText
                    this.setCompoundDrawablesRelative(
                        mCurrentRelation?.run {
                            this.memberDetailDrawableStart(context
                            )
                        }, null, null, null
                    )
                    // When the relation is null, 0 is passed, which clears the background.
                    this.setBackgroundResource(
                        mCurrentRelation?.run { this.memberDetailDrawableBackRes() } ?: 0
                    )
                    val textColor =
                            mCurrentRelation?.run {
                                this.memberDetailTextColor(context
                                )
                            } ?: Color.BLACK
                    this.setTextColor(textColor)
                    // The first time the ring label appears, gift data is requested through
                    // EventInitGiftsData so the panel opened by the follow tap has content, and
                    // the exposure is tracked once.
                    if (!mTrackedSendRingExpose && relationText == resources.getString(AppR.string.send_avatar_ring_text)) {
                        EventBusManager.post(EventInitGiftsData())
                        trackExposeEvent("赠送花环")
                        mTrackedSendRingExpose = true
                    }
                }
            }
        }
    }

    /**
     * 对他隐身文案
     */
    fun setInvisibleBtn(member: V2Member?, isInvisible: Boolean) {
        // Reads the current member again instead of using the field, so this check sees the latest
        // stored data.
        var currentMember = ExtCurrentMember.mine(context)
        if (!member?.id.isNullOrEmpty() && member?.id != currentMember.id &&
            VisibilityHelper.isInvisibleInProvince(context, currentMember)
        ) {
            view?.findViewById<TextView>(R.id.textInvisible)?.visibility = View.VISIBLE
            if (isInvisible) {
                view?.findViewById<TextView>(R.id.textInvisible)?.text = NOT_INVISIBLE_TEXT
            } else {
                view?.findViewById<TextView>(R.id.textInvisible)?.text = INVISIBLE_TEXT
            }
        } else {
            view?.findViewById<TextView>(R.id.textInvisible)?.visibility = View.GONE
        }
    }

    /**
     * One mutual-click record per follow attempt: result marks success, and follow fills
     * element_content, which defaults to the literal in the signature.
     */
    fun sensorsFollow(member: V2Member?, result: Boolean, follow: String? = "关注") {
        SensorsTracker.trackSensorsEvent(
            "mutual_click_template",
            SensorsModel.build()
                .mutual_click_type("like")
                .mutual_object_type("member")
                .mutual_click_refer_page(SensorsTracker.currentReferPage)
                .mutual_click_is_success(result)
                .element_content(follow)
                .mutual_object_ID(member?.id)
                .mutual_object_status(member?.onlineState)
                .title("个人详情信息")
        )
    }

    /**
     * The age chip is always made visible. A non-positive age gives empty text but keeps the sex
     * icon. sex 0 selects the blue male style and any other value the pink female style.
     */
    private fun setAgeView(member: V2Member) {
        view?.findViewById<BaseInfoView>(R.id.info_age)?.visibility = View.VISIBLE
        view?.findViewById<BaseInfoView>(R.id.info_age)
            ?.setInfoText(if (member.age > 0) member.age.toString() else "")
        if (member.sex == 0) {
            view?.findViewById<BaseInfoView>(R.id.info_age)?.setInfoBackground(AppR.drawable.daltavia_shape_blue_info_bg)
            view?.findViewById<BaseInfoView>(R.id.info_age)
                ?.setInfoIcon(AppR.drawable.daltavia_icon_sex_male)
        } else {
            view?.findViewById<BaseInfoView>(R.id.info_age)?.setInfoBackground(AppR.drawable.daltavia_shape_pink_info_bg)
            view?.findViewById<BaseInfoView>(R.id.info_age)
                ?.setInfoIcon(AppR.drawable.daltavia_icon_sex_female)
        }
    }

    /**
     * Shows matchmaker stats. The single-team row needs single_count > 0 and either the matchmaker
     * flag or the member hosting their own PK room (scene_id equals member_id). The match-up row
     * needs the flag and partnership_count > 0. These rows are only ever switched on here.
     */
    private fun setCupidView(member: V2Member) {
        // Example: is_matchmaker false, live_status scene_type PK_ROOM with scene_id equal to
        // member_id, single_count 3. The single row shows "3人" while match-up stays as it was.
        val isInMatchmakerScene =
            member.live_status?.scene_id == member.member_id && member.live_status?.scene_type == LiveStatus.SceneType.PK_ROOM

        if ((member.is_matchmaker || isInMatchmakerScene) && member.single_count > 0) {
            view?.findViewById<StateRelativeLayout>(R.id.rl_single_team)?.setNormalBackgroundColor(
                Color.parseColor(ThemeControlData.home_tag_back_color)
            )
            view?.findViewById<TextView>(R.id.tv_single)
                ?.setTextColor(Color.parseColor(ThemeControlData.textColor))
            view?.findViewById<TextView>(R.id.tv_single_team_count)
                ?.setTextColor(Color.parseColor(ThemeControlData.textColor))
            view?.findViewById<StateRelativeLayout>(R.id.rl_single_team)?.visibility = View.VISIBLE
            view?.findViewById<StateRelativeLayout>(R.id.rl_single_team)
                ?.setOnClickListener(CupidViewClickListener(this))
            view?.findViewById<TextView>(R.id.tv_single_team_count)
                ?.setText(member.single_count.toString() + "人")
            view?.findViewById<LinearLayout>(R.id.ll_cupid_honor)?.visibility = View.VISIBLE
        }
        if (member.is_matchmaker && member.partnership_count > 0) {
            view?.findViewById<StateRelativeLayout>(R.id.rl_match_up)?.setNormalBackgroundColor(
                Color.parseColor(ThemeControlData.home_tag_back_color)
            )
            view?.findViewById<TextView>(R.id.tv_match_up_count)
                ?.setTextColor(Color.parseColor(ThemeControlData.textColor))
            view?.findViewById<TextView>(R.id.tv_match_up)
                ?.setTextColor(Color.parseColor(ThemeControlData.textColor))
            view?.findViewById<StateRelativeLayout>(R.id.rl_match_up)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_match_up_count)
                ?.setText(member.partnership_count.toString() + "对")
            view?.findViewById<LinearLayout>(R.id.ll_cupid_honor)?.visibility = View.VISIBLE
        }
        // The honor container's visibility, set just above, decides whether the divider shows,
        // using a derived 10%-alpha version of the text colour.
        val isShowCupidView = view?.findViewById<LinearLayout>(R.id.ll_cupid_honor)?.visibility == View.VISIBLE

        if (isShowCupidView) {
            view?.findViewById<View>(R.id.view_divide)?.setBackgroundColor(
                Color.parseColor(
                    ThemeControlData.get10AlphaColor(
                        ThemeControlData.textColor
                    )
                )
            )
            view?.findViewById<View>(R.id.view_divide)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<View>(R.id.view_divide)?.visibility = View.GONE
        }

        // The location chip shows only when both position and shownText exist; initTagsView leaves
        // out the plain location tag in exactly the position case, so the location appears in only
        // one place.
        if (member.ab_position != null && member.ab_position?.position != null) {
            member.ab_position?.shownText?.let {
                view?.findViewById<BaseInfoView>(R.id.info_ablocation)?.visibility = View.VISIBLE
                view?.findViewById<BaseInfoView>(R.id.info_ablocation)?.setInfoText(it)
            }
        }
    }

    /**
     * Ignores both arguments and always hides the date-info row and the divider. Because
     * notifyBaseInfo calls it right after setCupidView, view_divide ends up GONE after every
     * notify.
     */
    private fun setDateInfoButton(member: V2Member, come_from: String?) {
        view?.findViewById<StateLinearLayout>(R.id.rl_date_info)?.visibility = View.GONE
        view?.findViewById<View>(R.id.view_divide)?.visibility = View.GONE
    }

    // 设置加好友按钮的显示
    private fun setFollowingButtonWithRose(relationshipStatus: RelationshipStatus?): Boolean {
        val visibility = if (relationshipStatus != null) {
            if (relationshipStatus.showSuperLike()) {
                // Example: a configured count of 30 labels the button "加好友 | 30"; with no
                // configuration model it reads 20. The tracked event name stays the same whatever
                // the count.
                val roseCount = mConfigurationModel?.friend_request_rose_count ?: 20
                view?.findViewById<TextView>(R.id.become_friend_bt)
                    ?.setText("加好友 | $roseCount")
                view?.findViewById<TextView>(R.id.become_friend_bt)
                        ?.setOnClickListener(object : NoDoubleClickListener() {
                            override fun onNoDoubleClick(v: View?) {
                                EventBusManager.post(EventBecomeFriend())
                                trackClickEvent("加好友20玫瑰")
                            }
                        })

                view?.findViewById<TextView>(R.id.textFollow)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.become_friend_bt)?.visibility = View.VISIBLE
                if (!mTrackedFriendRoseExpose) {
                    trackExposeEvent("加好友20玫瑰")
                }
                mTrackedFriendRoseExpose = true
                true
            } else {
                view?.findViewById<TextView>(R.id.become_friend_bt)?.visibility = View.GONE
                false
            }
        } else {
            view?.findViewById<TextView>(R.id.become_friend_bt)?.visibility = View.GONE
            false
        }

        return visibility
    }

    /**
     * Always shows the ID line, formatted through the daltavia_id string resource, in a colour
     * derived from textColor by get80AlphaColor.
     */
    private fun setIdView(member: V2Member) {
        view?.findViewById<TextView>(R.id.txtUID)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.txtUID)?.text =
            context.getString(AppR.string.daltavia_id, member.getDaltaviaID())
        view?.findViewById<TextView>(R.id.txtUID)?.setTextColor(
            Color.parseColor(
                ThemeControlData.get80AlphaColor(
                    ThemeControlData.textColor
                )
            )
        )
    }

    /**
     * Sets the matchmaker badge and the video-auth, real-name and VIP icons. On the two love-video
     * pages the matchmaker badge is hidden. Each auth icon is hidden for others until verified but
     * always shown on the member's own profile, where tapping an unverified icon starts
     * verification.
     */
    private fun setIdentityView(member: V2Member, come_from: String?) {
        val isLove = come_from == "page_love_video" || come_from == "page_love_video_room_list"
        if (member.is_matchmaker && !isLove) {
            view?.findViewById<ImageView>(R.id.ivMatchMaker)?.visibility = View.VISIBLE
            // is_teach is checked before is_trump; both use the same cupid3 icon, and only plain
            // matchmakers get the sex-based icon.
            if (member.is_teach)
                view?.findViewById<ImageView>(R.id.ivMatchMaker)
                    ?.setImageResource(AppR.drawable.icon_dialog_live_member_cupid3)
            else if (member.is_trump)
                view?.findViewById<ImageView>(R.id.ivMatchMaker)
                    ?.setImageResource(AppR.drawable.icon_dialog_live_member_cupid3)
            else
                view?.findViewById<ImageView>(R.id.ivMatchMaker)
                    ?.setImageResource(if (member.sex == 0) AppR.drawable.daltavia_icon_matchmaker_male else AppR.drawable.daltavia_icon_matchmaker_female)
        } else {
            view?.findViewById<ImageView>(R.id.ivMatchMaker)?.visibility = View.GONE
        }

        // The status is compared with the literal "avaliable" spelled as the server value; any
        // other value, including null, counts as not verified.
        val viewAuth = if (member.video_auth?.status == "avaliable") AppR.drawable.ic_avatar_auth_new else AppR.drawable.ic_avatar_no_auth_new

        view?.findViewById<ImageView>(R.id.iv_video_authentication)?.apply {
            this.visibility =
                if (member.video_auth?.status != "avaliable") {
                    if (member.id == currentMember?.id) {
                        View.VISIBLE
                    } else View.GONE
                } else View.VISIBLE
        }
        view?.findViewById<ImageView>(R.id.iv_video_authentication)
            ?.setImageResource(viewAuth)
        // Example: status "checking" only toasts; null or another value runs checkAvatarStatus,
        // which may open face verification.
        view?.findViewById<ImageView>(R.id.iv_video_authentication)
            ?.setOnClickListener { v ->
                when (member.video_auth?.status) {
                    "checking" -> ToastUtil.showText("审核中")
                    "avaliable" -> ToastUtil.showText("已认证")
                    else -> {
                        checkAvatarStatus()
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

        val viewZhima =
            if (member.zhima_auth == V2Member.ZhimaAuth.PASS) AppR.drawable.ic_real_name_auth else AppR.drawable.ic_real_name_no_auth

        view?.findViewById<ImageView>(R.id.iv_real_name_authentication)?.apply {
            this.visibility =
                if (member.zhima_auth != V2Member.ZhimaAuth.PASS) {
                    if (member.id == currentMember?.id) {
                        View.VISIBLE
                    } else View.GONE
                } else View.VISIBLE
        }

        view?.findViewById<ImageView>(R.id.iv_real_name_authentication)
            ?.setImageResource(viewZhima)
        // Once zhima_auth is PASS the tap only records the click; otherwise it opens real-name
        // verification in RP_BIO_ONLY mode.
        view?.findViewById<ImageView>(R.id.iv_real_name_authentication)
            ?.setOnClickListener { v ->
                if (member.zhima_auth != V2Member.ZhimaAuth.PASS) {
                    AuthLauncher.startAuthFull(
                        context,
                        AuthMode.RP_BIO_ONLY,
                        false,
                        1
                    )
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

        // The click handler for this badge is set in initListener, not here.
        val viewVip = if (member.is_vip) AppR.drawable.ic_new_vip else AppR.drawable.ic_new_not_vip

        view?.findViewById<ImageView>(R.id.ivVip)?.apply {
            this.visibility =
                if (member.is_vip) View.VISIBLE
                else
                    if (member.id == currentMember?.id) {
                        View.VISIBLE
                    } else View.GONE

        }
        view?.findViewById<ImageView>(R.id.ivVip)?.setImageResource(viewVip)
    }

    /**
     * Writes the themed nickname, then up to two noble icons and a medal into fixed ImageViews.
     * Both noble checks write the same noble_icon, so when both have an icon the noble_name one
     * loads last and is what remains. Icons are only ever switched on here.
     */
    private fun setNickName(member: V2Member, come_from: String?) {

        view?.findViewById<TextView>(R.id.nickname)?.text =
            if (StringUtils.isEmptyString(member.nickname)) "" else member.nickname

        view?.findViewById<TextView>(R.id.nickname)
            ?.setTextColor(Color.parseColor(ThemeControlData.textColor))

        val mNobleVipInfo = NobleVipClientBean.obtainNobleVipIcon(
            member.member_privilege?.name, context
        )

        val nobleVipInfo = NobleVipClientBean.obtainNobleVipIcon(
            member.noble_name, context
        )

        if (!StringUtils.isEmptyString(mNobleVipInfo?.info_icon)) {
            // The icon is shown to viewers with the matchmaker flag or any of the three PK or
            // video-hall permissions, to the member viewing their own page, or on any live-room
            // source page.
            val isMatchMaker = (currentMember?.isMatchmaker ?: false)
                    || (currentMember?.permission?.pk_audio_permission ?: false)
                    || (currentMember?.permission?.pk_video_permission ?: false)
                    || (currentMember?.permission?.video_hall_permission ?: false)
            val isSelf = (member.id == currentMember?.id)
            if (isMatchMaker || isSelf || LiveRoomHelper.isLiveRoomPage(come_from)) {
                view?.findViewById<ImageView>(R.id.noble_icon)?.visibility = View.VISIBLE
                GlideImageLoader.loadUrlIntoViewWithDefaults(
                    view?.findViewById<ImageView>(R.id.noble_icon),
                    mNobleVipInfo?.info_icon
                )
            }
        }
        if (!StringUtils.isEmptyString(nobleVipInfo?.info_icon)) {
            val isMatchMaker = (currentMember?.isMatchmaker ?: false)
                    || (currentMember?.permission?.pk_audio_permission ?: false)
                    || (currentMember?.permission?.pk_video_permission ?: false)
                    || (currentMember?.permission?.video_hall_permission ?: false)
            val isSelf = (member.id == currentMember?.id)
            if (isMatchMaker || isSelf || LiveRoomHelper.isLiveRoomPage(come_from)) {
                view?.findViewById<ImageView>(R.id.noble_icon)?.visibility = View.VISIBLE
                GlideImageLoader.loadUrlIntoViewWithDefaults(
                    view?.findViewById<ImageView>(R.id.noble_icon),
                    nobleVipInfo?.info_icon
                )
            }
        }
        val extendBrand = member.extend_brand
        // The medal needs both a non-empty medal URL on the member and the
        // new_year_challenge.medal switch in the cached V3 configuration.
        if (!StringUtils.isEmptyString(extendBrand?.medal) && v3Configuration?.new_year_challenge?.medal == true) {
            view?.findViewById<ImageView>(R.id.iv_luck_star)?.visibility = View.VISIBLE
            GlideImageLoader.loadUrlIntoViewWithDefaults(
                view?.findViewById<ImageView>(R.id.iv_luck_star),
                member.extend_brand?.medal
            )
        }

    }

    /**
     * A member's own monologue is shown and made visible. When it is empty, the first configured
     * default text is used instead, and that branch does not change visibility. With no configured
     * texts the view is hidden and the method returns before the colour and background steps.
     */
    open fun initMonologue(member: V2Member) {
        if (StringUtils.isEmptyString(member.monologue)) {
            val moduleConfiguration = PrefUtils.getModuleConfiguration(context)
            if (moduleConfiguration?.me?.monologue_texts.isNullOrEmpty()) {
                view?.findViewById<ExpandableTextView>(R.id.tv_monologue)?.visibility = View.GONE
                return
            }
            view?.findViewById<ExpandableTextView>(R.id.tv_monologue)
                ?.setContent(moduleConfiguration?.me?.monologue_texts?.get(0)?.content)
        } else {
            view?.findViewById<ExpandableTextView>(R.id.tv_monologue)?.visibility = View.VISIBLE
            view?.findViewById<ExpandableTextView>(R.id.tv_monologue)
                ?.setContent(member.monologue)
        }

        view?.findViewById<ExpandableTextView>(R.id.tv_monologue)
            ?.setTextColor(Color.parseColor(ThemeControlData.textColor))

        // 设置背景图
        setNineImagePatch(view?.findViewById<ExpandableTextView>(R.id.tv_monologue))
    }


    /**
     * Builds the theme background path from the theme directory, the monologue_back_url name and
     * the image extension. The method returns silently, leaving the current background, when the
     * file is missing or empty, when decoding fails, or when the bitmap carries no nine-patch
     * chunk.
     */
    private fun setNineImagePatch(view: ExpandableTextView?) {
        val filePath = DownloadHelper.themeDir +
                ThemeControlData.monologue_back_url + "." + DownloadHelper.imageExtension
        // 拿到本地文件
        val file = File(filePath)
        if (!file.exists() || file.length() <= 0) {
            return
        }

        // 拿到 Bitmap
        val bitmap = BitmapFactory.decodeFile(file.absolutePath) ?: return
        // decodeFile exposes the chunk only when the stored PNG contains one; a plain image yields
        // no valid chunk and is not applied.
        val chunk = bitmap.ninePatchChunk
        // 处理 NinePatch
        if (NinePatch.isNinePatchChunk(chunk)) {
            // Padding comes from NinePatchChunk.decode so text keeps inside the stretchable
            // content area; the parameter named view shadows the field within this method.
            val drawable = NinePatchDrawable(
                view?.resources,
                bitmap,
                chunk,
                NinePatchChunk.decode(chunk).padding,
                null
            )
            view?.background = drawable
        }
    }

    /**
     * A cached live status for this id takes precedence over the online value carried by the
     * member, so the indicator reflects the newer state when one is cached.
     */
    private fun setOnlineView(member: V2Member) {
        val liveStatusPair = LiveStatusCache.getLiveStatus(member.id)
        val memStatus = liveStatusPair?.member?.online ?: member.online
        view?.findViewById<MemberOnlineStatusTextView>(R.id.info_online)?.updateMemberStatus(
            memStatus
        )
    }

    /**
     * Each tap first queries the viewer's invisibility asynchronously and then shows one of three
     * confirmation dialogs. Nothing changes until the positive button is pressed. The tracking
     * calls at the end run on every tap, whatever the dialog outcome.
     */
    open fun initInvisibleBtnListener(member: V2Member?) {
        view?.findViewById<TextView>(R.id.textInvisible)?.setOnClickListener { v ->
            VisibilityHelper.queryInvisible(
                context,
                { invisible ->
                    if (invisible) {
                        // 对方不允许关注和私信
                        CustomTextHintDialog(context)
                            .setTitleText("你已对TA隐身，继续操作将取消隐身状态，确定取消隐身并继续操作吗？")
                            .setPositiveText("继续")
                            .setNegativeText("取消")
                            .setOnClickListener {
                                when (it.id) {
                                    // This branch runs when the query reports the paid
                                    // (wealth) invisibility, not a hide from this member. The
                                    // dialog warns that continuing ends it; the positive button
                                    // continues the hide with addInvisibleUser.
                                    R.id.bt_positive -> addInvisibleUser(
                                        member?.id
                                    )
                                }
                            }
                            .show()
                    } else {
                        // 对方允许关注和私信
                        if (view?.findViewById<TextView>(R.id.textInvisible)?.text == INVISIBLE_TEXT) {
                            // 去隐身
                            CustomTextHintDialog(context)
                                .setTitleText("确定对TA隐身吗？")
                                .setContentText("对TA隐身后，只有你和TA能看到彼此关注的人")
                                .setPositiveText("确认")
                                .setNegativeText("取消")
                                .setOnClickListener {
                                    when (it.id) {
                                        R.id.bt_positive -> addInvisibleUser(
                                            member?.id
                                        )
                                    }
                                }
                                .show()
                        } else {
                            // 取消隐身
                            CustomTextHintDialog(context)
                                .setTitleText("确定取消隐身吗？")
                                .setContentText("取消隐身后，你关注的人将对TA可见")
                                .setPositiveText("确认")
                                .setNegativeText("取消")
                                .setOnClickListener {
                                    when (it.id) {
                                        R.id.bt_positive -> deleteInvisibleUser(
                                            member?.id
                                        )
                                    }
                                }
                                .show()
                        }

                    }

                }
            )

            SensorsTracker.trackViewEvent("单点隐身")
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * Builds the tag list in a fixed order: location, height, profession, education, hometown,
     * marriage, salary, living condition, then member tags. Empty strings are added but not
     * rendered, yet they still count toward the size and index checks. Profession and marriage
     * always add an entry, even empty.
     */
    open fun initTagsView(member: V2Member) {
        view?.findViewById<TextView>(R.id.tv_tag_title)
            ?.setTextColor(Color.parseColor(ThemeControlData.textColor))
        var tags = ArrayList<String>()

        // Skips the plain location whenever an ab_position exists, since setCupidView shows it in
        // its own chip.
        if (member.ab_position == null || member.ab_position?.position == null)
            tags.add(member.locationWithDistrict ?: "")
        if (member.height > 0)
            tags.add("${member.height}cm")

        member.detail?.profession.apply {
            tags.add(this ?: "")
        }

        if (!StringUtils.isEmptyString(member.detail?.education)) {
            var education = member.detail?.education
            if (!StringUtils.isEmptyString(member.detail?.university)) {
                // Example: university "X" and education "本科" combine to "X 本科"; without a
                // university only the education is used.
                education = member.detail?.university + " " + education
            }
            tags.add(education ?: "")
        }
        if (!StringUtils.isEmptyString(member.hometown)) {
            tags.add("家乡 " + (member.hometown ?: ""))
        }
        member.detail?.marriage.apply {
            tags.add(this ?: "")
        }
        if (!StringUtils.isEmptyString(member.detail?.salary)) {
            tags.add("月收入 " + (member.detail?.salary ?: ""))
        }
        if (!StringUtils.isEmptyString(member.detail?.living_condition)) {
            tags.add("${member.detail?.living_condition}")
        }

        member.members_tags?.let {
            for (mtag in it) {
                tags.add(mtag.tag_name ?: "")
            }
        }

        if (tags.size <= 0) {
            view?.findViewById<TextView>(R.id.tv_tag_title)?.visibility = View.GONE
            return
        }

        // Clears chips from a previous notify so rebuilding does not duplicate them.
        val interestCount = view?.findViewById<BaseFlowLayout>(R.id.group_tags)?.childCount ?: 0
        if (interestCount > 0) {
            view?.findViewById<BaseFlowLayout>(R.id.group_tags)?.removeAllViews()
        }
        for ((index, tag) in tags.withIndex()) {
            if (!StringUtils.isEmptyString(tag)) {
                val item = StateTextView(context)
                val lp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                item.setPadding(
                    DensityUtils.dp2px(8f), DensityUtils.dp2px(2f),
                    DensityUtils.dp2px(8f), DensityUtils.dp2px(2f)
                )
                item.setNormalBackgroundColor(
                    Color.parseColor(ThemeControlData.home_tag_back_color)
                )
                item.setRound(true)
                item.text = tag
                item.setTextColor(Color.parseColor(ThemeControlData.textColor))
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                lp.rightMargin = DensityUtils.dp2px(6f)
                lp.topMargin = DensityUtils.dp2px(8f)
                item.layoutParams = lp
                // The threshold uses the list index, empty entries included. Example: 15 entries
                // with two empty among the first 12 show 10 chips; indices 12 to 14 stay hidden
                // until expanded.
                if (index >= 12) {
                    item.visibility =
                            if (isExpand) View.VISIBLE else View.GONE
                }

                view?.findViewById<BaseFlowLayout>(R.id.group_tags)?.addView(item)
            }
        }

        // The expand button is the last child; its tap shows every child (itself too) and then
        // hides itself, and isExpand keeps later rebuilds fully open.
        if (tags.size > 12 && !isExpand) {
            // 加展开按钮
            val item = ImageView(context)
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                DensityUtils.dp2px(21f)
            )
            item.setPadding(
                DensityUtils.dp2px(8f), DensityUtils.dp2px(2f),
                DensityUtils.dp2px(8f), DensityUtils.dp2px(2f)
            )

            item.setImageResource(AppR.drawable.icon_member_tags_expand)
            item.setBackgroundResource(AppR.drawable.bg_member_tags_expand)

            lp.rightMargin = DensityUtils.dp2px(6f)
            lp.topMargin = DensityUtils.dp2px(8f)
            item.layoutParams = lp

            view?.findViewById<BaseFlowLayout>(R.id.group_tags)?.addView(item)

            item.setOnClickListener { v ->
                val flowLayout = view?.findViewById<BaseFlowLayout>(R.id.group_tags)
                if (flowLayout != null) {
                    for (childView in flowLayout.children) {
                        childView.visibility = View.VISIBLE
                    }
                }
                item.visibility = View.GONE
                isExpand = true
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

        }
        view?.findViewById<BaseFlowLayout>(R.id.group_tags)?.visibility = View.VISIBLE
    }

    /**
     * Runs from the constructors: attaches the layout to this view and caches the configuration
     * and current member. These are not re-read later, apart from the fresh lookup in
     * setInvisibleBtn.
     */
    open fun init() {
        view = View.inflate(context, AppR.layout.daltavia_new_view_member_base_info, this)
        v3Configuration = PrefUtils.getV3Configuration(context)
        mConfigurationModel = PrefUtils.getConfigurationModel(context)
        currentMember = ExtCurrentMember.mine(context)
    }

    /**
     * A null member leaves the view unchanged. The follow area and the hide-self label are not
     * touched here; hosts drive them through refreshFollowButton and setInvisibleBtn. initListener
     * runs last so its handlers capture this member.
     */
    open fun notifyBaseInfo(member: V2Member?, come_from: String?) {
        if (member == null)
            return
        mMember = member
        comeFrom = come_from

        setNickName(member, come_from)

        setAgeView(member)

        setOnlineView(member)

        setIdentityView(member, come_from)

        setIdView(member)

        initMonologue(member)

        initTagsView(member)

        initGiftsList(member)

        setCupidView(member)

        setDateInfoButton(member, come_from)

        initListener(member, come_from)


    }


    /*
     * 点击关注
     * */
    fun postFollow(
        member: V2Member?,
        followView: TextView?,
        isLiveRoom: Boolean
    ) {
        // Without an id there is nothing to follow: the user gets a toast and no request or
        // tracking happens.
        if (StringUtils.isEmptyString(member?.id)) {
            ToastUtil.showResId(AppR.string.live_group_toast_no_uid)
            return
        }
        // Click disabled while the request runs to avoid duplicate follows; both callbacks turn it
        // back on, except when the response arrives after the context is invalid.
        followView?.isClickable = false

        var type = "0"
        // Example: from a live-room page and in group B of the A/B check, type is "20"; any other
        // combination sends "0".
        if (isLiveRoom && ABTestHelper.isInGroup("f6c32fc922", "B")) {
            type = "20"
        }

        ConversationHelper.followMember(
            context,
            member?.id,
            type,
            FollowSource.PageSource.MEMBER_DETAIL,
            member?.recomId,
            "dt_user",
            object : ConversationHelper.FollowCallback(context) {
                override fun onFailure(b: Call<ConversationId>?, t: Throwable?) {
                    followView?.isClickable = true

                    // 神策点击关注的时候
                    sensorsFollow(member, false)
                }

                override fun onResponse(
                    b: Call<ConversationId>?,
                    r: Response<ConversationId>?
                ) {
                    // A response after the activity is gone is ignored entirely, with no UI,
                    // events or tracking.
                    if (!ActivityUtils.isValid(context)) return
                    followView?.isClickable = true
                    if (r?.isSuccessful == true) {
                        ToastUtil.showResId(AppR.string.follow_toast_follow_success)
                        followView?.visibility = View.GONE
                        // Hiding the button and its container right away means the view does not
                        // wait for a new relation event to reflect the follow.
                        view?.findViewById<FrameLayout>(R.id.follow_bt_layout)?.visibility =
                            View.GONE
                        // Three events tell other screens the relation changed; the refresh event
                        // carries the member id and 0L.
                        EventBusManager.post(EventFollowSuccess())
                        EventBusManager.post(EventRefreshChatRelation())
                        EventBusManager.post(
                            EventRefreshRelation(
                                member?.id, 0L
                            )
                        )

                        // 神策点击关注的时候
                        sensorsFollow(member, true)
                    } else if (r != null) {
                        // Non-2xx responses go to the shared error handler. A null response only
                        // re-enables the button and is not tracked.
                        ApiManager.handleResponseSimple(context, r)

                        // 神策点击关注的时候
                        sensorsFollow(member, false)
                    }
                }


            })
    }

    /**
     * Shows follow controls only when B style is on, the viewer is not the shown member, and an
     * event exists; otherwise all three controls are hidden. A live-sourced event outside test
     * group B uses the plain follow layout; any other event goes through the relation views.
     */
    fun refreshFollowButton(
        mCurrentMember: CurrentMember?,
        mMember: V2Member?,
        event: EventGetRelation?
    ) {
        // Example: useBStyle true and different ids gives true. Viewing your own profile gives
        // false, which hides every follow control.
        val showSuperLike =
            useBStyle && (mCurrentMember?.id != mMember?.id)
        if (event != null && showSuperLike) {
            if (event.isFromLive && !ABTestHelper.isInGroup("f6c32fc922", "B")) {
                onInflateDefault(event.buttonText)
            } else {
                onInflateRelationViews(event)
            }
        } else {
            view?.findViewById<TextView>(R.id.textFollow)?.visibility = View.GONE
            view?.findViewById<FrameLayout>(R.id.follow_bt_layout)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.become_friend_bt)?.visibility = View.GONE
        }
    }

    /**
     * Stores the flag only and redraws nothing; it must be set before refreshFollowButton to have
     * any effect.
     */
    fun setUserBStyle(useBStyle: Boolean) {
        this.useBStyle = useBStyle
    }

    /**
     * Records a click on the shown member under the fixed page title; when the analytics service
     * is unavailable the event is dropped.
     */
    private fun trackClickEvent(eventName: String) {
        var event = MutualClickEvent(
            mMember?.id,
            "member",
            null,
            null,
            eventName
        ).put("\$title", "个人详情动态")
        AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(event)
    }

    /**
     * Records an element exposure under the same page title; the guard flags above limit these to
     * once per view.
     */
    private fun trackExposeEvent(eventName: String) {
        var event = ElementExposeEvent(
            eventName,
            "个人详情动态"
        )
        AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(event)
    }
}
