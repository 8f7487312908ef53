/*
 * Shows a full-screen dialog with a room member's avatar and nickname from the given VideoRoom,
 * plus refuse and accept buttons that notify the callback, dismiss, and log a popup click event.
 * Callers fill in the cost label, body text and analytics type through the public setters. These
 * setters look views up in the layout that onCreate installs, so they belong after the dialog has
 * been created. setSensorsType should come before any click, because clicks report whatever type
 * is stored at that moment.
 */
package com.daltavia.ui.live.video

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.core.uikit.view.stateview.StateTextView
import app.analytics2.SensorsTracker
import com.daltavia.common.utils.StringUtils
import app.util5.ImageLoader
import me.daltavia.R

class MakeFriendLiveAcceptDialog(
    context: Context,
    var videoRoom: VideoRoom,
    private val callback: AcceptDialogCallback?
) : AlertDialog(context) {

    /**
     * Sent as the popup type in both click events. It stays empty until setSensorsType replaces
     * it.
     */
    private var sensorsType: String? = ""
    /**
     * Loaded in onCreate. setConsumeText reads its sex field to decide whether the free label is
     * shown.
     */
    private var currentMember: CurrentMember? = null

    interface AcceptDialogCallback {
        fun onAccept(dialog: MakeFriendLiveAcceptDialog)
        fun onRefuse(dialog: MakeFriendLiveAcceptDialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The timestamp is taken before super.onCreate, so the recorded duration covers the whole
        // setup.
        val elapsedRealtime = SystemClock.elapsedRealtime()
        super.onCreate(savedInstanceState)
        setContentView(cn.iyidui.R.layout.make_live_accept_dialog)
        currentMember = ExtCurrentMember.mine(context)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val layoutParams = window?.attributes
        layoutParams?.height = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        // Touching outside the dialog does not close it.
        setCanceledOnTouchOutside(false)
        // Applies the MATCH_PARENT width and height set just above to the window. The 0 fallbacks
        // only apply if the attributes are missing.
        window?.setLayout(layoutParams?.width?.toInt()?:0, layoutParams?.height?.toInt()?:0)
        initView()
        AsmFunctionHelper.recordFunctionData(this, "onCreate", elapsedRealtime, SystemClock.elapsedRealtime())
    }

    private fun initView() {
        ImageLoader.getInstance().loadPlaceholder(context, findViewById<ImageView>(R.id.avatar_iv), videoRoom?.member?.avatar_url, cn.iyidui.R.drawable.daltavia_img_avatar_bg)

        findViewById<TextView>(R.id.nick_tv)?.apply {
            text = videoRoom?.member?.nickname
        }

        findViewById<StateTextView>(R.id.refuse_tv)?.apply {
            setOnClickListener {
                // The callback runs before dismiss, so it still sees the dialog showing. The click
                // is then logged with the "cancel" button label.
                callback?.onRefuse(this@MakeFriendLiveAcceptDialog)
                dismiss()

                SensorsTracker.trackEvent("common_popup_click", SensorsModel.build().common_popup_position("center").common_popup_type(sensorsType).common_popup_button_content("取消").title(SensorsTracker.currentPageTitle()))
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

        findViewById<StateTextView>(R.id.accept_tv)?.apply {
            setOnClickListener {
                // Same order as refuse: callback first, then dismiss. The click is logged with the
                // "confirm" button label.
                callback?.onAccept(this@MakeFriendLiveAcceptDialog)
                dismiss()

                SensorsTracker.trackEvent("common_popup_click", SensorsModel.build().common_popup_position("center").common_popup_type(sensorsType).common_popup_button_content("确定").title(SensorsTracker.currentPageTitle()))
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    /**
     * Picks one of three styles. Empty or null input hides the label and leaves the subtitle
     * untouched. Exactly "免费" ("free") uses the free background, dark text and a subtitle about
     * consuming one trial card. Any other text, e.g. "10", uses the rose background, white text
     * and a chat subtitle.
     */
    fun setConsumeText(sequence: CharSequence?){
        val isEmpty = StringUtils.isEmpty(sequence)
        if (isEmpty){
            findViewById<TextView>(R.id.text_consume_desc).visibility = View.GONE
        }else if ("免费" == sequence) {
            findViewById<TextView>(R.id.text_consume_desc).setBackgroundResource(cn.iyidui.R.drawable.shape_accept_video_free_bg)
            // the free label is hidden for members whose sex is 1
            findViewById<TextView>(R.id.text_consume_desc).visibility = if(currentMember?.sex == 1) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.text_consume_desc).text = sequence
            findViewById<TextView>(R.id.text_consume_desc).setTextColor(Color.parseColor("#303030"))
            findViewById<TextView>(R.id.subContentText)?.text = "消耗1张上麦体验卡"

        }else{
            findViewById<TextView>(R.id.text_consume_desc).setBackgroundResource(cn.iyidui.R.drawable.shape_accept_video_dialog_consume_rose_bg)
            findViewById<TextView>(R.id.text_consume_desc).visibility = View.VISIBLE
            findViewById<TextView>(R.id.text_consume_desc).text = sequence
            findViewById<TextView>(R.id.text_consume_desc).setTextColor(Color.parseColor("#FFFFFF"))
            findViewById<TextView>(R.id.subContentText)?.text = "大家聊聊天吧"
        }
    }

    /**
     * Empty content is shown as blank text. Returns this so calls can be chained.
     */
    fun setContentText(content: CharSequence): MakeFriendLiveAcceptDialog {
        val isEmpty = StringUtils.isEmpty(content)
        findViewById<TextView>(R.id.contentText).apply {
            this.text = if (isEmpty) "" else content
        }

        return this@MakeFriendLiveAcceptDialog
    }

    fun setSensorsType(sensorsType: String?){
        this.sensorsType = sensorsType
        // Logs an expose event as soon as the type is set, so each call records one more exposure.
        SensorsTracker.trackEvent("common_popup_expose", SensorsModel.build().common_popup_position("center").common_popup_type(this@MakeFriendLiveAcceptDialog.sensorsType).title(SensorsTracker.currentPageTitle()))
    }
}
