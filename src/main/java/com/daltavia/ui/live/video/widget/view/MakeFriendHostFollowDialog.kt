/*
 * A bottom dialog that shows a member's avatar and nickname above one action button. With
 * buttonType 1 the button sends a friend request as a super-like. Any other buttonType makes it a
 * follow button. showDialogWithRequest first asks RelationshipButtonManager for the relationship
 * status. It opens the dialog in follow mode only when that status allows following. onCreate
 * builds the manager that the button actions use, and each action closes the dialog once the
 * manager reports it finished.
 */
package com.daltavia.ui.live.video.widget.view

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import cn.iyidui.R
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import com.daltavia.base.sensors.model.SensorsJsonObject
import com.daltavia.core.account.RelationshipButtonManager
import com.daltavia.event.EventBusManager
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.base.view.CustomBottomDialog
import com.daltavia.ui.live.video.events.EventFollowHost
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.view.common.CustomLoadingButton
import app.analytics2.SensorsTracker
import app.statistics.PageTracker.PageSource as PageType
import com.daltavia.common.utils.ActivityUtils
import app.util.HtmlHelper as CommonUtils
import com.daltavia.common.utils.StringUtils
import app.util5.ImageLoader
import com.daltavia.utils.LogUtils
import app.common.utils.SpUtils

class MakeFriendHostFollowDialog(
    private val mContext: Context,
    private val target: V2Member?,
    private val buttonType: Int
) :
    CustomBottomDialog(mContext) {
    /**
     * Created in onCreate, so it stays null until the dialog is shown; the ?.apply calls in
     * postFollow and postSuperLike do nothing while it is null.
     */
    private var mRelationshipManager: RelationshipButtonManager? = null

    companion object {
        private val TAG: String = MakeFriendHostFollowDialog::class.java.simpleName
        /**
         * Lives in the companion object, so one flag is shared by every caller; it is cleared
         * before the relationship request and set again only in onRelationshipResolved.
         */
        internal var mRequestEnd = true

        fun showDialogWithRequest(
            context: Context,
            target: V2Member?,
            callback: (dialog: MakeFriendHostFollowDialog) -> Unit
        ) {
            // Returns when a lookup is still pending or the target id is empty, so no request is
            // sent.
            if (!mRequestEnd) return
            if (StringUtils.isEmpty(target?.id)) return
            mRequestEnd = false
            LogUtils.d(TAG, "showDialogWithRequest :: targetId = ${target?.id}")
            RelationshipButtonManager(context).requestRelationship(target?.id, object : RelationshipButtonManager.DefaultActionListener() {
                override fun onRelationshipResolved(status: RelationshipStatus?, view: CustomLoadingButton?, buttonType: Int): Boolean {
                    mRequestEnd = true
                    // The dialog is always built with buttonType 0, which is follow mode, and
                    // callback gets it only after show(); an inactive context or a status without
                    // showFollow opens nothing.
                    if (status?.showFollow() == true && ActivityUtils.isActive(context)) {
                        val dialog = MakeFriendHostFollowDialog(context, target, 0)
                        dialog.show()
                        callback(dialog)
                    }
                    return super.onRelationshipResolved(status, view, buttonType)
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Taken before super.onCreate, so the duration recorded at the end includes the base class
        // setup.
        val elapsedRealtime = SystemClock.elapsedRealtime()
        super.onCreate(savedInstanceState)

        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.dialogStyle)
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setWindowAnimations(R.style.bottom_in_out_dialog_anim)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Full screen width with the height wrapping the content, anchored to the bottom by the
        // gravity set above.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        mRelationshipManager = RelationshipButtonManager(mContext)
        // initView looks views up with findViewById, so it runs after super.onCreate and the
        // window setup.
        initView()
        SensorsTracker.instance.track(
            "common_popup_expose", SensorsJsonObject.build().put(
                "common_popup_type", "三人视频交友引导关注"
            )
        )
        // records how long onCreate took
        AsmFunctionHelper.recordFunctionData(this, "onCreate", elapsedRealtime, SystemClock.elapsedRealtime())
    }

    override fun onBindContentLayout(): Int {
        return R.layout.dialog_make_friend_follow_host
    }

    private fun initView() {
        initAvatarAndName()
        initButtonView()
        initListener()
    }

    private fun initAvatarAndName() {
        // With an empty avatar URL the ImageView keeps its layout default; a null nickname is
        // shown as an empty string.
        if (!StringUtils.isEmpty(target?.avatar_url)) {
            ImageLoader.getInstance().loadPlaceholder(mContext, findViewById<ImageView>(me.daltavia.R.id.iv_mic_follow_avatar), target?.avatar_url, R.drawable.daltavia_img_avatar_bg)
        }
        findViewById<TextView>(me.daltavia.R.id.tv_mic_follow_nickname).text = target?.nickname ?: ""
    }

    private fun initButtonView() {
        // The button text is replaced only in friend-request mode; follow mode keeps the text from
        // the layout.
        if (buttonType == 1) {
            val configuration = SpUtils.getConfiguration(context)
            // Elvis binds tighter than >, so this reads (count ?: 0) > 0. For example, a count of
            // 5 gives the HTML accept string formatted with 5. A null configuration or a count of
            // 0 gives the plain chat string. The !! below runs only after a positive count, so
            // configuration is non-null there.
            val text = if (configuration?.friend_request_rose_count ?: 0 > 0) {
                CommonUtils.fromHtml(context.getString(R.string.conversation_top_friend_accept, configuration!!.friend_request_rose_count))
            } else context.getString(R.string.daltavia_dialog_manage_chat)
            findViewById<TextView>(me.daltavia.R.id.tv_mic_follow_button).text = text
        }
    }

    private fun initListener() {
        findViewById<TextView>(me.daltavia.R.id.tv_mic_follow_button).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                if (buttonType == 1) postSuperLike()
                else postFollow()
            }
        })
    }

    private fun postFollow() {
        mRelationshipManager?.apply {
            postFollowFromPage(target?.id, PageType.SMALL_TEAM_ROOM, object : RelationshipButtonManager.DefaultActionListener() {

                override fun onActionResult(action: Int, response: Any?, buttonType: Int): Boolean {
                    // The buttonType here is the callback's parameter, not the dialog's field.
                    // Only a default-button action that reaches ACTION_END tracks the click, posts
                    // EventFollowHost and dismisses.
                    if (buttonType == RelationshipButtonManager.ACTION_DEFAULT && action == RelationshipButtonManager.ACTION_END) {
                        SensorsTracker.trackClick("弹窗关注")
                        EventBusManager.post(EventFollowHost())
                        dismiss()
                    }
                    return super.onActionResult(action, response, buttonType)
                }
            })
        }
        // This popup click is tracked as soon as the follow request is started, whatever its
        // result.
        SensorsTracker.instance.track(
            "common_popup_click", SensorsJsonObject.build().put(
                "common_popup_type", "小队引导关注"
            ).put("common_popup_button_content", "关注")
        )
    }

    private fun postSuperLike() {
        mRelationshipManager?.apply {
            postSuperLike(target?.id, "click_request_friend%small_team_room", object : RelationshipButtonManager.DefaultActionListener() {

                override fun onActionResult(action: Int, response: Any?, buttonType: Int): Boolean {
                    // Dismisses only when the super-like action reports ACTION_END; other action
                    // states leave the dialog open.
                    if (buttonType == RelationshipButtonManager.ACTION_SUPER_LIKE && action == RelationshipButtonManager.ACTION_END) dismiss()
                    return super.onActionResult(action, response, buttonType)
                }
            })
        }
        // Tracked right away with the friend-request button label, separate from the request
        // outcome.
        SensorsTracker.instance.track(
            "common_popup_click", SensorsJsonObject.build().put(
                "common_popup_type", "小队引导关注"
            ).put("common_popup_button_content", "加好友")
        )
    }


}
