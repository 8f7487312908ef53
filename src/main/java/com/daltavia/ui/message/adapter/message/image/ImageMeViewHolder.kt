/*
 * Fills one outgoing image message row from a single MessageUIBean. It binds the picture, delivery
 * status, read-guide hint, long-press handling and timestamp. Unlike the incoming image row, it
 * also shows status and the read guide.
 */
package com.daltavia.ui.message.adapter.message.image

import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.Binder2
import app.live2.LiveLoggerHolder
import app.message.image.ImageMessageHelper
import app.message.view.DateTimeBinder
import app.message.view.MessageStatusBinder
import com.daltavia.ui.message.adapter.message.LongClickHelper
import com.daltavia.ui.message.adapter.message.ReadGuideHelper
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemImageMeBinding

class ImageMeViewHolder(private val mBinding: UiLayoutItemImageMeBinding) :
  RecyclerView.ViewHolder(mBinding.root),
  Binder2<MessageUIBean> {

  private val TAG = ImageMeViewHolder::class.java.simpleName

  override fun bind(data: MessageUIBean) {
    LiveLoggerHolder.logger.i(TAG, "bind ::")
    // The long-click handler is attached to this same ivImage view further down, so pressing the
    // picture triggers it.
    ImageMessageHelper.bindImage(mBinding.ivImage, data)
    MessageStatusBinder.bindStatus(
      data.mConversation,
      data.mMessage,
      mBinding.includeStatus
    )
    // mShowReadGuide decides the read-guide include. The holder keeps no state of its own, so
    // every bind re-applies it to recycled rows.
    ReadGuideHelper.bindReadGuide(mBinding.includeReadGuide, data.mShowReadGuide)
    LongClickHelper.bindLongClick(mBinding.ivImage, data)
    DateTimeBinder.bindDateTime(mBinding.includeDateTime, data)
  }
}
