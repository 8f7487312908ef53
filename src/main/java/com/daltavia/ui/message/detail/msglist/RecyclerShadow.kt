/*
 * Wires the message page's RecyclerView to its input view and its new-message label, with position
 * 0 holding the newest message. onCreate registers on the event bus, attaches layout, touch and
 * scroll listeners, and subscribes to BubbleInterceptorRegistry under "message"; onDestroy removes
 * the bus and registry subscriptions. Each incoming ChatMessage either shows the hint label or
 * hides it and jumps to position 0. A MessageEvent of type "action_show_margin" switches the
 * decorator margin and redraws all items.
 */
package com.daltavia.ui.message.detail.msglist

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppDelegate
import app.misc.BubbleInterceptorRegistry
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.message.adapter.MessageAdapter
import com.daltavia.ui.message.adapter.message.LongClickHelper
import com.daltavia.ui.message.bussiness.ChatMessage
import com.daltavia.ui.message.detail.BaseMessageUI
import com.daltavia.ui.message.detail.BaseShadow
import com.daltavia.ui.message.manager.MessageDecorator
import message.conversation.MessageEvent
import app.eventbus.EventBusHelper
import app.live2.LiveLoggerHolder
import me.daltavia.R
import org.greenrobot.eventbus.Subscribe
import rx.observer.SubscribeCallback
import app.util5.logWarning

/**
 * A shadow for recycler interaction in message page.
 */
class RecyclerShadow(host: BaseMessageUI, private val mDecorator: MessageDecorator, private val mAdapter: MessageAdapter) :
    BaseShadow<BaseMessageUI>(host), SubscribeCallback<ChatMessage> {

    private val TAG: String = RecyclerShadow::class.java.simpleName

    private fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        LiveLoggerHolder.getLogger().info(TAG, "onLayoutChange :: bottom = $bottom,oldBottom=$oldBottom")
        // A shrinking bottom, for example from 1800 to 1100, means the list got shorter; the
        // scroll is posted 100 ms later so it runs after the new layout. A taller or unchanged
        // bottom leaves the scroll position alone.
        if (bottom < oldBottom) {
            host.mBinding?.recyclerView?.postDelayed({
                smoothScrollToTop()
            }, 100)
        }
    }

    // 平滑滚动到列表第一项
    fun smoothScrollToTop() {
        host.mBinding?.recyclerView?.smoothScrollToPosition(0)
    }

    /**
     * The label click hides the label and jumps to the newest item without animation.
     */
    fun onNewMsgLabelClick(view: View) {
        host.mBinding?.hintText?.visibility = View.GONE
        host.mBinding?.recyclerView?.scrollToPosition(0)

    }

    private fun onRecyclerTouch(view: View, event: MotionEvent): Boolean {
        host.mBinding?.inputView?.hideMsgInputLayout()
        // Returning false leaves the touch unconsumed, so the RecyclerView still scrolls and
        // handles clicks after the input layout is hidden.
        return false
    }

    fun scrollToTop() {
        host.mBinding?.recyclerView?.scrollToPosition(0)
    }

    fun addScrollListener() {
        host.mBinding?.recyclerView?.addOnScrollListener(LongClickHelper)
    }

    fun addLayoutChangeListener() {
        host.mBinding?.recyclerView?.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            onLayoutChange(
                v = v,
                left = left,
                top = top,
                right = right,
                bottom = bottom,
                oldLeft = oldLeft,
                oldTop = oldTop,
                oldRight = oldRight,
                oldBottom = oldBottom,
            )
        }
    }

    fun initNewMsgLabel() {
        val binding = host.mBinding
        // NewMsgViewHandler hides the label when the user scrolls back to position 0. The click
        // listener below hides it on tap.
        binding?.recyclerView?.addOnScrollListener(NewMsgViewHandler(binding.hintText))
        host.mBinding?.hintText?.setOnClickListener { view ->
            onNewMsgLabelClick(view)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun initTouchListener() {
        host.mBinding?.recyclerView?.setOnTouchListener { v, event ->
            onRecyclerTouch(v, event)
        }
    }

    // 收到新消息
    override fun onSubscribe(data: ChatMessage) {
        // 收到控制消息，不做处理
        if (data.msgType == "ControlCommand") {
            return
        }
        val mine = ExtCurrentMember.mine(AppDelegate.requireApplication())
        // A message counts as the user's own when its selfMemberId equals the stored current
        // member's id.
        val isSelfMsg = mine.id == data.selfMemberId
        val hintTextView = host.mBinding?.hintText
        // If another member's message arrives while the first visible item is 5, the label is
        // shown and the list stays put. An own message, or any message while position 0 is
        // showing, hides the label and jumps to position 0.
        when {
            // 收到别人消息，且非最新消息
            !isSelfMsg && shouldShowNewMsgLabel() -> {
                hintTextView?.visibility = View.VISIBLE
            }
            // 自己发的消息，或列表已处于最新位置
            else -> {
                hintTextView?.visibility = View.GONE
                host.mBinding?.recyclerView?.scrollToPosition(0)
            }
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    fun showMargin(show: Boolean) {
        LiveLoggerHolder.getLogger().info(TAG, "showMargin :: showMargin = $show")
        // The decorator's margin setting can change the layout of every item, so the whole adapter
        // is redrawn rather than a single item.
        mDecorator.setShowMargin(show)
        mAdapter.notifyDataSetChanged()
        if (show) {
            // Only showing the margin triggers the scroll, delayed 250 ms so it runs after the
            // redraw lays out again; hiding it keeps the current position.
            host.mBinding?.recyclerView?.postDelayed({
                scrollToTop()
            }, 250)
        }
    }

    private fun shouldShowNewMsgLabel(): Boolean {
        // This looks the RecyclerView up by id on the host rather than through mBinding.
        val recyclerView = this.host.findViewById<RecyclerView>(R.id.recyclerView)
        val firstPos: Int? = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()
        logWarning(TAG, "showNewMsgLabel :: first = $firstPos")
        // && binds tighter than ||, so this is true when firstPos is null, or is neither 0 nor -1.
        // For example, 3 gives true, 0 gives false, and -1 (no visible item) gives false.
        return firstPos == null || firstPos != 0 && firstPos != -1
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        EventBusHelper.register(this)
        initNewMsgLabel()
        addLayoutChangeListener()
        initTouchListener()
        addScrollListener()
        // This registers this shadow as the ChatMessage callback under the "message" key, the same
        // key onDestroy unsubscribes.
        BubbleInterceptorRegistry.subscribe("message", this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        EventBusHelper.unregister(this)
        BubbleInterceptorRegistry.unsubscribe("message", this)
    }


    @Subscribe
    fun onReceive(event: MessageEvent) {
        // The event's isSilent flag is passed as the show argument; other mType values are
        // ignored.
        when (event.mType) {
            "action_show_margin" -> showMargin(event.isSilent)
        }
    }
}
