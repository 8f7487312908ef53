/*
 * Handles two gift-related popups requested through GiftMsgShadowEvent on the event bus. A
 * super-like request first looks up the relationship with the conversation's other member. It
 * shows the like-me sheet only when that member is neither friend nor followed and a remote config
 * is present. A thanks request shows a thanks sheet straight away. Button clicks call
 * respondToSuperLike, whose ActionResponseCallback dismisses the sheet on success or re-enables
 * the buttons on failure. Two flags stop the same popup from stacking, and the refuse/follow views
 * are kept as fields so the callback can reach them.
 */
package com.daltavia.ui.message.detail.msglist.adapter.gift

import app.account.FollowHelper
import app.analytics2.SensorsTracker
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import api.ApiManager
import cn.iyidui.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.video.events.EventRefreshChatRelation
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.bean.SuperLikeDialogConfig
import com.daltavia.ui.message.detail.BaseMessageUI
import com.daltavia.ui.message.detail.BaseShadow
import com.daltavia.view.common.CustomLoadingButton
import app.common2.ToastUtil
import app.eventbus.EventBusHelper
import app.live2.LiveLoggerHolder
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.util5.GlobalConfigHolder
import app.util5.ImageLoader
import app.util5.logWarning

class GiftMessageShadow(host: BaseMessageUI) : BaseShadow<BaseMessageUI>(host) {

    private val logTag = GiftMessageShadow::class.java.simpleName
    /**
     * Set before the asynchronous relationship lookup as well as while the like-me sheet is open,
     * so repeated super-like events during the lookup are dropped too.
     */
    private var isSuperLikeDialogShowing = false
    private var isThanksDialogShowing = false
    private val relationHelper = FollowHelper(host)
    /**
     * Reassigned each time showLikeMeDialog runs, so setButtonsEnabled always affects the most
     * recently shown like-me sheet; both stay null until one is shown.
     */
    private var tvRefuse: TextView? = null
    private var tvFollow: TextView? = null

    private fun handleGiftDialog(event: GiftMsgShadowEvent) {
        // The flag is reset when the lookup resolves and set again only if a dialog is shown; the
        // dialog's dismiss listener clears it afterwards.
        if (isSuperLikeDialogShowing) {
            return
        }
        isSuperLikeDialogShowing = true
        // The other side's member is kept whole because its id drives the lookup and its avatar
        // and id are reused by the sheet.
        val targetId = host.mViewModel?.conversationLive?.value?.mConversation?.otherSideMember()
        LiveLoggerHolder.getLogger().info(logTag, "handle :: targetId = ${targetId?.id}")
        relationHelper.loadRelationship(targetId?.id,
            object : FollowHelper.NoOpCallback() {
                override fun onRelationResolved(
                    relationship: RelationshipStatus?,
                    button: CustomLoadingButton?,
                    position: Int
                ): Boolean {
                    LiveLoggerHolder.getLogger().info(logTag, "handle :: relationship = $relationship")
                    isSuperLikeDialogShowing = false
                    // A null relationship (lookup gave nothing) shows no sheet, and neither does a
                    // member who is already a friend or followed.
                    if (relationship != null
                        && !relationship.checkRelation(RelationshipStatus.Relation.FRIEND)
                        && !relationship.checkRelation(RelationshipStatus.Relation.FOLLOW)
                    ) {
                        // The sheet text comes from global configuration; without it nothing is
                        // shown and the flag stays cleared.
                        val config = GlobalConfigHolder.getConfig()?.configurationAdded?.super_like_alert_config
                        config?.let {
                            showLikeMeDialog(it, targetId)
                        }
                        // Logs a boolean, so "config = true" means the configuration was missing.
                        LiveLoggerHolder.getLogger().info(logTag, "handle :: config = ${config == null}")
                    }
                    // The return value is left to NoOpCallback's default.
                    return super.onRelationResolved(relationship, button, position)
                }
            })
    }

    private fun showExpressThanksDialog(event: GiftMsgShadowEvent) {
        val host = this.host
        // Returns silently if the activity is no longer valid or a thanks sheet is already open.
        if (!ActivityUtils.isValid(host) || isThanksDialogShowing) {
            return
        }
        logWarning(logTag, "handle showExpressThanksDialog")
        val dialog = BottomSheetDialog(host, R.style.sheet_dialog)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.dialog_express_thanks)
        dialog.findViewById<ImageView>(R.id.iv_close).apply {
            this?.setOnClickListener {
                dialog.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        val ivRose = dialog.findViewById<ImageView>(R.id.iv_one_rose)
        ImageLoader.getInstance().loadCircle(host, ivRose, event.mGiftIconUrl, R.drawable.icon_rose)
        val tv0 = dialog.findViewById<TextView>(R.id.tv_express_thanks_content0)
        val tv1 = dialog.findViewById<TextView>(R.id.tv_express_thanks_content1)
        // The literal holds exactly one "%", so the split gives two parts for the two text views.
        // If the count check fails, the method returns before listeners are set and before show,
        // and the sheet is never displayed.
        val content = "爱情总是要有人跨出第一步%期待你的回复～".split("%")
        if (content.count() != 2) {
            return
        }
        tv0?.text = content[0]
        tv1?.text = content[1]

        dialog.findViewById<TextView>(R.id.tv_express_thanks)?.apply {
            setOnClickListener {
                ToastUtil.showText("收下并感谢")
                // The thanks button sends a "refuse" response with an empty target id and
                // dismisses at once without waiting for the reply.
                respondToSuperLike("refuse", "", dialog)
                dialog.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        dialog.setOnDismissListener {
            isThanksDialogShowing = false
        }
        dialog.show()
        // Set after show; the dismiss listener above clears it however the sheet closes.
        isThanksDialogShowing = true
    }

    // region 处理超级喜欢送礼弹窗

    /**
     * @param action 操作。允许值为：refuse、accept
     * */
    private fun respondToSuperLike(action: String?, targetId: String?, dialog: BottomSheetDialog?) {
        // The request goes out only when the conversation is loaded and has a non-empty id.
        val conversation = host.mViewModel?.conversationLive?.value?.mConversation
        if (conversation != null && !StringUtils.isEmpty(conversation.conversationId)) {
            ApiManager.getInstance().respondSuperLike(conversation.conversationId, action, targetId)
                .enqueue(ActionResponseCallback(dialog, action, this))
        }
    }

    /**
     * Holds the sheet, the action sent and the owning shadow so the reply can update that sheet
     * and the shadow's buttons.
     */
    class ActionResponseCallback(
        private val dialog: BottomSheetDialog?,
        private val action: String?,
        private val shadow : GiftMessageShadow
    ) : Callback<ApiResult> {

        /**
         * On a transport error the sheet stays open and its buttons are re-enabled so the user can
         * try again.
         */
        override fun onFailure(call: Call<ApiResult>, t: Throwable) {
            ApiManager.showNetworkError(shadow.host, "请求错误", t)
            shadow.setButtonsEnabled(true)
        }

        override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
            // A successful reply dismisses the sheet, which also clears its showing flag through
            // the dismiss listener. Only an "accept" reply posts EventRefreshChatRelation.
            if (response.isSuccessful) {
                dialog?.dismiss()
                if ("accept" == action) {
                    EventBusHelper.post(EventRefreshChatRelation())
                }
            } else {
                // A non-2xx reply is reported through ApiManager, and the buttons come back while
                // the sheet stays open.
                ApiManager.handleResponseSimple(shadow.host, response)
                shadow.setButtonsEnabled(true)

            }
        }
    }

    private fun setButtonsEnabled(enabled: Boolean) {
        tvRefuse?.isEnabled = enabled
        tvFollow?.isEnabled = enabled
    }

    private fun showLikeMeDialog(config: SuperLikeDialogConfig, member: V2Member?) {
        if (!ActivityUtils.isValid(host)) {
            return
        }
        val dialog = BottomSheetDialog(host, R.style.sheet_dialog)
        // Tapping outside does not close this sheet, so it closes through a button response or by
        // being cancelled.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(R.layout.dialog_like_me_bottom)
        val ivAvatar = dialog.findViewById<ImageView>(R.id.iv_avatar)
        ImageLoader.getInstance().loadCircle(
            host, ivAvatar,
            member?.avatar_url, R.drawable.daltavia_img_avatar_bg
        )
        val tvContent = dialog.findViewById<TextView>(R.id.tv_content)
        tvRefuse = dialog.findViewById(R.id.tv_refuse)
        tvFollow = dialog.findViewById(R.id.tv_follow)
        tvContent?.text = config.content
        tvRefuse?.text = config.cancel
        tvFollow?.text = config.accept

        // Refuse sends an empty target id and disables both buttons until the callback re-enables
        // them or dismisses the sheet.
        tvRefuse?.setOnClickListener {
            respondToSuperLike("refuse", "", dialog)
            setButtonsEnabled(false)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Follow sends the other member's id with "accept", so a successful reply also refreshes
        // the chat relation.
        tvFollow?.setOnClickListener {
            SensorsTracker.trackFollowingUser("超级喜欢弹窗")
            respondToSuperLike("accept", member?.id, dialog)
            setButtonsEnabled(false)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        dialog.setOnDismissListener {
            isSuperLikeDialogShowing = false
        }
        dialog.show()
        isSuperLikeDialogShowing = true
    }
    // endregion

    @Subscribe
    fun action(event: GiftMsgShadowEvent) {
        // Actions other than the two constants are ignored.
        if (event.mAction == GiftMsgShadowEvent.GIFT_SUPER_LIKE_DIALOG) {
            handleGiftDialog(event)
        } else if (event.mAction == GiftMsgShadowEvent.GIFT_THANKS_DIALOG) {
            showExpressThanksDialog(event)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        EventBusHelper.register(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        EventBusHelper.unregister(this)
    }
}
