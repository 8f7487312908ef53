/*
 * Drives a chat message list and hands view creation to MessageViewHolderFactory, keyed by each
 * message's UI type. Binding runs through a fixed chain: AdapterListener callbacks around each
 * bind and creation, avatar ItemBinders for every row, then the holder's own bind when it
 * implements Binder2. Holders and binders that implement MessageItemListener are also called when
 * a row attaches to or detaches from the window. The messages list is the caller's list object
 * itself, so changes made through either reference are seen here and must be followed by the usual
 * adapter notifications.
 */
package com.daltavia.ui.message.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.AdapterListener
import app.adapter.delegate.Binder2
import app.adapter.delegate.ItemBinder
import app.adapter.delegate.MessageItemListener
import app.live2.LiveLoggerHolder
import app.message.adapter.MessageViewHolderFactory
import app.message.adapter.ViewHolderTimer
import app.message.avatar.OtherAvatarBinder
import app.message.avatar.SelfAvatarBinder
import com.daltavia.ui.message.adapter.message.impl.CostRecordProxy
import com.daltavia.ui.message.bean.MessageUIBean

class MessageAdapter(mData: MutableList<MessageUIBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var messages: MutableList<MessageUIBean> = mData

    private val tag: String = MessageAdapter::class.java.simpleName

    private var viewHolderFactory: MessageViewHolderFactory = MessageViewHolderFactory()

    /**
     * These run in list order at each hook, the timer before the cost-record proxy.
     */
    private val callbacks: List<AdapterListener> = listOf(
        ViewHolderTimer(), CostRecordProxy()
    )

    private val itemListeners: List<ItemBinder<RecyclerView.ViewHolder, MessageUIBean>> =
        listOf(SelfAvatarBinder(), OtherAvatarBinder())

    override fun getItemCount(): Int = messages.size

    override fun getItemViewType(position: Int): Int {
        val message = messages[position]
        // A null mUIType maps to view type 0.
        return message.mUIType?.toInt() ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        LiveLoggerHolder.logger.info(tag, "onBindViewHolder position = ${holder.layoutPosition}")
        // Call order for each bind: onHolderBound on every callback, then the avatar binders, then
        // the holder's Binder2 bind, then onHolderRecycled on every callback.
        callbacks.forEach { it.onHolderBound(holder, position) }
        val message = messages[position]
        // Written on every bind, so it holds the row this message was last bound to.
        message.mItemPosition = position
        itemListeners.forEach {
            it.bindItem(holder, message)
        }
        if (holder is Binder2<*>) {
            @Suppress("UNCHECKED_CAST")
            (holder as Binder2<MessageUIBean>).bind(message)
        }
        callbacks.forEach { it.onHolderRecycled(holder, position) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        callbacks.forEach { it.onViewTypeChanged(parent, viewType) }
        // Taken from the first parent seen and kept afterwards; it stays null until the first
        // holder is created.
        if (context == null) {
            context = parent.context
        }
        val inflater = LayoutInflater.from(parent.context)
        val holder = viewHolderFactory.createViewHolder(viewType, parent, inflater)
        callbacks.forEach { it.onHolderPrepared(parent, viewType, holder) }
        return holder
    }

    var context: Context? = null

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        LiveLoggerHolder.logger.info(
            tag,
            "onViewAttachedToWindow position = ${holder.adapterPosition}"
        )
        val position = holder.adapterPosition
        // adapterPosition is NO_POSITION (-1) while a change is pending, and it may exceed a list
        // that has shrunk; both cases skip the listeners.
        if (position in 0 until messages.size) {
            val message = messages[position]
            itemListeners.forEach {
                if (it is MessageItemListener) {
                    // On attach, onMessageClick is the method called, both for each listener
                    // binder and for the holder itself.
                    it.onMessageClick(holder, message)
                }
            }
            if (holder is MessageItemListener) {
                holder.onMessageClick(holder, message)
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        LiveLoggerHolder.logger.info(
            tag,
            "onViewDetachedFromWindow position = ${holder.adapterPosition}"
        )
        val position = holder.adapterPosition
        if (position in 0 until messages.size) {
            val message = messages[position]
            itemListeners.forEach {
                if (it is MessageItemListener) {
                    // On detach, onBindMessage is called in the same way.
                    it.onBindMessage(holder, message)
                }
            }
            if (holder is MessageItemListener) {
                holder.onBindMessage(holder, message)
            }
        }
    }
}
