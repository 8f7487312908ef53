/*
 * Binds a sent audio message by handing the same MessageUIBean to several binders in turn: the
 * audio view, send status, read guide, long-press menu and date-time view.
 */
package com.daltavia.ui.message.adapter.message.audio

import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.Binder2
import app.live2.LiveLoggerHolder
import app.message.view.DateTimeBinder
import app.message.view.MessageStatusBinder
import com.daltavia.ui.message.adapter.message.LongClickHelper
import com.daltavia.ui.message.adapter.message.ReadGuideHelper
import com.daltavia.ui.message.bean.MessageUIBean
import messageaudio.AudioViewBinder
import me.daltavia.databinding.UiLayoutItemAudioMeBinding

class AudioMeViewHolder(val mBinding: UiLayoutItemAudioMeBinding) : RecyclerView.ViewHolder(mBinding.root),Binder2<MessageUIBean> {
    val tag = AudioMeViewHolder::class.java.simpleName
    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.getLogger().info(tag, "bind ::")
        AudioViewBinder.bindAudioView(mBinding.msgItemAudioNew, data)
        MessageStatusBinder.bindStatus(data.mConversation, data.mMessage, mBinding.includeStatus)
        // Each bind sets the guide's visibility again from mShowReadGuide, and the first shown
        // guide after onCreate also sends the exposure event.
        ReadGuideHelper.bindReadGuide(mBinding.includeReadGuide,data.mShowReadGuide)
        // The menu is attached to the audio view, not to the whole row.
        LongClickHelper.bindLongClick(mBinding.msgItemAudioNew,data)
        DateTimeBinder.bindDateTime(mBinding.includeDateTime,data)
    }
}
