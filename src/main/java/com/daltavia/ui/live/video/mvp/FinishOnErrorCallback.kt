/*
 * Ignores start, success and finish. On an error, tells the room view, if one is attached, that
 * the live has finished.
 */
package com.daltavia.ui.live.video.mvp

import callback.ApiCallback

class FinishOnErrorCallback(val presenter: DialogPresenter) : ApiCallback<String> {
    override fun onStart() {
    }

    override fun onSuccess(p0: String?) {
    }

    override fun onFinish() {
    }

    override fun onError(p0: String?) {
        presenter.roomView?.liveFinished()
    }
}
