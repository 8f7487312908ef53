/*
 * Asks, before greeting a member, whether to set one's own greeting now or later. Each button
 * dismisses the dialog first and then reports the choice to the optional listener, which does the
 * follow-up.
 */
package com.daltavia.ui.home.dialog

import android.content.Context
import android.widget.TextView
import cn.iyidui.R
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.ui.base.view.BaseDialog
import com.daltavia.ui.me.bean.V2Member

/**
 * 主页打招呼弹窗: before greeting a member, asks to set one's own greeting now or later.
 */
class HomePageHelloDialog(
    val mContext: Context,
    private val member: V2Member?,
    private val listener: HomePageClickListener?
) : BaseDialog(mContext) {

    interface HomePageClickListener {
        fun onSetNow()

        fun onLater()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_home_page_hello
    }

    override fun initDataAndView() {
        // A tap outside does not close the dialog, so a stray touch cannot dismiss it without a
        // choice reaching the listener.
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(me.daltavia.R.id.text_content).text =
            mContext.getString(R.string.home_page_hello_content, member?.nickname ?: "")
        findViewById<TextView>(me.daltavia.R.id.text_set_now).setOnClickListener {
            dismiss()
            listener?.onSetNow()
        }
        findViewById<TextView>(me.daltavia.R.id.text_later).setOnClickListener {
            dismiss()
            listener?.onLater()
        }
    }

    override fun setUiBeforShow() {
        // Uses the same width rule as CustomSayHiDialog: the screen width in dp minus 72, or 288
        // when that is not positive.
        val width = (DisplayUtils.px2dp(DisplayUtils.getScreenWidth(mContext)) - 72).takeIf { it > 0 } ?: 288
        setDialogSize(widthDp = width, heightDp = 0)
    }
}
