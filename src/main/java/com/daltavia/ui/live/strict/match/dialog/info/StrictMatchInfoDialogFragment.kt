/*
 * Shows a live-room info sheet about one target member, and from it offers greet or chat,
 * @-mention, mic and video control, invite to flash chat, and a more-menu for blacklist, kick-out
 * and taking the member off the mic. Every button's visibility and action come from role checks
 * that compare the current user, the target id and the room's member list each time they are read.
 * Requests go out through the match view model, the live repository or an IM helper. Replies come
 * back through the nested callback classes, which show a toast and usually dismiss the sheet.
 * showFragment must set mRoom, mTargetMember and mTargetMemberId before show(), because every
 * lifecycle override reads them.
 */
package com.daltavia.ui.live.strict.match.dialog.info

import app.sensors.AnalyticsService
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import callback.ApiCallback
import com.daltavia.base.sensors.model.SensorsJsonObject
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.strict.flash.dialog.StrictFlashGuestsAdapter
import com.daltavia.ui.live.strict.flash.dialog.StrictFlashInfoDialogFragment
import com.daltavia.ui.login.bean.KickoutEvent
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.menu.adapter.PopupMenuListAdapter
import com.daltavia.ui.menu.model.PopupMenuModel
import app.util.CommonModule
import com.daltavia.common.utils.DensityUtils
import api.ApiManager.buildErrorMessage
import app.event2.ClickEvent
import app.event2.MutualClickEvent
import app.talnotro.LiveRoomLauncher
import me.daltavia.R
import live.room.view.MicView
import app.pklive.room.canUserSpeak
import app.pklive.room.findMember
import app.pklive.room.getCurrentMemberId
import app.pklive.room.isVideoShowing
import app.popup.PopupWindows
import app.report.ReportManager
import app.pklive.repository.PkLiveRequests
import app.callback.Callback
import app.analytics2.SensorsTracker
import app.analytics3.AnalyticsSdk.getService
import app.common2.ToastUtil
import app.moment.core.EventTracker
import analytics.event.BaseEvent
import app.util5.GlobalConfigHolder
import app.util5.LiveRoomHelper
import app.util5.logWarning
/**
 * Extends the flash-info sheet, reusing its relation view model, flash view model and target
 * fields, and adds room-role logic for the strict match room.
 */
class StrictMatchInfoDialogFragment : StrictFlashInfoDialogFragment() {
    /**
     * Read once when the fragment is constructed; each role getter compares against this member's
     * id, and the flash-chat button compares against its sex.
     */
    private val currentMember: CurrentMember =
        ExtCurrentMember.mine(CommonModule.getContext())
    /**
     * Scoped to this fragment, so each new sheet gets its own instance; onViewCreated observes its
     * liveResult to close the sheet.
     */
    private val mMatchInfoViewModel: StrictMatchInfoViewModel by lazy {
        ViewModelProvider(this).get(StrictMatchInfoViewModel::class.java)
    }
    /**
     * Because of lazy, the context is read at first use, which is a menu click on an attached
     * fragment; a first read before attach would keep a repository built with a null context.
     */
    private val mPkLiveRepository by lazy { PkLiveRequests(this.context?.applicationContext) }

    /**
     * Receives mic switches, mic requests and the @-mention text; while null, those clicks still
     * log analytics and dismiss.
     */
    var listener: MicView? = null

    /**
     * The room snapshot set by showFragment; when it is null, both stage checks are false and the
     * mic, video and flash-chat controls stay hidden.
     */
    @JvmField
    var mRoom: PkLiveRoom? = null

    /**
     * Builds the more-menu from the role checks, with item ids 1 (blacklist toggle), 2 (kick) and
     * 4 (take off mic). Example: a presenter who opens an on-stage guest gets all three items,
     * while a plain viewer who opens another viewer gets only item 1.
     */
    private fun createPopMenuForMore(view: View?) {
        // Captured once; the click handler and switchBlackStatus use this snapshot, so the title
        // and the mode always agree even if the status changes while the menu is open.
        val relationshipStatus = mRelationViewModel.relationshipStatus.value
        val isBlack = null != relationshipStatus && relationshipStatus.is_black
        val menuActions = ArrayList<PopupMenuModel>()
        if (!this.isMe) {
            menuActions.add(
                PopupMenuModel(
                    1,
                    if (isBlack) "取消拉黑"
                    else "拉黑"
                )
            )
        }
        if (this.isMePresenter && !this.isMe) {
            menuActions.add(PopupMenuModel(2, "踢出"))
        }
        // A user counts as a super matcher when their uid string is in the configured id list; a
        // missing config or list gives false.
        val v3Config = GlobalConfigHolder.getV3Config()
        val superMatchIdArray = v3Config?.strict_selection_matching_cupid
        val isSuperMatch = superMatchIdArray?.contains(currentMember.uid.toString()) ?: false
        // Both the presenter and a super matcher may take an on-stage guest off the mic, but never
        // themselves and never the presenter.
        if ((this.isMePresenter || isSuperMatch)
            && this.isTargetInLiveStage
            && !this.isMe
            && !this.isTargetPresenter
        ) {
            menuActions.add(PopupMenuModel(4, "下麦"))
        }

        // Declared before assignment so the item listener can capture it and pass it on;
        // BlackStatusCallback.onStart dismisses it, and items 2 and 4 leave it open.
        var window: PopupWindow? = null
        window = PopupWindows.createMenuPopupWindow(requireContext(),
            menuActions,
            DisplayUtils.dp2px(132F),
            object : PopupMenuListAdapter.PopupItemClickListener {
                override fun onItemClick(position: Int, menuItem: PopupMenuModel?) {
                    // A null item is ignored, and unknown ids match no branch.
                    menuItem ?: return
                    when (menuItem.itemId) {
                        1 -> {
                            switchBlackStatus(isBlack, menuItem.title, window)
                            val callback = getService(AnalyticsService::class.java)
                            callback?.bindCallback(ClickEvent(if (isBlack) "取消拉黑" else "拉黑"))
                        }
                        2 -> {
                            // The kick dialog opens only when the repository invokes
                            // KickOutDialogAction; the target id falls back to the member object's
                            // id.
                            mPkLiveRepository.verifyEnabled(mTargetMemberId ?: mTargetMember?.id, KickOutDialogAction(this@StrictMatchInfoDialogFragment))
                            val callback = getService(AnalyticsService::class.java)
                            callback?.bindCallback(ClickEvent("踢出"))
                        }
                        4 -> {
                            // The room that comes back is handed to the shared no-op callback, and
                            // the sheet stays open after this request.
                            mPkLiveRepository.downMic(
                                mRoom,
                                mTargetMemberId ?: mTargetMember?.id,
                                EmptyRoomCallback.instance
                            )
                            val callback =
                                getService(AnalyticsService::class.java)
                            callback?.bindCallback(ClickEvent("下麦"))
                        }
                    }
                }
            })
        // Anchored below the view that was clicked, which is the more button.
        window.showAsDropDown(view)
    }

    /**
     * Holds the fragment and calls showKickOutDialog when invoked, so the repository can trigger
     * the confirm dialog without knowing this class.
     */
    class KickOutDialogAction(private val fragment: StrictMatchInfoDialogFragment) : Function0<Unit> {
        override fun invoke() {
            fragment.showKickOutDialog()
        }
    }

    /**
     * A stateless Function1 shared through instance; invoke forwards the room to consumeRoom,
     * whose body is empty, so the result is dropped.
     */
    class EmptyRoomCallback : Function1<PkLiveRoom, Unit> {
        override fun invoke(p1: PkLiveRoom) {
            consumeRoom(p1)
        }

        fun consumeRoom(room: PkLiveRoom) {
        }

        companion object {
            val instance = EmptyRoomCallback()
        }
    }

    /**
     * Receives the outcome of the kick IM message; memberId is kept only for the analytics event
     * sent on success.
     */
    class KickOutCallback(
        private val fragment: StrictMatchInfoDialogFragment,
        private val memberId: String?
    ) : Callback<Unit> {
        /**
         * Shows the result toast and dismisses through kickOutResult, then logs room id, chat room
         * id, member and a timestamp.
         */
        override fun onSuccess(data: Unit) {
            logWarning(TAG, "onSuccess")
            fragment.kickOutResult("已踢出")
            SensorsTracker
                .trackJsonEvent(
                    "kickout_room_success",
                    SensorsJsonObject.build()
                        .put("kickout_room_type", KickoutEvent.PK_VIDEO_ROOM)
                        .put("kickout_room_id", fragment.mRoom?.room_id)
                        .put("kickout_nim_room_id", fragment.mRoom?.chat_room_id)
                        .put("kickout_room_member", memberId)
                        .put("kickout_room_time", System.currentTimeMillis())
                )
        }

        override fun onException(exception: Throwable?) {
            logWarning(TAG, "onException:" + exception?.toString())
            // The message comes from buildErrorMessage with a fallback text; kickOutResult shows
            // it and dismisses.
            fragment.kickOutResult(
                buildErrorMessage(
                    fragment.context,
                    "请求失败",
                    exception
                )
            )

        }

        override fun onFailed(errorCode: Int) {
            logWarning(TAG, "onFailed:$errorCode")
            // Only 404 shows a toast; other codes dismiss silently, and this path dismisses
            // directly without the context check in kickOutResult.
            if (errorCode == 404) {
                ToastUtil.showTextDefault("该嘉宾已离开房间")
            }
            fragment.dismiss()
        }
    }

    /**
     * A reply can arrive after the sheet has gone away, so a null or invalid context skips both
     * the toast and the dismiss.
     */
    fun kickOutResult(msg: String?) {
        val ctx = context
        if (ctx == null || !ActivityUtils.isContextValid(ctx)) {
            return
        }
        ToastUtil.showText(msg)
        this.dismiss()
    }

    /**
     * Asks for confirmation before the kick; the pronoun is feminine only when isFemale is exactly
     * true, so a null member gets the masculine form.
     */
    fun showKickOutDialog() {
        val target = (if (this.mTargetMember?.isFemale == true) "她" else "他")
        // Resolved when the dialog is built, so the confirm click uses the same id the dialog was
        // opened for.
        val targetMemberId = this.mTargetMemberId ?: this.mTargetMember?.id
        CustomTextHintDialog(requireContext())
            .setTitleText("确定将$target" + "踢出房间吗？")
            .setContentText("踢出时间默认3小时")
            .setOnClickListener(object : CustomTextHintDialog.ClickListener {
                override fun onNegativeClick(dialog: CustomTextHintDialog) {}
                override fun onPositiveClick(dialog: CustomTextHintDialog) {
                    // When the room, its chat room id or the target id is missing or empty, the
                    // confirm click closes nothing and sends nothing.
                    if (mRoom != null
                        && !StringUtils.isEmptyString(mRoom?.chat_room_id)
                        && !StringUtils.isEmptyString(targetMemberId)
                    ) {
                        // The reason is sent as a map entry with the IM message, and its reply
                        // goes to KickOutCallback.
                        val params = HashMap<String?, Any?>()
                        params["reason"] = "违规"
                        LiveRoomHelper.sendImMessage(
                            mRoom?.chat_room_id,
                            targetMemberId,
                            params,
                            KickOutCallback(
                                this@StrictMatchInfoDialogFragment,
                                targetMemberId
                            )
                        )
                    }
                }
            })
            .show()
    }

    /**
     * isBlack true picks REMOVE_BLACK and false picks BLACK; the result goes to
     * BlackStatusCallback with the popup and title so it can close the menu and word the toast.
     */
    private fun switchBlackStatus(isBlack: Boolean, title: String?, window: PopupWindow?) {
        val mode = if (isBlack) ReportManager.BlacklistMode.REMOVE_BLACK else ReportManager.BlacklistMode.BLACK
        ReportManager(requireContext()).showBlacklistDialog(mode, this.mTargetMemberId ?: this.mTargetMember?.id, BlackStatusCallback(window, title, this, isBlack))
        // Tracked in both modes with the same click type, and sent right away rather than after
        // the blacklist dialog gives its result.
        SensorsTracker.trackSensorsEvent(
            "mutual_click_template",
            SensorsModel.build()
                .mutual_object_ID(mTargetMember?.id)
                .mutual_object_status(mTargetMember?.onlineState)
                .mutual_click_type("拉黑")
                .mutual_object_type("member")
                .mutual_click_refer_page(SensorsTracker.currentReferPage)
                .element_content("拉黑")
        )
    }

    /**
     * Handles the blacklist request: it closes the menu at start and toasts the title with a
     * success or failure suffix.
     */
    class BlackStatusCallback(
        private val window: PopupWindow?,
        private val title: String?,
        private val fragment: StrictMatchInfoDialogFragment,
        private val isBlack: Boolean
    ) : ApiCallback<ApiResult> {
        override fun onStart() {
            window?.dismiss()
        }

        override fun onSuccess(t: ApiResult) {
            ToastUtil.showText("$title 成功")
            // Flips is_black on the cached status object so the next menu shows the opposite item
            // at once, then reloads the relationship from the server; mTargetMemberId must be
            // non-null here because of the !!.
            val relationshipStatus = fragment.mRelationViewModel.relationshipStatus.value
            relationshipStatus?.is_black = !isBlack
            fragment.mRelationViewModel.loadRelationship(
                fragment.mTargetMemberId!!,
                false,
                false
            )
        }

        override fun onError(error: String) {
            ToastUtil.showText("$title 失败")
        }

        override fun onFinish() {}
    }

    /**
     * Each role getter is recomputed from currentMember, mTargetMemberId and mRoom on every
     * access, with no caching, so the checks follow changes to the room object.
     */
    val isMe: Boolean
        get() {
            return currentMember.id == mTargetMemberId
        }

    val isMeInLiveStage: Boolean
        get() {
            // Stage membership means findMember returns non-null; a null room also gives false.
            return null != mRoom?.findMember(currentMember.id)
        }

    val isMePresenter: Boolean
        get() {
            // The room's current member id marks the presenter seat, so the current user is the
            // presenter when that id matches theirs.
            return currentMember.id == mRoom?.getCurrentMemberId()
        }

    val isTargetInLiveStage: Boolean
        get() {
            return null != mRoom?.findMember(this.mTargetMemberId)
        }

    val isTargetPresenter: Boolean
        get() {
            return this.mTargetMemberId == mRoom?.getCurrentMemberId()
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(cn.iyidui.R.layout.fragment_strict_match_info, container)
    }

    /**
     * A conversation id that is non-null and not "0" means a chat already exists, which makes the
     * button open it; otherwise the button greets.
     */
    override fun onInflateBottomButton() {
        val relationshipStatus = mRelationViewModel.relationshipStatus.value
        // Captured when the button is inflated, so the click acts on this value even if the
        // relationship reloads later.
        val conversationId = relationshipStatus?.conversation_id
        requireView().findViewById<TextView>(R.id.tv_dialog_flash_info_bottom).text = if (null != conversationId && conversationId != "0") {
            "发消息"
        } else {
            "打招呼"
        }
        requireView().findViewById<TextView>(R.id.tv_dialog_flash_info_bottom)
            .setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    if (null != conversationId && conversationId != "0") {
                        gotoConversation(conversationId)
                        return
                    }
                    val isMePresenter = this@StrictMatchInfoDialogFragment.isMePresenter
                    // The presenter skips the canEnter gate that other viewers must pass before
                    // greeting.
                    if (isMePresenter || LiveRoomLauncher.canEnter(context, null)) {
                        // Creating the conversation is left to the flash view model, and the sheet
                        // is not dismissed here.
                        mFlashInfoViewModel.createConversation(mTargetMember)
                        val callback =
                            getService(AnalyticsService::class.java)
                        callback?.bindCallback(
                            MutualClickEvent(
                                mTargetMemberId,
                                clickType = "打招呼"
                            ).put("\$title", SensorsTracker.currentPageName)
                                .put("mutual_object_status", mTargetMember?.getSensorsOnlineState())
                                .put("is_success", true)
                        )
                    }
                }
            })
    }

    /**
     * Sets the adapter flags first, so they are already set when super.onInflateMemberInfo() runs,
     * then applies role-based visibility to the buttons.
     */
    override fun onInflateMemberInfo() {
        val listView = requireView().findViewById<ListView>(R.id.list_dialog_flash_info)
        val adapter = listView.adapter
        if (adapter is StrictFlashGuestsAdapter) {//设置是否显示严选标识
            // Examples: the presenter never sees the logo; a non-presenter sees it on anyone else;
            // on their own card, a viewer sees it only while off stage.
            adapter.showStrictLogo = !this.isMePresenter && (!this.isMe || !isMeInLiveStage)
        }
        //设置不显示丘比特头像推荐
        val flashAdapter = requireView().findViewById<ListView>(R.id.list_dialog_flash_info).adapter
        if (flashAdapter is StrictFlashGuestsAdapter) {
            flashAdapter.showCupidRecommond = false
        }

        super.onInflateMemberInfo()

        // On the user's own card, the bottom, left and more buttons are hidden, and the list gets
        // 30dp of bottom padding to fill the space.
        requireView().findViewById<TextView>(R.id.tv_dialog_flash_info_bottom)?.visibility = if (this.isMe) {
            View.GONE
        } else {
            View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.tv_dialog_flash_info_bottom_left)?.visibility = if (this.isMe) {
            View.GONE
        } else {
            View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.tv_dialog_flash_info_more)?.visibility = if (this.isMe) {
            View.GONE
        } else {
            View.VISIBLE
        }
        if (this.isMe) {
            requireView().findViewById<ListView>(R.id.list_dialog_flash_info)?.setPadding(0, 0, 0, DensityUtils.dp2px(30))
        }
        // Flash-chat invite needs two non-presenters of different sex who are both on stage.
        // Example: an on-stage male guest opening an on-stage female guest sees it, but the same
        // guest opening the presenter does not.
        requireView().findViewById<TextView>(R.id.tv_dialog_flash_info_bottom_right)?.visibility = if (!this.isMe
            && !this.isMePresenter
            && !this.isTargetPresenter
            && this.mTargetMember?.sex != currentMember.sex
            && this.isMeInLiveStage && this.isTargetInLiveStage
        ) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // 执行邀请开视频操作
        requireView().findViewById<StateTextView>(R.id.text_video)?.visibility = if (this.isMePresenter && !isMe && isTargetInLiveStage) {
            View.VISIBLE
        } else {
            View.GONE
        }
        requireView().findViewById<StateTextView>(R.id.text_video)?.text =
            if (mRoom?.isVideoShowing(mTargetMemberId) == true) {
                "关闭视频"
            } else {
                "邀请开视频"
            }

        //执行switchMic操作
        requireView().findViewById<ImageView>(R.id.image_mic)?.visibility = if (this.isMePresenter && !isMe && isTargetInLiveStage
            || (!this.isMePresenter && isMe && isTargetInLiveStage)
        ) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // The icon shows the target's current speaking state, not the action a click would take.
        requireView().findViewById<ImageView>(R.id.image_mic)?.setImageResource(if (mRoom?.canUserSpeak(mTargetMemberId) == true) {
            cn.iyidui.R.drawable.icon_live_strict_mic_on
        } else {
            cn.iyidui.R.drawable.icon_live_strict_mic_off
        })

        // The presenter toggles the target's mic, and others request the mic for themselves with
        // fixed arguments; the analytics label is read before any state change, so it names the
        // action being taken.
        requireView().findViewById<ImageView>(R.id.image_mic).setOnClickListener {
            if (isMePresenter) {
                listener?.switchMic(mTargetMemberId)
            } else {
                listener?.requestMic("", "2")
            }
            val callback = getService(AnalyticsService::class.java)
            callback?.bindCallback(ClickEvent(if (mRoom?.canUserSpeak(mTargetMemberId) == true) "闭麦" else "开麦"))
            this.dismiss()
        }
        // If the target's video is showing, this calls submitMatchInfo with a trailing 0;
        // otherwise it calls requestMatchInfo. Both paths dismiss at once.
        requireView().findViewById<StateTextView>(R.id.text_video)?.setOnClickListener {
            if (mRoom?.isVideoShowing(mTargetMemberId) == true) {
                mMatchInfoViewModel.submitMatchInfo(
                    mRoom?.room_id,
                    mRoom?.live_id,
                    mTargetMemberId,
                    0
                )
                val callback = getService(AnalyticsService::class.java)
                callback?.bindCallback(ClickEvent("关闭视频"))
            } else {
                mMatchInfoViewModel.requestMatchInfo(
                    mRoom?.room_id,
                    mRoom?.live_id,
                    mTargetMemberId
                )
                val callback = getService(AnalyticsService::class.java)
                callback?.bindCallback(ClickEvent("邀请开视频"))
            }
            this.dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Calls super first so the base sheet is set up before these listeners are attached.
        super.onViewCreated(view, savedInstanceState)

        //@对方
        requireView().findViewById<TextView>(R.id.tv_dialog_flash_info_bottom_left)
            .setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    val isMePresenter = this@StrictMatchInfoDialogFragment.isMePresenter
                    // Same gate as the greet button: the presenter skips canEnter.
                    if (isMePresenter || LiveRoomLauncher.canEnter(context, null)) {
                        // The mention is sent, and the sheet closed, only when a target member
                        // object exists; the analytics event fires even without one.
                        if (this@StrictMatchInfoDialogFragment.mTargetMember != null) {
                            listener?.clickEditChatMsg(" @ ${mTargetMember?.nickname} ")
                            this@StrictMatchInfoDialogFragment.dismiss()
                        }
                        val callback = getService(AnalyticsService::class.java)
                        callback?.bindCallback(
                            MutualClickEvent(
                                mTargetMemberId,
                                clickType = "@TA"
                            ).put("\$title", SensorsTracker.currentPageName)
                                .put("mutual_object_status", mTargetMember?.getSensorsOnlineState())
                                .put("is_success", true)
                        )
                    }
                }
            })

        //收到结果后关闭弹窗
        val liveResult = mMatchInfoViewModel.liveResult
        // Tied to viewLifecycleOwner, so the observer is removed with the view; any emitted value
        // closes the sheet, whatever it contains.
        liveResult.observe(viewLifecycleOwner) {
            this@StrictMatchInfoDialogFragment.dismiss()
        }

        //邀请闪聊
        requireView().findViewById<TextView>(R.id.tv_dialog_flash_info_bottom_right)
            .setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    val isMePresenter = this@StrictMatchInfoDialogFragment.isMePresenter
                    if (isMePresenter || LiveRoomLauncher.canEnter(context, null)) {
                        // The request goes out with the target and room ids, and the sheet stays
                        // open until the view model reports back through liveResult, if it does.
                        mMatchInfoViewModel.requestMatchRoom(
                            mTargetMemberId,
                            mRoom?.room_id,
                            mRoom?.live_id
                        )
                        EventTracker.track(
                            BaseEvent("mutual_click_template")
                                .put("mutual_object_ID", mTargetMember?.id)
                                .put("mutual_object_status", mTargetMember?.getSensorsOnlineState())
                                .put("mutual_object_type", "member")
                                .put("\$element_content", "邀请闪聊")
                        )
                    }
                }
            })
        //更多操作
        requireView().findViewById<TextView>(R.id.tv_dialog_flash_info_more)
            .setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    // The menu is rebuilt on each click, so it reflects the roles and blacklist
                    // status at that moment.
                    createPopMenuForMore(v)
                }
            })
    }

    companion object {
        /**
         * Used both as the log tag and as the fragment tag passed to show().
         */
        private const val TAG = "StrictMatchInfoDialogFragment"
        /**
         * Static entry point for Java callers that forwards unchanged to showFragment.
         */
        @JvmStatic
        fun showMatchInfo(
            manager: FragmentManager,
            pkV3RoomBean: PkLiveRoom?,
            targetMember: V2Member?,
            targetMemberId: String?
        ): StrictMatchInfoDialogFragment {
            return showFragment(
                manager,
                pkV3RoomBean = pkV3RoomBean,
                targetMember = targetMember,
                targetMemberId = targetMemberId
            )
        }

        fun showFragment(
            manager: FragmentManager,
            pkV3RoomBean: PkLiveRoom?,
            targetMember: V2Member?,
            targetMemberId: String?
        ): StrictMatchInfoDialogFragment {
            // The fields are assigned before show() so every lifecycle callback sees them. The id
            // prefers the member object's id: a member with id "a" and a passed "b" give "a", and
            // a null member gives "b".
            val bottomSheetDialog = StrictMatchInfoDialogFragment()
            bottomSheetDialog.mRoom = pkV3RoomBean
            bottomSheetDialog.mTargetMember = targetMember
            bottomSheetDialog.mTargetMemberId = targetMember?.id ?: targetMemberId
            bottomSheetDialog.show(manager, TAG)
            return bottomSheetDialog
        }
    }
}
