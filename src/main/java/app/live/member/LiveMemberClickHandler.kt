/*
 * Routes taps on live-room members to one of three detail dialogs and turns the buttons pressed in
 * those dialogs into mic, chat, gift and web-page actions. The dialog is chosen by the room mode
 * stored in pkLiveRoom. requestMemberInfo sets pkLiveRoom and fetches the member before calling
 * openMemberDetail, so a direct call made before any request sees a null room and gets the default
 * dialog. The default and PK dialogs receive a MemberIdCallback that forwards each button press,
 * with the tapped id, to handleAction. The strict-match dialog reports to chatListener instead.
 * Dialog references are kept so that a tap arriving while a dialog is open does not stack another
 * one.
 */
package app.live.member

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import api.ApiManager
import app.InviteDialogGuard
import com.daltavia.common.utils.ActivityUtils as ContextChecker
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.live.RoomRole
import com.daltavia.ui.gift.widget.GiftPageType
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.live.brand.GiftPanelH5Bean
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.pk_dalsano.dialog.PkLiveMemberInfoDialog
import com.daltavia.ui.live.strict.match.dialog.info.StrictMatchInfoDialogFragment
import com.daltavia.ui.live.video.widget.view.LiveMemberDetailDialog
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.webview.DetailWebViewActivity
import brirovia.cache.BriroViaCache
import app.live.AddFriendManager
import app.live2.SendGiftParamHelper
import app.live.listener.ActionCallback
import app.live.listener.DialogButtonType
import app.pklive.room.getPageNameForMode
import app.pklive.room.getPkRoomType
import app.pklive.room.isAdminOfRoom
import app.pklive.room.isAudioHallMode
import app.pklive.room.isAudioPkMode
import app.pklive.room.isEvvaNixMode as isBlindDateMode
import app.pklive.room.isVideoHallMode
import app.pklive.repository.PkLiveRequests
import live.room.view.MicView
import app.common2.ToastUtil
import app.util5.AppNavigator
import app.util5.GlobalConfigHolder
import java.net.URLEncoder

/**
 * 直播间成员点击处理器。
 *
 * 管理 [LiveMemberDetailDialog]、[PKLiveDetailDialog] 和
 * [StrictMatchInfoDialogFragment] 三种弹窗，
 * 根据房间模式选择合适的详情弹窗，处理弹窗操作回调，
 * 以及相关的网络请求方法。
 */
class LiveMemberClickHandler(
    private val fragmentManager: FragmentManager?,
    val context: Context?,
    private val chatListener: MicView?,
    private val giftViewCallback: SendGiftsView.SendGiftListener?
) {

    // ---- 弹窗引用 ----
    private var memberDetailDialog: LiveMemberDetailDialog? = null
    private var pkDetailDialog: PkLiveMemberInfoDialog? = null
    private var strictMatchDialog: StrictMatchInfoDialogFragment? = null
    /**
     * Issues the down-mic and switch-mic requests for handleAction.
     */
    private val roomOperator = PkLiveRequests(context)

    // ---- 数据 ----
    private var pkLiveRoom: PkLiveRoom?=null
    /**
     * Read once at construction; its id decides the admin flag passed to the default and PK
     * dialogs.
     */
    private var currentMember: CurrentMember? =null

    init{
        GlobalConfigHolder.getV3Config()
        // Uses the application context from InviteDialogGuard, so it does not depend on the
        // constructor context being non-null.
        currentMember = ExtCurrentMember.mine(InviteDialogGuard.getAppContext())
        AddFriendManager()
    }

    // ---- 公开 API ----

    /**
     * 打开成员详情。
     *
     * 根据房间模式自动选择：
     * 1. BLIND_DATE_MODE → StrictMatchInfoDialogFragment
     * 2. AUDIO_HALL_MODE → PKLiveDetailDialog
     * 3. 其他（含无房间信息）→ LiveMemberDetailDialog
     */
    fun openMemberDetail(memberId: String, member: V2Member?) {
        // An empty id or an invalid context opens nothing.
        if (TextUtils.isEmpty(memberId) || !ContextChecker.isValid(context)) return

        // Blind-date is checked before audio hall. With a null room both `== true` checks fail, so
        // the else branch runs.
        when {
            pkLiveRoom?.isBlindDateMode() == true -> showStrictMatchDialog(memberId, member)
            pkLiveRoom?.isAudioHallMode() == true ->
                showPkManageDialog(memberId, member)
            else -> {
                // While a default dialog is showing, the new tap is ignored rather than replacing
                // it.
                if (memberDetailDialog?.isDialogShowing() == true) return
                val callback = MemberIdCallback<Any, Any>().apply {
                    setMemberId(memberId)
                }
                memberDetailDialog = LiveMemberDetailDialog().also {
                    it.callBack = callback
                    // The admin flag is true only when the room exists and isAdminOfRoom returns
                    // true for the current member's id. A null room gives false.
                    it.arguments =
                        LiveMemberDetailDialog.Companion.createPkRoomArgs(
                            pkLiveRoom, memberId,
                            pkLiveRoom?.isAdminOfRoom(currentMember?.id) == true
                        )
                    // Without a member object, the dialog has only the arguments built above.
                    if (member != null) it.setMember(
                        memberId, pkLiveRoom?.getPageNameForMode(), member
                    )
                }

                // A missing room id becomes an empty string in the gift bean.
                val giftH5Bean = GiftPanelH5Bean(getGiftPanelMode(), getRoomType(), pkLiveRoom?.room_id?:"", pkLiveRoom)
                memberDetailDialog?.mGiftPanelH5Bean = giftH5Bean

                fragmentManager?.let { fm ->
                    memberDetailDialog?.show(fm, "liveMemberDetailDialog")
                }
            }
        }
    }

    /**
     * A null room, or one whose getPkRoomType returns null, falls back to PK_VIDEO_ROOM.
     */
    private fun getRoomType(): GiftPageType = pkLiveRoom?.getPkRoomType() ?: GiftPageType.PK_VIDEO_ROOM

    /**
     * The first matching mode wins. For example, a room that is both audio hall and audio PK gets
     * PK_AUDIO_HALL_ROOM, and a null room gets PK_VIDEO_ROOM.
     */
    private fun getGiftPanelMode(): SendGiftsView.PageScene = when {
        pkLiveRoom?.isAudioHallMode() == true -> SendGiftsView.PageScene.PK_AUDIO_HALL_ROOM
        pkLiveRoom?.isAudioPkMode() == true -> SendGiftsView.PageScene.PK_AUDIO_ROOM
        pkLiveRoom?.isVideoHallMode() == true -> SendGiftsView.PageScene.PK_VIDEO_HALL_ROOM
        else -> SendGiftsView.PageScene.PK_VIDEO_ROOM
    }
    /**
     * 分发成员详情弹窗的操作回调。
     */
    fun handleAction(action: DialogButtonType, subUserInfo: Any?, user: Any?, memberId: String?) {
        val member = user as? V2Member
        // Prefers the fetched member's id. For example, a member with an empty id plus memberId
        // "42" gives "42", and a null user gives memberId as is.
        val userId = if (member != null && !TextUtils.isEmpty(member.id)) member.id else memberId

        when (action) {
            // GIVE_GIFT_CHAT and GIVE_GIFT behave the same: both need the member object and open
            // the default gift view.
            DialogButtonType.GIVE_GIFT_CHAT -> {
                if (member == null) {
                    ToastUtil.showText("未获取到用户信息")
                    return
                }
                chatListener?.onClickOpenGiftView(member)
            }

            DialogButtonType.GIVE_GIFT -> {
                if (member == null) {
                    ToastUtil.showText("未获取到用户信息")
                    return
                }
                chatListener?.onClickOpenGiftView(member)
            }

            // Down-mic needs only an id, so it still works when the member object is missing.
            DialogButtonType.END -> {
                if (TextUtils.isEmpty(userId)) {
                    ToastUtil.showText("未获取到用户id")
                    return
                }
                // 下麦结果无需处理
                roomOperator.downMic(pkLiveRoom, userId) {}
            }

            // A missing member or nickname is ignored without a toast. The mention text is padded
            // with spaces on both sides.
            DialogButtonType.AT -> {
                if (member == null || StringUtils.isEmptyString(member.nickname)) return
                chatListener?.clickEditChatMsg(" @ ${member.nickname} ")
            }

            DialogButtonType.ADMIN_SETTING -> {
                if (subUserInfo !is RoomRole || user !is V2Member) return
            }

            DialogButtonType.GIVE_GIFT_WREATH -> {
                if (member == null) {
                    ToastUtil.showText("未获取到用户信息")
                    return
                }
                // Opens the gift view in avatar mode, passing false as the second argument.
                chatListener?.onClickOpenGiftView(member, false, SendGiftsView.GiftMode.AVATAR)
            }

            // Sends userId as resolved above, without the empty-id toast that END shows.
            DialogButtonType.SWITCH_MIC -> roomOperator.switchMic(pkLiveRoom, userId)

            // Rebuilds the same gift bean as openMemberDetail, derives the page, category,
            // recommend id and situation from it, and opens the resulting skin H5 URL in
            // DetailWebViewActivity, with the bean attached as an extra.
            DialogButtonType.GIVE_GIFT_WREATH_UPDATE -> {
                val giftH5Bean = GiftPanelH5Bean(getGiftPanelMode(), getRoomType(), pkLiveRoom?.room_id?:"", pkLiveRoom)
                val sourcePage: String? = SendGiftParamHelper.getSourcePage(
                    giftH5Bean.mSceneViewType.pageName,
                    null
                )
                val typeValue: String? = SendGiftParamHelper.getBoxCategoryValue(
                    giftH5Bean.mSceneViewType.pageName,
                    giftH5Bean.mBoxCategory
                )
                val recommendId: String? = SendGiftParamHelper.getRecommendId(giftH5Bean.scene)
                // The situation value goes into a URL, so it is encoded as UTF-8 first.
                val situation: String = URLEncoder.encode(
                    SendGiftParamHelper.getSituation(giftH5Bean.mBoxCategory),
                    "utf-8"
                )
                val urlNothingChangeNeedUi =
                    AppNavigator.buildSkinH5Url(sourcePage?:"", giftH5Bean.mSceneId,typeValue?:"", recommendId?:"", situation)
                val intent = Intent(context, DetailWebViewActivity::class.java)
                intent.putExtra("webpage_title_type", -1)
                intent.putExtra("url", urlNothingChangeNeedUi)
                intent.putExtra("h5_gift_panel_param", giftH5Bean)
                // With a null context the intent is built but nothing is started.
                context?.startActivity(intent)
            }

            else -> {}
        }
    }

    // ---- 成员信息请求 ----

    /**
     * 请求成员详细信息并展示详情弹窗。
     *
     * @param room 房间信息
     * @param memberId 成员 ID
     */
    fun requestMemberInfo(room: PkLiveRoom?, memberId: String?) {
        // Both a room id and a member id are required. Otherwise no request is made and pkLiveRoom
        // keeps its old value.
        if (TextUtils.isEmpty(room?.room_id) || memberId.isNullOrEmpty()) return

        // Stored before the request so that the mode checks in openMemberDetail and the dialogs
        // see this room.
        pkLiveRoom = room
        val briroViaModel = BriroViaModel().page("room_pk").recom_id(room?.recom_id)
        // The tracking model is cached under the members-info path before the call is enqueued.
        BriroViaCache.getInstance().cacheBriroVia("/members/info", briroViaModel)
        ApiManager.getInstance()
            .getMemberInfo(memberId, "video_room", room?.room_id, "gravity", 1)
            .enqueue(object : retrofit2.Callback<V2Member> {
                override fun onResponse(call: retrofit2.Call<V2Member>, response: retrofit2.Response<V2Member>) {
                    // Responses that arrive after the context is no longer alive are dropped.
                    if (!ActivityUtils.isAlive(context)) return
                    if (response.isSuccessful()) {
                        // A successful response with a null body still opens the detail, with a
                        // null member.
                        openMemberDetail(memberId, response.body())
                    } else {
                        ApiManager.showResponseResult(context, response)
                    }
                }

                override fun onFailure(call: retrofit2.Call<V2Member>, t: Throwable) {
                    if (!ActivityUtils.isAlive(context)) return
                    ApiManager.showNetworkError(context, "\u8bf7\u6c42\u5931\u8d25", t)
                }
            })
    }

    // ---- 私有弹窗方法 ----

    private fun showPkManageDialog(memberId: String, member: V2Member?) {
        // A new dialog is built when there is none or the existing one is not showing. Either way,
        // show is then called on the stored reference.
        if (pkDetailDialog == null || pkDetailDialog?.isDialogShowing() != true) {
            val callback = MemberIdCallback<Any?, Any?>().apply {
                setMemberId(memberId)
            }
            // The admin flag falls back to false when the room is null.
            pkDetailDialog = PkLiveMemberInfoDialog(
                context!!, pkLiveRoom, pkLiveRoom?.isAdminOfRoom(
                    currentMember?.id
                ) ?: false, callback
            )
            if (member != null) {
                pkDetailDialog?.setMember(
                    memberId, pkLiveRoom?.getPageNameForMode(), member
                )
            }
        }
        fragmentManager?.let { fm ->
            pkDetailDialog?.show(fm, "pkLiveManageDialog")
        }
    }

    private fun showStrictMatchDialog(memberId: String, member: V2Member?) {
        // Returns early while the previous strict-match dialog is showing.
        if (strictMatchDialog?.isDialogShowing == true) return
        // Without a fragment manager no dialog is shown and the stored reference stays unchanged.
        fragmentManager?.let { fm ->
            strictMatchDialog =
                StrictMatchInfoDialogFragment.Companion.showMatchInfo(fm, pkLiveRoom, member, memberId)
            strictMatchDialog?.listener = chatListener
        }
    }

    // ---- 内部类 ----

    inner class MemberIdCallback<T, E> : ActionCallback<T, E> {
        /**
         * Fixed when the dialog is built, and handed to handleAction as the fallback id on every
         * press.
         */
        private var memberId: String? = null

        /**
         * As an inner class it calls the enclosing handler's handleAction. The roomRole argument
         * is not forwarded.
         */
        override fun onAction(action: DialogButtonType, subUserInfo: T?, user: E?, roomRole: Int) {
            handleAction(action, subUserInfo, user, memberId)
        }

        fun setMemberId(memberId: String) {
            this.memberId = memberId
        }
    }
}
