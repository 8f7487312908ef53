/*
 * Shows a chat settings page for one conversation partner, stacked over the conversation screen.
 * It covers the profile summary, two switches, follow, block, report and friend-unlock actions,
 * and an animated avatar frame. Start-up arguments seed the page; after that, LiveData from a
 * fragment-scoped ChatSettingViewModel and an activity-scoped MessageViewModel, plus results from
 * two activity launchers, keep it current. Every relation change goes through
 * updateCurrentPageRelation, which recomputes the follow, friend and block flags and their rows in
 * a fixed order. Other screens learn of changes through posted EventBus events, and the fragment
 * itself receives EventGuard.
 */
package com.daltavia.ui.message.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.event.EventRefreshIsblack
import com.daltavia.event.EventRefreshRelation
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.gift.GiftDownloadManager
import com.daltavia.ui.gift.bean.EventGuard
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.widget.GiftRoomType
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.live.video.events.EventRefreshChatRelation
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.activity.ConversationActivity2
import com.daltavia.ui.message.bean.v2.event.RelationShipEvent
import com.daltavia.ui.message.conversation.view.FollowStatusDelegate
import com.daltavia.ui.message.event.EventRefreshMeLikeList
import com.daltavia.ui.message.view.MessageInputView
import com.daltavia.ui.message.view.UnlockFriendBitDialog
import com.daltavia.ui.message.viewmodel.ChatSettingViewModel
import com.daltavia.ui.message.viewmodel.GiftViewModel
import com.daltavia.ui.message.viewmodel.MemberInfoViewModel
import com.daltavia.ui.message.viewmodel.MessageViewModel
import app.analytics2.SensorsTracker
import app.AppUtils
import app.InviteDialogGuard
import cn.iyidui.R
import app.message.MessageUtil
import app.eventbus.EventBusHelper
import app.util3.FileUtils
import app.conversation.follow.HiddenFollowStatusDelegate
import app.holder.ValueHolder
import app.image.GlideImageLoader
import app.giftevent.EventBus
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.FragmentChatSettingBinding
import app.misc.LiveStatusCache
import callback.ApiCallback
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.report.ReportManager
import app.util5.ThreadUtils
import text.isNullOrBlankLiteral
import app.util5.AppNavigator
import app.util5.logWarning

/**
 * Built by showInConversation with a Bundle keyed by the constants below. Removed by popping the
 * back stack, either from the title back button or when MessageViewModel reports a new intent.
 */
class ChatSettingFragment : Fragment() {
    companion object {
        /**
         * Bundle keys read by initArgument and initView. The follow and block keys are declared
         * here but never read in this class; those flags come from the relation status instead.
         */
        const val FRAGMENT_ARGUMENT_MEMBER = "member"
        const val FRAGMENT_ARGUMENT_RELATION = "relation_status"
        const val FRAGMENT_ARGUMENT_IS_FOLLOW = "is_follow"
        const val FRAGMENT_ARGUMENT_IS_BLACK = "is_black"
        const val FRAGMENT_ARGUMENT_FRIEND_CARD = "friend_card"
        const val FRAGMENT_ARGUMENT_GUARD = "guard"
        const val FRAGMENT_CONVERSATION_ID = "conversation_id"
        const val FRAGMENT_FROM_MESSAGE_DIALOG = "from_message_dialog"
        const val TAG = "ChatSettingFragment"

        // Pops the settings page off the back stack; always reports false
        @JvmStatic
        fun shouldDismiss(activity: FragmentActivity?): Boolean {
            // A null activity or a missing fragment manager makes this a no-op. Exceptions from
            // popping, for example after state has been saved, are printed and swallowed.
            activity?.supportFragmentManager?.let {
                try {
                    it.popBackStack()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return false
        }

        /**
         * Only acts when the context is a ConversationActivity2; any other context, or null, does
         * nothing.
         */
        @JvmStatic
        fun showInConversation(context: Context?, bundle: Bundle) {
            (context as? ConversationActivity2)?.apply {
                // If the message input's extended panel is open, it is hidden first so it does not
                // remain open beneath the settings page.
                if (findViewById<MessageInputView>(me.daltavia.R.id.messageInputView).isExtendLayoutVisibility()) {
                    findViewById<MessageInputView>(me.daltavia.R.id.messageInputView).hideMsgInputLayout()
                }
                // The host container is made visible before the fragment is added to it. Nothing
                // in this class hides the container again.
                findViewById<View>(R.id.fl_chat_setting).visibility = View.VISIBLE
                val fragmentManager = supportFragmentManager
                try {
                    // The add is put on the back stack, so the popBackStack in shouldDismiss
                    // removes this fragment. Any exception during the commit is swallowed, leaving
                    // the container visible but empty.
                    ChatSettingFragment().let {
                        it.arguments = bundle
                        fragmentManager
                            .beginTransaction()
                            .add(R.id.fl_chat_setting, it, TAG)
                            .show(it)
                            .addToBackStack(null)
                            .commit()
                    }
                } catch (e: Exception) {
                }
            }
        }

        /**
         * Looks the live instance up by TAG. If no settings page is currently added, the call does
         * nothing.
         */
        @JvmStatic
        fun tryToNotifyRelationChanged(activity2: ConversationActivity2, status: RelationshipStatus?) {
            (activity2.supportFragmentManager.findFragmentByTag(TAG) as? ChatSettingFragment)
                ?.updateCurrentPageRelation(status)
        }
    }

    /**
     * Stays empty when the Bundle has no conversation id, and it is passed unchanged to
     * updateNotify.
     */
    private var mConversationId = ""
    /**
     * Created in initView, so it is still null while initViewModel runs; calls made through it
     * before then are skipped.
     */
    private var mChatSettingFollowStatusDelegate: HiddenFollowStatusDelegate? = null
    /**
     * Kept across view recreation; onCreateView only inflates and initializes while this is null.
     */
    private var binding: FragmentChatSettingBinding? = null
    private var isFollow = false
    private var isBlack = false
    /**
     * True for guard levels 4, 5 or 6, whether from the arguments or from levelLive, and also set
     * by EventGuard. It gates turning on the top switch.
     */
    private var isGuard = false
    /**
     * True only for levels 4 and 5, and used as the top switch's state.
     */
    private var isTop = false
    /**
     * Read from the arguments but not used anywhere else in this class.
     */
    private var friendCards = 0
    private var mTargetMember: V2Member? = null
    private var mRelationStatus: RelationshipStatus? = null
    private var mMemberInfoViewModel: MemberInfoViewModel? = null
    private var mGiftViewModel: GiftViewModel? = null
    private var mViewModel: ChatSettingViewModel? = null
    private var mMessageViewModel: MessageViewModel? = null

    /**
     * The lifecycle overrides here only forward to the Sensors auto-track helper after calling
     * super.
     */
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * The register and init calls run once per fragment instance. If the view is created again,
     * the same root view is returned, and the observers tied to the old view lifecycle are not
     * attached again.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (binding == null) {
            binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_chat_setting,
                container,
                false
            )
            // Registration happens here, but unregistration happens in onDestroy, so the fragment
            // keeps receiving events while its view is destroyed.
            EventBusManager.register(this)
            // Order matters. Arguments must be loaded before the view models, because loadSettings
            // and the observers use mTargetMember. initView must run before initListener, whose
            // final updateCurrentPageRelation needs the follow delegate.
            initArgument()
            initViewModel()
            initView()
            initListener()
        }
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGuard(event: EventGuard) {
        isGuard = true
    }

    /**
     * refreshFollow must run before refreshFriend, because refreshFriend checks the follow row's
     * visibility. A null status clears both isFollow and isBlack and hides the friend row.
     */
    fun updateCurrentPageRelation(status: RelationshipStatus?) {
        LiveLoggerHolder.getLogger().info(TAG, "updateCurrentPageRelation :: isBlock = ${status?.is_black}")
        mRelationStatus = status
        isFollow = convertToIsFollow(status)
        refreshFollow()
        refreshFriend(status)
        isBlack = convertToIsBlack(status)
        refreshBlack()
        mChatSettingFollowStatusDelegate?.setRelationStatus(status)
        // Recomputes the avatar effect from the latest member and gift values held by
        // MessageViewModel.
        onBrandChanged(mMessageViewModel?.memberLive?.value, mMessageViewModel?.giftLive?.value)
    }

    /**
     * A null status or a null is_black both give false.
     */
    private fun convertToIsBlack(status: RelationshipStatus?) = status?.is_black ?: false

    /**
     * True when the relation includes either FRIEND or FOLLOW; a null status gives false.
     */
    private fun convertToIsFollow(status: RelationshipStatus?) =
        status != null && (status.checkRelation(RelationshipStatus.Relation.FRIEND) || status.checkRelation(RelationshipStatus.Relation.FOLLOW))

    private fun initArgument() {
        mTargetMember = arguments?.getSerializable(FRAGMENT_ARGUMENT_MEMBER) as? V2Member
        mConversationId = arguments?.getString(FRAGMENT_CONVERSATION_ID) ?: ""
        mRelationStatus = arguments?.getSerializable(FRAGMENT_ARGUMENT_RELATION) as? RelationshipStatus
        // Missing arguments or a missing key give 0, which sets neither flag.
        val level = arguments?.getInt(FRAGMENT_ARGUMENT_GUARD) ?: 0

        // Example: level 5 makes both isGuard and isTop true; level 6 makes only isGuard true;
        // level 3 makes both false.
        isGuard = level == 4 || level == 5 || level == 6
        isTop = level == 4 || level == 5
        friendCards = arguments?.getInt(FRAGMENT_ARGUMENT_FRIEND_CARD) ?: 0
    }

    private fun initView() {
        binding?.run {
            // Only when opened from the message dialog does the page root get the top-rounded gray
            // background.
            if (arguments?.getBoolean(FRAGMENT_FROM_MESSAGE_DIALOG) == true) {
                rootLayout.setBackgroundResource(R.drawable.daltavia_shape_top_radius_gray)
            }
            nickname.text = mTargetMember?.nickname
            // An age of 0 or null hides the age block. The text below is still set, and for a null
            // member it reads "null".
            if ((mTargetMember?.age ?: 0) == 0) {
                layoutAge.visibility = View.GONE
            }
            age.text = "${mTargetMember?.age}"
            GlideImageLoader.loadUrlIntoViewWithOptions(avatar, mTargetMember?.avatar_url)

            // 在线状态
            val status = LiveStatusCache.getLiveStatus(mTargetMember?.id)
            // A cached live status wins over the member passed in. If neither gives an online
            // value, 0 is used, which hides the online dot.
            val online = (status?.member ?: mTargetMember)?.online ?: 0
            online.let { stat ->
                this.online.visibility = if (stat == 1) View.VISIBLE else View.GONE
                onlineDesc.updateMemberStatus(stat)
            }

            // 位置信息
            if (!mTargetMember?.current_location?.city.isNullOrBlankLiteral()) {
                location.text = mTargetMember?.current_location?.city
                location.visibility = View.VISIBLE
            } else {
                location.visibility = View.GONE
            }
            sex.setImageResource(
                if (mTargetMember?.isFemale == true) {
                    R.drawable.icon_chat_setting_sex_female
                } else {
                    R.drawable.icon_chat_setting_sex_male
                }
            )

            // These click listeners only do tracking or dismissal. The switch logic is attached
            // separately in initListener.
            titleBack.setOnClickListener {
                activity?.let { shouldDismiss(it) }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            top.setOnClickListener {
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            top.setSwitch(isTop)

            foot.setOnClickListener {
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            // The foot switch starts on until muteLive reports the loaded value.
            foot.setSwitch(true)

            // Requests the stored settings, whose results come back through the observers
            // registered in initViewModel.
            mViewModel?.loadSettings(mTargetMember?.id)

            // The delegate drives conversationSettingAction and sends follow actions to
            // FollowStatusListener. Relation, friend-card count and hidden state are pushed into
            // it later.
            mChatSettingFollowStatusDelegate = HiddenFollowStatusDelegate(
                age.context,
                null,
                conversationSettingAction,
                FollowStatusListener()
            )
        }
    }

    private fun initListener() {
        binding?.run {
            rootLayout.setOnClickListener {
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            layoutMember.isClickable = false
            layoutMember.setOnClickListener {
                // Opens the member detail page through requestDataLauncherMember, whose result
                // carries back an updated relation status.
                AppNavigator.openMemberDetailForLauncher(context, mTargetMember?.id, "conversation", mTargetMember, requestDataLauncherMember)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            top.setSwitchListener(
                {
                    // An unguarded user cannot turn on the top switch. The switch is forced back
                    // off and the guard dialog offers the gift page instead.
                    if (!isGuard) {
                        top.setSwitch(false)
                        showGuard()
                    } else {
                        // For a guarded user this handler sends updateNotify with 2, while the
                        // other handler sends 1. notifyLive then drives the switch state.
                        mViewModel?.updateNotify(mConversationId, 2)
                    }
                }
            ) {
                mViewModel?.updateNotify(mConversationId, 1)
            }
            foot.setSwitchListener({
                // The foot switch sends updateTop with the member id, passing true from one
                // handler and false from the other.
                mViewModel?.updateTop(mTargetMember?.id, true)
            }) {
                mViewModel?.updateTop(mTargetMember?.id, false)
            }
            black.setOnClickListener {
                // The dialog mode follows the current isBlack value. The callback then reports the
                // opposite value once the request succeeds.
                context?.also { context ->
                    ReportManager(context).showBlacklistDialog(
                        if (isBlack) ReportManager.BlacklistMode.REMOVE_BLACK
                        else ReportManager.BlacklistMode.BLACK,
                        mTargetMember?.id,
                        BlackListCallback(this@ChatSettingFragment)
                    )
                    // The tracking event is sent when the dialog is shown, not when the block is
                    // confirmed.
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
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            report.setOnClickListener {
                // Opens the report center with source "3" for this member, then tracks the click.
                AppUtils.jumpToReportCenter(context, mTargetMember, "3", mTargetMember?.member_id)
                SensorsTracker.trackSensorsEvent(
                    "mutual_click_template",
                    SensorsModel.build()
                        .mutual_object_ID(mTargetMember?.id)
                        .mutual_object_status(mTargetMember?.onlineState)
                        .mutual_click_type("举报")
                        .mutual_object_type("member")
                        .mutual_click_refer_page(SensorsTracker.currentReferPage)
                        .element_content("举报")
                )
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            follow.setOnClickListener {
                // Unfollowing only happens after confirmation in showCancelFollow.
                showCancelFollow()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            // relationFriend may be absent from the binding, hence the safe calls. A null category
            // is passed as the string "null".
            relationFriend?.setOnClickListener {
                if (context != null) {
                    val unlockFriendBitDialog = UnlockFriendBitDialog(
                        false,
                        UnlockSuccessCallback(this@ChatSettingFragment, this),
                        mTargetMember?.id,
                        mRelationStatus?.bosom_friend?.category.toString()
                    )
                    unlockFriendBitDialog.show(childFragmentManager, "UnlockFriendBitDialog")
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            // Applies the initial relation after the listeners and the delegate exist, so the
            // first layout matches the passed status.
            updateCurrentPageRelation(mRelationStatus)
        }
    }

    /**
     * The settings view model is scoped to this fragment and observed with the fragment as owner.
     * MessageViewModel is shared with the host activity.
     */
    @SuppressLint("FragmentLiveDataObserve")
    private fun initViewModel() {
        mViewModel = ViewModelProvider(this).get(ChatSettingViewModel::class.java).apply {
            // notifyLive sets the top switch and tracks a view event whose label depends on the
            // value.
            notifyLive?.observe(this@ChatSettingFragment) {
                binding?.top?.setSwitch(it)
                if (it) {
                    SensorsTracker.trackViewEvent("恢复置顶")
                } else {
                    SensorsTracker.trackViewEvent("取消置顶")
                }
            }
            muteLive?.observe(this@ChatSettingFragment) {
                binding?.foot?.setSwitch(it)
            }
            // Any emission from blockLive hides the follow row, moves the foot item to location 2
            // and broadcasts the relation change.
            blockLive?.observe(this@ChatSettingFragment) {
                binding?.foot?.setItemLocation(2)
                binding?.follow?.visibility = View.GONE
                sendRelationChangedEvent()
            }
            // Uses the same level mapping as initArgument, so a reload can grant or revoke the top
            // permission after the gift flow.
            levelLive?.observe(this@ChatSettingFragment) {
                isGuard = it == 4 || 5 == it || 6 == it
                isTop = it == 4 || 5 == it
                binding?.top?.setSwitch(isTop)
            }
            topLive.observe(this@ChatSettingFragment) {
                sendRelationChangedEvent()
            }
        }
        (context as? FragmentActivity)?.run {
            val messageViewModel = ViewModelProvider(this).get(MessageViewModel::class.java)
            mMessageViewModel = messageViewModel
            messageViewModel.apply {
                // Either LiveData firing triggers onBrandChanged with the latest value of the
                // other, so the frame always reflects both.
                memberLive.observe(viewLifecycleOwner) {
                    onBrandChanged(it, mMessageViewModel?.giftLive?.value)
                }
                giftLive.observe(viewLifecycleOwner) {
                    onBrandChanged(mMessageViewModel?.memberLive?.value, it)
                }

                // This observer uses the fragment as owner rather than the view lifecycle, so it
                // stays attached while the view is recreated.
                relationshipLive.observe(this@ChatSettingFragment) {
                    updateCurrentPageRelation(it)
                }

                unreadCountLive.observeConditional(true, viewLifecycleOwner) {
                    LiveLoggerHolder.getLogger().info(TAG, "mFriendCardCount observerSticky :: it = $it")
                    mChatSettingFollowStatusDelegate?.setFriendCardCount(it)
                }
                // Reads the current conversation once, without observing, to decide whether the
                // follow delegate is shown in its hidden mode.
                val hidden = MessageUtil.isInNewUserHideView(conversationLive.value?.mConversation)
                mChatSettingFollowStatusDelegate?.setHidden(hidden)
            }
        }
        (mMessageViewModel)?.intentLive?.apply {
            observeConditional(false, viewLifecycleOwner) {
                LiveLoggerHolder.getLogger().info(TAG, "mOnNewIntentLiveData observerSticky :: ")
                // A new intent on the host activity closes this page through the back stack.
                shouldDismiss(activity)
            }
        }
    }

    /**
     * A downloaded gift frame is preferred. The partner's brand frame is the fallback, and with
     * neither the frame view is hidden.
     */
    private fun onBrandChanged(member: V2Member?, gift: Gift?) {
        var path: String? = null
        gift?.run {
            var name = avatar_svga_name
            if (StringUtils.isEmpty(name)) {
                // Example: with an empty avatar_svga_name and gift_id 12, the name becomes
                // "avatar_gift_id_12.svga" inside GiftDownloadManager.svgaDirName.
                name = "avatar_gift_id_$gift_id.svga"
            }
            path = FileUtils.getExistingFilePath(context, GiftDownloadManager.svgaDirName + "/" + name)
            // A saved resource id equal to InviteDialogGuard.MODE_FIRST discards the gift path, so
            // the brand fallback is tried next.
            if (InviteDialogGuard.MODE_FIRST == GiftDownloadManager.getSavedGiftResId("$gift_id")) {
                path = null
            }
        }
        if (TextUtils.isEmpty(path)) {
            // When the shown member is the current user and there is no gift path, the method
            // returns before touching the view, leaving the previous frame state in place.
            if (TextUtils.equals(ExtCurrentMember.mine(context).id, member?.id)) {
                return
            }
            val brand = member?.brand
            if (binding != null && brand != null && !TextUtils.isEmpty(brand.svga_name)) {
                // The brand frame is used only if getExistingFilePath returns a non-null path
                // under "svga_res/".
                FileUtils.getExistingFilePath(context, "svga_res/" + brand.svga_name)?.run {
                    path = this
                }
            }
        }
        binding?.run {
            if (!TextUtils.isEmpty(path)) {
                avatarSvga.visibility = View.VISIBLE
                avatarSvga.setmLoops(-1)
                avatarSvga.showEffectWithPath(
                    path!!,
                    null,
                    null,
                    SvgaCallback(avatarSvga)
                )
            } else {
                avatarSvga.visibility = View.GONE
            }
        }
    }

    private fun refreshBlack() {
        // 黑名单
        val blackText = if (isBlack) {
            "解除拉黑"
        } else {
            "拉黑"
        }
        logWarning(TAG, "refreshBlack :: isBlack = $isBlack, blackText = $blackText")
        // Only the label changes; the click handler reads isBlack again on each tap to pick the
        // dialog mode.
        binding?.black?.text = blackText
    }

    /**
     * A followed member shows the follow row with the foot item at location 1; otherwise the row
     * is hidden and the foot item moves to location 2.
     */
    private fun refreshFollow() {
        binding?.run {
            if (!isFollow) {
                foot.setItemLocation(2)
                follow.visibility = View.GONE
            } else {
                foot.setItemLocation(1)
                follow.visibility = View.VISIBLE
            }
        }
    }

    private fun refreshFriend(status: RelationshipStatus?) {
        binding?.run {
            val category = status?.bosom_friend?.category
            // Only categories 2, 3 and 4 show the friend row. Any other value, or a missing
            // bosom_friend, hides it.
            if (category == 2 || category == 4 || category == 3) {
                foot.setItemLocation(1)
                follow.setItemLocation(1)
                relationFriend?.visibility = View.VISIBLE
            } else {
                // Depends on the visibility that refreshFollow has just set, which is why
                // updateCurrentPageRelation calls refreshFollow first.
                if (follow?.visibility == View.VISIBLE) {
                    follow.setItemLocation(2)
                } else {
                    foot.setItemLocation(1)
                }
                relationFriend?.visibility = View.GONE
            }
        }
    }

    private fun sendRelationChangedEvent() {
        // Three events let other screens refresh: the chat relation, the liked list, and the
        // relation for this member id with 0L.
        EventBusManager.post(EventRefreshChatRelation())
        EventBusManager.post(EventRefreshMeLikeList(true))
        EventBusManager.post(EventRefreshRelation(mTargetMember?.id, 0L))
    }

    private fun showCancelFollow() {
        context?.also { context ->
            CustomTextHintDialog(context)
                .setTitleText("确定取消关注？")
                .setPositiveText("确定")
                .setNegativeText("不了")
                .setOnClickListener(object : CustomTextHintDialog.ClickListener {
                    override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                        // On confirmation this sends updateMute with the member id and recomId;
                        // blockLive then updates the rows.
                        mViewModel?.updateMute(mTargetMember?.id, mTargetMember?.recomId)
                        SensorsTracker.trackSensorsEvent(
                            "mutual_click_template",
                            SensorsModel.build()
                                .mutual_object_ID(mTargetMember?.id)
                                .mutual_object_status(mTargetMember?.onlineState)
                                .mutual_click_type("点击")
                                .mutual_click_refer_page(SensorsTracker.currentReferPage)
                                .mutual_object_type("member")
                                .element_content("取消关注")
                        )
                    }

                    override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {}
                }).show()
        }
    }

    private fun showGuard() {
        context?.also { context ->
            CustomTextHintDialog(context)
                .setTitleText("置顶聊天")
                .setContentText("守护后才能置顶和TA的聊天哦")
                .setSingleBtText("去守护")
                .setCloseBtnVisibility(true)
                .setCloseBtnResId(R.drawable.icon_dialog_close)
                .setOnClickListener(object : CustomTextHintDialog.ClickListener {
                    override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                        this@ChatSettingFragment.context?.also {
                            // The gift page's result triggers a delayed settings reload through
                            // requestDataLauncherGift, which can raise the guard level.
                            AppNavigator.openGiftDetailForResult(
                                it,
                                mTargetMember?.id,
                                GiftRoomType.SYS_MSG_CONVERSATION.value,
                                "-1",
                                requestDataLauncher = requestDataLauncherGift
                            )
                        }
                    }

                    override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {}
                }).show()
        }
    }

    /**
     * Posts the opposite of the fragment's isBlack but does not change isBlack itself; the flag is
     * updated only when a new relation status reaches updateCurrentPageRelation. Errors are
     * ignored.
     */
    class BlackListCallback(private val fragment: ChatSettingFragment) : ApiCallback<ApiResult> {
        override fun onStart() {}
        override fun onSuccess(result: ApiResult?) {
            EventBusManager.post(EventRefreshIsblack(!fragment.isBlack))
        }

        override fun onError(error: String?) {}
        override fun onFinish() {}
    }

    /**
     * Declared as a property initializer, so the launcher is registered while the fragment is
     * being constructed, before it can start.
     */
    private val requestDataLauncherGift =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            logWarning(TAG, "registerForActivityResult Gift result.resultCode = ${result.resultCode}")
            // Waits 5000 ms before reloading settings. The callback holds the fragment, so the
            // reload can run after the page is closed.
            ThreadUtils.postOrRun(5000L, MemberRefreshAction(this))
        }

    private val requestDataLauncherMember =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            logWarning(TAG, "registerForActivityResult Member result.resultCode = ${result.resultCode}")
            val intent = result.data
            // A missing or mismatched extra gives null, which resets follow and block to false and
            // hides the friend row.
            val relation = intent?.getSerializableExtra("relationshipStatus") as? RelationshipStatus
            updateCurrentPageRelation(relation)
        }

    class MemberRefreshAction(private val fragment: ChatSettingFragment) : () -> Unit {
        override fun invoke() {
            // Reloads through the same path as initView, so levelLive, notifyLive and muteLive
            // update the switches.
            fragment.mViewModel?.loadSettings(fragment.mTargetMember?.id)
        }
    }

    class SvgaCallback(private val view: CustomSVGAImageView) : CustomSVGAImageView.SvgaCallback {
        override fun onSuccess(svgaView: CustomSVGAImageView?) {}

        override fun onError() {
            // A failed load hides the frame view; a successful load changes nothing.
            view.visibility = View.GONE
        }
    }

    class FollowStatusListener : FollowStatusDelegate.FollowActionListener {
        override fun onAction(action: Int) {
            // Action 0 posts a ValueHolder with "super_like". Action 4 tracks a click and opens
            // the gift panel in avatar mode. All other actions are ignored.
            when (action) {
                0 -> {
                    EventBusHelper.post(ValueHolder().apply { value = "super_like" })
                }
                4 -> {
                    SensorsTracker.trackViewWithTitle(SensorsTracker.currentPageName, "立即挑选")
                    EventBus.create("show_panel_by_mode").withMode(SendGiftsView.GiftMode.AVATAR).post()
                }
                else -> {}
            }
        }
    }

    /**
     * Holds the binding captured when the listener was set, so the updates here go to that view
     * instance.
     */
    class UnlockSuccessCallback(private val fragment: ChatSettingFragment, private val binding: FragmentChatSettingBinding) : UnlockFriendBitDialog.UnlockListener {
        override fun onSuccess() {
            // Clears bosom_friend on the local status and on the shared LiveData value by changing
            // the objects in place. No new value is posted, so relationshipLive observers do not
            // run again.
            fragment.mRelationStatus?.apply {
                bosom_friend = null
            }
            binding.relationFriend?.visibility = View.GONE
            // Repeats the "no friend" branch of refreshFriend: the follow row moves to location 2
            // if visible, otherwise the foot item moves to location 1.
            if (binding.follow?.visibility == View.VISIBLE) {
                binding.follow.setItemLocation(2)
            } else {
                binding.foot.setItemLocation(1)
            }
            fragment.mMessageViewModel?.relationshipLive?.value?.apply {
                bosom_friend = null
            }
            EventBusManager.post(RelationShipEvent())
        }
    }
}
