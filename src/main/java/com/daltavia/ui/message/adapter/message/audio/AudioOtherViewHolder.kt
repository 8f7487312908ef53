/*
 * Binds a received audio message with the same audio, long-press and date-time binders as the sent
 * form, but without send status or read guide.
 */
package com.daltavia.ui.message.adapter.message.audio

import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.Binder2
import app.live2.LiveLoggerHolder
import app.message.view.DateTimeBinder
import com.daltavia.ui.message.adapter.message.LongClickHelper
import com.daltavia.ui.message.bean.MessageUIBean
import messageaudio.AudioViewBinder
import me.daltavia.databinding.UiLayoutItemAudioOtherBinding

class AudioOtherViewHolder(val mBinding: UiLayoutItemAudioOtherBinding) : RecyclerView.ViewHolder(mBinding.root),Binder2<MessageUIBean> {
    val tag = AudioOtherViewHolder::class.java.simpleName
    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.getLogger().info(tag, "bind ::")
        AudioViewBinder.bindAudioView(mBinding.msgItemAudioNew, data)
        // A long press on the audio view opens the shared popup menu and passes mIsMeSend from the
        // bean through to it.
        LongClickHelper.bindLongClick(mBinding.msgItemAudioNew,data)
        DateTimeBinder.bindDateTime(mBinding.includeDateTime,data)
    }

}
