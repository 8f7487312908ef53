/*
 * Diffs two snapshots of conversation rows for DiffUtil, matching rows by conversation id so that
 * inserts, removals and moves are detected.
 */
package com.daltavia.ui.message.manager

import androidx.recyclerview.widget.DiffUtil
import com.daltavia.ui.message.bean.ConversationUIBean

/**
 * @description 消息会话 diff
 */
class ConversationDiffCallback(private val oldData: List<ConversationUIBean>,
                               private val newData: List<ConversationUIBean>) :
    DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldData.size
    }

    override fun getNewListSize(): Int {
        return newData.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldBean = oldData[oldItemPosition]
        val newBean = newData[newItemPosition]
        return oldBean.mConversationId == newBean.mConversationId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Returning false marks every matched row as changed, so each row that survives the diff
        // is rebound.
        return false
    }
}
