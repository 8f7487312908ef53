/*
 * Shows a fixed-size tip dialog that closes only through its acknowledge button, because outside
 * touches are turned off.
 */
package com.daltavia.ui.home.dialog

import android.content.Context
import android.widget.TextView
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.ui.base.view.BaseDialog

/**
 * 设置打招呼文案说明弹窗
 */
class SetSayHiTipDialog(val mContext: Context) : BaseDialog(mContext) {
  override fun getLayoutId(): Int {
    return R.layout.dialog_custom_say_hi_tip
  }

  override fun initDataAndView() {
    setCanceledOnTouchOutside(false)
    findViewById<TextView>(me.daltavia.R.id.text_know).setOnClickListener {
      dismiss()
      SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }
  }

  override fun setUiBeforShow() {
    // The width is the screen width in dp minus 72, so a 360 dp screen gives 288. If that result
    // is not positive, it falls back to 288.
    val width = (DisplayUtils.px2dp(DisplayUtils.getScreenWidth(mContext)) - 72).takeIf { it > 0 } ?: 288
    val height = 156
    setDialogSize(
      widthDp = width,
      heightDp = height
    )
  }
}
