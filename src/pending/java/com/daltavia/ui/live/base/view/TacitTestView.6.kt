package com.daltavia.ui.live.base.view

import app.analytics2.SensorsTracker
import android.content.Context
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import cn.iyidui.R
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.config.V3Configuration
import com.daltavia.ui.live.video.bean.TacitNextQuestion
import com.daltavia.view.common.MarqueeView
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import me.daltavia.R.id
import app.util5.ImageLoader
import app.util5.PrefUtils
import util.logVerbose
import util.logWarning

class TacitTestView @JvmOverloads constructor(
    context: Context,
) : RelativeLayout(context) {

    private var view: View? = null

    val TAG = TacitTestView::class.java.simpleName
    var tacitClickListener: TacitClickListener? = null
    private var curQuestion: TacitNextQuestion? = null
    private var mFlagProcessing: Boolean = false
    private var mBottomHeight = 0f

    private fun setShowSample() {
        logVerbose(TAG, " setShowSample() :: ")

        this.visibility = View.VISIBLE
        view?.findViewById<ConstraintLayout>(id.cl_dialog_show_tips)?.visibility = View.VISIBLE
        view?.findViewById<ConstraintLayout>(id.cl_dialog_show_test)?.visibility = View.GONE
        view?.findViewById<ConstraintLayout>(id.cl_dialog_show_history)?.visibility = View.GONE
        view?.findViewById<ConstraintLayout>(id.cl_show_tips_buffer)?.visibility = View.VISIBLE
        view?.findViewById<AppCompatButton>(id.btn_quit)?.visibility = View.GONE
        view?.findViewById<AppCompatButton>(id.btn_start)?.visibility = View.VISIBLE

        // The sample screen uses a fixed 300dp bottom height, while setShowTipsBuffer restores the
        // stored mBottomHeight.
        setVBottomHeight(DisplayUtils.dpToPxFloat(300f))
        // curQuestion is force-unwrapped here with no null check, unlike in setShowTipsBuffer, so
        // this method must only run after curQuestion has been assigned.
        view?.findViewById<MarqueeView>(id.tv_test_content)?.text =
                curQuestion!!.question.toString()
        // The header reads as order followed by "/total", for example "3" next to "/10".
        view?.findViewById<TextView>(id.tv_index_base)?.text = "/${curQuestion!!.total}"
        view?.findViewById<TextView>(id.tv_index)?.text = curQuestion!!.order.toString()
        var configuration: V3Configuration? = PrefUtils.getV3Configuration(context)

        // The rule text view keeps its current visibility and text when the configuration is
        // missing or its tacit_game_role is empty.
        if (StringUtils.isNotEmptyString(configuration?.tacit_game_role)) {
            view?.findViewById<TextView>(id.tv_tacit_test_rule_content)?.visibility =
                    View.VISIBLE
            view?.findViewById<TextView>(id.tv_tacit_test_rule_content)?.text =
                    configuration?.tacit_game_role
        }

        view?.findViewById<ImageButton>(id.ibn_close)?.setOnClickListener(object :
                NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                logVerbose(TAG, "ibn_close :: setShowSample:: OnClickListener :: ")
                this@TacitTestView.hide()
                // Closing hides the view and, 500 ms later, calls show(1) from the clicked view's
                // handler, so the close button leads into the mode-1 screen instead of simply
                // dismissing.
                v?.postDelayed({ show(1) }, 500)
            }
        })

        view?.findViewById<AppCompatButton>(id.btn_start)?.text = "我也要玩"
        // The start button is widened to 229 here, to go with the long background set next.
        changeBtnNextWidth(view?.findViewById<AppCompatButton>(id.btn_start), 229f)
        view?.findViewById<AppCompatButton>(id.btn_start)
                ?.setBackgroundResource(R.drawable.btn_bg_start_next_tacit_long)
        view?.findViewById<AppCompatButton>(id.btn_start)?.setOnClickListener(object :
                NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                logWarning(TAG, "btn_start :: setShowSample:: OnClickListener ::")
                // The listener is told about the join before the view hides, and show(1) follows
                // 500 ms later on the clicked button.
                tacitClickListener?.onJoinGame()
                this@TacitTestView.hide()
                v?.postDelayed({ show(1) }, 500)
                SensorsTracker.instance.trackClickEvent("默契游戏答题开始（看客）", "bottom", "我也要玩")
            }
        })

        // This empty handler consumes taps on the tips panel so they do not fall through to views
        // underneath it.
        view?.findViewById<ConstraintLayout>(id.cl_dialog_show_tips)
                ?.setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View?) {
                        // 吃掉事件
                        logVerbose(TAG, "consume setShowSample:: onclick listener ......")
                    }
                })

        ImageLoader.getInstance().loadDrawableTransformed(context,
                view?.findViewById<ImageView>(id.iv_tacit_test_title),
                ContextCompat.getDrawable(context, R.drawable.img_bg_tacit_test_dialog_title),
                DisplayUtils.dp2px(8f), RoundedCornersTransformation.CornerType.TOP)

        // Set last, after every panel and listener is configured, to mark the view as showing a
        // question.
        this.mFlagProcessing = true
    }

    private fun setShowTipsBuffer() {
        logVerbose(TAG, "setShowTipsBuffer() :: ")
        // A question with no text, order or total leaves the current panels untouched, and
        // mFlagProcessing is not set.
        if (curQuestion?.question == null || curQuestion?.order == null || curQuestion?.total == null) {
            return
        }
        this.visibility = View.VISIBLE
        // Unlike setShowSample, this leaves the start and quit buttons, the rule text and the
        // click listeners as they were.
        view?.findViewById<ConstraintLayout>(id.cl_dialog_show_tips)?.visibility = View.GONE
        setVBottomHeight(mBottomHeight)
        view?.findViewById<ConstraintLayout>(id.cl_show_tips_buffer)?.visibility = View.VISIBLE
        view?.findViewById<ConstraintLayout>(id.cl_dialog_show_test)?.visibility = View.GONE
        view?.findViewById<ConstraintLayout>(id.cl_dialog_show_history)?.visibility = View.GONE

        view?.findViewById<MarqueeView>(id.tv_test_content)?.text =
                curQuestion!!.question.toString()
        view?.findViewById<TextView>(id.tv_index_base)?.text = "/${curQuestion!!.total}"
        view?.findViewById<TextView>(id.tv_index)?.text = curQuestion!!.order.toString()

        this.mFlagProcessing = true
        logVerbose(TAG, "setShowTipsBuffer() :: done .. ")
    }

    interface TacitClickListener {
        fun onJoinGame()
        fun onOptionSelected(index: Int)
        fun onTargetRemoved(id: String)
        fun onAddFriend(id: String)
        fun onCloseClick()
        fun onClose()
    }

    companion object
}
