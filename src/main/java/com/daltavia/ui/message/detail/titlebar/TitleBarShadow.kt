/*
 * Drives the chat screen's title bar from the host's binding and view model. onCreate grabs the
 * binding and watches the conversation LiveData. For ordinary conversations, the first emission
 * registers the remaining observers once and fills in the name, avatar, nameplate and online dot.
 * Relationship and unread-count emissions both go through updateRelationView, which picks one
 * inflate* method to set up the settingAction button and posts intimacy text events. Clicks on
 * that button funnel into handleActionMode by an integer code. EventBus subscribers open the
 * friend card dialog or store a show style that the avatar click later reads.
 */
package com.daltavia.ui.message.detail.titlebar

import app.analytics2.PrivateInfoStore
import app.analytics2.SensorsTracker
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import app.AppDelegate
import app.InviteDialogGuard
import app.eventbus.EventBusHelper
import app.misc.LiveStatusCache
import app.live.floating.ColorUtils
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.me.bean.MemberBrand
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.MessageDialogUI
import com.daltavia.ui.message.bean.ActionEvent
import com.daltavia.ui.message.detail.BaseMessageUI
import com.daltavia.ui.message.detail.BaseShadow
import com.daltavia.ui.message.detail.titlebar.inputstate.InputStatusShadow
import com.daltavia.ui.message.fragment.ChatSettingFragment
import com.daltavia.ui.message.view.AddFriendDialog
import com.daltavia.ui.message.viewmodel.ConversationUIBean
import com.daltavia.ui.webview.DetailWebViewActivity
import com.daltavia.view.common.FriendCardDialog
import chat.conversation.Conversation
import app.message.detail.getConversation
import app.message.detail.getOtherMember
import app.message.detail.getOtherMemberId
import app.message.detail.getViewModelMember
import app.message.detail.isSystemOrNetPolice
import dimen.dpToPx
import live.friendship.ChatMessageEvent
import app.util3.FileUtils
import app.message.friendcard.FriendCardBridge
import app.message.friendcard.FriendCardCountPresenter
import app.gift3.GiftResConfig
import app.message.bean.GuardEvent
import app.holder.ValueHolder
import app.image.GlideImageLoader
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiPartMessageTitleBarBinding
import app.message.MessageUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.giftevent.EventBus
import text.isNullOrBlankLiteral
import app.web.url.H5UrlConfig
import app.util5.AppNavigator
import app.util5.GlobalConfigHolder
import app.util5.PrefUtils

/**
 * 会话界面的头部控件.
 *
 */
class TitleBarShadow(host: BaseMessageUI) : BaseShadow<BaseMessageUI>(host) {

    /**
     * Used only for system or net-police conversations; falls back to an empty name when the
     * conversation or its other-side member is null.
     */
    private fun updateSystemNickname(conversation: Conversation?) {
        LiveLoggerHolder.getLogger().info(TAG, "systemUI :: nickname = ${conversation?.otherSideMember()?.nickname}")
        binding?.nameText?.text = conversation?.otherSideMember()?.nickname ?: ""
    }

    /**
     * Stays null until onCreate, and every view access is a safe call, so view updates made before
     * onCreate do nothing.
     */
    private var binding: UiPartMessageTitleBarBinding? = null
    /**
     * Created lazily on first use and then reused, so its callbacks are wired only once.
     */
    private var friendCardDialog: FriendCardDialog? = null
    /**
     * The conversation LiveData can emit many times, and this flag keeps observeLiveData from
     * stacking duplicate observers and duplicate InputStatusShadow instances.
     */
    private var liveDataObserved = false

    private val TAG = TitleBarShadow::class.java.simpleName
    /**
     * Its liveData is pointed at the view model's unread count in onCreate, and loadCardCount runs
     * on each relationship emission.
     */
    private val stateHolder = FriendCardCountPresenter()

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The binding must be assigned before the observer below is registered, because the
        // observer callbacks write to it.
        binding = host.mBinding?.titleBarBinding
        stateHolder.liveData = host.mViewModel?.unreadCountLive

        // For system conversations this returns early, so observeLiveData never runs and the
        // relation, member, gift and status observers are never attached.
        host.mViewModel?.conversationLive?.observeConditional(true, host) { uiBean ->
            if (host.isSystemOrNetPolice()) {
                updateSystemNickname(uiBean.mConversation)
                LiveLoggerHolder.getLogger().info(TAG, "mConversationLiveData observerSticky :: system ui stop...")
                return@observeConditional
            }
            // Runs before updateConversationView on every emission; repeat calls return at once
            // because of liveDataObserved.
            observeLiveData()
            updateConversationView(uiBean)
        }

        LiveLoggerHolder.getLogger().info(TAG, "onCreate :: ivBack set click listener...")
        binding?.backButton?.setOnClickListener {
            LiveLoggerHolder.getLogger().info(TAG, "onCreate :: ivBack click...")
            host.finish()
        }
    }

    /**
     * Any FriendCardBridge event opens the friend card dialog, or reuses it if it already exists;
     * the event's payload is ignored.
     */
    @Subscribe
    fun onReceive(event: FriendCardBridge) {
        showFriendCardDialog()
    }

    /**
     * Runs on the main thread and does nothing when showStyle is null. The stored style is later
     * read by the avatar click and passed as "guard".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateGuard(event: GuardEvent) {
        event.showStyle?.let { host.mViewModel?.conversationLive?.value?.mConversation?.setShowStyle(it) }
    }

    /**
     * compoundDrawablesRelative is ordered start, top, end, bottom, so index 2 is the end
     * drawable. If it is set, for example the rose icon from inflateNoRelationView, all four
     * drawables are cleared before the text is replaced.
     */
    private fun setButtonText(view: TextView, textStr: String) {
        if (view.compoundDrawablesRelative.size > 3 && view.compoundDrawablesRelative[2] != null) {
            view.setCompoundDrawablesRelative(null, null, null, null)
        }
        view.text = textStr
    }

    private fun observeLiveData() {
        if (liveDataObserved) return
        liveDataObserved = true
        // The input-state shadow is attached to the host lifecycle here, so it exists only for
        // conversations that are not system ones.
        host.lifecycle.addObserver(InputStatusShadow(host))

        // Each relationship emission rebuilds the action button and then asks the presenter to
        // load the card count.
        host.mViewModel?.relationshipLive?.observeConditional(true, host) {
            LiveLoggerHolder.getLogger().info(TAG, "mRelationLiveData observerSticky :: ")
            updateRelationView(it)
            stateHolder.loadCardCount()
        }
        host.mViewModel?.memberLive?.observeConditional(true, host) {
            LiveLoggerHolder.getLogger().info(TAG, "mOtherMemberInfo observerSticky :: ")
            updateMemberInfo(it)
            updateBrandView(it.brand)
        }
        host.mViewModel?.giftLive?.observe(host) {
            showAvatarGift(it)
        }
        // The no-relation button text depends on the unread count, so a count change re-runs the
        // relation view using the current relationship value.
        host.mViewModel?.unreadCountLive?.observeConditional(true, host) {
            LiveLoggerHolder.getLogger().info(TAG, "mFriendCardCount observerSticky :: ")
            updateRelationView(host.mViewModel?.relationshipLive?.value)
        }
        // The emitted value is only logged. The online status comes from LiveStatusCache by the
        // other member's id and is skipped when the cache has no entry.
        host.mViewModel?.tabIndexLive?.observeConditional(true, host) {
            LiveLoggerHolder.getLogger().info(TAG, "mMemberStatusLiveData observerSticky :: it  =  $it")
            val liveStatus = LiveStatusCache.getLiveStatus(host.getOtherMemberId())
            liveStatus?.let { updateOnlineStatus(it) }
        }
    }

    /**
     * && binds tighter than ||, so this is true for FRIEND, or for FOLLOW with is_super_like.
     * FOLLOW without super like gives false.
     */
    private fun isFriendOrSuperLike(status: RelationshipStatus?): Boolean {
        return (status != null && (status.checkRelation(RelationshipStatus.Relation.FRIEND)
                || status.checkRelation(RelationshipStatus.Relation.FOLLOW) && status.is_super_like))
    }

    /**
     * Codes: 0 adds a friend, 1 and 2 post a "follow" event, and 4 opens the gift panel in avatar
     * mode; any other code does nothing. For code 0, a user registered long enough gets
     * AddFriendDialog for the current conversation (nothing if there is none); otherwise a
     * "super_like" ValueHolder is posted.
     */
    private fun handleActionMode(type: Int) {
        /** 加好友 */
        if (type == 0) {
            if (MessageUtil.isRegisteredLongEnough()) {
                val limitSuperLike = host.mViewModel?.conversationLive?.value?.mConversation
                limitSuperLike?.let { AddFriendDialog(host, it).show() }
            } else {
                EventBusHelper.post(ValueHolder().also { it.value = "super_like" })
            }
            /** 好友申请: 同意好友申请 */
        } else if (type == 2 || type == 1) {
            EventBusHelper.post(ValueHolder().also { it.value = "follow" })
            /** 赠送头像挂件 */
        } else if (type == 4) {
            DensityUtils.hideSoftInput(host)
            SensorsTracker.trackViewWithTitle(SensorsTracker.getCurrentPageName(), "立即挑选")
            EventBus.create("show_panel_by_mode").withMode(SendGiftsView.GiftMode.AVATAR).post()
        }
    }

    private fun showAvatarGift(gift: Gift?) {
        gift ?: return
        // Without avatar_svga_name, a gift with gift_id 12 resolves to "avatar_gift_id_12.svga"
        // under GiftResConfig.svgaResDir.
        val avatarSvgaName = if (!StringUtils.isEmptyString(gift.avatar_svga_name)) {
            gift.avatar_svga_name
        } else {
            "avatar_gift_id_${gift.gift_id}.svga"
        }
        val svgaPath = FileUtils.getExistingFilePath(AppDelegate.requireApplication(), "${GiftResConfig.svgaResDir}/$avatarSvgaName")
        val isLock = InviteDialogGuard.MODE_FIRST == GiftResConfig.getGiftResId("${gift.gift_id}")
        // Plays only when the file already exists locally and the gift's res id differs from
        // InviteDialogGuard.MODE_FIRST; otherwise the head SVGA view is left unchanged.
        if (!TextUtils.isEmpty(svgaPath) && !isLock) {
            showAvatarSvga(svgaPath)
        }
    }

    /**
     * A brand whose svga file is missing leaves the head SVGA view as it was; only a null brand or
     * an empty svga_name hides it.
     */
    private fun updateBrandView(brand: MemberBrand?) {
        if (brand != null && !TextUtils.isEmpty(brand.svga_name)) {
            val path = FileUtils.getExistingFilePath(AppDelegate.requireApplication(), "svga_res/${brand.svga_name}")
            if (!TextUtils.isEmpty(path)) {
                showAvatarSvga(path)
            }
        } else {
            binding?.headSvg?.visibility = View.GONE
        }
    }

    /**
     * Returns without touching any view when there is no conversation or no other-side member.
     */
    private fun updateConversationView(conversationBean: ConversationUIBean) {
        val conversation: Conversation = conversationBean.mConversation ?: return
        val other: V2Member? = conversation.otherSideMember()
        other ?: return

        // The tag is styled only when plate_name is non-empty. An invalid or null plate_bg falls
        // back to "#BD10E0", and plate_color falls back to "#FFFFFF", so Color.parseColor always
        // gets a valid color string.
        other.nameplate?.takeIf { !TextUtils.isEmpty(it.plate_name) }?.let {
            binding?.tagText?.text = it.plate_name
            val bgColor = if (ColorUtils.isValidColor(other.nameplate?.plate_bg)) {
                other.nameplate?.plate_bg ?: "#BD10E0"
            } else {
                "#BD10E0"
            }
            binding?.tagText?.setBackgroundColor(Color.parseColor(bgColor))
            val textColor = if (ColorUtils.isValidColor(other.nameplate?.plate_color)) {
                other.nameplate?.plate_color ?: "#FFFFFF"
            } else {
                "#FFFFFF"
            }
            binding?.tagText?.setTextColor(Color.parseColor(textColor))
        }


        binding?.nameText?.text = other.nickname
        GlideImageLoader.loadUrl(binding?.headImage, other.avatar_url, isCircle = true)
        // Only online == 1 shows the dot; 0, 2 or any other value hides it.
        if (other.online == 1) binding?.onlineIcon?.visibility = View.VISIBLE else binding?.onlineIcon?.visibility = View.GONE

        // The conversation is the one from this emission, but the relationship, the member and the
        // show style are read at click time. isFollowStatus is true when the other side is a
        // friend or a follow.
        binding?.headLayout?.setOnClickListener {
            // Assumes the view's context is an Activity, which the soft-input helper needs.
            val activity = it.context as Activity
            DensityUtils.hideSoftInput(activity)
            val relation: RelationshipStatus? = conversation.memberRelationship
            val isFriend: Boolean = relation?.checkRelation(RelationshipStatus.Relation.FRIEND) ?: false
            val isFollow: Boolean = relation?.checkRelation(RelationshipStatus.Relation.FOLLOW) ?: false
            val isFollowStatus = isFriend || isFollow
            val conversationId = conversation.conversationId
            val isBlack: Boolean = relation?.is_black ?: false
            val member = host.getViewModelMember() ?: host.getOtherMember()
            val showStyle = host.mViewModel?.conversationLive?.value?.mConversation?.showStyle ?: 0

            // ChatSettingFragment reads these keys; "guard" carries the show style and defaults to
            // 0 when there is no conversation.
            val bundle = Bundle().also {
                it.putString("conversation_id", conversationId)
                it.putSerializable("member", member)
                it.putInt("guard", showStyle)
                it.putBoolean("is_follow", isFollowStatus)
                it.putBoolean("is_black", isBlack)
                it.putBoolean("from_message_dialog", host is MessageDialogUI)
            }
            val settingFragment = ChatSettingFragment()
            settingFragment.arguments = bundle

            // Added over layout_fragment_container on the back stack, so Back pops the settings
            // fragment instead of finishing the host.
            host.supportFragmentManager.beginTransaction()
                    .add(cn.iyidui.R.id.layout_fragment_container, settingFragment, "ChatSettingFragment")
                    .show(settingFragment)
                    .addToBackStack(null)
                    .commit()
        }
    }

    /**
     * Runs after an inflate* method for friends or super-likes and overrides that setup. The
     * button becomes visible with the avatar-ring text and click code 4, replacing earlier
     * listeners and hidden states.
     */
    private fun inflateBrandView() {
        LiveLoggerHolder.getLogger().info(TAG, "onInflateBrandView")
        binding?.settingAction?.let {
            setViewVisibility(it, View.VISIBLE)
            setButtonText(it, it.context.getString(cn.iyidui.R.string.send_avatar_ring_text))

            it.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(view: View) {
                    handleActionMode(4)
                }
            })
        }

        binding?.intimacyText?.let {
            // Index 0 is the start drawable; all four are cleared if it is present, and the empty
            // listener replaces any earlier click action.
            val haveDrawable = it.compoundDrawablesRelative.size > 1 && it.compoundDrawablesRelative[0] != null
            if (haveDrawable) {
                it.setCompoundDrawablesRelative(null, null, null, null)
            }
            it.visibility = View.VISIBLE
            it.setText(cn.iyidui.R.string.conversation_wreath_like_default_des)
            it.setOnClickListener { }
        }
    }

    /**
     * 超级喜欢和加好友为一类, 同意和加关注为一类
     */
    private fun inflateNoRelationView() {
        // The three blocks below act on the same button in order, so a later block's text and
        // drawables replace an earlier one's. The click opens the friend card dialog only when the
        // global config has show_modal and the current member is not VIP; otherwise it runs action
        // 0.
        LiveLoggerHolder.getLogger().info(TAG, "onInflateNoRelationView")
        binding?.settingAction?.let {
            it.setOnClickListener {
                val configurationModel = GlobalConfigHolder.getConfig()
                val curMember = ExtCurrentMember.mine(AppDelegate.requireApplication())
                if (configurationModel != null && configurationModel.show_modal && !curMember.is_vip) {
                    showFriendCardDialog()
                } else {
                    handleActionMode(0)
                }
                SensorsTracker.doNothing(PrivateInfoStore.privateInfo, "超级喜欢")
            }
        }

        binding?.settingAction?.let {
            // With unread cards the button shows bold card text and drops the rose. Otherwise it
            // shows the rose count, for example "加好友 | 20" when no configuration model is stored.
            val unreadCount = host.mViewModel?.unreadCountLive?.value ?: 0
            if (unreadCount > 0) {
                setViewVisibility(it, View.VISIBLE)
                it.text = "加好友 | 好友卡"
                it.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                if (it.compoundDrawablesRelative.size > 3 && it.compoundDrawablesRelative[2] != null) {
                    it.setCompoundDrawablesRelative(null, null, null, null)
                }
            } else {
                setViewVisibility(it, View.VISIBLE)
                val configurationModel = PrefUtils.getConfigurationModel(it.context)
                it.text = "加好友 | ${configurationModel?.friend_request_rose_count ?: 20}"
                it.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                // Adds the rose only when the end slot is empty, so repeated calls do not stack
                // drawables.
                if (it.compoundDrawablesRelative.size > 3 && it.compoundDrawablesRelative[2] == null) {
                    val drawable = it.resources.getDrawable(cn.iyidui.R.drawable.ic_conversation_bar_rose)
                    // Bounds must be set by hand because setCompoundDrawablesRelative, unlike the
                    // WithIntrinsicBounds variant, draws with the bounds the drawable already has.
                    drawable.setBounds(0, 0, 16.dpToPx(), 16.dpToPx())
                    it.setCompoundDrawablesRelative(null, null, drawable, null)
                }
            }
        }

        binding?.settingAction?.let {
            setViewVisibility(it, View.VISIBLE)
            // For users registered long enough, this replaces the text set above and removes any
            // rose or other drawable.
            if (MessageUtil.isRegisteredLongEnough()) {
                it.text = "加好友"
                it.setCompoundDrawablesRelative(null, null, null, null)
            }
        }

        val guardText = host.getString(cn.iyidui.R.string.conversation_top_friend_follow)
        postIntimacyUpdate(guardText)
    }

    /**
     * 显示好友相关信息.
     */
    private fun inflateFriendsView() {
        // FRIEND always satisfies isFriendOrSuperLike, so right after this hides the button,
        // updateRelationView calls inflateBrandView, which shows it again.
        LiveLoggerHolder.getLogger().info(TAG, "onInflateFriendsView")
        binding?.settingAction?.let {
            setViewVisibility(it, View.GONE)
        }
    }

    /**
     * The listener is set before the text; setButtonText also removes a leftover end drawable such
     * as the rose.
     */
    private fun inflateFriendRequestedView() {
        LiveLoggerHolder.getLogger().info(TAG, "onInflateFriendRequestedView")
        binding?.settingAction?.let {
            setViewVisibility(it, View.VISIBLE)
            it.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(view: View) {
                    handleActionMode(2)
                }
            })
        }

        postIntimacyUpdate("对方申请加你为好友")
        binding?.settingAction?.let { setButtonText(it, "同意申请") }
    }

    /**
     * 显示被喜欢.
     */
    private fun inflateFollowedView() {
        // Click code 1 posts the same "follow" event as code 2.
        LiveLoggerHolder.getLogger().info(TAG, "onInflateFollowedViewed")
        binding?.settingAction?.let {
            setViewVisibility(it, View.VISIBLE)
            it.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(view: View) {
                    handleActionMode(1)
                }
            })
        }
        postIntimacyUpdate("对方关注了你")
        binding?.settingAction?.let { setButtonText(it, "回关") }
    }

    private fun inflateOtherSituation() {
        LiveLoggerHolder.getLogger().info(TAG, "onInflateOtherSituation")
        binding?.settingAction?.let {
            setViewVisibility(it, View.GONE)
        }
    }

    /**
     * Fields are compared against host.getOtherMember(), and only non-blank values that differ are
     * applied. For example, the same nickname with a new avatar reloads only the avatar and still
     * posts the update event.
     */
    private fun updateMemberInfo(other: V2Member) {
        LiveLoggerHolder.getLogger().info(TAG, "onMemberInfo :: ")
        val member: V2Member? = host.getOtherMember()
        var uptInfo = false
        if (!other.nickname.isNullOrBlankLiteral() && !TextUtils.equals(member?.nickname, other.nickname)) {
            binding?.nameText?.text = other.nickname
            uptInfo = true
            LiveLoggerHolder.getLogger().info(TAG, "onMemberInfo :: update nickname...")
        }

        if (!other.avatar_url.isNullOrBlankLiteral() && !TextUtils.equals(member?.avatar_url, other.avatar_url)) {
            GlideImageLoader.loadUrl(binding?.headImage, other.avatar_url, isCircle = true)
            uptInfo = true
            LiveLoggerHolder.getLogger().info(TAG, "onMemberInfo :: update avatar...")
        }

        LiveLoggerHolder.getLogger().info(TAG, "onMemberInfo ::  mUpdate = $uptInfo")
        if (uptInfo) {
            // Action 18 carries the fresh member and the conversation id so other listeners can
            // refresh their copy; it is not posted when nothing changed.
            val event = ActionEvent()
            event.mAction = 18
            event.mMember = other
            event.mConversationId = host.getConversation()?.conversationId
            EventBusHelper.post(event)
        }
    }

    private fun updateRelationView(relation: RelationshipStatus?) {
        val conversation = host.mViewModel?.conversationLive?.value?.mConversation
        val inNewUserHideView = MessageUtil.isInNewUserHideView(conversation)
        LiveLoggerHolder.getLogger().info(TAG, "onRelationViewChanged :: inNewUserHideView = $inNewUserHideView")
        // The new-user hide check comes first and returns before the recover-intimacy event below
        // is posted.
        if (inNewUserHideView) {
            binding?.settingAction?.setVisibility(View.GONE)
            return
        }

        relation?.let { relation1 ->

            LiveLoggerHolder.getLogger().info(TAG, "relation status :: ${relation1.is_requested}, relation :: ${relation1.relation}")
            // Branches are tested in order, so FRIEND wins over a pending request, and a request
            // counts only without FOLLOW. NONE or showSuperLike comes before FOLLOWED, and
            // anything else hides the button.
            when {
                relation1.checkRelation(RelationshipStatus.Relation.FRIEND) -> inflateFriendsView()
                (relation1.is_requested && !relation1.checkRelation(RelationshipStatus.Relation.FOLLOW)) -> inflateFriendRequestedView()
                (relation1.checkRelation(RelationshipStatus.Relation.NONE) || relation1.showSuperLike()) -> inflateNoRelationView()
                relation1.checkRelation(RelationshipStatus.Relation.FOLLOWED) -> inflateFollowedView()
                else -> inflateOtherSituation()
            }

            if (isFriendOrSuperLike(relation1)) {
                inflateBrandView()
            }
        } ?: LiveLoggerHolder.getLogger().info(TAG, "relation status is null")

        // Posted after every relation update, including a null relationship, but not in the
        // new-user hide case.
        ChatMessageEvent.create("action_recover_intimacy").post()
    }

    /**
     * Positive opens the add-friend flow (action 0). Negative opens the VIP center page with
     * is_new_halfVip=3 in DetailWebViewActivity. The dialog is shown only if it is not already
     * showing.
     */
    private fun showFriendCardDialog() {
        if (friendCardDialog == null) {
            friendCardDialog = FriendCardDialog(host, object : FriendCardDialog.Callback {
                override fun onPositiveBtnClick(dialog: FriendCardDialog) {
                    handleActionMode(0)
                }

                override fun onNegativeBtnClick(dialog: FriendCardDialog) {
                    val intent = Intent(host, DetailWebViewActivity::class.java)
                    intent.putExtra("url", AppNavigator.appendUrlParam(H5UrlConfig.vipCenterUrl, "is_new_halfVip", "3"))
                    host.startActivity(intent)
                }
            })
        }
        if (friendCardDialog?.isShowing == false) {
            friendCardDialog?.show()
        }
    }

    /**
     * Assigns visibility only when it differs, so repeated relation updates don't reassign a value
     * that is already set.
     */
    private fun setViewVisibility(view: View, type: Int) {
        if (view.visibility != type) {
            view.visibility = type
        }
    }

    private fun updateOnlineStatus(status: LiveStatus) {
        val isOnline = status.member?.online ?: 0 > 0
        LiveLoggerHolder.getLogger().info(TAG, "updateStatus :: status = ${status.member?.online},online = $isOnline")
        // The raw online value, possibly null, goes to the hint view, which decides how to show
        // it.
        binding?.onlineHint?.updateMemberStatus(status.member?.online)
    }

    /**
     * The text goes out as a ChatMessageEvent with the "action_update_intimacy" action; the header
     * view itself does not display it.
     */
    private fun postIntimacyUpdate(guardText: String) {
        ChatMessageEvent.create("action_update_intimacy").withContent(guardText).post()
    }

    private fun showAvatarSvga(path: String?) {
        binding?.headSvg?.visibility = View.VISIBLE
        // -1 is passed straight to setmLoops. A failed load hides the view again; success leaves
        // it visible with no further work.
        binding?.headSvg?.setmLoops(-1)
        binding?.headSvg?.showEffectWithPath(path, null, null, object : CustomSVGAImageView.SvgaCallback {
            override fun onSuccess(view: CustomSVGAImageView?) {
            }

            override fun onError() {
                binding?.headSvg?.visibility = View.GONE
            }
        })
    }
}
