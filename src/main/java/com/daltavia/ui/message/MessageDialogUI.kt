/*
 * Shows the BaseMessageUI message screen as a bottom-anchored, dialog-style window. On creation it
 * copies the current tracked page name into PrivateInfoStore when that name isn't blank. It then
 * applies the transition pair and sizes the window to full width and 75.8% of the screen height. A
 * bottom-dialog background is set on the root layout 50 ms later, and the same transition pair
 * runs again when the screen finishes.
 */
package com.daltavia.ui.message

import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.WindowManager
import cn.iyidui.R
import com.daltavia.ui.message.detail.BaseMessageUI
import text.isNullOrBlankLiteral
import com.daltavia.common.utils.DisplayUtils
import app.live2.LiveLoggerHolder
import app.analytics2.PrivateInfoStore
import app.analytics2.SensorsTracker

class MessageDialogUI : BaseMessageUI() {
    private val TAG = MessageDialogUI::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val currTitle = SensorsTracker.instance.currentPageName
        LiveLoggerHolder.logger.i(TAG, "message_sensor -> onCreate :: currTitle = $currTitle")
        if (!currTitle.isNullOrBlankLiteral()) {
            PrivateInfoStore.instance.privateInfo = currTitle!!
        }

        overridePendingTransition(R.anim.mi_activity_in, R.anim.mi_activity_out)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
            // Example: a 2000 px tall screen gives a window height of (2000 * 0.758).toInt() =
            // 1516 px.
            attributes?.height = (DisplayUtils.getScreenHeight(this@MessageDialogUI) * 0.758).toInt()
        }

        setFinishOnTouchOutside(true)
        initView()
    }

    private fun initView() {
        // The background is set after a 50 ms post and only if mBinding is non-null by then.
        Handler().postDelayed({
            mBinding?.run {
                rootLayout?.setBackgroundResource(R.drawable.bg_dialog_fragment_bottom)
            }
        }, 50)
    }

    override fun finish() {
        super.finish()
        //设置finish动画
        overridePendingTransition(R.anim.mi_activity_in, R.anim.mi_activity_out)
    }
}
