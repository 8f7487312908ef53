/*
 * A banner view that inflates its own layout, shows a banner image and opens the banner's skip_url
 * in DetailWebViewActivity when the image is tapped. Call setViewShow first: it stores the data
 * and the style flag that the click handler and the sensor reports read later, makes the view
 * visible and reports an exposure. moveToHint and moveToShow each move the image and replace its
 * click listener, so whichever ran last decides what a tap does. isGoldmatch picks between the two
 * tracking paths.
 */
package com.daltavia.ui.message.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import app.analytics2.SensorsTracker
import app.util5.ImageLoader
import app.util5.logWarning
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.ui.live.video.bean.VideoBannerModel
import com.daltavia.ui.webview.DetailWebViewActivity
import me.daltavia.R.id.iv_valentine_jump

class ValentineButton : LinearLayout {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private val TAG = ValentineButton::class.java.simpleName
    /**
     * Null until setViewShow runs, so a tap before then puts a null url extra into the intent.
     */
    private var mData: VideoBannerModel.DataBean? = null
    private var view: View? = null
    /**
     * 判断显示样式
     */
    private var isGoldmatch: Boolean = false

    private fun init() {
        // Inflating with this as root attaches the children to this layout and returns this
        // layout, so view is this view.
        view = View.inflate(context, R.layout.daltavia_view_valentine_button, this)
    }

    private fun startAnimation() {
        val openAnimationSet = AnimationUtils.loadAnimation(context, R.anim.daltavia_share_button_trans_anim)
        openAnimationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                logWarning(TAG, "startAnimation :: onAnimationEnd ::")
                clearAnimation()
            }

            override fun onAnimationStart(animation: Animation?) {
                logWarning(TAG, "startAnimation :: onAnimationStart ::")
            }
        })
        // Clearing first lets a repeated call restart the animation from its beginning instead of
        // layering on a running one.
        clearAnimation()
        startAnimation(openAnimationSet)
    }

    /**
     * Sends the "AppBannerView" exposure event for the normal style, tagged with the current page
     * name and the banner's skip url.
     */
    private fun SensorsReport() {
        val instance = SensorsTracker
        instance.trackSensorsEvent("AppBannerView",
                SensorsModel.build().banner_operation_type("曝光")
                .title(instance.currentPageName)
                .banner_skip(mData?.skip_url)
                .common_popup_type("消息页banner")
                .title(instance.currentPageName))
    }

    /**
     * The operation is "曝光" when called from setViewShow and "点击" when called from the image's
     * click handler in moveToShow.
     */
    fun goldmatchSensors(operation: String) {
        val sensorsModel = SensorsTracker
        sensorsModel.trackSensorsEvent("floating_window_operation", SensorsModel.build().title(sensorsModel.currentPageName).floating_window_operation_type(operation)
                .banner_skip(mData?.skip_url)
                .floating_window_type("消息页banner"))
    }

    fun moveToHint() {
        findViewById<ImageView>(iv_valentine_jump).alpha = 0.3f
        // x() and y() animate to absolute positions inside the parent, so the image slides to x =
        // 100 px, y = 0 over 500 ms.
        findViewById<ImageView>(iv_valentine_jump).animate().x(100F).y(0F).setDuration(500).start()
        // While the image is dimmed, a tap only brings it back and does not open the page.
        findViewById<ImageView>(iv_valentine_jump).setOnClickListener {
            moveToShow()
        }
    }

    fun moveToShow() {
        findViewById<ImageView>(iv_valentine_jump).alpha = 1f
        // Moves the image back to (0, 0) at full opacity, undoing moveToHint.
        findViewById<ImageView>(iv_valentine_jump).animate().x(0F).y(0F).setDuration(500).start()
        findViewById<ImageView>(iv_valentine_jump).setOnClickListener {
            // 插入点击事件
            if (!isGoldmatch) {
                val sensorsModel = SensorsTracker
                sensorsModel.trackSensorsEvent("floating_window_operation", SensorsModel.build().title(sensorsModel.currentPageName)
                        .banner_skip(mData?.skip_url)
                        .floating_window_type("消息页banner"))
            } else {
                goldmatchSensors("点击")
            }

            val intent = Intent(context, DetailWebViewActivity::class.java)
            intent.putExtra("webpage_title_type", 0)
            // The skip url is read when the tap happens, so it is the url from the latest
            // setViewShow call.
            intent.putExtra("url", mData?.skip_url)
            context?.startActivity(intent)
        }
    }

    fun setViewShow(mContext: Context, data: VideoBannerModel.DataBean, isGoldmatch: Boolean = false) {
        this.isGoldmatch = isGoldmatch
        // view is set by init in both constructors, so it is non-null here.
        ImageLoader.getInstance().loadUrl(mContext, view!!.findViewById(iv_valentine_jump), data.img_url)
        visibility = View.VISIBLE
        // mData is set before moveToShow and the reports below run, so the exposure event already
        // carries this banner's skip url.
        mData = data
        moveToShow()
        if (isGoldmatch) {
            goldmatchSensors("曝光")
        } else {
            SensorsReport()
        }
    }
}
