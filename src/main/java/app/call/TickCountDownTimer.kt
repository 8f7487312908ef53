/*
 * Adapts Android's CountDownTimer to lambdas: each tick passes the remaining milliseconds to
 * onTickCallback, and completion runs onFinishCallback.
 */
package app.call

import android.os.CountDownTimer

class TickCountDownTimer: CountDownTimer {

    private val tickCallback: (Long) -> Unit
    private val finishCallback: () -> Unit

    constructor(millisInFuture: Long, countDownInterval: Long, onTickCallback: (Long) -> Unit, onFinishCallback: () -> Unit) : super(
        millisInFuture,
        countDownInterval
    ){
        this.tickCallback = onTickCallback
        this.finishCallback = onFinishCallback
    }

    override fun onFinish() {
        finishCallback()
    }

    override fun onTick(millisUntilFinished: Long) {
        // millisUntilFinished is forwarded unchanged, with no rounding.
        tickCallback(millisUntilFinished)
    }
}
