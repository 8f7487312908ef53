/*
 * Asks the user to confirm sharing a live room as a moment, and on confirm sends a publish request
 * built from the LiveShareParams. The companion show attaches the fragment under a fixed tag,
 * onCreateDialog builds InternalDialog and points its mCallbacks back at the fragment, onStart
 * fills the preview from mShareParams, and button taps come back through onClick. Each resume logs
 * an exposure event and each tap logs a click event, both tagged with the same popup type and the
 * params' share title. ShareResultCallback reports the request result as a toast after the dialog
 * has closed.
 */
package com.daltavia.ui.live.share.moment

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import analytics.event.PopupClickEvent
import analytics.event.PopupExposeEvent
import app.analytics2.SensorsTracker
import app.analytics3.AnalyticsSdk
import app.image.GlideImageLoader
import app.InviteDialogGuard
import app.live.floating.ScreenUtils
import app.option.Position
import app.sensors.AnalyticsService
import app.util.ToastUtils
import api.ApiManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltavia.common.utils.StringUtils
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.ui.base.view.BaseDialog
import com.daltavia.ui.live.share.LiveShareParams
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.view.common.LiveVideoSvgView
import cn.iyidui.R
import moment.api.MomentApi
import network.ApiClientManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LiveMomentShareDialogFragment : BottomSheetDialogFragment(), DialogInterface.OnClickListener {
    /**
     * Set by show before the fragment is attached; onStart, onClick and both analytics events read
     * it, and a null value skips the preview fill and the publish request.
     */
    var mShareParams: LiveShareParams? = null

    /**
     * Looks up the analytics service and, when it is present, builds a click event with the button
     * label and hands it to bindCallback; with no service, nothing is recorded.
     */
    private fun sendSensorClickEvent(buttonContent: String) {
        AnalyticsSdk.getService(AnalyticsService::class.java)?.apply {
            PopupClickEvent()
                .setButtonContent(buttonContent)
                .setPosition(Position.CENTER)
                .setPopupType("分享到动态")
                .put("\$title", mShareParams?.shareFromTitle)
                .run { bindCallback(this) }
        }
    }

    /**
     * Receives the button code from InternalDialog; a code other than the two handled here still
     * falls through to the dismiss below.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (which) {
            DialogInterface.BUTTON_NEGATIVE -> {
                sendSensorClickEvent("取消")
            }
            DialogInterface.BUTTON_POSITIVE -> {
                sendSensorClickEvent("确定")
                val content: String = getString(R.string.live_share_video_content)
                // With no params, no request is made, but the dialog is still dismissed.
                mShareParams?.run {
                    // Inside run, this is the LiveShareParams, so this.which is its field rather
                    // than the button code passed to onClick; null string fields are sent as empty
                    // strings, and the nested callback holds no fragment reference, since the
                    // dismiss below runs before any response arrives.
                    ApiClientManager.getService(MomentApi::class.java)
                        .publishRoomMoment(
                            scene.orEmpty(),
                            this.which.toString(),
                            roomId.orEmpty(),
                            accessToken.orEmpty(),
                            channelId.orEmpty(),
                            recomBeautifulId.orEmpty(),
                            recomBeautifulId.orEmpty(),
                            memberType.orEmpty(),
                            roomName.orEmpty(),
                            content,
                            "5"
                        )
                        .enqueue(ShareResultCallback())
                }
            }
        }
        // Runs once the request is only queued, so the dialog closes at once whatever the outcome;
        // allowing state loss keeps the dismiss from throwing if the state was already saved.
        dismissAllowingStateLoss()
    }

    /**
     * The dialog is the only route from the buttons back to onClick, so mCallbacks must be set
     * here before any tap.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return InternalDialog(requireContext()).apply {
            mCallbacks = this@LiveMomentShareDialogFragment
        }
    }

    /**
     * Fires on every resume, so coming back to the screen while the dialog is open logs another
     * exposure.
     */
    override fun onResume() {
        super.onResume()
        AnalyticsSdk.getService(AnalyticsService::class.java)?.apply {
            PopupExposeEvent()
                .setExposeReferEvent(SensorsTracker.getCurrentReferEvent())
                .setPopupType("分享到动态")
                .setPosition(Position.CENTER)
                .put("\$title", mShareParams?.shareFromTitle)
                .run { bindCallback(this) }
        }
    }

    /**
     * By this point the dialog exists, so the as? cast skips only a dialog that is not an
     * InternalDialog; the fill repeats on every start.
     */
    override fun onStart() {
        super.onStart()
        (dialog as? InternalDialog)?.updateLiveParams(mShareParams)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Fixed-layout dialog whose two buttons forward BUTTON_NEGATIVE or BUTTON_POSITIVE to
     * mCallbacks, passing itself as the DialogInterface.
     */
    class InternalDialog(context: Context) : BaseDialog(context) {
        var mCallbacks: DialogInterface.OnClickListener? = null

        override fun getLayoutId(): Int {
            return R.layout.dialog_live_moment_share
        }

        override fun initDataAndView() {
            // Default title joined from two string resources; updateLiveParams may replace it when
            // isGuide is set.
            findViewById<TextView>(R.id.tv_title)?.apply {
                text = "${context.getString(R.string.share_to)}${context.getString(R.string.moment)}"
            }
            findViewById<TextView>(R.id.tv_share_cancel)?.apply {
                setText(R.string.mi_dialog_btn_negative_title)
                setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        mCallbacks?.onClick(this@InternalDialog, DialogInterface.BUTTON_NEGATIVE)
                    }
                })
            }
            findViewById<TextView>(R.id.tv_share_confirm)?.apply {
                setText(R.string.mi_dialog_btn_positive_title)
                setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        mCallbacks?.onClick(this@InternalDialog, DialogInterface.BUTTON_POSITIVE)
                    }
                })
            }
        }

        /**
         * Sets position, dim, animation, corner radius and size through BaseDialog setters, then
         * inflates the share preview into fl_content before fitFoldScreen adjusts the width.
         */
        override fun setUiBeforShow() {
            setLocation(0)
            setDimAmount(0.5f)
            setAnimationType(5)
            setDialogRudis(16f)
            setDialogSize(0.8, 0.0)
            findViewById<FrameLayout>(R.id.fl_content)?.apply {
                LayoutInflater.from(context).inflate(
                    R.layout.view_live_share_moment,
                    this
                )
            }
            fitFoldScreen()
        }

        // Adapts the dialog width on fold screens
        private fun fitFoldScreen() {
            // getScreenParams returns a triple: its third flag gates the change, and its first
            // value becomes the width of base_layout, which is looked up through another module's
            // R class.
            if (ScreenUtils.getScreenParams(context).third) {
                findViewById<RelativeLayout>(me.daltavia.R.id.base_layout)?.layoutParams?.width =
                    ScreenUtils.getScreenParams(context).first
            }
        }

        /**
         * With null params, nothing is touched. isGuide overrides the default title, the cover
         * loads from recomBeautifulUrl, and isAudio picks which of the two methods below fills the
         * status, title and subtitle.
         */
        fun updateLiveParams(liveParams: LiveShareParams?) {
            liveParams?.run {
                if (isGuide) {
                    findViewById<TextView>(R.id.tv_title)?.text = "精彩直播，分享到动态"
                }
                findViewById<LiveVideoSvgView>(R.id.iv_live_status)
                    ?.setSvg("live_status_white_new.svga")
                GlideImageLoader.loadUrlIntoViewWithDefaults(
                    findViewById<ImageView>(R.id.iv_share_cover),
                    recomBeautifulUrl
                )
                if (isAudio) {
                    inflateAudioViews(this)
                } else {
                    inflateVideoViews(this)
                }
            }
        }

        private fun inflateAudioViews(params: LiveShareParams) {
            findViewById<TextView>(R.id.tv_live_status)?.apply {
                setBackgroundResource(R.drawable.bg_live_share_status_blue)
                setText(R.string.live_share_audio_room_hint)
            }
            findViewById<TextView>(R.id.tv_share_title)
                ?.apply {
                    // Falls back to the host nickname plus a room suffix when roomName is empty;
                    // for example, a blank name with nickname A shows A followed by the suffix.
                    text = if (StringUtils.isEmptyString(params.roomName)) "${params.recomBeautifulNickname}的房间" else params.roomName
                }
            findViewById<TextView>(R.id.tv_share_subtitle)
                ?.apply {
                    visibility = View.VISIBLE
                }
        }

        private fun inflateVideoViews(params: LiveShareParams) {
            findViewById<TextView>(R.id.tv_live_status)?.apply {
                setBackgroundResource(R.drawable.bg_live_share_status_pink)
                // Only a scene equal to the ROOM value gets the room hint; every other scene gets
                // the other hint.
                if (LiveStatus.SceneType.ROOM.value.equals(params.scene)) {
                    setText(R.string.live_share_video_7_room_hint)
                } else {
                    setText(R.string.live_share_video_pk_room_hint)
                }
            }
            findViewById<TextView>(R.id.tv_share_title)?.apply {
                // Uses the same string resource that onClick sends as the moment content, so the
                // preview matches what is published.
                setText(R.string.live_share_video_content)
            }
            findViewById<TextView>(R.id.tv_share_subtitle)
                ?.apply {
                    // Hidden here but shown for audio, so the subtitle state follows whichever
                    // branch ran last.
                    visibility = View.GONE
                }
        }

    }

    /**
     * Success needs both a 2xx response and a non-null body; a 2xx response with an empty body is
     * treated as a failure.
     */
    class ShareResultCallback : Callback<Moment> {
        override fun onResponse(call: Call<Moment>, response: Response<Moment>) {
            val result: String = if (response.isSuccessful() && response.body() != null) {
                "分享成功"
            } else {
                // No fragment is at hand here, so the error text is read with a context from
                // InviteDialogGuard; an empty message falls back to the fixed failure text.
                ApiManager.getErrorMessage(InviteDialogGuard.getCurrentContext(), response)
                    .takeUnless(StringUtils::isEmptyString) ?: "分享失败"
            }
            ToastUtils.showToast(result)
        }

        override fun onFailure(call: Call<Moment>, t: Throwable) {
            // Network or conversion failures never reach ApiManager and always show the fixed
            // failure text.
            ToastUtils.showToast("分享失败")
        }

    }

    companion object {
        /**
         * Key for the duplicate check in show; a second call while one dialog is attached returns
         * false.
         */
        private const val TAG = "LiveMomentShareDialogFragment"

        /**
         * JvmStatic lets Java callers reach this as a static method; it only forwards to show.
         */
        @JvmStatic
        fun showMoment(context: Context?, params: LiveShareParams?): Boolean {
            return show(context, params)
        }

        /**
         * Returns false when context is not a FragmentActivity, when a dialog with TAG is already
         * attached, or when showing throws, in which case the exception is dropped; it returns
         * true only after show has returned.
         */
        fun show(context: Context?, params: LiveShareParams?): Boolean {
            (context as? FragmentActivity)?.apply {
                supportFragmentManager?.run {
                    if (findFragmentByTag(TAG) != null) {
                        return false
                    }
                    try {
                        LiveMomentShareDialogFragment().apply {
                            this.mShareParams = params
                            // Inside apply, supportFragmentManager resolves to the activity's, and
                            // show is the DialogFragment's own method, not this companion show.
                            show(supportFragmentManager, TAG)
                        }
                        return true
                    } catch (e: Exception) {
                    }
                }
            }
            return false
        }
    }
}
