/*
 * Builds and wires the follow, chat, add-friend and super-like buttons shown for another user,
 * based on that user's relationship to the current user. requestRelationship fetches a
 * RelationshipStatus and stores it in the shared relationshipStatus field. It then hands lazily
 * created buttons to an ActionListener with a STATE_ code, and bindClickListeners attaches click
 * handlers to whichever buttons exist. Clicks go to the listener first; when it returns true, or
 * no listener is given, the default follow, chat or super-like action runs. Successful follow and
 * super-like responses advance relationshipStatus, hand the chat button back to the listener and
 * rebind the handlers, so the status and the buttons stay in step.
 */
package com.daltavia.core.account

import android.content.Context
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import cn.iyidui.R
import com.daltavia.model.config.ConfigurationModel
import com.daltavia.ui.me.bean.FriendRequest
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.message.bean.v1.ConversationId
import com.daltavia.view.common.CustomLoadingButton
import api.ApiManager
import abtest.ABTestHelper
import app.analytics2.SensorsTracker
import app.common2.ToastUtil
import text.TextUtil
import com.daltavia.base.common.utils.ConnectivityUtils
import com.daltavia.common.utils.StringUtils
import app.message.ConversationHelper
import app.util5.PrefUtils
import com.daltavia.utils.LogUtils as LogUtil
import app.statistics.PageTracker.PageSource as MemberScene
import retrofit2.Call
import retrofit2.Response

/**
 * 用户关系交互Button绑定管理
 */
class RelationshipButtonManager(private val context: Context/* 上下文 */) {

    private val tag: String = RelationshipButtonManager::class.java.simpleName// 日志Tag
    private var targetId: String? = null// 对方id
    /**
     * Shared by every callback: replaced by a successful relationship query, reset to NONE on
     * fallback paths, and moved forward by successful follow and super-like responses. It is null
     * until the first query or fallback.
     */
    private var relationshipStatus: RelationshipStatus? = null// 与对方关系
    /**
     * Each button field stays null until its lazy getter runs, and bindClickListeners only
     * attaches handlers to non-null ones, so a button must be fetched before the bind call to
     * become clickable.
     */
    private var followButton: CustomLoadingButton? = null// 关注按钮
    private var chatButton: CustomLoadingButton? = null// 私聊按钮
    private var addFriendButton: CustomLoadingButton? = null// 添加朋友按钮
    /**
     * Created by getFriendButton despite the field name; its clicks start the super-like request,
     * and its loader is toggled while that request runs.
     */
    private var superLikeButton: CustomLoadingButton? = null// 超级喜欢按钮
    /**
     * Passed as the scene whenever a follow click from bindClickListeners starts a follow; no
     * shown code changes it.
     */
    private var memberScene: MemberScene = MemberScene.MEMBER_DETAIL

    /**
     * False by default, which sends super likes through requestFriend.
     */
    private var useNewFriendApi = false// 是否使用sendFriendRequest接口

    /**
     * STATE_ codes go to ActionListener.onRelationshipResolved as its state; ACTION_ codes go to
     * onActionResult as its action and state arguments.
     */
    companion object {
        // 需要显示的按钮类型
        val STATE_NONE = 0
        /**
         * Follow button, sent for FOLLOWED, for NONE-like results and on every fallback path.
         */
        val STATE_FOLLOW = 1
        /**
         * Chat button, sent for FOLLOW, FOLLOWED and FRIEND, and after a successful follow or
         * super like.
         */
        val STATE_FOLLOWED = 2
        /**
         * Sent with the add-friend button, only in the last branch of a successful query.
         */
        val STATE_FRIEND = 3
        /**
         * Sent with the button from getFriendButton.
         */
        val STATE_ADD_FRIEND = 4

        // 点击关注/超级喜欢操作执行
        val ACTION_START = 0// 开始
        /**
         * Values overlap: ACTION_START equals ACTION_DEFAULT and ACTION_END equals
         * ACTION_SUPER_LIKE. A listener tells them apart only by which onActionResult argument
         * carries them, action first and state third.
         */
        val ACTION_END = 1
        val ACTION_FAIL = 2// 失败
        val ACTION_SUCCESS = 3
        val ACTION_DEFAULT = 0// 默认
        /**
         * Reported right after ACTION_FAIL when a follow or super-like call reaches onFailure.
         */
        val ACTION_CANCEL = 4
        /**
         * State sent with every super-like action; follow actions send ACTION_DEFAULT instead.
         */
        val ACTION_SUPER_LIKE = 1// 超级喜欢
    }

    /** Super likes go through the sendFriendRequest api when [enabled]. */
    fun setEnabled(enabled: Boolean) {
        // Read each time postSuperLikeRequest picks its endpoint, so a change takes effect on the
        // next request.
        useNewFriendApi = enabled
    }

    /**
     * @description 查询我与对方的关系
     * @param targetId String?
     * @param listener ActionListener?
     */
    fun getRelationship(targetId: String?/* 对方id */, listener: ActionListener?/* 监听 */) {
        // Uses the defaults: not a refresh, not a detail query, and an empty route source.
        requestRelationship(targetId, listener)
    }

    /**
     * @description 查询我与对方的关系
     * @param targetId String?
     * @param listener ActionListener?
     * @param routeSource String 跳转来源
     */
    fun requestRelationship(targetId: String?, listener: ActionListener?, isRefresh: Boolean = false, isDetail: Boolean = false, routeSource: String = "") {
        LogUtil.log(tag, "getRelationship :: targetId = $targetId")
        // With no target there is nothing to query. The status is forced to NONE, the follow
        // button is offered as STATE_FOLLOW, and its handler is bound with the empty target, which
        // postFollow later rejects with a toast.
        if (StringUtils.isEmpty(targetId)) {
            if (relationshipStatus == null) {
                relationshipStatus = RelationshipStatus()
            }
            relationshipStatus?.relation = RelationshipStatus.Relation.NONE
            listener?.onRelationshipResolved(relationshipStatus, getFollowButtonLazy(), STATE_FOLLOW)
            bindClickListeners(targetId, listener)
            return
        }
        // The callback runs asynchronously; for a non-empty target, all button delivery and
        // binding happen inside it.
        ApiManager.getInstance().getRelationshipStatus(targetId, isDetail, isRefresh, routeSource).enqueue(object : retrofit2.Callback<RelationshipStatus> {
            override fun onFailure(call: Call<RelationshipStatus>?, t: Throwable?) {
                LogUtil.log(tag, "getRelationship :: onFailure ::")
                // Without network the failure is dropped: no fallback button is sent and no
                // handlers are bound.
                if (!ConnectivityUtils.isNetworkAvailable(context)) {
                    return
                }
                // Reuses an existing status object and only overwrites its relation, so fields
                // from an earlier query, such as conversation_id, are kept.
                if (relationshipStatus == null) {
                    relationshipStatus = RelationshipStatus()
                }
                relationshipStatus?.relation = RelationshipStatus.Relation.NONE
                listener?.onRelationshipResolved(relationshipStatus, getFollowButtonLazy(), STATE_FOLLOW)
                bindClickListeners(targetId, listener)
            }

            override fun onResponse(call: Call<RelationshipStatus>?, response: Response<RelationshipStatus>?) {
                LogUtil.log(tag, "getRelationship :: onResponse ::")
                // Same early exit as onFailure: with no network, even a successful response is
                // ignored.
                if (!ConnectivityUtils.isNetworkAvailable(context)) {
                    return
                }
                if (response != null && response.isSuccessful) {
                    // Replaces the stored status with the body, which may be null; a null body
                    // then falls through to the else branch of the when.
                    relationshipStatus = response.body()
                    // Stays false when no listener is given, so a successful query without a
                    // listener delivers no buttons but still rebinds handlers at the end.
                    var relationshipResult = false
                    listener?.let {
                        // This first call, with a null button and STATE_NONE, acts as the
                        // listener's gate: only a true return lets the buttons be sent.
                        // DefaultActionListener returns false here.
                        relationshipResult = it.onRelationshipResolved(relationshipStatus, null, STATE_NONE)
                    }
                    LogUtil.log(tag, "getRelationship :: onResponse :: relationshipResult = $relationshipResult")
                    if (relationshipResult) {
                        // Example: relation FOLLOWED sends the follow button and then the chat
                        // button, in that order. FRIEND sends the chat button and then the
                        // getFriendButton button.
                        when (relationshipStatus?.relation) {
                            RelationshipStatus.Relation.FOLLOW -> {
                                listener?.onRelationshipResolved(relationshipStatus, getChatButtonLazy(), STATE_FOLLOWED)
                                bindClickListeners(targetId, listener)
                                // Returning here skips the bind at the end, because each branch
                                // binds its own handlers.
                                return
                            }
                            RelationshipStatus.Relation.FOLLOWED -> {
                                listener?.onRelationshipResolved(relationshipStatus, getFollowButtonLazy(), STATE_FOLLOW)
                                listener?.onRelationshipResolved(relationshipStatus, getChatButtonLazy(), STATE_FOLLOWED)
                                bindClickListeners(targetId, listener)
                                return
                            }
                            RelationshipStatus.Relation.FRIEND -> {
                                listener?.onRelationshipResolved(relationshipStatus, getChatButtonLazy(), STATE_FOLLOWED)
                                listener?.onRelationshipResolved(relationshipStatus, getFriendButton(), STATE_ADD_FRIEND)
                                bindClickListeners(targetId, listener)
                                return
                            }
                            else -> {
                            }
                        }
                        // Reached for NONE, a null status or any other relation, and sends three
                        // buttons: follow, add-friend and the getFriendButton one.
                        listener?.onRelationshipResolved(relationshipStatus, getFollowButtonLazy(), STATE_FOLLOW)
                        listener?.onRelationshipResolved(relationshipStatus, getAddFriendButtonLazy(), STATE_FRIEND)
                        listener?.onRelationshipResolved(relationshipStatus, getFriendButton(), STATE_ADD_FRIEND)
                    }
                } else {
                    // Only logs the server error text; the user sees no message here and gets the
                    // follow button, as with a failure.
                    if (response != null) {
                        LogUtil.log(tag, "getRelationship :: onResponse :: errorBody = ${ApiManager.getErrorMessage(context, response)}")
                    }
                    if (relationshipStatus == null) {
                        relationshipStatus = RelationshipStatus()
                    }
                    relationshipStatus?.relation = RelationshipStatus.Relation.NONE
                    listener?.onRelationshipResolved(relationshipStatus, getFollowButtonLazy(), STATE_FOLLOW)
                }
                // Runs for a gated-out success, the last branch and non-successful responses. It
                // replaces handlers from earlier binds with ones that capture this targetId and
                // listener.
                bindClickListeners(targetId, listener)
            }
        })
    }

    /**
     * @description 获取用户关系
     */
    fun getStatus(): RelationshipStatus? = relationshipStatus

    /**
     * @description 获取朋友按钮
     */
    fun getFriendButton(): CustomLoadingButton {
        // Built once and cached in superLikeButton, so later changes to the configured rose count
        // don't change its text.
        if (superLikeButton == null) {
            val configurationModel: ConfigurationModel? = PrefUtils.getConfigurationModel(context)
            var buttonText = context.getString(R.string.daltavia_dialog_manage_chat)
            // A missing configuration counts as zero roses. For example, friend_request_rose_count
            // = 5 formats the accept string with 5, while 0 keeps the default text, and a null
            // format result also keeps the default.
            if ((configurationModel?.friend_request_rose_count
                            ?: 0) > 0) buttonText =
                TextUtil.formatText(context.getString(R.string.conversation_top_friend_accept, configurationModel?.friend_request_rose_count))?.toString()
                        ?: buttonText
            // Passes no icon, so createButton hides the icon slot.
            superLikeButton = createButton(buttonText, 16F, ContextCompat.getColor(context, R.color.mi_text_white_color), null, 0f, R.drawable.moment_slide_like_gradient)
        }
        return superLikeButton!!
    }

    /**
     * 绑定资料卡点击监听-关注、进入私信、添加朋友、超级喜欢
     */
    fun bindClickListeners(targetId: String?, listener: ActionListener?) {

        // Listeners are replaced on each call; a button created after this call has no handler
        // until the next bind.
        followButton?.setOnClickListener {
            // Without a listener the default action always runs; a listener that returns false
            // fully replaces it.
            val clickResult = listener?.onFollowClick(followButton!!) ?: true// 自定义点击事件处理
            LogUtil.log(tag, "initListener :: OnClickListener -> onClick :: on click follow，clickResult = $clickResult")
            if (clickResult) {// 点击事件不需要拦截，执行默认点击事件操作
                // Uses the targetId given to this bind call, even if a later query used another
                // one without rebinding.
                postFollowFromPage(targetId, memberScene, listener)
            }
        }

        chatButton?.setOnClickListener {
            val clickResult =
                listener?.onChatClick(chatButton!!) ?: true// 自定义点击事件处理
            LogUtil.log(tag, "initListener :: OnClickListener -> onClick :: on click chat，clickResult = $clickResult")
            if (clickResult) {// 点击事件不需要拦截，执行默认点击事件操作
                // conversation_id comes from the relationship query or from a successful follow or
                // super-like response; when it is absent the user gets a toast instead of
                // navigation.
                if (StringUtils.isEmpty(relationshipStatus?.conversation_id)) {
                    ToastUtil.showToast(R.string.follow_list_toast_no_id)
                } else {
                    ConversationHelper.jumpToChat(context, relationshipStatus?.conversation_id)
                }
            }
        }

        addFriendButton?.setOnClickListener {
            // The add-friend button has no default action; everything it does is left to
            // onButtonBound.
            listener?.onButtonBound(addFriendButton!!)// 自定义点击事件处理
        }

        superLikeButton?.setOnClickListener {
            val clickResult =
                listener?.onSuperLikeClick(superLikeButton!!)
                        ?: true
            LogUtil.log(tag, "initListener :: OnClickListener -> onClick :: on click super like，clickResult = $clickResult")
            if (clickResult) {// 点击事件不需要拦截，执行默认点击事件操作
                // Forwards the manager's targetId field as the dialog title that
                // postSuperLikeRequest shows on rose errors.
                postSuperLike(targetId, this.targetId, listener)
            }
        }
    }

    /**
     * @description 用户关注请求
     * @param targetId String?
     * @param scene MemberScene
     * @param listener ActionListener?
     * @param page String 接口来源
     */
    fun postFollowFromPage(targetId: String?, scene: MemberScene, listener: ActionListener?, page: String = "") {
        // Passes empty from and source ids; an empty from maps to source "0" in postFollow.
        postFollow(targetId, "", scene, "", listener, page)
    }

    fun postFollow(targetId: String?, from: String?, scene: MemberScene, sourceId: String?, listener: ActionListener?, page: String = "") {
        // Checked before any listener call, so an empty target produces no ACTION_START.
        if (StringUtils.isEmpty(targetId)) {
            ToastUtil.showToast(R.string.live_group_toast_no_uid)
            return
        }
        // The return value decides whether this class shows the loader and blocks clicks. Each
        // later restore checks the same value, so the button is only re-enabled when this call
        // disabled it.
        val startResult = listener?.onActionResult(ACTION_START, null, ACTION_DEFAULT)
                ?: true
        LogUtil.log(tag, "postFollow :: startResult = $startResult")
        if (startResult) {
            followButton?.setLoadVisibility(View.VISIBLE)
            followButton?.isClickable = false
        }
        // Maps the entry point to the source code sent with the follow; calls through
        // postFollowFromPage always end up with "0".
        val sceneDesc = when (from) {
            "follow_in_live" -> "20"
            "float_view" -> "7"
            else -> "0"
        }
        ConversationHelper.followMember(
            context = context,
            memberId = targetId,
            source = sceneDesc,
            scene = scene,
            recomId = sourceId,
            dotPage = if (StringUtils.isEmpty(page)) {
                // With no explicit page, small team rooms use "small_team" and every other scene
                // uses "dt_user"; a non-empty page is sent unchanged.
                when (scene) {
                    MemberScene.SMALL_TEAM_ROOM -> "small_team"
                    else -> "dt_user"
                }
            } else {
                page
            },
            callback = object : ConversationHelper.FollowCallback(context) {
                override fun onFailure(call: Call<ConversationId>?, t: Throwable?) {
                    // Unlike the super-like failure path, this one does not check connectivity
                    // before reporting.
                    if (startResult) {
                        followButton?.setLoadVisibility(View.GONE)
                        followButton?.isClickable = true
                    }
                    // Both fail and cancel are always reported, and the inherited failure handling
                    // runs if either returns true; only two false returns suppress it.
                    val failResult = listener?.onActionResult(ACTION_FAIL, null, ACTION_DEFAULT)
                            ?: true
                    val endResult = listener?.onActionResult(ACTION_CANCEL, null, ACTION_DEFAULT)
                            ?: true
                    LogUtil.log(tag, "postFollow :: onFailure :: failResult = $failResult, endResult = $endResult")
                    if (failResult || endResult) {
                        super.onFailure(call, t)
                    }
                }

                override fun onResponse(call: Call<ConversationId>?, response: Response<ConversationId>?) {
                    LogUtil.log(tag, "postFollow :: onResponse ::")
                    // The button is restored before the connectivity check, so it is re-enabled
                    // even when the response is then ignored.
                    if (startResult) {
                        followButton?.setLoadVisibility(View.GONE)
                        followButton?.isClickable = true
                    }
                    if (!ConnectivityUtils.isNetworkAvailable(this@RelationshipButtonManager.context)) {
                        return
                    }
                    if (response != null && response.isSuccessful) {
                        val conversationId = response.body()
                        // ACTION_END carries the ConversationId body; a false return leaves
                        // relationshipStatus and the buttons untouched.
                        val successResult = listener?.onActionResult(ACTION_END, conversationId, ACTION_DEFAULT)
                                ?: true
                        LogUtil.log(tag, "postFollow :: onResponse :: successResult = $successResult")
                        if (successResult) {
                            // Advances one step: NONE becomes FOLLOW and FOLLOWED becomes FRIEND.
                            // FOLLOW and FRIEND stay as they are, and a null status stays null.
                            if (relationshipStatus?.checkRelation(RelationshipStatus.Relation.NONE) == true) {
                                relationshipStatus?.relation = RelationshipStatus.Relation.FOLLOW
                            } else if (relationshipStatus?.checkRelation(RelationshipStatus.Relation.FOLLOWED) == true) {
                                relationshipStatus?.relation = RelationshipStatus.Relation.FRIEND
                            }
                            // Overwrites the conversation id, with null when the body has none.
                            relationshipStatus?.conversation_id = conversationId?.id
                            LogUtil.log(tag, "postFollow :: onResponse ::\nrelationshipStatus = $relationshipStatus")
                            // The chat button replaces the follow button, and the rebind after it
                            // attaches the chat handler, which reads the id set just above.
                            listener?.onRelationshipResolved(relationshipStatus, getChatButtonLazy(), STATE_FOLLOWED)
                            bindClickListeners(targetId, listener)
                        }
                    } else {
                        // Non-successful HTTP responses report only ACTION_FAIL, without
                        // ACTION_CANCEL.
                        val errorResult = listener?.onActionResult(ACTION_FAIL, null, ACTION_DEFAULT)
                                ?: true
                        LogUtil.log(tag, "postFollow :: onResponse :: errorResult = $errorResult")
                        if (errorResult) {
                            ApiManager.showResponseResult(this@RelationshipButtonManager.context, response)
                        }
                    }
                }
            }
        )
    }

    /**
     * @description 用户超级喜欢请求
     * @param targetId String?
     * @param listener ActionListener?
     */
    fun postSuperLike(targetId: String?, dialogTitle: String?, listener: ActionListener?) {
        // Uses fixed values: way "conversation", source "0" and a rose count of 0.
        postSuperLikeRequest(targetId, dialogTitle, "conversation", "0", 0, listener)
    }

    /**
     * @description 用户超级喜欢请求
     * @param targetId String?
     * @param listener ActionListener?
     */
    fun postSuperLikeRequest(targetId: String?, dialogTitle: String?, way: String?, source: String?, rose_count: Int?, listener: ActionListener?) {
        LogUtil.log(tag, "postSuperLike :: targetId = $targetId")
        if (StringUtils.isEmpty(targetId)) {
            ToastUtil.showToast(R.string.live_group_toast_no_uid)
            return
        }
        // Tracked before the listener is asked, so the event is recorded even if the listener or
        // the request later fails.
        SensorsTracker.trackEvent("超级喜欢")
        val startResult = listener?.onActionResult(ACTION_START, null, ACTION_SUPER_LIKE)
                ?: true
        LogUtil.log(tag, "postSuperLike :: postSuperLike = $startResult")
        if (startResult) {
            superLikeButton?.setLoadVisibility(View.VISIBLE)
            superLikeButton?.isClickable = false
        }
        // The flag wins. Otherwise group B of the "chat" test sends source "1" with a fixed tag
        // and ignores the source argument, and every other user sends the given source with an
        // empty tag.
        val call = if (useNewFriendApi) {
            ApiManager.getInstance().sendFriendRequest(targetId, way, source, rose_count)
        } else {
            if (ABTestHelper.isInGroup("chat", "B")) {
                ApiManager.getInstance().requestFriend(targetId, way, "1", rose_count, "vipFriendRequest--B")
            } else ApiManager.getInstance().requestFriend(targetId, way, source, rose_count, "")
        }
        call.enqueue(object : retrofit2.Callback<FriendRequest> {
            override fun onFailure(call: Call<FriendRequest>, t: Throwable) {
                if (startResult) {
                    superLikeButton?.setLoadVisibility(View.GONE)
                    superLikeButton?.isClickable = true
                }
                // Unlike postFollow, this failure path exits without network and reports nothing
                // to the listener.
                if (!ConnectivityUtils.isNetworkAvailable(context)) {
                    return
                }
                val failResult = listener?.onActionResult(ACTION_FAIL, null, ACTION_SUPER_LIKE)
                        ?: true
                // Same rule as the follow failure: fail and cancel are both sent, and the network
                // error is shown if either returns true.
                val endResult = listener?.onActionResult(ACTION_CANCEL, null, ACTION_SUPER_LIKE)
                        ?: true
                LogUtil.log(tag, "postSuperLike :: onFailure :: failResult = $failResult, endResult = $endResult")
                if (failResult || endResult) {
                    ApiManager.showNetworkError(context, "请求失败", t)
                }
            }

            override fun onResponse(call: Call<FriendRequest>, response: Response<FriendRequest>) {
                LogUtil.log(tag, "postSuperLike :: onResponse ::")
                if (startResult) {
                    superLikeButton?.setLoadVisibility(View.GONE)
                    superLikeButton?.isClickable = true
                }
                if (!ConnectivityUtils.isNetworkAvailable(context)) {
                    return
                }
                if (response.isSuccessful) {
                    val body = response.body()
                    LogUtil.log(tag, "postSuperLike :: onResponse ::\nbody = $body")
                    val successResult = listener?.onActionResult(ACTION_END, body, ACTION_SUPER_LIKE)
                            ?: true
                    if (successResult) {
                        // Same one-step transition as a successful follow.
                        if (relationshipStatus?.checkRelation(RelationshipStatus.Relation.NONE) == true) {
                            relationshipStatus?.relation = RelationshipStatus.Relation.FOLLOW
                        } else if (relationshipStatus?.checkRelation(RelationshipStatus.Relation.FOLLOWED) == true) {
                            relationshipStatus?.relation = RelationshipStatus.Relation.FRIEND
                        }
                        // Applies only in group B and only while the count is above zero, so 3
                        // becomes 2 and 0 stays 0; a null status counts as zero.
                        if (ABTestHelper.isInGroup("chat", "B") && relationshipStatus?.request_friend_surplus_times ?: 0 > 0) {
                            // 实验模式，则减一次投递剩余次数
                            relationshipStatus!!.request_friend_surplus_times -= 1
                        }
                        // Set before the chat button is sent, so the listener sees the super-like
                        // flag on the status it receives.
                        relationshipStatus?.is_super_like = true
                        relationshipStatus?.conversation_id = body?.conversation_id
                        listener?.onRelationshipResolved(relationshipStatus, getChatButtonLazy(), STATE_FOLLOWED)
                        bindClickListeners(targetId, listener)
                    }
                } else {
                    val errorResult = listener?.onActionResult(ACTION_FAIL, null, ACTION_SUPER_LIKE)
                            ?: true
                    LogUtil.log(tag, "postSuperLike :: onResponse :: errorResult = $errorResult")
                    if (errorResult) {
                        // The error title is a fixed string; the dialog title comes from the
                        // caller and falls back to an empty string.
                        val errorTitle = context.getString(R.string.video_call_send_invite_no_roses)
                        ApiManager.handleRoseResponseDefault(context, dialogTitle
                                ?: "", errorTitle, response)
                    }
                }
            }
        })
    }

    /**
     * @description 绑定关系监听接口
     */
    interface ActionListener {

        /**
         * @description 查询到用户关系的结果回调
         * @param status RelationshipStatus 用户关系
         * @param button CustomLoadingButton? 需要显示的按钮，查询结果回调时为null
         * @param state Int 需要显示的按钮类型
         */
        fun onRelationshipResolved(status: RelationshipStatus?, button: CustomLoadingButton?, state: Int): Boolean

        /**
         * @description 自定义按钮类型拦截处理-[onRelationshipResolved]是查询我与对方的关系的操作，而此方法是设置Button自定义事件
         * @param button CustomLoadingButton
         */
        fun onButtonBound(button: CustomLoadingButton)

        /**
         * @description 用户关注/超级喜欢请求结果回调
         * @param action Int 关注请求执行状态
         * @param data Any 请求的结果数据，请求开始时，传null
         * @param state Int 执行的请求类型
         */
        fun onActionResult(action: Int, data: Any?, state: Int): Boolean

        /**
         * @description 聊天按钮点击事件回调
         * @param button CustomLoadingButton
         */
        fun onChatClick(button: CustomLoadingButton): Boolean

        /**
         * @description 超级喜欢按钮点击事件回调
         * @param button CustomLoadingButton
         */
        fun onSuperLikeClick(button: CustomLoadingButton): Boolean

        /**
         * @description 关注按钮点击事件回调
         * @param button CustomLoadingButton
         */
        fun onFollowClick(button: CustomLoadingButton): Boolean
    }

    /**
     * @description 默认的监听适配实现类
     */
    open class DefaultActionListener : ActionListener {
        /**
         * Returning false means a successful query delivers no buttons through this adapter.
         * Fallback paths still send the follow button, because those calls ignore the return.
         */
        override fun onRelationshipResolved(status: RelationshipStatus?, button: CustomLoadingButton?, state: Int): Boolean = false

        override fun onButtonBound(button: CustomLoadingButton) {}

        /**
         * Returning true lets this class show loaders and default messages for every follow and
         * super-like step.
         */
        override fun onActionResult(action: Int, data: Any?, state: Int): Boolean = true

        /**
         * Returning true from the click callbacks keeps the default chat, super-like and follow
         * actions.
         */
        override fun onChatClick(button: CustomLoadingButton): Boolean = true

        override fun onSuperLikeClick(button: CustomLoadingButton): Boolean = true

        override fun onFollowClick(button: CustomLoadingButton): Boolean = true
    }

    /**
     * @description 创建按钮
     * @param text String
     * @param textSize Float
     * @param textColor Int
     * @param icon Int?
     * @param iconSize Float
     * @param background Int
     * @return CustomLoadingButton
     */
    fun createButton(
            text: String,
            textSize: Float,
            @ColorInt textColor: Int,
            @DrawableRes icon: Int?,
            iconSize: Float,
            @DrawableRes background: Int
    ): CustomLoadingButton {
        // Built from the manager's context and not attached to any parent; the listener decides
        // where it is placed.
        val button = CustomLoadingButton(context)
        button.setLoadButtonText(text)
                .setLoadButtonTextSize(textSize)
                .setLoadButtonTextColor(textColor)
                .setLoadButtonBackground(background)
        // With an icon, a positive iconSize is applied to both width and height, while 0 or less
        // leaves the size unset here.
        if (icon != null) {
            button.setLoadButtonIcon(icon)
                    .setLoadButtonIconMargin(7F, 2)
                    .setLoadButtonIconVisibility(View.VISIBLE)
            if (iconSize > 0) {
                button.setLoadButtonIconSize(iconSize, iconSize)
            }
        } else {
            button.setLoadButtonIconVisibility(View.GONE)
        }
        return button
    }

    /**
     * @description 获取聊天按钮
     */
    fun getChatButtonLazy(): CustomLoadingButton {
        // Created once per manager and reused, so every later STATE_FOLLOWED delivery hands back
        // the same view.
        if (chatButton == null) {
            chatButton = createButton(context.getString(R.string.follow_send_message_text),
                    16F,
                    ContextCompat.getColor(context, R.color.mi_text_white_color),
                    R.drawable.moment_slide_icon_chat,
                    21F,
                    R.drawable.moment_slide_like_gradient)
        }
        return chatButton!!
    }

    /**
     * @description 获取关注按钮
     */
    fun getFollowButtonLazy(): CustomLoadingButton {
        // Cached like the chat button; every fallback path returns this same instance.
        if (followButton == null) {
            followButton = createButton(context.getString(R.string.follow_text),
                    16F,
                    ContextCompat.getColor(context, R.color.mi_text_white_color),
                    R.drawable.moment_slide_icon_like,
                    21F,
                    R.drawable.moment_slide_like_gradient)
        }
        return followButton!!
    }

    /**
     * @description 获取添加朋友按钮
     */
    fun getAddFriendButtonLazy(): CustomLoadingButton {
        // Only requested in the last branch of a successful relationship query; its click does
        // nothing unless onButtonBound handles it.
        if (addFriendButton == null) {
            addFriendButton = createButton(context.getString(R.string.daltavia_detail_send_gift_add_friend),
                    16F,
                    ContextCompat.getColor(context, R.color.mi_text_white_color),
                    null,
                    0F,
                    R.drawable.moment_slide_like_gradient)
        }
        return addFriendButton!!
    }
}
