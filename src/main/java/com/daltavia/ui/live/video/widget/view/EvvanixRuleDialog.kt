/*
 * Dialog that shows a rule image loaded from a URL on a transparent window, with a close icon that
 * dismisses it.
 */
package com.daltavia.ui.live.video.widget.view

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import app.util5.ImageLoader

/**
 * 展示规则图片的弹窗
 */
class EvvanixRuleDialog(val mContext: Context?, val url: String?) : AlertDialog(mContext) {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.dialog_image_view)
    window?.run {
      setBackgroundDrawableResource(android.R.color.transparent)
    }

    // The image view is left untouched when url is null or empty; the close button is wired either
    // way.
    if (!StringUtils.isEmptyString(url)) {
      ImageLoader.getInstance().loadUrl(mContext,
        findViewById(me.daltavia.R.id.image) as ImageView,
        url)
    }

    findViewById<ImageView>(me.daltavia.R.id.closeImg).setOnClickListener {
      dismiss()
    }
  }
}
