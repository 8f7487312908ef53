/*
 * Loads the conversation whose id comes in the intent, clears its unread count and reports read
 * receipts. An invalid id, from the intent or from loaded data, shows a toast and closes the
 * screen. onCreate checks the id first, then points the presenter at the host view model's
 * conversationLive. It then observes that data through onChanged and the presenter's load state,
 * starts the load and attaches the hello shadow. A load state of 1 swaps the message layout for an
 * empty view with a refresh action, and a later successful onChanged swaps it back.
 */
package com.daltavia.ui.message.detail.conversation

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.daltavia.ui.message.bussiness.MessageManager
import com.daltavia.ui.message.detail.BaseMessageUI
import com.daltavia.ui.message.detail.BaseShadow
import com.daltavia.ui.message.viewmodel.ConversationUIBean
import com.daltavia.view.common.ConversationEmptyDataView
import app.message.detail.MessageTracker
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiPartMessageEmptyDataBinding
import app.conversation3.ConversationDetailPresenter
import app.message.conversation.ViewStubInflater
import text.isNullOrBlankLiteral
import app.util.ToastUtils
import app.message.MessageUtil

/**
 *  聊天会话核心功能
 * 1 根据cid 加载会话
 * 2 失败：显示空白，可重试
 * 3 更新未读，上报已读
 */
class ConversationShadow(host: BaseMessageUI) : BaseShadow<BaseMessageUI>(host), Observer<ConversationUIBean> {

  /**
   * Example: null and "0" are invalid, and "12" is valid; blank handling follows
   * isNullOrBlankLiteral.
   */
  fun isInvalidId(cid: String?): Boolean = cid.isNullOrBlankLiteral() || cid == "0"

  private val tag = ConversationShadow::class.java.simpleName

  private val emptyBindingLazy = lazy(EmptyBindingProvider(host))

  val emptyBinding
    get() = emptyBindingLazy.value

  /**
   * Writes its result into the host view model's conversationLive. That link is made in onCreate
   * and must exist before loadConversation is called.
   */
  private val conversationVm = ConversationDetailPresenter()
  private var conversationId: String? = null
  private var extra: String? = null
  private var sync: Boolean? = null

  override fun onCreate(owner: LifecycleOwner) {
    super.onCreate(owner)

    conversationId = host.intent.getStringExtra("conversation_id")
    extra = host.intent.getStringExtra("extra")
    sync = host.intent.getBooleanExtra("sync", false)
    LiveLoggerHolder.getLogger().infoPersist(tag, "mConversationId = $conversationId,mExtra = $extra,mSync=$sync", true)

    // An invalid id tracks, toasts and finishes before any observer is registered or load started,
    // so onChanged never runs in that case.
    val param = isInvalidId(conversationId)
    if (param) {
      LiveLoggerHolder.getLogger().infoPersist(tag,"onCreate :: conversationId is strict empty...mConversationId=$conversationId",true)
      MessageTracker.trackMessageDetail(conversationId ?: "unknow", tag)
      ToastUtils.showToast("会话不存在")
      host.finish()
      return
    }
    conversationVm.conversationLiveData = host.mViewModel?.conversationLive

    host.mViewModel?.conversationLive
      ?.observeConditional(true, host, this)

    // Only state 1 shows the empty view; any other value is ignored.
    conversationVm.loadState.observeConditional(false, host) {
      if (it == 1) {
        showEmpty()
      }
    }
    loadConversation(conversationId.orEmpty())

    // 更新对方未读数为 0
    MessageManager.syncUpdateMsgUnread(conversationId, 0)

    // Added during this onCreate, the new observer is brought up to the current lifecycle state,
    // so its own onCreate runs right away.
    owner?.lifecycle?.addObserver(HomePageHelloShadow(host))
  }

  override fun onDestroy(owner: LifecycleOwner) {
    super.onDestroy(owner)
    // The unread count is reset on leaving as well as on entering, which covers messages that
    // arrived while the chat was open.
    MessageManager.syncUpdateMsgUnread(conversationId,0)
    // what came while the chat was open is read too: the server is told, as on entering
    MessageUtil.reportReadReceipt(conversationId, "msg")
  }

  private fun loadConversation(cid: String) {
    LiveLoggerHolder.getLogger().info(tag, "loadConversation :: conversationId = $cid,mSync=$sync")
    // 请求会话详情
    conversationVm.loadConversation(cid, sync ?: false)
  }

  /**
   * A null bean gives a null cid, which counts as invalid and closes the screen.
   */
  override fun onChanged(it: ConversationUIBean?) {
    val cid = it?.mConversation?.conversationId
    if (isInvalidId(cid)) {
      ToastUtils.showToast("会话不存在")
      MessageTracker.trackSceneDetail("onChanged", "cid_$cid")
      host.finish()
      return
    }
    hideEmpty()

    val cid2 = it?.mConversation?.conversationId
    MessageUtil.reportReadReceipt(cid2,"msg" )
  }

  /**
   * Retrying reloads the stored id and hides the empty view. messageLayout stays gone until a
   * successful onChanged calls hideEmpty.
   */
  private fun showEmpty() {
    LiveLoggerHolder.getLogger().info(tag, "showEmpty :: ")
    emptyBinding?.emptyDataView?.setDescText("获取数据失败")?.setOnClickRefreshListener(object : ConversationEmptyDataView.OnClickRefreshListener {
      override fun onClickRefresh() {
        conversationId?.let {
          loadConversation(it)
        }
        emptyBinding?.emptyDataView?.visibility = View.GONE
      }
    })

    host.mBinding?.messageLayout?.visibility = View.GONE
    emptyBinding?.emptyDataView?.visibility = View.VISIBLE
  }

  /**
   * Both branches restore messageLayout: one when the empty view was showing, the other when the
   * layout was hidden for any other reason.
   */
  private fun hideEmpty() {
    LiveLoggerHolder.getLogger().info(tag, "hideEmpty :: ")
    if (emptyBinding?.emptyDataView?.visibility == View.VISIBLE) {
      emptyBinding?.emptyDataView?.visibility = View.GONE
      host.mBinding?.messageLayout?.visibility = View.VISIBLE
    }

    if (host.mBinding?.messageLayout?.visibility == View.GONE) {
      host.mBinding?.messageLayout?.visibility = View.VISIBLE
    }
  }

  /**
   * Inflates secondStub on first access through emptyBindingLazy.
   */
  inner class EmptyBindingProvider(private val ui: BaseMessageUI) : () -> UiPartMessageEmptyDataBinding? {
    override fun invoke(): UiPartMessageEmptyDataBinding? = ViewStubInflater.ensureBinding(ui.mBinding?.secondStub)
  }
}
