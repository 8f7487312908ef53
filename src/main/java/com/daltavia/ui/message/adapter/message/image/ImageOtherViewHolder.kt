/*
 * Fills one incoming image message row from a MessageUIBean with the picture, long-press handling
 * on it and the timestamp. Unlike the outgoing image row, it binds no delivery status or read
 * guide.
 */
package com.daltavia.ui.message.adapter.message.image

import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.Binder2
import app.live2.LiveLoggerHolder
import app.message.image.ImageMessageHelper
import app.message.view.DateTimeBinder
import com.daltavia.ui.message.adapter.message.LongClickHelper
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemImageOtherBinding

class ImageOtherViewHolder(private val mBinding: UiLayoutItemImageOtherBinding) :
  RecyclerView.ViewHolder(mBinding.root),
  Binder2<MessageUIBean> {

  private val TAG = ImageOtherViewHolder::class.java.simpleName

  /**
   * Every part is set again on each call, so a recycled row keeps nothing from its previous
   * message.
   */
  override fun bind(data: MessageUIBean) {
    LiveLoggerHolder.logger.i(TAG, "bind ::")
    ImageMessageHelper.bindImage(mBinding.ivImage, data)
    LongClickHelper.bindLongClick(mBinding.ivImage, data)
    DateTimeBinder.bindDateTime(mBinding.includeDateTime, data)
  }
}
