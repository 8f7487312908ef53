package com.daltavia.ui.live.base.view

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.live.video.bean.TacitNextQuestion
import com.daltavia.ui.live.video.bean.TacitResultItem
import com.daltavia.view.common.CustomRecyclerView
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import me.daltavia.R
import sensors.SensorsController
import app.util5.ImageLoader
import app.util5.PrefUtils
import utils.logDebug
import utils.logVerbose
import utils.logWarning

/**
 * Panel for the tacit-answer game inside a live room. One view switches between a tips, test, fail
 * and history section by toggling their visibility.
 */
class TacitTestView : RelativeLayout {

    companion object

    interface TacitClickListener {
        fun onTypeClick(type: Int)

        fun onStartClick()

        fun onCloseClick()

        fun onAddFriend(targetId: String?)

        fun onShowMessage(message: String?)

        fun onQuitClick()
    }

    internal var curQuestion: TacitNextQuestion? = null

    var tacitClickListener: TacitClickListener? = null
    private var view: View? = null
    var mTargetIds: ArrayList<String>? = null
    private var mPresenterId: String? = null

    private var mIsPresenter = false
    private var mFailContent: String? = null
    internal var mFlagProcessing = false

    // log
    internal val TAG: String = TacitTestView::class.java.simpleName

    /**
     * isBefore picks the pre-game start page or the post-game record page. The presenter and user
     * suffix picks the role, giving four event names.
     */
    private fun sensorQuit(isBefore: Boolean = false) {
        val pageName = "\u9ed8\u5951\u6e38\u620f\u5f00\u59cb\u6e38\u620f"  //默契游戏开始游戏
        val pageNameAfter = "\u9ed8\u5951\u6e38\u620f\u7b54\u9898\u8bb0\u5f55" //默契游戏答题记录
        val pageProperty = "\uff08\u7528\u6237\uff09"
        val pagePropertyCelebrity = "\uff08\u7ea2\u5a18\uff09"
        val judge = "bottom" //底部
        val judgeTitle = "\u9000\u51fa\u6e38\u620f" // 退出游戏

        if (isBefore) {
            if (mIsPresenter) {
                SensorsController.onClickEvent("$pageName$pagePropertyCelebrity", judge, judgeTitle)
            } else {
                SensorsController.onClickEvent("$pageName$pageProperty", judge, judgeTitle)
            }
        } else {
            if (mIsPresenter) {
                SensorsController.onClickEvent("$pageNameAfter$pagePropertyCelebrity", judge, judgeTitle)
            } else {
                SensorsController.onClickEvent("$pageNameAfter$pageProperty", judge, judgeTitle)
            }
        }
    }

    private fun setFirstTips() {
        logVerbose(TAG, "setFirstTips() ")
        visibility = View.VISIBLE
        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_tips)?.visibility = View.VISIBLE
        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_test)?.visibility = View.GONE
        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_history)?.visibility = View.GONE
        view?.findViewById<View>(R.id.v_bottom)?.visibility = View.GONE // 隐藏底部区域
        view?.findViewById<ConstraintLayout>(R.id.cl_show_tips_buffer)?.visibility = View.GONE

        // game rule from config
        val config = PrefUtils.getV3Configuration(context)
        // Only when the configured rule is empty does this show the rule text view and set it, and
        // the value it sets is that same empty or null value. With a non-empty rule, the text view
        // keeps its layout default.
        if (StringUtils.isEmptyString(config?.tacit_game_role)) {
            view?.findViewById<TextView>(R.id.tv_tacit_test_rule_content)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_tacit_test_rule_content)?.text = config?.tacit_game_role
        }

        // close
        view?.findViewById<ImageButton>(R.id.ibn_close)?.setOnClickListener(object : NoDoubleClickListener() {
            // A non-presenter closing asks the server to end the game, while the presenter only
            // hides the panel. Both report the quit as happening before the game.
            override fun onNoDoubleClick(v: View?) {
                if (!mIsPresenter) {
                    reqApiEndTacitGame()
                } else {
                    hide()
                }
                sensorQuit(true)
            }

        })
        // quit
        view?.findViewById<AppCompatButton>(R.id.btn_quit)?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                if (!mIsPresenter) {
                    reqApiEndTacitGame()
                } else {
                    hide()
                }
                sensorQuit(true)
            }
        })
        // start
        view?.findViewById<AppCompatButton>(R.id.btn_start)?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                logDebug(TAG, "btn_start :: OnClickListener ::")

                // Start needs a room and at least two target ids. With fewer, the tips panel stays
                // up and nothing is sent.
                if (mVideoRoomId == null || mTargetIds == null || mTargetIds!!.size < 2) {
                    logWarning(TAG, "mVideoRoomId = $mVideoRoomId, mTargetIds = $mTargetIds")
                    return
                }

                // Hide first, then act after 500 ms. The presenter starts the question request,
                // and others reopen the panel in state 3.
                hide()

                if (mIsPresenter) {
                    // This posts on the view itself, not on the clicked button, so the delayed
                    // start survives even if the button is detached.
                    this@TacitTestView.postDelayed({
                        apiStartTacitQuest()
                    }, 500)
                } else {
                    v?.postDelayed({
                        show(3)
                    }, 500)
                }

                sensorClickStart()
            }
        })  // start

        // consume touch event
        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_tips)?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                logVerbose(TAG, "consume onclick listener ......")
            }
        })
        // The title image differs by role, and only its top corners are rounded, by 8 dp.
        ImageLoader.getInstance().loadDrawableTransformed(context,
                view?.findViewById<ImageView>(R.id.iv_tacit_test_title),
                ContextCompat.getDrawable(context,
                if (mIsPresenter) cn.iyidui.R.drawable.img_bg_tacit_test_dialog_title_presenter else cn.iyidui.R.drawable.img_bg_tacit_test_dialog_title),
                DensityUtils.dp2px(8F).toFloat(), RoundedCornersTransformation.CornerType.TOP)
        mFlagProcessing = true
        // Only non-presenters check their relation when the tips appear. The presenter skips this.
        if (!mIsPresenter) {
            checkRelation(null)
        }
    }

    private fun setHistory() {
        logVerbose(TAG, "setHistory()")
        // An absent or empty result list leaves the recycler untouched, so any earlier adapter and
        // items stay visible.
        if (curQuestion?.result == null || curQuestion?.result!!.isEmpty()) {
            return
        }
        view?.findViewById<CustomRecyclerView>(R.id.recyclerview)?.layoutManager = LinearLayoutManager(context)
        // Both the force-unwraps rely on the check above. curQuestion is internal and can be
        // replaced from elsewhere between the check and this line.
        val historyItemList = TacitResultItem.transformToHistoryItems(curQuestion!!.result!!)
        view?.findViewById<CustomRecyclerView>(R.id.recyclerview)?.adapter =
            TacitHistoryAdapter(context, historyItemList, mPresenterId)
    }

    // setProgress(4, 5) ...
    private fun setProgress(cur: Int, max: Int) {
        // The pair is shown only when 1 <= cur <= max. For example, (4, 5) renders "4" and "/5".
        // (0, 5) or (6, 5) hides the value, base and background image. Nothing here sets them
        // visible again.
        if (cur > 0 && max > 0 && cur <= max) {
            view?.findViewById<TextView>(R.id.tv_progress_value)?.text = "$cur"
            view?.findViewById<TextView>(R.id.tv_progress_value_base)?.text = "/$max"
        } else {
            view?.findViewById<TextView>(R.id.tv_progress_value)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.tv_progress_value_base)?.visibility = View.GONE
            view?.findViewById<ImageView>(R.id.iv_test_progress_base)?.visibility = View.GONE
        }
    }

    // shows the game-over panel with the fail reason in mFailContent
    private fun setShowFail() {
        this.visibility = View.VISIBLE
        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_tips)?.visibility = View.GONE
        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_test)?.visibility = View.VISIBLE
        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_history)?.visibility = View.GONE

        view?.findViewById<TextView>(R.id.tv_roses_cost)?.visibility = View.GONE // 隐藏花费数
        view?.findViewById<ImageView>(R.id.iv_btn_rose)?.visibility = View.GONE // 花朵按钮
        view?.findViewById<TextView>(R.id.tv_tips_for_matchmaker)?.visibility = View.GONE // 隐藏红娘提示
        view?.findViewById<View>(R.id.v_bottom)?.visibility = View.GONE // 隐藏底部区域
        view?.findViewById<ConstraintLayout>(R.id.cl_show_tips_buffer)?.visibility = View.GONE
        showProgressOrNot(false) // 隐藏进度条
        view?.findViewById<TextView>(R.id.tv_answer_tips)?.visibility = View.GONE // 隐藏答题提示

        // A null reason leaves the previous subtitle text in place.
        if (mFailContent != null) {
            val resultTitle = mFailContent
            view?.findViewById<TextView>(R.id.tv_fail_sub_title)?.text = resultTitle
        }

        if (mIsPresenter) {
            view?.findViewById<ConstraintLayout>(R.id.btn_next)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_btn_next)?.text = "\u518d\u6765\u4e00\u5c40" //再来一局
            view?.findViewById<ConstraintLayout>(R.id.btn_next)?.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    // "Play again" only hides the panel and hands off to onCloseClick after 500
                    // ms. It does not end the game itself.
                    hide()
                    v?.postDelayed({
                        tacitClickListener?.onCloseClick()
                    }, 500)
                }
            })

            view?.findViewById<AppCompatButton>(R.id.btn_quit3)?.visibility = View.VISIBLE
            view?.findViewById<AppCompatButton>(R.id.btn_quit3)?.text = "\u9000\u51fa\u6e38\u620f" //退出游戏
            view?.findViewById<AppCompatButton>(R.id.btn_quit3)?.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    // Presenter quit from the fail panel ends the game with argument 1 and reports
                    // it as an after-game quit.
                    reqApiEndTacitGame(1)
                    sensorQuit(false)
                }
            })
        } else {
            view?.findViewById<ConstraintLayout>(R.id.btn_next)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_btn_next)?.text = "\u6211\u77e5\u9053\u4e86" //我知道了
            view?.findViewById<ConstraintLayout>(R.id.btn_next)?.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    hide()
                    // A non-presenter dismissing the fail panel is the point where the processing
                    // flag drops.
                    mFlagProcessing = false
                }
            })

            view?.findViewById<AppCompatButton>(R.id.btn_quit3)?.visibility = View.GONE
            // The fail reason text is matched by substring to choose which dialog event to report.
            // A reason matching neither substring reports nothing.
            if (!StringUtils.isEmptyString(mFailContent)) {
                when {
                    // If the reason contains both substrings, only the first match is reported,
                    // because when stops at the first true branch.
                    mFailContent!!.contains("\u6709\u4eba\u4e0a\u9ea6", ignoreCase = false) -> SensorsController.onDialogClickEvent("有人上麦啦，游戏结束", "bottom", "我知道了")
                    mFailContent!!.contains("\u7ea2\u5a18\u9000\u51fa", ignoreCase = false) -> SensorsController.onDialogClickEvent("红娘退出啦，游戏结束", "bottom", "我知道了")
                }
            }
        }

        view?.findViewById<ImageView>(R.id.iv_tacit_title)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.tv_win_content)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.tv_win_sub_title)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.tv_fail_sub_title)?.visibility = View.VISIBLE // 显示失败原因

        // 隐藏标题
        view?.findViewById<TextView>(R.id.tv_tacit_test_title)?.visibility = View.INVISIBLE
        // INVISIBLE rather than GONE keeps the title and answer area's space, so the panel height
        // does not collapse.
        view?.findViewById<LinearLayout>(R.id.rg_answer_contents)?.visibility = View.INVISIBLE
        //隐藏说明按钮
        view?.findViewById<AppCompatButton>(R.id.btn_tacit_test_readme)?.visibility = View.GONE

        // This empty click listener swallows taps on the panel so they do not fall through to
        // views beneath it.
        view?.findViewById<ConstraintLayout>(R.id.cl_dialog_show_test)?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                logVerbose(TAG, "consume onclick listener ......")
            }
        })

        ImageLoader.getInstance().loadDrawableTransformed(context,
                view?.findViewById<ImageView>(R.id.iv_tacit_test_bg),
                ContextCompat.getDrawable(context, cn.iyidui.R.drawable.img_bg_tacit_test_dialog_subtitle),
                DensityUtils.dp2px(8F).toFloat(), RoundedCornersTransformation.CornerType.TOP)
        // The reason is used once. Clearing it means a later fail panel without a new reason keeps
        // the old subtitle text but not this value.
        mFailContent = null
    }
}
