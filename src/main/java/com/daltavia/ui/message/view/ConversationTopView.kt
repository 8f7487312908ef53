package com.daltavia.ui.message.view

import app.analytics2.PageTracker
import app.analytics2.RoomTypeTracker
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import api.ApiManager
import chat.conversation.Conversation
import cn.iyidui.R
import com.daltavia.common.common.formatContent
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.RequestMemberList
import com.daltavia.ui.message.SayHiListFragment
import com.daltavia.ui.message.fragment.FriendsConversationFragment
import app.container.ContainerLauncher
import com.daltavia.common.utils.DensityUtils
import app.image.GlideImageLoader
import kotlinx.android.synthetic.main.item_view_conversation_fun.view.*
import app.fennoria.FennoRiaHelper
import zalroto.ZalroToUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.message.ConversationHelper
import app.util.ToastUtils
import app.util5.GlobalConfigHolder
import app.util5.ImageLoader
import app.conversation.VisitorEntryHelper

/**
 * Row at the top of the conversation list that opens the liked-me list, the recent-visitor list or
 * the say-hi card list. Which one is picked by type when the row is tapped.
 */
class ConversationTopView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {
    /**
     * Must hold one of the VIEW_TYPE_* values, and it is read when the row is tapped, not when the
     * listener is set. Any other value makes a tap do nothing.
     */
    var type = VIEW_TYPE_LIKE_ME
    private var mVisitorJumpPresenter: VisitorEntryHelper? = null
    private var fennoRiaCount: Int = -1
    private var currentMember: CurrentMember? = null
    private var v3Configuration: V3Configuration? = null
    private var isFennoRiaOptExp: Boolean = false
    private var isAbZalroTo: Boolean = false

    init {
        inflate(context, R.layout.item_view_conversation_fun, this)
        currentMember = ExtCurrentMember.mine(context)
        v3Configuration = GlobalConfigHolder.getV3Config()
        fennoRiaCount = ZalroToUtil.getFennoRiaPreviewCount(context)
        isFennoRiaOptExp = FennoRiaHelper.isChatLikesMeMatched(context, currentMember)
        // Gives the row a working click action before any data arrives. With a null conversation a
        // tap only shows a hint toast.
        setListener(null, null)
    }

    fun setData(conversation: Conversation?, fragment: FriendsConversationFragment?) {
        GlideImageLoader.loadUrlIntoViewWithDefaults(fun_avatar, conversation?.otherSideMember()?.avatar_url, 0, true)
        fun_title.text = conversation?.otherSideMember()?.nickname
        fun_content.text = conversation?.lastMsg.formatContent()
        // A null conversation counts as zero unread, so the red badge is hidden.
        if (conversation?.unreadMsgCount ?: 0 > 0) {
            fun_red.visibility = View.VISIBLE
            fun_red.text = conversation?.unreadMsgCount.toString()
        } else {
            fun_red.visibility = View.GONE
        }
        // Hidden on every bind and shown again only for the liked-me and say-hello types. Recycled
        // rows would otherwise keep the animation.
        fun_svga.visibility = View.GONE
        fun_content.visibility = View.VISIBLE
        fun_layout_visitor.visibility = View.GONE
        if (conversation?.isRecentVisitorType() == true) {
            val colors = intArrayOf(Color.parseColor("#3335DCC5"), Color.parseColor("#33F376FF"))
            val gd = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
            gd.cornerRadius = DensityUtils.dpToPx(8).toFloat()
            fun_layout.background = gd
            val content = conversation.lastMsg.formatContent()
            // Visitor text is split on spaces. Only the first two parts are shown, as prefix and
            // suffix, and any words after the second space are dropped. A text without a space
            // keeps the plain content view.
            val split = content?.split(" ")
            if ((split?.size ?: 0) > 1) {
                fun_content.visibility = View.GONE
                fun_layout_visitor.visibility = View.VISIBLE
                val prefix = split?.get(0)
                val suffix: String? = split?.get(1)
                fun_content_visitor.text = prefix
                fun_suffix.text = " $suffix"
            }
        } else if (conversation?.isBeLikedListType() == true || conversation?.isSayHelloListType() == true) {
            fun_svga?.visibility = View.VISIBLE
            fun_title.text = "喜欢我的人"
            ImageLoader.getInstance().loadAvatarResource(context, fun_avatar, R.drawable.daltavia_icon_transparent)
            // The unread-identity text is used only when the liked-me option is on in the
            // configuration. With it off, the badge keeps the count set above.
            if (FennoRiaHelper.isLikeMeOptOn(v3Configuration)) {
                if (conversation.unreadMsgCount > 0) {
                    fun_content?.let {
                        // [喜欢我的人优化]未读身份确定
                        val identity: String = if (currentMember?.isFemale == true) "他" else "她"
                        fun_content.text = "${identity}的消息还未读！"
                    }
                    val previewMsg = conversation.previewMsg
                    // Preview text about visits or passing by overrides the identity text just
                    // set.
                    if ((previewMsg?.contains("看了你") == true || previewMsg?.contains("擦肩而过") == true)) {
                        fun_content?.text = "她频繁来看你！"
                    }
                }
                if (conversation.unreadMsgCount > 0) fun_red?.text = conversation.unreadMsgCount.toString() else fun_red?.visibility = View.GONE
            }
            // Applies whether or not the option is on. A last message of exactly "Hi" is replaced
            // by the unread prompt.
            if (conversation?.lastMsg.formatContent().toString() == "Hi") {
                val identity: String = if (currentMember?.isFemale == true) "他" else "她"
                fun_content.text = "${identity}的消息还未读！"
            }
        }
        // The listener is set again so that a tap uses this conversation and not one bound
        // earlier.
        setListener(conversation, fragment)
    }

    fun setListener(conversation: Conversation?, fragment: FriendsConversationFragment?) {
        this.setOnClickListener {
            when (type) {
                VIEW_TYPE_LIKE_ME -> {
                    RoomTypeTracker.roomType = RoomTypeTracker.RoomType.LIKE_ME
                    PageTracker.setCurrentPage(PageTracker.PageType.LIKE_ME.value)
                    PageTracker.setPage(PageTracker.PageType.OTHER.value)
                    if (conversation != null)
                        fetchBeFollowedList(conversation, fragment)
                    else ToastUtils.showToast("去完善资料获得更多喜欢你的人吧！")
                }
                VIEW_TYPE_RECENT_VISITOR -> {
                    RoomTypeTracker.roomType = RoomTypeTracker.RoomType.RECENTLY_VISITOR
                    PageTracker.setCurrentPage(PageTracker.PageType.RECENTLY_VISITOR.value)
                    PageTracker.setPage(PageTracker.PageType.OTHER.value)
                    if (conversation != null)
                        fetchVisitorRecordList(conversation, fragment)
                    else ToastUtils.showToast("去首页打招呼获得更多访客吧！")
                }
                VIEW_TYPE_SAY_HELLO -> {
                    RoomTypeTracker.roomType = RoomTypeTracker.RoomType.LIKE_ME
                    PageTracker.setCurrentPage(PageTracker.PageType.LIKE_ME.value)
                    PageTracker.setPage(PageTracker.PageType.OTHER.value)
                    if (conversation != null) {
                        ConversationHelper.openSayHiCardList(context, v3Configuration, ExtCurrentMember.mine(context), conversation.conversationId)
                    } else ToastUtils.showToast("去完善资料获得更多喜欢你的人吧！")
                }
            }
        }
    }

    // 获取喜欢我列表
    private fun fetchBeFollowedList(conversation: Conversation, fragment: FriendsConversationFragment?) {
        // Each callback hides the loading view before checking whether the context is still alive,
        // so the view is never left showing.
        fragment?.loadingShow(true)
        ApiManager.getInstance()
            .getFennoRiaList(1).enqueue(object : Callback<RequestMemberList> {
                override fun onResponse(
                    call: Call<RequestMemberList>,
                    response: Response<RequestMemberList>
                ) {
                    fragment?.loadingShow(false)
                    if (!ActivityUtils.isContextAlive(context))
                        return
                    if (response.isSuccessful) {
                        // A successful response only gates the jump; the fetched list is not read
                        // here.
                        startFollowListActivity(conversation)
                        // Unread is cleared only on success, because a failed request still opens
                        // the list but leaves the count.
                        resetUnreadCountZero(conversation) // 点击时会直接跳转改变未读数量
                    } else {
                        ApiManager.handleResponseSimple(context, response)
                    }
                }

                override fun onFailure(call: Call<RequestMemberList>, t: Throwable) {
                    fragment?.loadingShow(false)
                    if (!ActivityUtils.isContextAlive(context))
                        return
                    // On a network failure the list is opened anyway. An unsuccessful HTTP
                    // response shows an error and does not open it.
                    startFollowListActivity(conversation) // 如果获取接口失败 则直接跳转
                }

            })
    }

    // 获取最新访客数据
    private fun fetchVisitorRecordList(conversation: Conversation, fragment: FriendsConversationFragment?) {
        if (!ActivityUtils.isContextAlive(context))
            return
        fragment?.loadingShow(true)
        // The helper is created once with the first conversation. Later taps reuse it even when
        // another conversation has been bound since then.
        if(mVisitorJumpPresenter == null) mVisitorJumpPresenter = VisitorEntryHelper(context,conversation)
        mVisitorJumpPresenter?.fetchVisitors { _,_,shouldResetUnread ->
            fragment?.loadingShow(false)
            if (shouldResetUnread) {
                resetUnreadCountZero(conversation)
            }
        }
    }

    private fun resetUnreadCountZero(conversation: Conversation) {
        // 重置 未读数量
        if (conversation.existOneSelf()) {
            conversation.unreadMsgCount = 0
        }
    }

    private fun startFollowListActivity(conversation: Conversation) {
        ContainerLauncher.startFragment(context, SayHiListFragment::class.java)
    }

    companion object {
        /**
         * The comments on LIKE_ME and SAY_HELLO name the lists differently. Both set the same
         * LIKE_ME room and page tracking.
         */
        const val VIEW_TYPE_LIKE_ME = 0      //喜欢我列表 (暗恋)

        const val VIEW_TYPE_RECENT_VISITOR = 1   //最近访客

        const val VIEW_TYPE_SAY_HELLO = 2    //喜欢我的人
    }
}
