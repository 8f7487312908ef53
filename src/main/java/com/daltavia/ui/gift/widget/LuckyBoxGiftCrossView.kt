/*
 * Shows win banners one at a time: each banner slides in, stays on screen and then slides out.
 * setView adds a bean to a queue and starts the entry animation only when the queue was empty. The
 * end of the entry animation starts the exit animation. The end of the exit animation removes the
 * head of the queue and starts the next banner if one is waiting. The banner on screen is always
 * the head of the queue. setData picks one of three layouts from the bean's flags and sets the
 * button's click action.
 */
package com.daltavia.ui.gift.widget

import android.content.Context
import android.content.Intent
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import cn.iyidui.R
import app.analytics2.SensorsTracker
import app.image.GlideImageLoader
import app.util5.AppNavigator
import app.util5.logVerbose
import app.util5.logWarning
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.model.live.custom.BlindBoxImBean
import com.daltavia.ui.gift.bean.EventOpenGiftView
import com.daltavia.ui.gift.bean.EventOpenLuckieBox
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity
import java.util.LinkedList
import me.daltavia.databinding.DaltaviaViewMsgSidebarLuckyboxBinding

/**
 * 幸运宝箱礼物中奖飘屏
 */
class LuckyBoxGiftCrossView : ConstraintLayout{

    companion object {
        const val TAG = "LuckyBoxGiftCrossView"
    }

    /**
     * Banners wait here in arrival order. The head is removed only when its exit animation
     * finishes.
     */
    private var messages = LinkedList<BlindBoxImBean>()
    /**
     * Inflated on the first setView call. Because every view access is null-safe, setData does
     * nothing to the views before that.
     */
    private var binding: DaltaviaViewMsgSidebarLuckyboxBinding? = null
    /**
     * Saved by each setView call and read only by the purchase branch of clickLotteriesType.
     */
    private var room_id: String? = null
    private var room_type: String? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * 初始化设置数据
     */
    private fun setData(bean: BlindBoxImBean) {
       // is_rotary is checked before blindBox, so a bean with both flags set gets the rotary
       // layout, which uses the server background image instead of the fixed drawables.
       if(bean.is_rotary){
           binding?.imageBg?.visibility = View.VISIBLE
           binding?.viewBg?.visibility = View.GONE
           binding?.luckyboxIcon?.visibility = View.GONE
           // With an empty title the button is hidden, so the click listener set below cannot
           // fire.
           if(StringUtils.isEmptyString(bean.button_title)){
               binding?.jumpButton?.visibility = View.GONE
           }else{
               binding?.jumpButton?.visibility = View.VISIBLE
               binding?.jumpButton?.text = bean.button_title
           }
           GlideImageLoader.loadUrlIntoViewWithDefaults(binding?.imageBg,bean.bg_image)
           binding?.sendGiftMsgText?.visibility = View.VISIBLE
           // Content is read as HTML here. When content is empty the text is not set, so the view
           // keeps whatever text it already had.
           if(!StringUtils.isEmptyString(bean.content)){
               binding?.sendGiftMsgText?.text = Html.fromHtml(bean.content)
           }

           // The click first runs the action chosen by lotteries_type, then sends the tracking
           // event.
           binding?.jumpButton?.setOnClickListener {
               clickLotteriesType(bean)
               SensorsTracker.trackClickWithRecom(
                   bean.sensors_content,
                   "center",
                   bean.button_title,
                   null
               )
           }
       }else if(bean.blindBox){
           // The blind box layout uses fixed drawable and string resources and shows content as
           // plain text.
           binding?.imageBg?.visibility = View.GONE
           binding?.viewBg?.visibility = View.VISIBLE
           binding?.luckyboxIcon?.visibility = View.VISIBLE
           binding?.jumpButton?.visibility = View.VISIBLE
           binding?.viewBg?.setBackgroundResource(R.drawable.shape_live_rose_blind_box_dustred_bg)
           binding?.luckyboxIcon?.setImageResource(R.drawable.blind_box_icon)
           val btnText = context?.resources?.getString(R.string.btn_jump2blind_box_show)
           binding?.jumpButton?.text = btnText
           binding?.sendGiftMsgText?.visibility = View.VISIBLE
           binding?.sendGiftMsgText?.text = bean.content

           binding?.jumpButton?.setOnClickListener {
                 EventBusManager.eventBus.post(EventOpenGiftView())
           }
       }else{
           // This is the default lucky box layout, used when neither flag is set.
           binding?.imageBg?.visibility = View.GONE
           binding?.viewBg?.visibility = View.VISIBLE
           binding?.luckyboxIcon?.visibility = View.VISIBLE
           binding?.viewBg?.setBackgroundResource(R.drawable.shape_live_rose_effect_bg_dustred)
           binding?.luckyboxIcon?.setImageResource(R.drawable.ic_luckybox_side)
           val btnText = context?.resources?.getString(R.string.btn_jump2luckybox_show)
           binding?.jumpButton?.text = btnText
           binding?.jumpButton?.visibility = View.VISIBLE
           binding?.sendGiftMsgText?.visibility = View.VISIBLE
           binding?.sendGiftMsgText?.text = bean.content

           binding?.jumpButton?.setOnClickListener {
               EventBusManager.eventBus.post(EventOpenLuckieBox())
               SensorsTracker.trackViewWithTitle(
                   SensorsTracker.getCurrentPageName(),
                   "幸运宝箱中奖飘屏_立即开启"
               )
           }
       }

    }

    private fun startEnterAnimation() {
        // Both callers run this only while the queue is non-empty: setView after adding the first
        // bean, and the exit handler after removing a head while more remain.
        if (messages.get(0) == null) {
            return
        }
        logVerbose(TAG, "startEnterAnimation::")
        setData(messages[0])
        visibility = View.VISIBLE
        var enterAnimation: Animation? = null
        enterAnimation =
            AnimationUtils.loadAnimation(context, R.anim.live_rose_effect_left_in_mini)
        // Entry ends straight into exit, so on-screen time comes from the exit animation's start
        // offset.
        enterAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                binding?.rootLayout?.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
                startExitAnimation()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        binding?.rootLayout?.startAnimation(enterAnimation)
    }


    private fun startExitAnimation() {
        val animation = AnimationUtils.loadAnimation(context, R.anim.mi_right_out)
        // The banner stays for 5000 ms after entering, then slides out over 400 ms. So about 5.4 s
        // pass between the end of entry and the start of the next banner.
        animation.startOffset = 5000//设置执行动画的延迟时间
        animation.duration = 400//设置执行动画的时间
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                logWarning(TAG, "startExitAnimation -> onAnimationStart ::")
            }

            override fun onAnimationEnd(animation: Animation) {
                logWarning(TAG, "startExitAnimation -> onAnimationEnd ::")
                binding?.rootLayout?.visibility = View.INVISIBLE
                binding?.sendGiftMsgText?.visibility = View.GONE
                visibility = View.GONE

                // The head is removed only now, so a setView call during playback sees a size
                // above 1 and does not start a second animation. The next queued banner starts
                // right away.
                messages.removeAt(0)
                if (!messages.isEmpty()) {
                    startEnterAnimation()
                }
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        binding?.rootLayout?.startAnimation(animation)
    }

    /**
     *按抽奖类型处理点击
     */
    fun clickLotteriesType(customMsg: BlindBoxImBean){
        // 1 opens the web page at h5_url, 2 posts the event that opens the gift panel, and 3
        // starts the purchase flow. Any other value does nothing.
        when(customMsg.lotteries_type){
            1->context?.startActivity(
                Intent(context, QuickPayWebViewActivity::class.java).putExtra("url",customMsg.h5_url))
            2-> EventBusManager.eventBus.post(EventOpenGiftView())
            // The source string is click_send_gift% followed by room_type. For example, room_type
            // "7" gives "click_send_gift%7", and a null room_type gives "click_send_gift%null".
            3-> AppNavigator.buyRoseWithPrice(
                context,
                "${"click_send_gift%"}$room_type",
                room_id,
                0
            )
        }

    }

    /**
     * 设置数据
     */
    fun setView(bean: BlindBoxImBean?, room_id: String?, room_type: String?) {
        // A null bean is ignored, and the saved room values stay as they were.
        if (bean == null) {
            return
        }
        this.room_type = room_type
        this.room_id = room_id
        // The layout is inflated only once and attached to this view, so later calls reuse the
        // same binding.
        if (binding == null) {
            binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.daltavia_view_msg_sidebar_luckybox,
                this,
                true
            )
        }
        visibility = View.VISIBLE
        messages.addLast(bean)
        logVerbose(TAG, "setView:: is_rotary=${bean.is_rotary}, blindBox=${bean.blindBox}")
        // A size of 1 right after adding means nothing was playing. A larger size means this bean
        // waits for the exit handler.
        if (messages.size == 1) {
            startEnterAnimation()
        }
        // Tracking runs when the bean is queued, not when it is shown, so a waiting banner is
        // recorded at once.
        if (bean.is_rotary) {
            SensorsTracker.trackClickWithRecom(
                bean.sensors_content,
                "center",
                bean.button_title
            )
        } else if (bean.blindBox) {
            val btnText = context?.resources?.getString(R.string.btn_jump2blind_box_show)
            SensorsTracker.trackClickWithRecom(
                bean.broadcast_type,
                "center",
                btnText
            )
        } else {
            SensorsTracker.trackLiveSpecificElementExpose(
                "幸运宝箱中奖飘屏",
                "",
                room_id,
                room_type
            )
        }
    }
}
