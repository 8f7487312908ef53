/*
 * Shows a gift button on the chat screen, built once from the first relationship value and
 * refreshed when certain messages arrive. The button's binding comes from a view stub that is
 * inflated the first time it is read. onCreate observes the host's relationship data and passes
 * the first usable value, along with the current conversation, to initCallGift. The same call
 * registers this shadow under "message" with BubbleInterceptorRegistry, so incoming chat messages
 * reach onSubscribe. onDestroy removes that registration, and onReceive hides the button when it
 * gets a "set_gone_view" event.
 */
package com.daltavia.ui.message.detail.callgift

import app.giftevent.EventBus
import app.analytics2.SensorsTracker
import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.AppDelegate
import app.eventbus.EventBusHelper
import chat.conversation.Conversation
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.message.bean.ChatSourceHiddenGiftsBean
import com.daltavia.ui.message.bussiness.ChatMessage
import com.daltavia.ui.message.detail.BaseMessageUI
import com.daltavia.ui.message.detail.BaseShadow
import com.daltavia.ui.message.view.CallGiftBtnView
import app.message.detail.isSystemOrNetPolice
import app.misc.BubbleInterceptorRegistry
import message.conversation.MessageEvent
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiPartMessageCallGiftBinding
import org.greenrobot.eventbus.Subscribe
import app.message.conversation.ViewStubInflater
import rx.observer.SubscribeCallback
import app.message.MessageUtil

/**
 * 会话页的招呼礼物按钮
 */
class CallGiftShadow(host: BaseMessageUI) : BaseShadow<BaseMessageUI>(host), SubscribeCallback<ChatMessage> {
  private val tag = CallGiftShadow::class.java.simpleName

  /**
   * Stays true until initCallGift has run once, so later relationship emissions do not rebuild the
   * button.
   */
  private var mFirst = true

  /**
   * The lazy caches whatever the provider returns, including null, so a missing firstStub on first
   * access leaves binding null for the life of this shadow.
   */
  private val bindingLazy = lazy(CallGiftBindingProvider(host))

  private val binding
    get() = bindingLazy.value

  /**
   * Works out every input for the button before launching it. A sex value of 0 selects 他 and any
   * other value, null included, selects 她. The user list puts the other side first and self last:
   * other id "A" and self id "B" give ["A", "B"], and if the other id is missing the list is just
   * ["B"].
   */
  fun initCallGift(conversation: Conversation?, relationship: RelationshipStatus?) {
    val mSelfMember = ExtCurrentMember.mine(AppDelegate.getContext())
    val mMemberSex = conversation?.otherSideMember()?.sex
    val txt = "送${if (mMemberSex == 0) "他" else "她"}礼物"

    val isFriend = relationship?.relation == RelationshipStatus.Relation.FRIEND
    val users = mutableListOf<String>().apply {
      conversation?.otherSideMember()?.id?.let { add(0, it) }
      mSelfMember.id?.let { add(it) }
    }
    // The comparison with true turns a null result from chatSource into false, so only an explicit
    // true, or source 53, hides the button.
    val hideSource = ChatSourceHiddenGiftsBean.chatSource(conversation?.conversationSource) == true
      || conversation?.conversationSource == 53
    // Example: source 46, a self member who is male, the new-user hello gift turned off and
    // hideSource false give show = true. The same case with a member who is not male gives false,
    // as does the hello gift being on or hideSource being true.
    val show = (!(conversation?.conversationSource == 46 && !mSelfMember.isMale)
      && !MessageUtil.isNewUserHelloGiftEnabled()
      && !hideSource)
    LiveLoggerHolder.getLogger().info(tag, "init :: hideSource = $hideSource,show=$show")
    // When the stub binding is null nothing is launched and the button never appears.
    binding?.apply {
      callGiftBtnView.launch(
        isFriend = isFriend,
        conId = conversation?.conversationId,
        otherSideMember = conversation?.otherSideMember(),
        listener = View.OnClickListener {
          LiveLoggerHolder.getLogger().info(tag, "onClick :: ")
          SensorsTracker.trackClick("招呼礼物按钮")
          // The click only posts an event; whatever listens for "show_panel_by_call_gift" opens
          // the panel.
          EventBus.create("show_panel_by_call_gift").post()
        },
        callGiftBtnVisibility = object : CallGiftBtnView.CallGiftVisibilityListener {
          override fun onVisibilityChanged(visible: Boolean) {
            LiveLoggerHolder.getLogger().info(tag, "onVisible :: visible = $visible")
            // Visible posts action_show_margin with silent set to true; hidden, and onHidden
            // below, post it with silent set to false.
            if (visible) {
              SensorsTracker.trackExpose("招呼礼物按钮")
              MessageEvent.create("action_show_margin").withSilent(true).post()
            } else {
              MessageEvent.create("action_show_margin").withSilent(false).post()
            }
          }

          override fun onHidden() {
            LiveLoggerHolder.getLogger().info(tag, "onVGoneCallBtn :: ")
            MessageEvent.create("action_show_margin").withSilent(false).post()
          }
        },
        btnLabelTxt = txt,
        userIdList = users,
        showButton = show,
        intimacyLevel = conversation?.intimacyLevel ?: 0
      )
    }
  }

  /**
   * Only the six listed message types refresh the button; any other type is logged and ignored.
   */
  override fun onSubscribe(data: ChatMessage) {
    val param = data.msgType == "Text" || data.msgType == "Image" || data.msgType == "Audio" || data.msgType == "ConsumeRecord" || data.msgType == "SyriVel" || data.msgType == "PostCard"
    LiveLoggerHolder.getLogger().info(tag, "onSubscribe :: param= $param,msgType = ${data.msgType}")

    if (!param) {
      return
    }

    updateCallGiftView()
  }

  private fun updateCallGiftView() {
    // The refresh runs only while the stub root is visible. It hands the button its own visibility
    // listener back.
    if (binding?.root?.visibility == View.VISIBLE) {
      binding?.callGiftBtnView?.setCallGiftView(binding?.callGiftBtnView?.callGiftBtnVisibility)
    }
  }

  override fun onCreate(owner: LifecycleOwner) {
    super.onCreate(owner)
    host.mViewModel
      ?.relationshipLive
      ?.observeConditional(true, host) {
        LiveLoggerHolder.getLogger().info(tag, "observerSticky :: it = ${it?.relation?.value}")

        // This check runs before mFirst is cleared, so on a system or net-police host mFirst stays
        // true and init never runs.
        if (host.isSystemOrNetPolice()) {
          LiveLoggerHolder.getLogger().info(tag, "mConversationLiveData observerSticky :: isSystemUI stop...")
          return@observeConditional
        }

        if (!mFirst) {
          LiveLoggerHolder.getLogger().info(tag, "mConversationLiveData observerSticky :: mFirst=false...")
          return@observeConditional
        }

        mFirst = false
        // The conversation is read from conversationLive at this moment. If it has not loaded yet,
        // null is passed, which gives the 她 label, a list holding only self, and intimacy level 0.
        initCallGift(host.mViewModel?.conversationLive?.value?.mConversation, it)
      }

    BubbleInterceptorRegistry.subscribe("message", this)
  }


  override fun onDestroy(owner: LifecycleOwner) {
    super.onDestroy(owner)
    EventBusHelper.unregister(this)
    BubbleInterceptorRegistry.unsubscribe("message", this)
  }

  @Subscribe
  fun onReceive(event: MessageEvent) {
    LiveLoggerHolder.getLogger().info(tag, "onReceive :: event = $event")
    // Only "set_gone_view" has an effect; other event types are just logged.
    when (event.mType) {
      "set_gone_view" -> {
        binding?.callGiftBtnView?.setGoneView()
      }
    }
  }

  /**
   * A function object fed to lazy, so the first stub is inflated only when binding is first read.
   */
  inner class CallGiftBindingProvider(private val ui: BaseMessageUI) : () -> UiPartMessageCallGiftBinding? {
    override fun invoke(): UiPartMessageCallGiftBinding? = ViewStubInflater.ensureBinding(ui.mBinding?.firstStub)
  }
}
