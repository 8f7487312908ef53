/*
 * Shows a bottom dialog that asks the user to follow, or add as a friend, a member who is on a mic
 * seat in a small-team room. The static show first loads the relationship with that member. If the
 * result's showFollow() is true, it schedules DelayedShowTask on the main looper two minutes later
 * and writes today's date and the source to prefs. The task builds the dialog with buttonType 0,
 * shows it and passes it to the caller's callback. onCreate binds the avatar, name, description
 * and button, and tracks exposure; a click posts a follow or a super-like through FollowHelper and
 * tracks the click.
 */
package com.daltavia.ui.live.group.view

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.account.FollowHelper
import app.analytics2.SensorsTracker
import app.statistics.PageTracker
import app.util5.ImageLoader
import app.util5.PrefUtils
import app.util5.logWarning
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsJsonObject
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.DateUtil
import com.daltavia.common.utils.StringUtils
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.base.view.CustomBottomDialog
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.view.common.CustomLoadingButton
import java.lang.ref.WeakReference
import com.daltavia.common.utils.ActivityUtils
/**
 * 小队麦位点击引导关注弹窗
 * @param mContext context
 * @param target 关注目标
 * @param buttonType 按钮样式，0：关注，1：加好友
 */
class MicFollowHintDialog(private val mContext: Context, private val target: V2Member?, private val buttonType: Int) : CustomBottomDialog(mContext) {

    companion object {
        private val TAG = MicFollowHintDialog::class.java.simpleName
        /**
         * Guard shared by every show call: it is false while a relationship lookup is in flight,
         * so a second call in that window returns at once. It becomes true again only inside
         * onRelationResolved.
         */
        var mRequestEnd = true

        fun show(context: Context, member: V2Member?, source: String?, onSuccess: ((MicFollowHintDialog) -> Unit)) {
            if (!mRequestEnd) return
            // A blank member id returns before the guard is cleared, so it does not block later
            // calls.
            if (StringUtils.isEmpty(member?.id)) return
            mRequestEnd = false
            logWarning(TAG, "showDialogWithRequest :: targetId = ${member?.id}")
            val relationshipManager = FollowHelper(context)
            relationshipManager.loadRelationship(member?.id, object : FollowHelper.NoOpCallback() {
                override fun onRelationResolved(relationshipStatus: RelationshipStatus?, button: CustomLoadingButton?, sourceFrom: Int): Boolean {
                    mRequestEnd = true
                    // A null status, or showFollow() returning false, schedules nothing and leaves
                    // the pref unchanged.
                    relationshipStatus?.run {
                        if (!showFollow()) return@run
                        val task = DelayedShowTask(context, member, onSuccess)
                        // 2 * 60 * 1000 = 120000 ms. The Handler is local, so this code keeps no
                        // handle for cancelling the task.
                        Handler(Looper.getMainLooper()).postDelayed(task, 2 * 60 * 1000)
                        // The value is the date and the source joined by an underscore. It is
                        // written when the task is scheduled, before the dialog is shown.
                        PrefUtils.commitString(context, "mic_follow_today_show", "${DateUtil.today()}_$source")
                    }
                    // Hands back the base callback's own return value, so this override adds
                    // scheduling without changing the result.
                    return super.onRelationResolved(relationshipStatus, button, sourceFrom)
                }
            })
        }

        /**
         * Holds the context weakly so the two-minute delay does not keep an activity alive; if it
         * is collected, the dialog and the callback are skipped.
         */
        class DelayedShowTask(context: Context, private val target: V2Member?, onSuccess: ((MicFollowHintDialog) -> Unit)) : Runnable {
            private val contextRef = WeakReference(context)
            private val callback = onSuccess

            override fun run() {
                contextRef.get()?.apply {
                    if (!ActivityUtils.isActivityValid(this)) return
                    // buttonType is fixed at 0, so a dialog shown after the delay always offers
                    // follow, never add-friend.
                    val dialog = MicFollowHintDialog(this, target, 0)
                    dialog.show()
                    callback.invoke(dialog)
                }
            }
        }
    }

    /**
     * Created in onCreate; the post calls use ?., so they do nothing if onCreate has not run.
     */
    private var mRelationshipManager: FollowHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRelationshipManager = FollowHelper(mContext)
        // The views are bound before exposure is tracked, so each onCreate records one exposure
        // event.
        initView()
        trackExpose()
    }

    override fun onBindContentLayout(): Int = R.layout.dialog_mic_follow_hint

    private fun initView() {
        initAvatarAndName()
        initButtonView()
        initListener()
    }

    private fun initAvatarAndName() {
        // With an empty avatar URL nothing is loaded and the image view keeps whatever the layout
        // gives it.
        if (!StringUtils.isEmpty(target?.avatar_url)) ImageLoader.getInstance().loadCircle(mContext, findViewById<ImageView>(me.daltavia.R.id.iv_mic_follow_avatar), target?.avatar_url, R.drawable.daltavia_img_avatar_bg)
        findViewById<TextView>(me.daltavia.R.id.tv_mic_follow_nickname).text = target?.nickname ?: ""
        // The first pronoun is used only when isMale is true; a null target or a false flag picks
        // the second.
        val title = if (target?.isMale == true) "他" else "她"
        findViewById<TextView>(me.daltavia.R.id.tv_mic_follow_desc).text = mContext.getString(R.string.live_group_dialog_mic_follow_desc, title)
    }

    private fun initButtonView() {
        // For buttonType 0 the button keeps the layout's text.
        if (buttonType == 1) {
            findViewById<TextView>(me.daltavia.R.id.tv_mic_follow_button).text = PrefUtils.getConfigurationModel(context)?.run {
                // A positive rose count gives the HTML-formatted string with the count filled in.
                // A zero count or a null configuration falls back to the plain string.
                return@run if (friend_request_rose_count > 0) app.util5.StringUtils.fromHtml(context.getString(R.string.conversation_top_friend_accept, friend_request_rose_count)) else context.getString(R.string.daltavia_dialog_manage_chat)
            } ?: context.getString(R.string.daltavia_dialog_manage_chat)
        }
    }

    private fun initListener() {
        // NoDoubleClickListener filters repeated taps before onNoDoubleClick runs.
        findViewById<TextView>(me.daltavia.R.id.tv_mic_follow_button).setOnClickListener(object : NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View?) {
                if (buttonType == 1) postSuperLike() else postFollow()
            }
        })
    }

    private fun postFollow() {
        mRelationshipManager?.postFollowWithPage(target?.id, PageTracker.PageSource.SMALL_TEAM_ROOM, object : FollowHelper.NoOpCallback() {
            override fun shouldProceed(type: Int, pay: Any?, code: Int): Boolean {
                // The dialog closes only when both the code and the type match these constants;
                // any other result leaves it open.
                if (code == FollowHelper.codes.otherCode && type == FollowHelper.codes.likeCode) dismiss()
                return super.shouldProceed(type, pay, code)
            }
        })
        // The click is tracked right after the request is posted, whatever its outcome.
        trackClickBtn("关注")
    }

    private fun postSuperLike() {
        mRelationshipManager?.postSuperLikeFromConversation(target?.id, "click_request_friend%small_team_room", object : FollowHelper.NoOpCallback() {
            override fun shouldProceed(type: Int, pay: Any?, code: Int): Boolean {
                // Same as the follow path, but it checks addCode instead of otherCode.
                if (code == FollowHelper.codes.addCode && type == FollowHelper.codes.likeCode) dismiss()
                return super.shouldProceed(type, pay, code)
            }
        })
        trackClickBtn("加好友")
    }

    private fun trackExpose() {
        SensorsTracker.instance.trackJsonEvent("common_popup_expose", SensorsJsonObject.build().put("common_popup_type", "小队引导关注"))
    }

    private fun trackClickBtn(btnTitle: String) {
        SensorsTracker.instance.trackJsonEvent("common_popup_click", SensorsJsonObject.build().put("common_popup_type", "小队引导关注").put("common_popup_button_content", btnTitle))
    }
}
