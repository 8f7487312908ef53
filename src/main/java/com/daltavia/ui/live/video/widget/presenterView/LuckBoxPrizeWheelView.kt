/*
 * Shows an eight-slot lucky box prize wheel, asks the server for a draw and moves a highlight
 * around the slots until it stops on the won prize, then shows a result dialog. Callers first pass
 * the prizes, box type and listener through fillData, then call startLottery. From there
 * postLottery sends the request, startLotteryAnim runs the spin on a single-thread executor and
 * endLottery opens the dialog. The worker thread only sleeps and advances index, while every
 * background change and endLottery are posted through drawHandler. isDrawing is kept by
 * controlDrawLotteryStatus and blocks a second draw until the dialog is closed or the request
 * fails; the listener hears of each change.
 */
package com.daltavia.ui.live.video.widget.presenterView

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import app.AppUtils
import cn.iyidui.R
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.ui.live.video.bean.BoostCupidLotteryResult
import com.daltavia.ui.live.video.bean.LuckieBoxData
import com.daltavia.ui.live.video.bean.LuckieBoxRewards
import com.daltavia.ui.live.video.widget.view.LuckieBoxPrizedDialog
import app.live.gift.LiveRoomHelper
import me.daltavia.databinding.LayoutLuckboxPrizeWheelBinding
import app.relation.config.EmptyNetCallback
import app.relation.config.TacitGameManager
import retrofit2.Response
import app.util.ToastUtils
import app.util5.ViewUtils.applyGradientColor
import app.util5.logVerbose
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * @Describe 幸运宝盒抽奖
 */
class LuckBoxPrizeWheelView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    /**
     * Inflates the layout into this view and collects the prize item views in slot order, so slot
     * i of prizeVeiws is prizeItem(i+1); every later slot lookup depends on that order.
     */
    private fun init() {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.layout_luckbox_prize_wheel,
            this,
            true
        )
        prizeVeiws = arrayOf(
            binding?.prizeItem1,
            binding?.prizeItem2,
            binding?.prizeItem3,
            binding?.prizeItem4,
            binding?.prizeItem5,
            binding?.prizeItem6,
            binding?.prizeItem7,
            binding?.prizeItem8
        )
    }

    /**
     * The only place that changes isDrawing, always to the inverse of enable, and it tells the
     * listener first so the outside button state and the local guard stay in step.
     */
    private fun controlDrawLotteryStatus(enable: Boolean) {
        logVerbose(TAG, " controlDrawLotteryStatus($enable)")
        luckiePrizeBtnClickLIstener?.onDrawStatusChanged(enable)
        this.isDrawing = !enable
    }

    /**
     * Runs on drawHandler's thread one second after the spin ends. Drawing stays disabled until
     * the user closes the result dialog, whose callback re-enables drawing, clears every highlight
     * and refreshes the luck value; the counts from the last response go to the listener as soon
     * as the dialog is shown.
     */
    private fun endLottery() {
        logVerbose(TAG, "endLottery()")
        // 防止在界面销毁后引起的crash
        if (!ActivityUtils.isActivityValid(context)) {
            return
        }

        if (tmpluckiePrize != null) {
            prizedDialog =
                LuckieBoxPrizedDialog(context, tmpluckiePrize, tmpTips) {
                    try {
                        controlDrawLotteryStatus(true)
                        prizeVeiws?.map {
                            it?.setBackgroundResource(defaultResId)
                        }
                        updateLotteryBtn()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            prizedDialog?.show()
            luckiePrizeBtnClickLIstener?.onCountsUpdated(tmpLuckieCount, tmpRoseCount)
        }
    }

    // 抽奖动画

    private fun initTimeArray(lowCount: Int, highCount: Int) {
        // Builds the per-step sleep times in ms: a speed-up of 300, 240, 180, 120, 60 (five
        // steps), then lowCount steps at 60, a slow-down of 60, 120, 180, 240, 300 (five steps),
        // then highCount steps at 300. The size is 10 + lowCount + highCount, so 16 and 6 give 32
        // entries. Values are stored as strings and parsed back with toInt by the worker.
        var lowTime = 300
        var heightTime = 60
        while (lowTime >= heightTime) {
            val t = lowTime
            timeArr.add("" + t)
            lowTime -= heightTime
        }
        for (i in 0 until lowCount) {
            timeArr.add("" + heightTime)
        }
        while (heightTime <= 300) {
            val t = heightTime
            timeArr.add("" + t)
            heightTime += 60
        }
        for (i in 0 until highCount) {
            timeArr.add("" + 300)
        }
        logVerbose("timerArray", "initTimeArray :: " + timeArr.size)
    }

    /**
     * A missing box type means fillData never got prizes, so drawing is re-enabled at once. A draw
     * already running only shows a wait toast. Otherwise drawing is disabled before the request,
     * so repeated taps are refused.
     */
    private fun postLottery(drawTimes: Int) {
        logVerbose(
            TAG,
            "LuckieBoxDialog::postLottery($drawTimes) , LuckieBoxDialog::mBoxType = $mBoxType"
        )
        if (mBoxType == null) {
            controlDrawLotteryStatus(true)
            return
        }
        // 幸运魔盒正在抽奖
        if (isDrawing) {
            ToastUtils.showToastWithDefaults("请稍等一会儿！")
            return
        }

        // 设置抽奖按钮不可点击状态
        controlDrawLotteryStatus(false)

        // Takes the host id from the first room found, checked in this order: video room, PK room,
        // seven room, then the last room type; with none open the id stays empty.
        var targetMemberId: String? = ""
        if (AppUtils.getVideoRoom(context) != null) {
            targetMemberId = AppUtils.getVideoRoom(context)?.let { it.member?.m_id.toString() }
        } else if (LiveRoomHelper.getPkLiveRoom() != null) {
            targetMemberId = LiveRoomHelper.getPkLiveRoom()?.let { it.member?.member_id.toString() }
        } else if (AppUtils.getSevenRoom(context) != null) {
            targetMemberId = AppUtils.getSevenRoom(context)?.let { it.presenter?.member_id.toString() }
        } else if (AppUtils.getMelveRenRoom(context) != null) {
            targetMemberId = AppUtils.getMelveRenRoom(context)?.let { it.member?.member_id.toString() }
        }

        TacitGameManager.drawLuckieBoxRewards(
            context,
            mBoxType?.typeName,
            drawTimes,
            senceType ?: "",
            targetMemberId,
            object : EmptyNetCallback<LuckieBoxRewards>() {
                // Both failure paths only re-enable drawing so the user can try again.
                override fun onFail(t: Throwable?) {
                    super.onFail(t)
                    controlDrawLotteryStatus(true)
                }

                override fun onError(response: Response<LuckieBoxRewards>) {
                    super.onError(response)
                    controlDrawLotteryStatus(true)
                }

                override fun onResponse(result: LuckieBoxRewards?) {
                    super.onResponse(result)
                    logVerbose(TAG, "LuckieBoxDialog::postLottery::onResponse::$result")
                    // The prizes, counts and tips are kept in the tmp fields until endLottery
                    // shows them, and counts that are null or not numeric become 0. Only the first
                    // prize's index picks where the wheel stops. An empty list or a null first
                    // index falls through to the retry toast and re-enables drawing.
                    result?.run {
                        if (!prize_list.isNullOrEmpty()) {
                            if (tmpluckiePrize == null) {
                                tmpluckiePrize = arrayListOf()
                            }
                            tmpluckiePrize?.clear()
                            tmpluckiePrize?.addAll(prize_list!!)
                            tmpLuckieCount = lucky_count?.toIntOrNull() ?: 0
                            tmpRoseCount = rose_count?.toIntOrNull() ?: 0
                            tmpTips = msg_content
                            // 启动抽奖动画
                            if (prize_list!![0].index != null) {
                                startLotteryAnim(prize_list!![0].index)
                                return
                            }
                        }
                    }
                    ToastUtils.showToastWithDefaults("请稍后重试！")
                    controlDrawLotteryStatus(true)
                }
            })
    }

    private fun startLotteryAnim(selectIndex: Int?) {
        logVerbose(TAG, " startLotteryAnim($selectIndex)")
        if (selectIndex != null) {
            mExit = false
            index = 0
            timeArr.clear()
            // Worked example: 16 fast steps plus (selectIndex+5)%8 slow steps give 26 + that many
            // entries. The last highlight is posted when index equals the size, at slot size % 8,
            // which works out to selectIndex - 1. For selectIndex 1 the size is 32 and slot 0
            // lights; for 3 the size is 26 and slot 2 lights. This matches fillData placing prize
            // index n in slot n - 1.
            initTimeArray(16, (selectIndex + 6 - 1) % 8)
            logVerbose(TAG, "selectIndex::$selectIndex,$timeArr")
            time = timeArr[0].toInt()
            // A response can arrive after a detach has shut the executor down.
            if (executor.isShutdown) {
                executor = Executors.newSingleThreadExecutor()
            }
            // Each pass posts one highlight and then sleeps that step's time. The posted runnable
            // reads index when it runs on the handler thread, which is why index is volatile. Once
            // index passes the last entry, endLottery is scheduled one second later and mExit ends
            // the loop. An interrupt from shutdownNow is caught, and the loop then checks mExit
            // again.
            executor.submit {
                while (!mExit) {
                    drawHandler.post {
                        for (i in ids.indices) {
                            // ids only supplies the slot count of eight. The slot equal to index %
                            // 8 gets the selected background and the others get the default, and
                            // either is skipped while its resource id is still 0.
                            if (index % ids.size == i) {
                                if (selectResId != 0) {
                                    prizeVeiws?.get(i)
                                        ?.setBackgroundResource(selectResId)
                                }
                            } else if (defaultResId != 0) {
                                prizeVeiws?.get(i)
                                    ?.setBackgroundResource(defaultResId)
                            }
                        }
                    }
                    try {
                        if (index >= timeArr.size) {
                            drawHandler.postDelayed(
                                {
                                    endLottery()
                                },
                                1000
                            )
                            mExit = true
                            continue
                        }

                        Thread.sleep(timeArr[index].toInt().toLong()) // 睡眠时间就是timeArr的元素值
                        index++
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    private fun updateLotteryBtn() {
        // Both box types show the luck value and its title with the same gradient; only the center
        // background differs. The value shown is tmpLuckieCount, taken from fillData at first and
        // from the last draw response after the dialog closes.
        if (mBoxType == LuckieBoxType.PRIMARY_BOX) {
            binding?.rootLayout?.setBackgroundResource(R.drawable.shape_luckbox_primary_center)

            binding?.luckieValueTitle?.visibility = View.VISIBLE
            binding?.luckieValue?.visibility = View.VISIBLE

            binding?.luckieValue?.text = tmpLuckieCount.toString()
            binding?.luckieValueTitle?.let {
                it.applyGradientColor("#FFFFFF", "#FFD187")
            }
            binding?.luckieValue?.let { it.applyGradientColor("#FFFFFF", "#FFD187") }
        } else {
            binding?.rootLayout?.setBackgroundResource(R.drawable.ic_senior_box_center_bg)

            binding?.luckieValueTitle?.visibility = View.VISIBLE
            binding?.luckieValue?.visibility = View.VISIBLE

            binding?.luckieValue?.text = tmpLuckieCount.toString()
            binding?.luckieValueTitle?.let {
                it.applyGradientColor("#FFFFFF", "#FFD187")
            }
            binding?.luckieValue?.let { it.applyGradientColor("#FFFFFF", "#FFD187") }
        }
    }

    private fun assignResId(boxType: LuckieBoxType) {
        // Any type other than PRIMARY_BOX gets the senior pair. These two ids set every slot
        // background, including during the animation.
        if (boxType == LuckieBoxType.PRIMARY_BOX) {
            defaultResId = R.drawable.img_luckbox_gift_bg
            selectResId = R.drawable.img_luckbox_gift_selected_bg
        } else {
            defaultResId = R.drawable.img_luckbox_senior_gift_bg
            selectResId = R.drawable.img_luckbox_gift_senior_selected_bg
        }
    }

    // <editor-fold desc = "/* 外界调用 */">

    fun fillData(
        prizeBeans: List<LuckieBoxData.LuckieBoxItem>?,
        lukyRose: Int?,
        boxType: LuckieBoxType,
        clickLIstener: LuckiePrizeClickListener?
    ) {
        // An empty or null prize list changes nothing here and leaves mBoxType null, so a later
        // draw is refused; the luck value is refreshed either way.
        if (!prizeBeans.isNullOrEmpty()) {
            mBoxType = boxType
            tmpLuckieCount = lukyRose ?: 0
            this.luckiePrizeBtnClickLIstener = clickLIstener
            try {
                assignResId(boxType)
                prizeBeans?.forEach { item ->
                    prizeVeiws?.get((item.index ?: 0) - 1)?.apply {
                        fillData(item, defaultResId)
                        setBackgroundResource(defaultResId)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        updateLotteryBtn()
    }

    // <editor-fold desc = "/* 对外接口 */">

    fun startLottery(drawType: Int) {
        // Only single draws and ten-draws reach the server; any other value just reports drawing
        // as enabled.
        if (drawType == 1 || drawType == 10) {
            postLottery(drawType)
        } else {
            luckiePrizeBtnClickLIstener?.onDrawStatusChanged(true)
        }
    }

    /**
     * The worker stops after its current sleep. A spin stopped before its last step schedules no
     * endLottery, so no dialog appears, and drawing is re-enabled only if it was disabled.
     */
    fun stopLotteryAnim() {
        mExit = true
        if (isDrawing) {
            controlDrawLotteryStatus(true)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopLotteryAnim()
        // shutdownNow interrupts a sleeping worker; startLotteryAnim creates a new executor if the
        // view spins again.
        executor.shutdownNow()
    }

    fun isDrawLotterying(): Boolean {
        return false
    }

    val TAG = "LuckBoxPrizeWheelView"

    /**
     * Written by the worker thread and read by runnables on the handler thread.
     */
    @Volatile
    var index: Int = 0
    var senceType: String? = null

    private var time = 300 // 当前转动选项睡眠的时间
    /**
     * Set by the worker at the end of a spin and by stopLotteryAnim; the worker checks it before
     * each step.
     */
    private var mExit = false // 是否退出抽奖
    /**
     * True from the moment a request is sent until the result dialog is closed or the request
     * fails.
     */
    private var isDrawing = false // 是否在抽奖中
    private var boostCupidLotteryResult: BoostCupidLotteryResult? = null
    private var prizedDialog: LuckieBoxPrizedDialog? = null
    private var mBoxType: LuckieBoxType? = null
    var binding: LayoutLuckboxPrizeWheelBinding? = null
    private var luckiePrizeBtnClickLIstener: LuckiePrizeClickListener? = null

    // 临时变量用来保存弹出结果对话框需要的数据
    private var tmpRoseCount: Int? = 0
    /**
     * Also seeded by fillData with the caller's count and shown by updateLotteryBtn.
     */
    private var tmpLuckieCount: Int? = 0
    private var tmpTips: String? = null
    private var tmpluckiePrize: ArrayList<LuckieBoxData.LuckieBoxItem>? = null
    private var prizeVeiws: Array<LuckBoxPrizeWheelItemView?>? = null
    /**
     * Stays 0 until assignResId runs, and the animation sets no background while it is 0.
     */
    private var defaultResId = 0 // 默认状态的资源
    private var selectResId = 0 // 选中状态的资源
    private val ids = intArrayOf(
        R.id.llPrize1,
        R.id.llPrize2,
        R.id.llPrize3,
        R.id.llPrize4,
        R.id.llPrize5,
        R.id.llPrize6,
        R.id.llPrize7,
        R.id.llPrize8
    )

    // 动画运行的时间，单位是ms
    private var timeArr: ArrayList<String> = ArrayList()
    /**
     * Handler() binds to the looper of the thread that creates the view, so the slot updates and
     * endLottery run there.
     */
    private val drawHandler = Handler()
    /**
     * Replaced in startLotteryAnim when a detach has shut it down.
     */
    private var executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * typeName is the box type string sent with each draw request.
     */
    enum class LuckieBoxType(val typeName: String) {
        PRIMARY_BOX("lucky_box_basic"),
        SENIOR_BOX("lucky_box_senior");

        companion object {

            private val PRIMARY_BOX_ZH_NAME = "初级宝箱"
            private val SENIOR_BOX_ZH_NAME = "高级宝箱"

            /**
             * Return the fixed Chinese display names of the two box types.
             */
            fun getPrimaryBoxName(): String {
                return PRIMARY_BOX_ZH_NAME
            }

            fun getSeniorBoxName(): String {
                return SENIOR_BOX_ZH_NAME
            }
        }
    }

    /**
     * onDrawStatusChanged gets true when a draw may start and false while one runs.
     * onCountsUpdated gets the luck and rose counts from the last draw when its result dialog
     * opens.
     */
    interface LuckiePrizeClickListener {
        fun onDrawStatusChanged(enable: Boolean)
        fun onCountsUpdated(luckCounts: Int?, roseCounts: Int?)
    }
    // </editor-fold>
    // </editor-fold>
}
