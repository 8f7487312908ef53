/*
 * Shows question cards in a chat. The shadow joins the event bus in onCreate and leaves it in
 * onDestroy. Each time the conversation is delivered, it builds a fresh QuestionCardQueue whose
 * source is the conversation id. On every EventQuestCard, handled on the main thread, it takes the
 * next card into a QuestCardDialog and records a click analytics event.
 */
package com.daltavia.ui.message.detail.panel

import androidx.lifecycle.LifecycleOwner
import app.analytics2.SensorsTracker
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.ui.message.detail.BaseMessageUI
import com.daltavia.ui.message.detail.BaseShadow
import com.daltavia.ui.message.event.EventQuestCard
import com.daltavia.ui.message.view.QuestCardDialog
import app.message.detail.getConversation
import app.message.detail.getOtherMemberId
import app.eventbus.EventBusHelper
import app.live2.LiveLoggerHolder
import app.misc.QuestionCardQueue
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QuestCardShadow(host: BaseMessageUI) : BaseShadow<BaseMessageUI>(host) {

  private val TAG: String = QuestCardShadow::class.java.simpleName
  private var questionCardQueue: QuestionCardQueue? = null

  override fun onCreate(owner: LifecycleOwner) {
    super.onCreate(owner)
    EventBusHelper.register(this)
    host.mViewModel?.conversationLive?.observeConditional(true, host) {
      // Each delivery replaces the queue, so any progress through the previous queue is lost.
      this.questionCardQueue = QuestionCardQueue()
      this.questionCardQueue?.source = it.mConversation?.conversationId
    }
  }

  override fun onDestroy(owner: LifecycleOwner) {
    super.onDestroy(owner)
    EventBusHelper.unregister(this)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun questCardPop(event: EventQuestCard) {
    LiveLoggerHolder.logger.i(TAG, "questCardPop :: event...")
    // Before the conversation arrives the queue is null, so card is null and no dialog is shown.
    val card = questionCardQueue?.nextQuestion()
    context?.let { ctx ->
      val memberId = host.getOtherMemberId()
      val attachId = host.getConversation()?.conversationId
      if (card != null) {
        val cardDialog = QuestCardDialog(ctx)
        // show is called before setData, so the card and the queue are set on a dialog that is
        // already visible.
        cardDialog.show()
        cardDialog.setData(card)
        cardDialog.setQuestCardSubjectManager(questionCardQueue)
        cardDialog.setMemberId(memberId)
      }
      // The event is tracked whenever a context exists, even when no card was available.
      val tracker = SensorsTracker.instance
      tracker.trackEvent(
        "mutual_click_template",
        SensorsModel.build().mutual_click_type("点击").mutual_object_type("member")
          .mutual_object_ID(memberId).mutual_click_refer_page(tracker.getCurrentPage())
          .member_attachment_id(attachId).element_content(event.source)
      )
    }
  }
}
