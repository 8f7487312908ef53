/*
 * Manages the follow, chat, add-friend and super-like buttons for one target member and keeps a
 * cached relationship record in step with server calls. fetchRelationship loads the relationship,
 * passes each button that applies to ActionCallback.onRelationResolved with a status code, and
 * then binds click listeners to whichever buttons exist at that point. Clicks lead into postFollow
 * or postSuperLike. Their results update relationshipStatus in place and pass the chat button to
 * the callback again. Every network stage asks ActionCallback.shouldProceed first, and a false
 * answer skips the helper's own loading indicator or error handling for that stage.
 */
package app.account

import android.content.Context
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import api.ApiManager
import app.analytics2.SensorsTracker
import app.common2.ToastUtil
import app.message.ConversationHelper
import app.statistics.PageTracker
import app.util5.PrefUtils
import app.util5.logWarning
import cn.iyidui.R
import com.daltavia.common.utils.DensityUtils
import text.TextUtil
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.me.bean.FriendRequest
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.message.bean.v1.ConversationId
import com.daltavia.view.common.CustomLoadingButton
import abtest.ABTestHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds the Context used for strings, colours, toasts, navigation and the activity-alive checks.
 * Every asynchronous result is dropped early if that activity is no longer alive.
 */
class FollowHelper(private val context: Context)
 {
    /**
     * Log tag taken from the runtime class name and passed to each logWarning call in this class.
     */
    private val tag = FollowHelper::class.java.simpleName

     /**
      * Raw status values. Several of them share a number: TYPE_NONE, TYPE_UNKNOWN and TYPE_OTHER
      * are all 0, and ACTION_FOLLOW, ACTION_SUPER_LIKE and ACTION_LIKE are all 1. A receiver
      * therefore tells stages apart by the argument slot and call site, not by the value alone.
      */
     companion object codes {
        // 传给回调的状态码
        private val TYPE_NONE = 0
        private val TYPE_UNKNOWN = 0
        private val TYPE_OTHER = 0
        private val ACTION_FOLLOW = 1
        private val ACTION_FOLLOWED = 2
        private val ACTION_FRIEND = 3
        private val ACTION_CHAT = 4
        private val ACTION_SUPER_LIKE = 1
        private val ACTION_SEND_GIFT = 2
        private val ACTION_SUPER = 3
        private val ACTION_ADD = 4
        private val ACTION_LIKE = 1

        /**
         * Public codes map to the private constants by value, not by matching name. The values are
         * relationNoneCode 2, followCode 1, otherCode 0, friendCode 3, followedCode 0,
         * superLikeCode 4, chatCode 2, giftCode 3, likeCode 1, superCode 4 and addCode 1. For
         * example, onRelationResolved receives 2 whenever it is handed the chat button.
         */
        val relationNoneCode: Int
            get() = ACTION_FOLLOWED

        val followCode: Int
            get() = ACTION_FOLLOW

        val otherCode: Int
            get() = TYPE_OTHER

        val friendCode: Int
            get() = ACTION_FRIEND

        val followedCode: Int
            get() = TYPE_NONE

        val superLikeCode: Int
            get() = ACTION_ADD

        val chatCode: Int
            get() = ACTION_SEND_GIFT

        val giftCode: Int
            get() = ACTION_SUPER

        val likeCode: Int
            get() = ACTION_SUPER_LIKE

        val superCode: Int
            get() = ACTION_CHAT

        val addCode: Int
            get() = ACTION_LIKE
    }

    /**
     * Each button stays null until its getter first runs. bindClickListeners uses safe calls, so a
     * button that was never requested gets no listener.
     */
    private var followBtn: CustomLoadingButton? = null
    private var chatBtn: CustomLoadingButton? = null
    private var addFriendBtn: CustomLoadingButton? = null
    private var superLikeBtn: CustomLoadingButton? = null

    /**
     * Last known relationship with the target. It is replaced by a successful fetch, set to a
     * fresh NONE record when a fetch fails, and changed in place after a successful follow or
     * super like.
     */
    private var relationshipStatus: RelationshipStatus? = null
    /**
     * Scene used when a follow click goes through postFollowWithPage. Nothing in this class
     * changes it from MEMBER_DETAIL.
     */
    private var memberScene: PageTracker.PageSource = PageTracker.PageSource.MEMBER_DETAIL
    private var lastSource: String? = null

    private var isVipMode: Boolean = false

    /**
     * Read-only view of the cached relationship. It may be null before the first fetch completes,
     * or when a successful response has an empty body.
     */
    val relationship: RelationshipStatus?
        get() = relationshipStatus

    /**
     * Builds the super-like button once and then returns the same instance. Its text shows the
     * rose count when the configured count is above 0.
     */
    val superLikeButton: CustomLoadingButton
        get() {
            if (superLikeBtn == null) {
                val model = PrefUtils.getConfigurationModel(context)
                var text = context.getString(R.string.daltavia_dialog_manage_chat)
                // A missing model or a count of 0 keeps the default text. If formatting returns
                // null, the default text is also kept.
                if ((model?.friend_request_rose_count ?: 0) > 0) {
                    text = TextUtil.formatText(context.getString(R.string.conversation_top_friend_accept, model!!.friend_request_rose_count))?.toString() ?: text
                }
                superLikeBtn = createButton(text, 16f, ContextCompat.getColor(context, R.color.mi_text_white_color), null, 0f,
                    R.drawable.moment_slide_like_gradient)
            }
            return superLikeBtn!!
        }

    /**
     * Chat button with a 21f icon. Like the other getters, it is created on first access and
     * cached afterwards.
     */
    val chatButton: CustomLoadingButton
        get() {
            if (chatBtn == null) {
                val text = context.getString(R.string.follow_send_message_text)
                chatBtn = createButton(
                    text, 16f, ContextCompat.getColor(context, R.color.mi_text_white_color),
                    R.drawable.moment_slide_icon_chat, 21f,
                    R.drawable.moment_slide_like_gradient
                )
            }
            return chatBtn!!
        }


    val followButton: CustomLoadingButton
        get() {
            if (followBtn == null) {
                val text = context.getString(R.string.follow_text)
                followBtn = createButton(
                    text, 16f, ContextCompat.getColor(context, R.color.mi_text_white_color),
                    R.drawable.moment_slide_icon_like, 21f,
                    R.drawable.moment_slide_like_gradient
                )
            }
            return followBtn!!
        }

    /**
     * Add-friend button with no icon. Its click only notifies the callback.
     */
    val addFriendButton: CustomLoadingButton
        get() {
            if (addFriendBtn == null) {
                val text = context.getString(R.string.daltavia_detail_send_gift_add_friend)
                addFriendBtn = createButton(
                    text,
                    16f,
                    ContextCompat.getColor(context, R.color.mi_text_white_color),
                    null,
                    0f,
                    R.drawable.moment_slide_like_gradient
                )
            }
            return addFriendBtn!!
        }

    /**
     * Attaches listeners that capture this targetId and callback. Calling it again replaces each
     * button's earlier listener, so the latest targetId and callback win. It must run after the
     * buttons are created by the getters, which is why every path calls it after
     * onRelationResolved.
     */
    private fun bindClickListeners(targetId: String?, callback: ActionCallback?) {
        followBtn?.setOnClickListener {
            // A null callback counts as true, so the follow request goes ahead by default. The
            // callback can return false to take over the click.
            val boolean = callback?.onFollowClick(followBtn!!) ?: true
            logWarning(tag, "initListener :: OnClickListener -> onClick :: on click follow，clickResult = $boolean")
            if (boolean) {
                postFollowWithPage(targetId, memberScene, callback)
            }
        }

        chatBtn?.setOnClickListener {
            val boolean = callback?.onChatClick(chatBtn!!) ?: true
            logWarning(tag, "initListener :: OnClickListener -> onClick :: on click chat，clickResult = $boolean")
            if (boolean) {
                // The chat target comes from the cached relationship. An empty conversation_id,
                // for example before any follow or fetch has filled it, shows a toast instead of
                // navigating.
                if (StringUtils.isEmptyString(relationshipStatus?.conversation_id)) {
                    ToastUtil.showResId(R.string.follow_list_toast_no_id)
                } else {
                    ConversationHelper.jumpToChat(context, relationshipStatus?.conversation_id)
                }
            }
        }

        addFriendBtn?.setOnClickListener {
            // This button has no built-in action, so a null callback makes the click do nothing.
            callback?.onAddFriendClick(addFriendBtn!!)
        }

        superLikeBtn?.setOnClickListener {
            val boolean = callback?.onSuperLikeClick(superLikeBtn!!) ?: true
            logWarning(tag, "initListener :: OnClickListener -> onClick :: on click super like，clickResult = $boolean")
            if (boolean) {
                // lastSource is passed through as the source for rose-related error handling in
                // postSuperLike.
                postSuperLikeFromConversation(targetId, lastSource, callback)
            }
        }
    }

    /**
     * 加载关系
     */
    fun loadRelationship(targetId: String?, callback: ActionCallback?) {
        // Same as fetchRelationship with no cache, no reload and an empty route source.
        fetchRelationship(targetId, callback, false, false, "")
    }

    /**
     * 获取关系
     */
    fun fetchRelationship(targetId: String?, callback: ActionCallback?, isCache: Boolean = false, isReload: Boolean = false, routeSource: String = "") {
        logWarning(tag, "getRelationship :: targetId = $targetId")

        // With no target id, no request is made. The cached record is forced to NONE, the follow
        // button is delivered with code 1, and listeners are bound at once.
        if (StringUtils.isEmptyString(targetId)) {
            if (relationshipStatus == null) {
                relationshipStatus = RelationshipStatus()
            }
            relationshipStatus?.relation = RelationshipStatus.Relation.NONE
            callback?.onRelationResolved(relationshipStatus, followButton, ACTION_FOLLOW)
            bindClickListeners(targetId, callback)
            return
        }

        // The reload, cache and route source flags are passed straight to the API call. All
        // results come back asynchronously through this callback.
        ApiManager.getInstance().getRelationshipStatus(targetId, isReload, isCache, routeSource).enqueue(object : Callback<RelationshipStatus> {
            override fun onFailure(call: Call<RelationshipStatus>, t: Throwable) {
                logWarning(tag, "getRelationship :: onFailure ::")

                // 检查activity是否存活
                if (!ActivityUtils.isActivityAlive(context)) return

                // On failure, the record is reset to NONE whether or not one was cached before, so
                // any earlier relation is overwritten. The follow button is then offered with code
                // 1.
                if (relationshipStatus == null) {
                    relationshipStatus = RelationshipStatus()
                }

                relationshipStatus?.relation = RelationshipStatus.Relation.NONE

                callback?.onRelationResolved(relationshipStatus, followButton, followCode)
                bindClickListeners(targetId, callback)
            }

            override fun onResponse(call: Call<RelationshipStatus>, response: Response<RelationshipStatus>?) {
                logWarning(tag,"getRelationship :: onResponse ::")

                // 检查activity是否存活
                if (!ActivityUtils.isActivityAlive(context)) return

                // A successful response replaces the cached record with the body, which may be
                // null. In that case the when below falls to the else branch.
                if (response?.isSuccessful == true) {

                    relationshipStatus = response.body()

                    // A gate call with no button and code 0. Only a true return delivers the
                    // buttons, so NoOpCallback, which returns false, receives none. Listeners are
                    // still bound below, but only to buttons created earlier.
                    if (callback?.onRelationResolved(relationshipStatus, null, followedCode) == true) {
                        // The relation chooses the buttons. FOLLOW gives chat (2). FOLLOWED gives
                        // follow (1) plus chat (2). FRIEND gives chat (2) plus super like (4).
                        // Anything else, including NONE or a null record, gives follow (1), add
                        // friend (3) and super like (4).
                        when (relationshipStatus?.relation) {
                            RelationshipStatus.Relation.FOLLOW -> {
                                callback?.onRelationResolved(relationshipStatus, chatButton, relationNoneCode)
                            }
                            RelationshipStatus.Relation.FOLLOWED -> {
                                callback?.onRelationResolved(relationshipStatus, followButton, followCode)
                                callback?.onRelationResolved(relationshipStatus, chatButton, relationNoneCode)
                            }
                            RelationshipStatus.Relation.FRIEND -> {
                                callback?.onRelationResolved(relationshipStatus, chatButton, relationNoneCode)
                                callback?.onRelationResolved(relationshipStatus, superLikeButton, superCode)
                            }
                            else -> {
                                callback?.onRelationResolved(relationshipStatus, followButton, followCode)
                                callback?.onRelationResolved(relationshipStatus, addFriendButton, friendCode)
                                callback?.onRelationResolved(relationshipStatus, superLikeButton, superCode)
                            }
                        }
                    }

                } else {
                    // Logged only when a response object exists. Either way, an unsuccessful
                    // response falls back to NONE and the follow button, as on failure.
                    if (response != null) {
                        logWarning(tag, "getRelationship :: onResponse :: errorBody = ${ApiManager.getErrorMessage(context, response)}")
                    }

                    if (relationshipStatus == null) {
                        relationshipStatus = RelationshipStatus()
                    }
                    relationshipStatus?.relation = RelationshipStatus.Relation.NONE
                    callback?.onRelationResolved(relationshipStatus, followButton, followCode)
                }
                // Runs after success and error responses alike, so buttons created during this
                // response get their listeners.
                bindClickListeners(targetId, callback)
            }
        })
    }

    /**
     * 关注
     */
    fun postFollow(targetId: String?, source: String?, scene: PageTracker.PageSource, sourceExtra: String?, callback: ActionCallback?, page: String = "") {
        // An empty target id shows a toast and stops before any callback or request.
        if (StringUtils.isEmptyString(targetId)) {
            ToastUtil.showResId(R.string.live_group_toast_no_uid)
            return
        }

        // The start stage calls shouldProceed with code 0, no body and third argument 0. Follow
        // calls always pass 0 third, while super-like calls pass 1. Only a true answer shows the
        // spinner and blocks clicks, and only a true answer makes the result handlers restore the
        // button.
        val startResult = callback?.shouldProceed(TYPE_UNKNOWN, null, TYPE_OTHER) ?: true

        logWarning(tag, "postFollow :: startResult = $startResult")

        if (startResult) {
            followBtn?.setLoadVisibility(View.VISIBLE)
            followBtn?.isClickable = false
        }
        // Literal source mapping: "float_view" gives "7", "follow_in_live" gives "20", and
        // anything else gives "0". postFollowWithPage passes "", so its follows always send "0".
        val followSource = if (source == "float_view") "7"
        else if (source == "follow_in_live") "20" else "0"
        // An explicit page wins. Otherwise SMALL_TEAM_ROOM gives "small_team" and every other
        // scene gives "dt_user".
        val followPage = if (StringUtils.isEmptyString(page)) {
            when (scene) {
                PageTracker.PageSource.SMALL_TEAM_ROOM -> {
                    "small_team"
                }
                else -> {
                    "dt_user"
                }
            }
        } else page
        ConversationHelper.followMember(context, targetId, followSource, scene, sourceExtra, followPage,
            object : ConversationHelper.FollowCallback(context) {
                override fun onFailure(call: Call<ConversationId>?, t: Throwable?) {
                    if (startResult) {
                        followBtn?.setLoadVisibility(View.GONE)
                        followBtn?.isClickable = true
                    }
                    // Failure asks shouldProceed twice, with codes 3 and then 4, and both calls
                    // always run. The parent callback's failure handling runs if either answer is
                    // true.
                    val failResult = callback?.shouldProceed(giftCode, null, otherCode) ?: true
                    val endResult = callback?.shouldProceed(superLikeCode, null, otherCode) ?: true
                    logWarning(tag, "postFollow :: onFailure :: failResult = $failResult, endResult = $endResult")
                    if (failResult || endResult) {
                        super.onFailure(call, t)
                    }
                }

                override fun onResponse(call: Call<ConversationId>?, response: Response<ConversationId>?) {
                    logWarning(tag, "postFollow :: onResponse ::")

                    // The button is restored before the alive check, so the spinner is cleared
                    // even when the rest of the response is ignored.
                    if (startResult) {
                        followBtn?.setLoadVisibility(View.GONE)
                        followBtn?.isClickable = true
                    }

                    // 检查activity是否存活
                    if (!ActivityUtils.isActivityAlive(context)) return

                    // A null response does nothing beyond restoring the button. Success and error
                    // each go through their own shouldProceed stage.
                    if (response != null && response.isSuccessful) {
                        val body = response.body()
                        // The success stage uses code 1 with the response body. Returning false
                        // leaves the cached relation, conversation id and buttons unchanged.
                        var successResult = callback?.shouldProceed(likeCode, body, otherCode) ?: true

                        logWarning(tag, "postFollow :: onResponse :: successResult = $successResult")

                        if (successResult) {
                            // Local relation update: NONE becomes FOLLOW and FOLLOWED becomes
                            // FRIEND. FOLLOW and FRIEND stay as they are, and a null record is
                            // left untouched by the safe calls.
                            if (relationshipStatus?.checkRelation(RelationshipStatus.Relation.NONE) == true) {
                                relationshipStatus?.relation = RelationshipStatus.Relation.FOLLOW
                            } else if (relationshipStatus?.checkRelation(RelationshipStatus.Relation.FOLLOWED) == true && successResult) {
                                relationshipStatus?.relation = RelationshipStatus.Relation.FRIEND
                            }
                            // Stores the id returned by the follow call, which the chat button's
                            // click reads later. A null body clears any earlier id.
                            relationshipStatus?.conversation_id = body?.id

                            logWarning(tag, "postFollow :: onResponse ::\nrelationshipStatus = $relationshipStatus")

                            // After a follow, the chat button is offered with code 2 so the caller
                            // can swap it in, and it gets a listener below.
                            callback?.onRelationResolved(relationshipStatus, chatButton, relationNoneCode)

                            bindClickListeners(targetId, callback)
                        }
                    } else if (response != null) {
                        // The error stage uses code 2. Only a true answer lets the shared
                        // ApiManager handler show the error.
                        val errorResult = callback?.shouldProceed(chatCode, null, otherCode) ?: true

                        logWarning(tag, "postFollow :: onResponse :: errorResult = $errorResult")

                        if (errorResult) {
                            ApiManager.handleResponseSimple(context, response)
                        }
                    }
                }
            }
        )
    }

    /**
     * 关注
     */
    fun postFollowWithPage(targetId: String?, scene: PageTracker.PageSource, callback: ActionCallback?, page: String = "") {
        // Follows with an empty source and empty sourceExtra, so the follow source is always "0".
        postFollow(targetId, "", scene, "", callback, page)
    }

    /**
     * 超级喜欢
     * */
    fun postSuperLike(targetId: String?, source: String?, scene: String?, page: String?, period: Int?, callback: ActionCallback?) {
        logWarning(tag, "postSuperLike :: targetId = $targetId")

        if (StringUtils.isEmptyString(targetId)) {
            ToastUtil.showResId(R.string.live_group_toast_no_uid)
            return
        }
        SensorsTracker.trackFollowingUser("超级喜欢")//神策

        // The start stage uses code 0, with third argument 1. That 1 marks super-like stages apart
        // from follow stages, which pass 0.
        val startResult = callback?.shouldProceed(TYPE_UNKNOWN, null, ACTION_LIKE) ?: true

        logWarning(tag, "postSuperLike :: postSuperLike = $startResult")

        if (startResult) {
            superLikeBtn?.setLoadVisibility(View.VISIBLE)
            superLikeBtn?.isClickable = false
        }

        // VIP mode takes precedence over the AB group. Group "B" of the "chat" experiment replaces
        // the page with "1" and adds a tag. Every other case passes page and period unchanged with
        // an empty tag.
        val call = when {
            isVipMode -> {
                ApiManager.getInstance().superLikeVip(targetId, scene, page, period)
            }
            ABTestHelper.isInGroup("chat", "B") -> {
                ApiManager.getInstance().superLike(targetId, scene, "1", period, "vipFriendRequest--B")
            }
            else -> {
                ApiManager.getInstance().superLike(targetId, scene, page, period, "")
            }
        }

        call.enqueue(object : Callback<FriendRequest> {

            override fun onFailure(call: Call<FriendRequest>, t: Throwable) {
                if (startResult) {
                    superLikeBtn?.setLoadVisibility(View.GONE)
                    superLikeBtn?.isClickable = true
                }

                // 检查activity是否存活
                if (!ActivityUtils.isActivityAlive(context)) return

                // Failure uses codes 3 and then 4, both always evaluated. A generic network error
                // is shown if either answer is true.
                val failResult = callback?.shouldProceed(giftCode, null, addCode) ?: true
                val endResult = callback?.shouldProceed(superLikeCode, null, addCode) ?: true
                logWarning(tag, "postSuperLike :: onFailure :: failResult = $failResult, endResult = $endResult")
                if (failResult || endResult) {
                    ApiManager.showNetworkError(context, "请求失败", t)
                }
            }

            override fun onResponse(call: Call<FriendRequest>, response: Response<FriendRequest>?) {
                logWarning(tag, "postSuperLike :: onResponse ::")

                if (startResult) {
                    superLikeBtn?.setLoadVisibility(View.GONE)
                    superLikeBtn?.isClickable = true
                }

                // 检查activity是否存活
                if (!ActivityUtils.isActivityAlive(context)) return

                if (response != null && response.isSuccessful) {
                    val body = response.body()

                    logWarning(tag, "postSuperLike :: onResponse ::\nbody = $body")

                    // The success stage uses code 1 with the FriendRequest body. A false answer
                    // leaves all cached state and buttons as they were.
                    val successResult = callback?.shouldProceed(likeCode, body, addCode) ?: true

                    if (successResult) {
                        // Same relation update as after a follow: NONE becomes FOLLOW and FOLLOWED
                        // becomes FRIEND.
                        if (relationshipStatus?.checkRelation(RelationshipStatus.Relation.NONE) == true) {
                            relationshipStatus?.relation = RelationshipStatus.Relation.FOLLOW
                        } else if (relationshipStatus?.checkRelation(RelationshipStatus.Relation.FOLLOWED) == true) {
                            relationshipStatus?.relation = RelationshipStatus.Relation.FRIEND
                        }

                        // In group B, remaining friend-request times drop by one, but only from a
                        // positive value. A count of 1 becomes 0, and a count of 0 stays 0.
                        if (ABTestHelper.isInGroup("chat", "B")) {
                            if ((relationshipStatus?.request_friend_surplus_times ?: 0) > 0) {
                                relationshipStatus?.request_friend_surplus_times = relationshipStatus!!.request_friend_surplus_times - 1
                            }
                        }

                        // Marks the record as super-liked and takes the conversation id from the
                        // response. A null body sets the id to null.
                        relationshipStatus?.is_super_like = true
                        relationshipStatus?.conversation_id = body?.conversation_id

                        callback?.onRelationResolved(relationshipStatus, chatButton, relationNoneCode)

                        bindClickListeners(targetId, callback)
                    }

                } else if (response != null) {
                    // The error stage uses code 2. If it proceeds, the rose-aware handler gets the
                    // caller's source, or "" when that is null, plus the no-roses message.
                    val errorResult = callback?.shouldProceed(chatCode, null, addCode) ?: true

                    logWarning(tag, "postSuperLike :: onResponse :: errorResult = $errorResult")

                    if (errorResult) {
                        val string = context.getString(R.string.video_call_send_invite_no_roses)
                        ApiManager.handleRoseResponseDefault(context, source ?: "", string, response)
                    }
                }
            }
        })
    }

    /**
     * 超级喜欢
     * */
    fun postSuperLikeFromConversation(targetId: String?, source: String?, callback: ActionCallback?) {
        // Fixed arguments for the conversation entry point: scene "conversation", page "0" and
        // period 0.
        postSuperLike(targetId, source, "conversation", "0", 0, callback)
    }


    /**
     * 创建按钮
     */
    fun createButton(text: String, textSize: Float, @ColorInt textColor: Int, @DrawableRes icon: Int?, iconSize: Float, @DrawableRes background: Int): CustomLoadingButton {
        // Setters are chained on a new button each call, so buttons are never shared between
        // helpers.
        val button = CustomLoadingButton(context)
        button.setLoadButtonText(text)
            .setLoadButtonTextSize(textSize)
            .setLoadButtonTextColor(textColor)
            .setLoadButtonBackground(background)
        // With an icon, the icon is shown with a fixed margin. Without one, the icon view is
        // hidden.
        if (icon != null) {
            button.setLoadButtonIcon(icon)
                .setLoadButtonIconMargin(7f, 2)
                .setLoadButtonIconVisibility(View.VISIBLE)
            // A positive iconSize sets a square icon of that size. 0 or less keeps the button's
            // default icon size.
            if (iconSize > 0) {
                button.setLoadButtonIconSize(iconSize, iconSize)
            }
        } else {
            button.setLoadButtonIconVisibility(View.GONE)
        }

        return button
    }

    /**
     * 回调
     */
    interface ActionCallback {
        /**
         * 接口有返回值，如果是false则拦截逻辑
         */
        fun onRelationResolved(status: RelationshipStatus?, button: CustomLoadingButton?, initial: Int): Boolean

        /**
         * 回调是UI线程，没有拦截逻辑
         */
        fun onAddFriendClick(button: CustomLoadingButton)

        /**
         * 接口有返回值，如果是false则拦截逻辑
         */
        fun shouldProceed(code: Int, body: Any?, initial: Int): Boolean

        /**
         * 回调是UI线程，有拦截逻辑
         */
        fun onChatClick(button: CustomLoadingButton): Boolean

        /**
         * 回调是UI线程，有拦截逻辑
         */
        fun onSuperLikeClick(button: CustomLoadingButton): Boolean

        /**
         * 回调是UI线程，有拦截逻辑
         */
        fun onFollowClick(button: CustomLoadingButton): Boolean
    }

    /**
     * Default callback that callers can subclass to override only what they need.
     */
    open class NoOpCallback : ActionCallback {
        /**
         * Returning false blocks delivery of buttons after a successful fetch. Paths that call
         * onRelationResolved without checking its result are unaffected.
         */
        override fun onRelationResolved(status: RelationshipStatus?, button: CustomLoadingButton?, initial: Int) = false
        override fun onAddFriendClick(button: CustomLoadingButton) = Unit
        /**
         * Every shouldProceed stage returns true, so the helper's own spinner, toasts and error
         * handling all run.
         */
        override fun shouldProceed(code: Int, body: Any?, initial: Int) = true
        /**
         * The click returns true, so the built-in chat action runs. The follow and super-like
         * defaults below do the same for their actions.
         */
        override fun onChatClick(button: CustomLoadingButton) = true
        override fun onSuperLikeClick(button: CustomLoadingButton) = true
        override fun onFollowClick(button: CustomLoadingButton) = true
    }
}
