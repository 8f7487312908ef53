/*
 * Closes the presenter view and logs a forced line. PresenterTimerTask posts it to the presenter's
 * main handler.
 */
package com.daltavia.ui.live.video.mvp

import app.util5.logForced

/**
 * 本地视频状态变化后关闭主持人视图
 */
class CloseLocalVideoRunnable(private val presenter: AgoraPresenter) : Runnable {
    
    override fun run() {
        presenter.run {
            roomView?.closePresenter()
            presenterName.logForced( "run: onLocalVideoStateChanged -> close")
        }
    }
}
