/*
 * Fills one incoming moment-tag row as a card built from mMomentTag. The card shows the tag's
 * icon, title and description. Tapping it starts DetailWebViewActivity with the tag's link and id.
 * The card button is hidden and the timestamp is bound, matching the outgoing row.
 */
package com.daltavia.ui.message.adapter.message.momenttag

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.Binder2
import app.live2.LiveLoggerHolder
import app.message.view.DateTimeBinder
import com.daltavia.ui.message.bean.MessageUIBean
import com.daltavia.ui.message.view.MsgCardView
import com.daltavia.ui.webview.DetailWebViewActivity
import me.daltavia.databinding.UiLayoutItemMomentTagOtherBinding

class MomentTagOtherViewHolder(val mBinding: UiLayoutItemMomentTagOtherBinding) :
  RecyclerView.ViewHolder(mBinding.root),
  Binder2<MessageUIBean> {

  private val TAG = MomentTagOtherViewHolder::class.java.simpleName

  override fun bind(data: MessageUIBean) {
    LiveLoggerHolder.logger.i(TAG, "bind ::")

    // A null entity is allowed; each safe call then yields null for the card text and the extras.
    val recommendEntity = data.mMomentTag
    mBinding.msgCardView.setMsgCardIcon(recommendEntity?.img)
      .setMsgCardTitle(recommendEntity?.name)
      .setMsgCardDesc(recommendEntity?.desc)
      .setOnClickViewListener(
        object : MsgCardView.OnClickViewListener {
          // The entity is captured when bind runs, and a rebind replaces the listener, so the
          // click matches the shown tag.
          override fun onClick() {
            val intent = Intent(mBinding.root.context, DetailWebViewActivity::class.java)
            // The three extras are the tag's href, a fixed title type of 1 and the tag's id.
            intent.putExtra("url", recommendEntity?.href)
            intent.putExtra("webpage_title_type", 1)
            intent.putExtra("share_recommand_tag_id", recommendEntity?.id)
            mBinding.root.context.startActivity(intent)
          }
        }
      )
      .setVisibility(View.VISIBLE)
    mBinding.msgCardView.setMsgCardButtonVisibility(View.GONE)
    DateTimeBinder.bindDateTime(mBinding.includeDateTime, data)
  }
}
