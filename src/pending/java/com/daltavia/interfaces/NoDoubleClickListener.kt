package com.daltavia.interfaces

import android.view.View
import com.daltavia.common.utils.StringUtils
import app.common2.ToastUtil

/**
 * @Description: 控制单击，抽象处理
 */
abstract class NoDoubleClickListener : View.OnClickListener {
    private var lastClickTime: Long = 0
    private var MIN_CLICK_DELAY_TIME: Long = 0
    private var toastDesc: String? = null

    /**
     * Passing null keeps the delay at 0, so every click passes the throttle.
     */
    constructor(minClickDelayTime: Long? = 1000L) {
        if (minClickDelayTime != null) {
            MIN_CLICK_DELAY_TIME = minClickDelayTime
        }
    }

    constructor(minClickDelayTime: Long? = 1000L, toastDesc: String?) {
        if (minClickDelayTime != null) {
            MIN_CLICK_DELAY_TIME = minClickDelayTime
        }
        this.toastDesc = toastDesc
    }


    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        // Strict comparison: a click exactly MIN_CLICK_DELAY_TIME after the last accepted one is
        // still rejected. Rejected clicks do not reset lastClickTime.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime
            onNoDoubleClick(v)
        } else if (!StringUtils.isEmptyString(toastDesc)) {
            ToastUtil.showText(toastDesc)
        }
    }


    fun setMinClickDelayTime(time: Long? = 1000){
        // Null here sets the delay to 0, unlike the default 1000 used when no argument is given.
        MIN_CLICK_DELAY_TIME = time?: 0L
    }

    abstract fun onNoDoubleClick(v: View)

}
