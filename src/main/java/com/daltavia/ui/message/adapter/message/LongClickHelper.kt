/*
 * Shows a popup menu for a message when its item view is long-pressed, and closes that menu when
 * the list scrolls or the owner is destroyed. bindLongClick creates one shared MsgPopupMenuManager
 * on demand and sets the listener. The listener passes the item's context, message, conversation
 * and sender flag to that manager. Scroll and destroy callbacks both dismiss through the same
 * nullable field, so a bind after onDestroy starts with a fresh manager.
 */
package com.daltavia.ui.message.adapter.message

import android.annotation.SuppressLint
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.ui.live.video.manager.IBaseLifeCyclePresenter
import com.daltavia.ui.message.bean.MessageUIBean
import com.daltavia.ui.message.manager.MsgPopupMenuManager

object LongClickHelper: RecyclerView.OnScrollListener(),IBaseLifeCyclePresenter{
    @SuppressLint("StaticFieldLeak")
    private var menuManager: MsgPopupMenuManager? = null

    private fun onViewLongClick(itemView: View, bean: MessageUIBean, view: View): Boolean {
        menuManager?.showPopupMenu(
            itemView.context,
            itemView,
            bean.mMessage,
            bean.mConversation,
            bean.mIsMeSend,
        )
        return true
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        menuManager?.dismissPopup()
    }

    fun bindLongClick(view: View, bean: MessageUIBean) {
        if (menuManager == null) {
            menuManager = MsgPopupMenuManager()
        }
        // This replaces any listener left on a recycled view, so a long press always uses the bean
        // from the latest bind.
        view.setOnLongClickListener{
            onViewLongClick(view, bean, it)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        menuManager?.dismissPopup()
        menuManager = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }
}
