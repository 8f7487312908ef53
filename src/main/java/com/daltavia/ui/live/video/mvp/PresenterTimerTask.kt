/*
 * Moves each timer tick onto the presenter's main handler to close the view.
 */
package com.daltavia.ui.live.video.mvp

import java.util.TimerTask

class PresenterTimerTask(
  private val presenter: AgoraPresenter
) : TimerTask() {
  override fun run() {
    presenter.mainHandler?.post(CloseLocalVideoRunnable(presenter))
  }
}
