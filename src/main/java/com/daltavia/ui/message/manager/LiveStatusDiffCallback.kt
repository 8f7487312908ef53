/*
 * Diffs two snapshots of conversation rows for DiffUtil, matching rows by conversation id and
 * judging content by live status from LiveStatusCache rather than by the beans themselves. The old
 * row's user is looked up with getPreviousStatus and the new row's with getLiveStatus, so the
 * result depends on what the cache holds under both lookups while DiffUtil runs.
 */
package com.daltavia.ui.message.manager

import androidx.recyclerview.widget.DiffUtil
import com.daltavia.ui.message.bean.ConversationUIBean
import app.live2.LiveLoggerHolder
import app.misc.LiveStatusCache

/**
 * @description  在线状态 diff
 */
class LiveStatusDiffCallback(private val oldData: List<ConversationUIBean>,
                             private val newData: List<ConversationUIBean>) :
    DiffUtil.Callback() {

    private val tag = LiveStatusDiffCallback::class.java.simpleName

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
        val oldBean = oldData[oldItemPosition]
        val newBean = newData[newItemPosition]
        val oldLive = LiveStatusCache.getPreviousStatus(oldBean.mTargetUserId)
        val newLive = LiveStatusCache.getLiveStatus(newBean.mTargetUserId)
        // Despite the names, each flag is true when the values are equal; the ?. chains turn a
        // missing status, member or brand into null, so two missing values compare equal.
        val decorateDiff = oldLive?.member?.brand?.decorate == newLive?.member?.brand?.decorate
        val svgDiff = oldLive?.member?.brand?.svga_name == newLive?.member?.brand?.svga_name
        val liveDiff = oldLive?.is_live == newLive?.is_live
        val roomIdDiff = oldLive?.room_id == newLive?.room_id
        val modeDiff = oldLive?.mode == newLive?.mode
        val onlineDiff = oldLive?.member?.online == newLive?.member?.online
        LiveLoggerHolder.getLogger().info(tag, "areContentsTheSame :: oldItemPosition=$oldItemPosition,newItemPosition=$newItemPosition,decorateDiff=$decorateDiff,svgDiff=$svgDiff,liveDiff=$liveDiff,roomIdDiff=$roomIdDiff,modeDiff=$modeDiff,onlineDiff=$onlineDiff")
        // All six fields must match for the row to stay unchanged; for example, the same room id
        // with is_live changing makes liveDiff false, and the row is rebound.
        val result =
            decorateDiff && svgDiff && liveDiff && roomIdDiff && modeDiff && onlineDiff
        LiveLoggerHolder.getLogger().info(tag, "areContentsTheSame :: position=$newItemPosition,result=$result")
        return result
    }
}
