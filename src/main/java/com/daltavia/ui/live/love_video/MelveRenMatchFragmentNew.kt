/*
 * Shows a waiting screen while the server looks for a 1v1 video or voice partner, either at random
 * or, when a target id is passed, with one chosen user. onCreateView inflates the layout once,
 * registers for EventBus events and asks for the microphone permission, plus the camera in video
 * mode. When the permission is granted, startMatch sends the start request. Only a successful
 * reply arms a timeout that shows a toast, cancels the match and closes the activity. Error codes
 * either schedule a delayed cancel-and-close or show the rose dialog, and a first rose shortage
 * makes onResume retry once. Looping music and an SVGA animation run while waiting, and onDestroy
 * stops them, clears pending runnables and unregisters.
 */
package com.daltavia.ui.live.love_video

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.ImageUrlUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.common.api.ApiResult
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.gift.GiftDownloadManager
import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import com.daltavia.ui.live.video.widget.view.VideoBackgroundView
import com.daltavia.ui.me.bean.CurrentMember
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import api.ApiManager.handleResponseSimple
import api.ApiManager.parseResponse
import api.ApiManager.showNetworkError
import api.ApiManager.handleRoseResult as showRosesDialogResult
import app.eventbus.EventBusHelper
import app.live.callback.MelveRenEventListener
import live.gravity.TextItem
import livemode.LiveModeConstants
import melveren.MelveRenApi
import app.common3.MatchMode
import me.daltavia.R
import network.ApiClientManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import permission.CameraPermission
import permission.RecordAudioPermission
import app.permission.module.ModulePermission
import app.net.result.PermissionCallback
import permission2.PermissionModule
import app.config3.PriceConfig
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.common2.ToastUtil
import app.util5.PrefUtils
import app.util5.TimeUtils

class MelveRenMatchFragmentNew : Fragment(), MelveRenEventListener, View.OnClickListener {

    /**
     * Root view cached after the first inflate, so a later onCreateView returns it without
     * registering, requesting permissions or starting music again.
     */
    private var self: View? = null
    /**
     * Holds the timeout runnable and the 2000 ms delayed-close runnables; onDestroy removes all of
     * them so none runs after the fragment is destroyed.
     */
    private var mHandler = Handler()
    /**
     * Delay in milliseconds between a successful start reply and the timeout close, about 30
     * seconds; onCreate sets the same value again for directed matches.
     */
    private var countDownTime = 30005L
    /**
     * Set when a start request is sent and passed to both startMatch and cancelMatch, so a cancel
     * carries the same value as its start; it stays 0 if no start was sent.
     */
    private var statrMatchTime = 0L

    /**
     * Counts replies with code 50002. The first sets it to 1 and shows the dialog; onResume raises
     * it to 2 and retries; another 50002 takes it to 3, which is over 1, so the activity closes.
     */
    private var noRoseRequestCounts = 0
    private var currentMember: CurrentMember? = null
    private var v3Configuration: V3Configuration? = null
    /**
     * True when targetId is non-empty; it selects the status text in the animation and the timeout
     * toast.
     */
    private var directionalMatch = false
    private var targetId: String? = null
    private var exitDialog: CustomTextHintDialog? = null
    private var mContext: Context? = null
    /**
     * True while a start request is in flight, so overlapping calls to apiStartMatch are dropped;
     * both callbacks reset it.
     */
    private var requestMatch = false
    /**
     * Compared with the video and audio mode constants; an empty value is sent to the server as
     * "0".
     */
    private var roomMode: String? = ""
    private var source: Int? = 0
    private var mediaPlayer: android.media.MediaPlayer? = null
    private var isMusicOpen = true//默认音乐播放
    /**
     * Page name used for tracking in onResume and onPause; onCreate replaces it according to the
     * mode.
     */
    private var currentTitle = " 1v1视频love开始匹配页面"
    private var scene: String? = null

    override fun isShowingStopLive(): Boolean {
        return false
    }

    override fun getVideoRoom(): MelveRenRoom? = null

    fun getAttach(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentMember = ExtCurrentMember.mine(context)
        v3Configuration = PrefUtils.getV3Configuration(context)
        targetId = arguments?.getString(MelveRenActivity.targetIdKey())
        roomMode = arguments?.getString(MelveRenActivity.roomModeKey())
        source = arguments?.getInt(MelveRenActivity.sourceKey(), 0)
        scene = arguments?.getString(MelveRenActivity.sceneKey())
        // A directed match is decided only by whether a target id came in the arguments.
        directionalMatch = !TextUtils.isEmpty(targetId)
        if (directionalMatch) {
            countDownTime = 30005L
        }
        // Any mode other than videoMode, including a null or empty one, gets the voice title.
        currentTitle = if (roomMode == LiveModeConstants.videoMode()) {
            "1v1视频匹配进行中页面"
        } else {
            "1v1语音匹配进行中页面"
        }
        PriceConfig.refresh()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Guarded so that recreating the view returns the cached root without repeating the setup
        // below.
        if (self == null) {
            self = inflater.inflate(cn.iyidui.R.layout.fragment_love_video_match_new, container, false)
            // mContext is set from activity only here; onCreate passes the fragment context to
            // ExtCurrentMember.mine and getV3Configuration instead.
            mContext = activity
            // Runs once per fragment instance because of the guard above, and pairs with the
            // unregister in onDestroy.
            EventBusHelper.register(this)
            init()
            initView()
            initMediaPlayer()
        }
        return self
    }

    /**
     * Plays a downloaded mp3 from the gift download directory. A non-empty path shows the music
     * icon and starts looped playback; otherwise the icon is hidden. MediaPlayer.create returns
     * null when it fails, which leaves the later null-safe calls doing nothing. Any exception is
     * swallowed, so there is simply no music.
     */
    private fun initMediaPlayer() {
        try {
            //1 播放音乐
            val path = FileUtils.getFilePath(mContext, GiftDownloadManager.svgaDirName + "/love_video_match.mp3")
            if (!TextUtils.isEmpty(path)) {
                self?.findViewById<ImageView>(R.id.image_music)?.visibility = View.VISIBLE
                mediaPlayer = MediaPlayer.create(context, Uri.parse(path))
                mediaPlayer?.setLooping(true)
                mediaPlayer?.start()
            } else {
                self?.findViewById<ImageView>(R.id.image_music)?.visibility = View.GONE
            }
        } catch (e: Exception) {

        }
    }

    override fun onClick(v: View?) {

    }

    private fun initView() {
        // Audio mode gets the love-audio background; every other mode, including an empty one,
        // gets the MelveRen background.
        self?.findViewById<VideoBackgroundView>(R.id.live_video_bg)?.setBackgroundMode(if (roomMode == LiveModeConstants.audioMode()) VideoBackgroundView.getLoveAudio() else VideoBackgroundView.getMelveRen())
        self?.findViewById<TextView>(R.id.text_consume_desc)?.text = "匹配成功后${PriceConfig.getPrice()}玫瑰/分钟"
        // The price line shows only when the member's sex equals MatchMode.EXCLUSIVE_TYPE; a null
        // member hides it.
        self?.findViewById<TextView>(R.id.text_consume_desc)?.visibility =
            if (currentMember?.sex == MatchMode.EXCLUSIVE_TYPE) View.VISIBLE else View.GONE
        // The close icon goes through showExitDialog, which cancels the match and closes the
        // activity.
        self?.findViewById<ImageView>(R.id.image_close)?.setOnClickListener {
            showExitDialog()
        }
        self?.findViewById<ImageView>(R.id.image_music)?.setOnClickListener {
            //音乐 开 关
            isMusicOpen = !isMusicOpen
            if (isMusicOpen) {
                SensorsTracker.instance.trackViewEvent("音乐-开")
                //开
                self?.findViewById<ImageView>(R.id.image_music)?.setImageResource(cn.iyidui.R.drawable.icon_love_video_music_open)
                mediaPlayer?.start()
            } else {
                SensorsTracker.instance.trackViewEvent("音乐-关")
                self?.findViewById<ImageView>(R.id.image_music)?.setImageResource(cn.iyidui.R.drawable.icon_love_video_music_close)
                mediaPlayer?.pause()
            }
        }
        showMatchingSvga()
    }

    override fun stopLive() {}

    override fun onStop() {
        super.onStop()
        if (exitDialog?.isShowing == true) {
            exitDialog?.dismiss()
        }
    }

    /**
     * Stops the animation, then drops pending runnables so neither the timeout nor a delayed close
     * runs later. It then releases the player and nulls it so the music toggle becomes a no-op,
     * and unregisters from EventBus.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideMatchSvga()
        mHandler.removeCallbacksAndMessages(null)
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
        EventBusHelper.unregister(this)
    }

    /**
     * Builds three parallel lists in which index i of each describes one SVGA slot: its
     * placeholder key, its content and its content type. A male member with an avatar gives places
     * ["NAN","text"], contents [avatar, status text] and types [image, text]. Without an avatar,
     * only the text slot remains.
     */
    private fun showMatchingSvga() {
        //头像， 动画
        val avatarsUrls = ArrayList<String>()//占位key对应的内容
        val avatarsPlaces = ArrayList<String>()//svga中的占位key
        val avatarsType = ArrayList<Int>()//占位内容类型

        val mineAvatar = ImageUrlUtils.getImageUrlWithCircle((currentMember?.avatar_url))//我的头像
        if (!StringUtils.isEmptyString(mineAvatar)) {
            // "NAN" is used for a male member; a null member or a non-male one uses "NV".
            avatarsPlaces.add(if (currentMember != null && currentMember!!.isMale) "NAN" else "NV")
            if (mineAvatar != null) {
                avatarsUrls.add(mineAvatar)
            }
            avatarsType.add(CustomSVGAImageView.getImageType())
        }

        val text = if (directionalMatch) "正在为你邀请对方" else "正在为你匹配有缘人"
        avatarsPlaces.add("text")
        avatarsUrls.add(text)
        avatarsType.add(CustomSVGAImageView.getTextType())

        // A very large loop count keeps the animation running for the whole wait; hideMatchSvga
        // stops it in onDestroy.
        self?.findViewById<CustomSVGAImageView>(R.id.svga_match_start)?.setmLoops(1000000)
        self?.findViewById<CustomSVGAImageView>(R.id.svga_match_start)?.setTextSize(33.5f)

        // The animation file is chosen by sex, and a null member gets the female file.
        self?.findViewById<CustomSVGAImageView>(R.id.svga_match_start)?.showEffectTo(
            if (currentMember != null && currentMember!!.isMale) "love_video_match_male_new.svga" else "love_video_match_female_new.svga",
            avatarsPlaces.toTypedArray(),
            avatarsUrls.toTypedArray(),
            avatarsType.toIntArray(),
            null
        )
    }

    /**
     * Requests the microphone and camera in video mode, or only the microphone in audio mode.
     * startMatch runs only from onGranted, and nothing is requested when the context is null.
     */
    private fun init() {
        val context = context
        context?.run {
            var modulePermissions: Array<ModulePermission> = arrayOf(RecordAudioPermission.RecordAudioLivePermission, CameraPermission.CameraLivePermission)
            if (roomMode == LiveModeConstants.audioMode()) {
                //语音模式，无摄像头权限
                modulePermissions = arrayOf(RecordAudioPermission.RecordAudioLivePermission)
            }
            PermissionModule.getLogger().requestModulePermissions(
                this, arrayOf(*modulePermissions),
                object : app.permission5.PermissionCallback() {
                    override fun onGranted(permissions: MutableList<String>?): Boolean {
                        startMatch()
                        return super.onGranted(permissions)
                    }
                })
        }
    }

    /**
     * The timeout runnable is posted only after apiStartMatch reports success. After countDownTime
     * it shows the random or directed toast, cancels the match and closes the activity.
     */
    private fun startMatch() {
        //超时没有匹配到人，提示稍后再来
        //请求匹配
        apiStartMatch {
            //检查超时提示
            mHandler.postDelayed({
                if (!directionalMatch) {
                    ToastUtil.showText("当前匹配人数较多，请一会儿再来~")
                } else {
                    ToastUtil.showText("ta有点忙，请一会儿再来~")
                }
                //取消匹配
                cancelMatch()
                //关闭界面
                activity?.finish()
            }, countDownTime)
        }
    }

    /**
     * The room-type tracker is set before the in-flight guard, so even a dropped duplicate call
     * updates it.
     */
    private fun apiStartMatch(onStarted: () -> Unit) {
        RoomTypeTracker.instance.lastValue = RoomTypeTracker.ClickEvent.LOVE_VIDEO_MATCH.value
        if (requestMatch) {
            return
        }
        requestMatch = true
        statrMatchTime = TimeUtils.currentMillis()
        val startMatch = ApiClientManager.instance.getService(MelveRenApi::class.java)
            .startMatch(statrMatchTime, targetId, if (!StringUtils.isEmptyString(roomMode)) roomMode else "0", source, scene)
        startMatch?.enqueue(object : Callback<ApiResult> {
            override fun onFailure(call: Call<ApiResult>, t: Throwable) {
                requestMatch = false
                // The in-flight flag is cleared before the validity check, so it is reset even
                // when the screen is already gone.
                if (!ActivityUtils.isActivityValid(mContext)) {
                    return
                }
                showNetworkError(mContext, "请求失败：", t)
            }

            override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
                requestMatch = false
                if (!ActivityUtils.isActivityValid(mContext)) {
                    return
                }

                if (response.isSuccessful) {
                    // Any code of 200 or less counts as success, and so does a missing body, whose
                    // code defaults to 0; both arm the timeout.
                    if ((response.body()?.code ?: 0) <= 200) {
                        //请求成功，开始超时计时
                        onStarted.invoke()
                    } else {
                        // Codes 40003, 500100 and 501000 each schedule a cancel-and-close after
                        // 2000 ms. They then fall through to the rose dialog below as well.
                        if (response.body() != null && 40003 == response.body()!!.code) {
                            mHandler?.apply {
                                postDelayed({
                                    finishAfterMatchError(this@MelveRenMatchFragmentNew)
                                }, 2000)
                            }
                        } else if (response.body() != null && 500100 == response.body()!!.code) {
                            mHandler?.apply {
                                postDelayed({
                                    finishAfterServerError(this@MelveRenMatchFragmentNew)
                                }, 2000)
                            }
                        } else if (response.body() != null && 50002 == response.body()!!.code) {
                            //用户玫瑰不足
                            noRoseRequestCounts++
                            if (noRoseRequestCounts > 1) {
                                // A second 50002 closes at once and returns before the dialog; the
                                // first one only raises the counter and shows the dialog.
                                activity?.finish()
                                return
                            }
                        } else if (response.body() != null && 501000 == response.body()!!.code) {
                            mHandler?.apply {
                                postDelayed({
                                    finishAfterBusyError(this@MelveRenMatchFragmentNew)
                                }, 2000)
                            }
                        }

                        // Receives the code and error of every non-success body that did not
                        // return above; a missing code becomes 0 and a missing error an empty
                        // string.
                        showRosesDialogResult(
                            context,
                            "click_invite_live_no_roses%page_love_video",
                            "玫瑰不足，匹配成功后${PriceConfig.getPrice()}玫瑰/分钟",
                            null,
                            com.daltavia.model.net.ApiResult(response.body()?.code ?: 0, response.body()?.error ?: "")
                        )
                    }
                } else {
                    //其他错误
                    val handleResponse: com.daltavia.model.net.ApiResult? = parseResponse(response)

                    showRosesDialogResult(
                        context,
                        "click_invite_live_no_roses%page_love_video",
                        "玫瑰不足，匹配成功后${PriceConfig.getPrice()}玫瑰/分钟",
                        null,
                        handleResponse
                    )
                }
            }
        })
    }

    /**
     * Used for code 40003. The cancel goes out first, carrying the same start time and target id
     * as the start request, and then the activity closes.
     */
    private fun finishAfterMatchError(fragment: MelveRenMatchFragmentNew) {
        fragment.cancelMatch()
        fragment.activity?.finish()
    }

    /**
     * Used for code 500100, with the same cancel-then-close steps.
     */
    private fun finishAfterServerError(fragment: MelveRenMatchFragmentNew) {
        fragment.cancelMatch()
        fragment.activity?.finish()
    }

    /**
     * Used for code 501000, with the same cancel-then-close steps.
     */
    private fun finishAfterBusyError(fragment: MelveRenMatchFragmentNew) {
        fragment.cancelMatch()
        fragment.activity?.finish()
    }

    /**
     * Sends the stored start time and target id, or 0 when no start was sent. A reply with code
     * 200 or less is ignored, a higher code goes to the rose dialog with empty texts, and a
     * non-2xx status goes to handleResponseSimple.
     */
    private fun cancelMatch() {
        val cancelMatch = ApiClientManager.instance.getService(MelveRenApi::class.java)
            .cancelMatch(statrMatchTime, targetId)

        cancelMatch?.enqueue(object : Callback<ApiResult> {
            override fun onFailure(call: Call<ApiResult>, t: Throwable) {
                if (!ActivityUtils.isActivityValid(mContext)) {
                    return
                }
                showNetworkError(mContext, "请求失败：", t)
            }

            override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
                if (!ActivityUtils.isActivityValid(mContext)) {
                    return
                }

                if (response.isSuccessful) {
                    if ((response.body()?.code ?: 0) <= 200) {

                    } else {
                        showRosesDialogResult(
                            context,
                            "",
                            "",
                            null,
                            com.daltavia.model.net.ApiResult(response.body()?.code ?: 0, response.body()?.error ?: "")
                        )
                    }
                } else {
                    handleResponseSimple(mContext, response)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // videoMode sets the video match room type; every other mode sets the audio one.
        if (roomMode == LiveModeConstants.videoMode()) {
            RoomTypeTracker.instance.roomType = RoomTypeTracker.RoomType.LOVE_VIDEO_MATCH
        } else {
            RoomTypeTracker.instance.roomType = RoomTypeTracker.RoomType.LOVE_AUDIO_MATCH
        }
        SensorsTracker.instance.run {
            trackPage(currentTitle)//埋点
            trackEvent(currentTitle)
        }
        // The counter is raised to 2 before the retry, so later resumes do not retry again, and a
        // second 50002 then closes the activity.
        if (noRoseRequestCounts == 1) {
            noRoseRequestCounts++
            //重新请求匹配
            startMatch()
        }
    }

    override fun onPause() {
        super.onPause()
        // Reports the stay duration using the event count kept for currentTitle, which onResume
        // tracked.
        SensorsTracker.instance.trackScreenStayDuration(SensorsTracker.instance.getEventCount(currentTitle))
    }

    override fun onBackPressed() {
        // Back follows the same path as the close icon.
        showExitDialog()
    }

    private fun hideMatchSvga() {
        self?.findViewById<CustomSVGAImageView>(R.id.svga_match_start)?.stopEffect()
    }

    /**
     * Shows no dialog: it tracks the tap, sends the cancel request and closes the activity at
     * once.
     */
    fun showExitDialog() {
        SensorsTracker.instance.trackViewEvent("返回")
        cancelMatch()
        activity?.finish()
    }


    fun activityFinished() {

    }

    fun setPermissionResult(granted: Boolean) {
    }

    /**
     * Handles TextItem events on the main thread. It shows their text, or a default refusal
     * message when the text is null, and closes the activity without sending a cancel request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun targetRefuse(tt: TextItem) {
        val error = tt.text ?: "对方已拒绝"
        ToastUtil.showText(error)
        activity?.finish()
    }
}
