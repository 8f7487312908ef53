/*
 * Runs an eight-slot prize wheel. fillData binds prizes to slot views by their 1-based index,
 * chooses junior or senior drawables and wires the draw button. A click posts a playLottery
 * request. On success, card_index drives a highlight animation: a single-thread executor posts
 * background changes to a main-thread Handler and sleeps through the delays in timeArr. After the
 * last step, endLottery runs one second later to fill the success dialog, decrement the count and
 * notify listeners. isDrawing and the button's clickability lock drawing from the request until
 * the dialog's hide callback or a failure unlocks it.
 */
package com.daltavia.ui.live.video.widget.presenterView

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import api.ApiManager
import app.util.ToastUtils
import cn.iyidui.R
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.live.video.bean.BoostCupidLotteryResult
import com.daltavia.ui.live.video.bean.PrizeBoxGift
import java.util.concurrent.Executors
import app.util5.logVerbose
import me.daltavia.R.id.llDrawLottery
import me.daltavia.R.id.llPrize1
import me.daltavia.R.id.llPrize2
import me.daltavia.R.id.llPrize3
import me.daltavia.R.id.llPrize4
import me.daltavia.R.id.llPrize5
import me.daltavia.R.id.llPrize6
import me.daltavia.R.id.llPrize7
import me.daltavia.R.id.llPrize8
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DrawPrizeWheelView : ConstraintLayout {
    /**
     * Only the size of this array is used, to map the step counter to a slot through index % 8.
     */
    private val ids = intArrayOf(R.id.llPrize1, R.id.llPrize2, R.id.llPrize3,
        R.id.llPrize4, R.id.llPrize5, R.id.llPrize6, R.id.llPrize7, R.id.llPrize8)

    /**
     * Runs the animation loop off the main thread. startLotteryAnim replaces it if a detach has
     * shut it down.
     */
    private var executor = Executors.newSingleThreadExecutor()
    private var boostCupidLotteryResult: BoostCupidLotteryResult? = null
    private var view: View? = null
    /**
     * Written by the main thread (startLotteryAnim, stopLotteryAnim) and read by the worker loop,
     * hence volatile.
     */
    @Volatile
    private var mExit = false
    /**
     * Step counter advanced by the worker. The posted highlight runnables read it when they run.
     */
    @Volatile
    var index: Int = 0
    private var time = 300
    /**
     * Per-step sleep times in ms, stored as strings and parsed at each step.
     */
    private var timeArr = arrayListOf<String>()
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so posted work runs
     * where the view was created.
     */
    private val drawHandler = Handler()
    private var lotterySuccessDialog: BoostCupidLotterySuccessDialog? = null
    private var prizeVeiws: Array<BoostDrawPrizeWheelTabView?>? = null
    /**
     * Zero until assignResId runs. The animation skips setting backgrounds while either id is
     * zero.
     */
    private var defaultResId = 0
    private var selectResId = 0
    private var drawLotteryBtnClick: OnLotteryCountListener? = null
    private var drawLotteryType: BoostLotteryType? = null
    private var lotteryCount = 0
    private var isDrawing = false

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    /**
     * Any level other than JUNIOR gets the senior drawables.
     */
    private fun assignResId(level: LotteryLevel) {
        if (level == LotteryLevel.JUNIOR) {
            defaultResId = R.drawable.boost_junior_defaut_bg
            selectResId = R.drawable.boost_junior_selected_bg
            setBackgroundResource(R.drawable.boost_junior_chest_bg)
        } else {
            defaultResId = R.drawable.boost_senior_defaut_bg
            selectResId = R.drawable.boost_senior_selected_bg
            setBackgroundResource(R.drawable.boost_senior_chest_bg)
        }
    }

    /**
     * Sets the isDrawing flag and the button's clickability together. isDrawLotterying reads only
     * the clickability.
     */
    private fun controlDrawLotteryStatus(enable: Boolean) {
        if (enable) {
            isDrawing = false
            view?.findViewById<LinearLayout>(llDrawLottery)?.isClickable = true
        } else {
            isDrawing = true
            view?.findViewById<LinearLayout>(llDrawLottery)?.isClickable = false
        }
    }

    /**
     * The dialog is created once and reused. Its hide callback unlocks drawing and resets the
     * winning slot, where card_index is 1-based: card_index 3 resets prizeVeiws[2]. A null
     * card_index gives index -1, which is caught and printed.
     */
    private fun endLottery() {
        if (!ActivityUtils.isContextAlive(context)) return
        if (null == boostCupidLotteryResult) return
        if (lotterySuccessDialog == null) {
            lotterySuccessDialog = BoostCupidLotterySuccessDialog(context,
                callback = object : BoostCupidLotterySuccessDialog.HideCallback {
                    override fun onHide() {
                        try {
                            controlDrawLotteryStatus(true)
                            prizeVeiws?.let {
                                val boostCupidLotteryDialog =
                                    it[(boostCupidLotteryResult?.card_index ?: 0) - 1]
                                boostCupidLotteryDialog?.reset()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
        }

        lotterySuccessDialog?.run {
            fillData(boostCupidLotteryResult)
        }
        // The count drops by one per completed draw and is pushed to the button, the listener and
        // BoostCupidEntryView.
        lotteryCount -= 1
        updateLotteryBtn(lotteryCount)
        drawLotteryBtnClick?.onLotteryCountChanged(lotteryCount)
        BoostCupidEntryView.updateLotteryCount(lotteryCount)
    }

    private fun init() {
        // Inflating with this as root attaches the layout to this view and returns the root.
        // prizeVeiws position d then holds slot llPrize(d+1).
        view = View.inflate(context, R.layout.layout_prize_wheel, this)
        prizeVeiws = arrayOf(
            view?.findViewById(llPrize1),
            view?.findViewById(llPrize2),
            view?.findViewById(llPrize3),
            view?.findViewById(llPrize4),
            view?.findViewById(llPrize5),
            view?.findViewById(llPrize6),
            view?.findViewById(llPrize7),
            view?.findViewById(llPrize8))
    }

    private fun initListeners() {
        view?.findViewById<LinearLayout>(llDrawLottery)
            ?.setOnClickListener(object : NoDoubleClickListener(1000L) {
                override fun onNoDoubleClick(v: View?) {
                    startLottery(drawLotteryType)
                }
            })
    }

    // Per-step delays in ms: speeds up, runs fast for a while, slows down, then crawls to the target slot.
    private fun initTimeArray(sixtyCount: Int, maxCount: Int) {
        // The first phase adds 300, 240, 180, 120 and 60: five entries.
        run {
            var i = 300
            while (i >= 60) {
                timeArr.add("$i")
                i -= 60
            }
        }

        run {
            // The second phase adds sixtyCount entries of 60.
            for (i in 0 until sixtyCount) {
                timeArr.add("${60}")
            }
        }

        run {
            // The third phase adds 60, 120, 180, 240 and 300: five entries.
            var i = 60
            while (i <= 300) {
                timeArr.add("$i")
                i += 60
            }
        }

        run {
            // The fourth phase adds maxCount entries of 300, for a total of 10 + sixtyCount +
            // maxCount. The list is not cleared here; the caller clears it first.
            for (i in 0 until maxCount) {
                timeArr.add("${300}")
            }
        }
        logVerbose("timerArray", "initTimeArray :: ${timeArr.size}")
    }

    private fun postLottery(type: BoostLotteryType?) {
        if (type == null) return
        if (isDrawing) return
        // The button is locked before the request. Every failure path below unlocks it, while
        // success leaves it locked until the dialog's hide callback.
        controlDrawLotteryStatus(false)
        ApiManager.getInstance().playLottery(type.value, 0).enqueue(object : Callback<BoostCupidLotteryResult> {
            override fun onFailure(call: Call<BoostCupidLotteryResult>?, t: Throwable?) {
                ApiManager.showNetworkError(context, "请求失败：", t)
                controlDrawLotteryStatus(true)
            }

            override fun onResponse(call: Call<BoostCupidLotteryResult>?,
                response: Response<BoostCupidLotteryResult>?) {
                if (!ActivityUtils.isContextAlive(context)) return
                if (response?.isSuccessful == true) {
                    // An HTTP success with a non-zero body code shows the server error text, if
                    // there is any, and unlocks.
                    val success = response.body()?.code == 0
                    if (success) {
                        boostCupidLotteryResult = response.body()
                        startLotteryAnim(boostCupidLotteryResult?.card_index)
                    } else {
                        if (!StringUtils.isEmptyString(response.body()?.error)) {
                            ToastUtils.showToast(response.body()?.error)
                        }
                        controlDrawLotteryStatus(true)
                    }
                } else {
                    ApiManager.handleResponseSimple(context, response)
                    controlDrawLotteryStatus(true)
                }
            }
        })
    }

    private fun startLottery(type: BoostLotteryType?) {
        postLottery(type)
    }

    private fun startLotteryAnim(cardIndex: Int?) {
        cardIndex?.apply {
            mExit = false
            this@DrawPrizeWheelView.index = 0
            timeArr.clear()
            // The padding is (cardIndex + 5) % 8, so that the final step lands on the won slot.
            // With cardIndex 3 it is 0, giving 26 delays; the highlight after the 26th step has
            // index 26, and 26 % 8 = 2 is prizeVeiws[2], which is slot 3. In general the last slot
            // is (cardIndex - 1) % 8.
            val i = this.plus(6).minus(1).rem(8)
            initTimeArray(16, i)
            logVerbose("timerArray", "selectIndex::$cardIndex,$timeArr")
            time = timeArr[0].toInt()
            // A response can arrive after a detach has shut the executor down.
            if (executor.isShutdown) {
                executor = Executors.newSingleThreadExecutor()
            }
            executor.submit {
                while (!mExit) {
                    // View backgrounds are changed only through drawHandler, never directly from
                    // the worker thread.
                    drawHandler.post {
                        for (d in ids.indices) {
                            if (index % ids.size == d) {
                                if (selectResId != 0) prizeVeiws?.get(d)
                                    ?.setBackgroundResource(selectResId)
                            } else {
                                if (defaultResId != 0) prizeVeiws?.get(d)
                                    ?.setBackgroundResource(defaultResId)
                            }
                        }
                    }
                    try {
                        // Once every delay has been used, endLottery is posted for 1000 ms later
                        // and the loop ends. A stop through stopLotteryAnim ends the loop without
                        // posting it.
                        if (index >= timeArr.size) {
                            drawHandler.postDelayed({
                                endLottery()
                            }, 1000)
                            mExit = true
                        } else {
                            val i1 = timeArr[index]
                            Thread.sleep(i1.toInt().toLong())
                            index++
                        }
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    private fun updateLotteryBtn(lotteryCount: Int?) {
        // A null count is treated as 0, which shows the gray button.
        if ((lotteryCount ?: 0) > 0) {
            view?.findViewById<LinearLayout>(llDrawLottery)
                ?.setBackgroundResource(R.drawable.boost_lottery_btn_selector)
        } else {
            view?.findViewById<LinearLayout>(llDrawLottery)
                ?.setBackgroundResource(R.drawable.boost_draw_lottery_btn_gray)
        }
    }

    fun fillData(
        list: List<PrizeBoxGift>?,
        lotteryCount: Int?,
        boxType: LotteryLevel,
        drawLotteryBtnClick: OnLotteryCountListener?,
        drawLotteryType: BoostLotteryType?
    ) {
        // A null or empty list returns without changing any state.
        if (list.isNullOrEmpty()) {
            return
        }
        this.lotteryCount = lotteryCount ?: 0
        this.drawLotteryBtnClick = drawLotteryBtnClick
        this.drawLotteryType = drawLotteryType
        try {
            initListeners()
            // This must run before the loop, since each slot's fillData receives defaultResId.
            assignResId(boxType)

            list.forEach {
                // Prize index is 1-based: index 1 fills prizeVeiws[0]. An index outside 1..8
                // throws, and the catch then skips the remaining prizes and updateLotteryBtn.
                prizeVeiws?.get(it.index - 1)?.fillData(it, defaultResId)
            }

            updateLotteryBtn(lotteryCount)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun isDrawLotterying(): Boolean {
        // Drawing is in progress while the button is not clickable.
        return view?.findViewById<LinearLayout>(llDrawLottery)?.isClickable == false
    }

    fun stopLotteryAnim() {
        // The worker leaves at its next loop check, after any current sleep.
        mExit = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // shutdown lets a running task finish rather than interrupting it.
        executor.shutdown()
    }

    /**
     * Receives the decremented count after each completed draw.
     */
    interface OnLotteryCountListener {
        fun onLotteryCountChanged(lotteryCount: Int?)
    }
}
