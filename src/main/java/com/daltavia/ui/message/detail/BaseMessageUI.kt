/*
 * Activity base that splits the message detail screen into a fixed list of shadow components, each
 * built with this activity as its host. In onCreate every shadow is registered as a lifecycle
 * observer, so the shadows follow the activity's lifecycle events. Back presses are offered to the
 * shadows in list order, and new intents go to every shadow before reaching the view model's
 * intentLive. The presenter, binding and view model are public nullable fields that this class
 * never assigns, so they stay null until other code sets them.
 */
package com.daltavia.ui.message.detail

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.message.detail.MessageTracker
import chat.send.MessageSender
import com.daltavia.ui.message.detail.bosom.BosomFriendShadow
import com.daltavia.ui.message.detail.conversation.ConversationShadow
import com.daltavia.ui.message.detail.dynamic.DynamicEffectShadow
import com.daltavia.ui.message.detail.gift.GiftShadow
import com.daltavia.ui.message.detail.init.InitShadow
import com.daltavia.ui.message.detail.init.RenderPerformanceShadow
import com.daltavia.ui.message.detail.intimacy.IntimacyShadow
import com.daltavia.ui.message.detail.msglist.MsgListShadow
import com.daltavia.ui.message.detail.msglist.adapter.AdapterEventShadow
import com.daltavia.ui.message.detail.old.OldBusinessShadow
import com.daltavia.ui.message.detail.othermember.memberinfo.MemberInfoShadow
import com.daltavia.ui.message.detail.othermember.relation.RelationShadow
import com.daltavia.ui.message.detail.othermember.status.MemberStatusShadow
import com.daltavia.ui.message.detail.panel.PanelShadow
import com.daltavia.ui.message.detail.risk.FemaleUserHarassShadow
import com.daltavia.ui.message.detail.risk.TalnoDorShadow
import com.daltavia.ui.message.detail.rtc.RtcShadow
import com.daltavia.ui.message.detail.send.SendMsgShadow
import com.daltavia.ui.message.detail.titlebar.TitleBarShadow
import com.daltavia.ui.message.viewmodel.MessageViewModel
import me.daltavia.databinding.UiMessageBinding

abstract class BaseMessageUI : AppCompatActivity() {

    /**
     * Returns the backing field unchanged, but logs a tracking event whenever it is still null, so
     * early or failed accesses leave a trace.
     */
    val messagePresenter: MessageSender?
        get() {
            if (mMessagePresenter == null) {
                MessageTracker.instance.trackSceneDetail("getMessagePresenter", "null")
            }
            return mMessagePresenter
        }

    /**
     * 主管理类
     */
    var mMessagePresenter: MessageSender? = null

    var mBinding: UiMessageBinding? = null

    var mViewModel: MessageViewModel? = null

    /**
     * The list is built during construction, so each shadow gets this instance before any subclass
     * initialisation or onCreate has run. List order is the order in which back presses are
     * offered and new intents are delivered.
     */
    val mShadows: List<BaseShadow<BaseMessageUI>> = listOf(InitShadow(this),
            PanelShadow(this),
            ConversationShadow(this),
            MsgListShadow(this),
            TalnoDorShadow(this),
            SendMsgShadow(this),
            GiftShadow(this),
            RelationShadow(this),
            IntimacyShadow(this),
            BosomFriendShadow(this),
            DynamicEffectShadow(this),
            TitleBarShadow(this),
            MemberInfoShadow(this),
            AdapterEventShadow(this),
            RtcShadow(this),
            FemaleUserHarassShadow(this),
            MemberStatusShadow(this),
            OldBusinessShadow(this),
            RenderPerformanceShadow(this))

    override fun onBackPressed() {
        // any stops at the first shadow that returns true. For example, if PanelShadow consumes
        // the press, the later shadows are never asked and the default back handling is skipped.
        val consume = mShadows.any { it.consumeBackPress() }
        if (consume) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers added here, during onCreate, still receive the ON_CREATE event.
        mShadows.forEach {
            lifecycle.addObserver(it)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        mShadows.forEach { it.handleNewIntent(intent) }
        // The intent is published only when it is non-null and the view model has been set;
        // otherwise only the shadows see it.
        intent?.let { mViewModel?.intentLive?.setValue(it) }
    }
}
