/*
 * Shows a dismissible floating share button whose image comes from a ShareFriendsResponse. It
 * stays hidden until setView receives a non-empty button image. Closing it stores a flag for the
 * current day, and setView checks that flag so a restricted caller does not show the button again
 * that day. Tapping the image creates one ShareFriendsHelper on first use and reuses it to request
 * share data for the conversation scene. Closing, showing and tapping each send a
 * floating_window_operation event with the current page name and the button image.
 */
package com.daltavia.ui.share

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import app.analytics2.SensorsTracker
import app.util5.ImageLoader
import app.util5.PrefUtils
import app.util5.logWarning
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.DateUtil
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.share.bean.ShareFriendsResponse
import me.daltavia.R.id
import sharefriends.ShareFriendsHelper

class ShareFriendsButton : LinearLayout {
    private val TAG = ShareFriendsHelper::class.java.simpleName
    /**
     * Holds the last response that was shown, for the close and click tracking events; it stays
     * null until setView shows an image.
     */
    private var shareFriendsResponse: ShareFriendsResponse? = null
    private var shareFriendsModule: ShareFriendsHelper? = null
    private var view: View? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        // Inflating with this as root attaches the layout to the button itself; the button starts
        // GONE so nothing appears before setView runs.
        view = View.inflate(context, R.layout.daltavia_view_share_friends_button, this)
        visibility = View.GONE
        findViewById<ImageView>(R.id.closeButton).setOnClickListener {
            visibility = View.GONE
            // Closing is remembered for the current day
            PrefUtils.commitBoolean(context, "${DateUtil.today()}_share_button_closed", true)
            // Reports the close with the last shown response, which may be null.
            sensorsStat("关闭", shareFriendsResponse)
        }
    }

    private fun sensorsStat(operationType: String?, response: ShareFriendsResponse?) {
        val sensorsTracker = SensorsTracker
        // button_image is sent as the window type, so that field is null when no response has been
        // shown yet.
        sensorsTracker.trackSensorsEvent("floating_window_operation", SensorsModel.build().floating_window_operation_type(operationType).title(sensorsTracker.getCurrentPageName()).floating_window_type(response?.button_image))
    }

    private fun startAnimation() {
        val translateAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.daltavia_share_button_trans_anim)
        translateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(p0: Animation?) {
            }

            override fun onAnimationEnd(p0: Animation?) {
                logWarning(TAG, "startAnimation :: onAnimationEnd ::")
                clearAnimation()
            }

            override fun onAnimationStart(p0: Animation?) {
                logWarning(TAG, "startAnimation :: onAnimationStart ::")
            }
        })
        // Clearing any running animation first makes a repeated call restart the translation from
        // its beginning.
        clearAnimation()
        startAnimation(translateAnimation)
    }

    fun setView(mContext: Context, shareFriendsResponse: ShareFriendsResponse, restrict: Boolean, anim: Boolean) {
        if (!StringUtils.isEmptyString(shareFriendsResponse.button_image)) {
            // The key includes today's date, so a flag stored on an earlier day is not found and
            // the button can show again.
            val saveTime = PrefUtils.getBoolean(getContext(), "${DateUtil.today()}_share_button_closed")
            logWarning(TAG, "setView :: isRestrict = $restrict, closed = $saveTime, isAnim = $anim")
            // Only restricted callers honour the close flag, and this early return also skips
            // attaching the click listener below.
            if (restrict && saveTime) {
                return
            }

            this.shareFriendsResponse = shareFriendsResponse
            ImageLoader.getInstance().loadPlaceholder(getContext(), findViewById<ImageView>(R.id.contentImage), shareFriendsResponse.button_image, R.drawable.daltavia_icon_default_gift)
            visibility = View.VISIBLE
            findViewById<ImageView>(R.id.closeButton).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.contentImage).visibility = View.VISIBLE
            if (anim) {
                startAnimation()
            }
            sensorsStat("曝光", shareFriendsResponse)
        }

        // This listener is attached even when button_image is empty; in that case the view keeps
        // whatever visibility it had before.
        findViewById<ImageView>(R.id.contentImage).setOnClickListener {
            if (shareFriendsModule == null) {
                shareFriendsModule = ShareFriendsHelper(mContext)
            }
            shareFriendsModule?.apply {
                handlePathShareScene(ShareFriendsHelper.ShareScene.CONVERSATION)
                requestShareFriendsData(false, null)
                getDialog()?.setOnDismissListener(null)
            }
            sensorsStat("点击", shareFriendsResponse)
        }
    }
}
