/*
 * An activity that shows a matchmaker-connection prompt and then either moves the user into a
 * video room flow or sends them to the main screen. onCreate reads the mode, the source page and
 * an optional config bean from the intent. initView then picks the layout branch and texts from
 * the bean's new-AB flag and the member's gender. Tapping the commit button requests audio and
 * camera permissions, and getVideoRoom then asks for a room. Depending on the bean and the reply,
 * it launches a waiting preview fragment, fetches room details through startVideo, or calls
 * startMainActivity, which finishes this activity.
 */
package com.daltavia.ui.matchmaker

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.View

import cn.iyidui.R

import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.BaseActivity
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.login.bean.RegisterLiveReceptionBean

import kotlinx.android.synthetic.main.activity_match_maker_reception_new_ui.*

import api.ApiManager

import configure.configure

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import app.analytics.Analytics
import app.analytics2.SensorsTracker
import app.analytics3.AnalyticsSdk
import app.common2.ToastUtil
import app.permission5.PermissionCallback
import app.source.SourceManager
import app.statistics.SourceTracker
import app.util5.PrefUtils
import app.util5.VideoRoomLoader
import app.util5.describeVideoRoom
import app.util5.logForced
import app.util5.logVerbose
import app.util5.logWarning
import feature.auth.AuthLogHolder
import permission.CameraPermission.CameraLivePermission
import permission.RecordAudioPermission.RecordAudioLivePermission
import permission2.PermissionModule
import ui.container.ContainerLauncher
import ui.container.LaunchConfig

/**
 * 红娘连线引导
 */
class MatchMakerReceptionActivity : BaseActivity(), View.OnClickListener {

    private val TAG = MatchMakerReceptionActivity::class.java.simpleName
    /**
     * Read from the "video_room_mode" extra with a default of 0; only the value 2 switches
     * sensorsTitle to the voice variant.
     */
    private var mVideoMode = 0
    /**
     * Set to this in onCreate, so the let block in startVideoRoom does nothing before onCreate has
     * run.
     */
    private var context: Context? = null
    /**
     * Blocks a second permission request while one is pending; both permission callbacks clear it.
     */
    private var isRequestingPermission = false
    /**
     * Posted callbacks are cleared in onDestroy.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())
    var videoRoomStr: String? = null
    var configBean: RegisterLiveReceptionBean? = null
    private var isFemale = false

    /**
     * 按屏幕宽度设置配图尺寸
     */
    private fun autoFitImage() {
        iv_match.visibility = View.VISIBLE
        // Example: a 1080 px wide screen gives 604.8, so the width becomes 604 and the height
        // becomes 725 (604.8 × 1.2 = 725.76). The height is scaled from the unrounded float.
        val itemWidth = DensityUtils.getScreenWidth(this) * 0.56f   // 宽比例
        iv_match.layoutParams.width = itemWidth.toInt()     // 设置宽
        iv_match.layoutParams.height = (itemWidth * 1.2f).toInt()   // 设置高
        iv_match.setImageResource(R.drawable.daltavia_icon_matchmaker_reception_round)
    }

    private fun checkTestWithConfig() {
        logVerbose(TAG, "checkTestWithConfig() :: ")
        this.initA()
    }

    /**
     * Used as the page name for click tracking, stay duration and page events.
     */
    private val sensorsTitle: String
        get() = if (mVideoMode == 2) {
            "语音红娘连线"
        } else {
            "红娘连线"
        }

    /**
     * 调用红娘接待接口获取房间
     */
    private fun getVideoRoom() {
        loading.show()
        logForced(TAG, "开始调用红娘接待 接口 ")
        VideoRoomLoader(this).loadVideoRoom(2, object : VideoRoomLoader.Callback<VideoRoom> {
            override fun onResponse(call: Call<VideoRoom>, response: Response<VideoRoom>) {
                if (response.isSuccessful()) {
                    val videoRoom = response.body()
                    logForced(TAG, "调用红娘接待接口成功 videoRoom = " + videoRoom.describeVideoRoom() + " ")
                    // When the bean is on the new AB branch, the preview fragment opens even if a
                    // valid room came back. It receives seconds, or 3 when seconds is null, plus
                    // page_from, and this activity finishes.
                    if (configBean != null && configBean!!.isNewAb()) {
                        val bundle = Bundle()
                        bundle.putInt("second", configBean?.seconds ?: 3)
                        bundle.putString("page_from", from)
                        ContainerLauncher.launchFragment(this@MatchMakerReceptionActivity, WaitReceptionPreviewUI::class.java, bundle, LaunchConfig(immersive = true))
                        finish()
                    } else if (videoRoom != null && !StringUtils.isEmptyString(videoRoom.room_id)) {
                        startVideo(videoRoom)
                    } else {
                        startMainActivity(null)
                    }
                } else {
                    // On an unsuccessful HTTP reply, the response goes to ApiManager for handling
                    // and its result is only logged. A fixed toast follows before the main screen
                    // opens.
                    val result: ApiResult? = ApiManager.handleResponseWithTarget(context, "", response, false)
                    ToastUtil.showText("你稍晚一步，系统为你匹配了更多异性")
                    logForced(TAG, "调用红娘接待接口失败  result = $result ")
                    startMainActivity(null)
                }
            }

            override fun onFailure(call: Call<VideoRoom>, t: Throwable) {
                logForced(TAG, "调用红娘接待接口异常  message  = " + t.message + " ")
                // A network failure also falls through to the main screen.
                ApiManager.showNetworkError(context, "请求失败", t)
                startMainActivity(null)
            }
        })
    }

    private fun initA() {
        autoFitImage()
    }

    private fun initView() {
        // The title is set to an empty string a few lines below, so only the skip text on the
        // right is shown.
        titleBar.title.text = "红娘连线"
        titleBar.rightText.text = "跳过"
        titleBar.rightText.visibility = View.VISIBLE
        titleBar.title.text = ""
        titleBar.rightText.setTextColor(resources.getColor(R.color.color_989898))
        titleBar.root.setBackgroundColor(Color.TRANSPARENT)
        btn_commit.setOnClickListener(this)
        titleBar.rightText.setOnClickListener(this)
        // The progress bar shows only when the page was opened from "register". INVISIBLE keeps
        // its layout space in the other case.
        if ("register" == from) {
            daltavia_infos_progress.visibility = View.VISIBLE
        } else {
            daltavia_infos_progress.visibility = View.INVISIBLE
        }

        // 处理性别问题
        val sex = PrefUtils.getIntWithDefault(this, "user_register_bgender", 1)
        // This preference-based value is only logged. The next assignment replaces it with the
        // current member's gender, and that is the value the code reads later.
        isFemale = sex == 1 // 1:女 0:男
        logVerbose(TAG, "sex = $sex, isFemale= $isFemale")
        isFemale = ExtCurrentMember.mine(applicationContext).isFemale
        logVerbose(TAG, "isFemale= $isFemale")

        // On the new AB branch, group B hides the private line and group D shows it with
        // highlighted text. Any other group leaves tv_private as the layout defines it.
        if (configBean != null && configBean!!.isNewAb()) {
            rl_headers_container.visibility = View.GONE
            rl_headers_container_new.visibility = View.VISIBLE
            val spannedString = Html.fromHtml("视频见面<font color='#ff284e'>勿打扰</font>")
            tv_public.text = spannedString
            if (configBean?.new_group == "B") {
                tv_private.visibility = View.GONE
            } else if (configBean?.new_group == "D") {
                tv_private.visibility = View.VISIBLE
                val spannedPrivate = Html.fromHtml("专属环境<font color='#ff284e'>勿打扰</font>")
                tv_private.text = spannedPrivate
            }

        } else {
            rl_headers_container.visibility = View.VISIBLE
            rl_headers_container_new.visibility = View.GONE
        }
        // Only non-empty bean fields override the texts already in the layout.
        if (configBean != null && configBean!!.isNewAb()) {
            if (!StringUtils.isEmptyString(configBean?.title)) {
                text_desc1.text = configBean?.title
            }
            if (!StringUtils.isEmptyString(configBean?.message)) {
                text_desc2.text = configBean?.message
            }
            if (!StringUtils.isEmptyString(configBean?.button)) {
                btn_commit.text = configBean?.button
            }
        } else {
            // On the legacy branch, each view is configured from a gender-specific key.
            if (isFemale) {
                // 女用户的配置
                text_desc1.configure("match_maker_reception_title_female")
                text_desc2.configure("match_maker_reception_desc_female")
                iv_match.configure("match_maker_reception_image_female")
                btn_commit.configure("match_maker_reception_button_female")
            } else {
                // 男用户的配置
                text_desc1.configure("match_maker_reception_title_male")
                text_desc2.configure("match_maker_reception_desc_male")
                iv_match.configure("match_maker_reception_image_male")
                btn_commit.configure("match_maker_reception_button_male")
            }
        }
        // Through initA this ends in autoFitImage, so the image is made visible and sized after
        // the gender-based configuration.
        checkTestWithConfig()
    }

    /**
     * 跳转主页流程
     */
    private fun startMainActivity(videoRoom: VideoRoom?) {
        val intent = Intent()
        intent.setClass(this, MainActivity::class.java)
        // The room is attached only when one is given. page_from and the register-success event
        // are sent on every call, and the activity finishes afterwards.
        if (videoRoom != null) {
            intent.putExtra("video_room", videoRoom)
            logWarning(TAG, "stat notify click :: " + videoRoom.requested)
        }
        intent.putExtra("page_from", from)
        AnalyticsSdk.getService(Analytics::class.java)?.onEvent("member_register_success")
        startActivity(intent)
        finish()
    }

    var from: String? = ""


    /**
     * 跳转视频房间
     */
    private fun startVideo(videoRoom: VideoRoom?) {
        // A null room returns before the loading indicator is shown.
        if (videoRoom == null) {
            return
        }
        loading.show()
        logForced(TAG, "点击红娘连线  ")
        // Fetches the full room by room_id. Only a successful, non-null body is marked isReception
        // = true and passed on to MainActivity; any other reply opens MainActivity without a room.
        ApiManager.getInstance().getVideoRoom(videoRoom.room_id).enqueue(object : Callback<VideoRoom?> {
            override fun onResponse(call: Call<VideoRoom?>?, r: Response<VideoRoom?>?) {
                loading.hide()
                val videoRoom = r?.body()
                val requested = r!!.isSuccessful
                if (requested && videoRoom != null) {
                    videoRoom.isReception = true
                    startMainActivity(videoRoom)
                    logVerbose(TAG, "startMainActivity and set isReception = true, videoRoom = $videoRoom")
                } else {
                    startMainActivity(null)
                }
                logForced(TAG, "调用红娘连线接口 成功 = $requested  videoRoom = ${videoRoom.describeVideoRoom()}")
                // Re-enables the button disabled in startVideoRoom, which also happens on failure.
                btn_commit.isEnabled = true
            }

            override fun onFailure(call: Call<VideoRoom?>?, t: Throwable?) {
                logForced(TAG, "调用红娘连线接口异常 message = ${t?.message}  ")
                loading.hide()
                btn_commit.isEnabled = true
                startMainActivity(null)
            }
        })
    }

    /**
     * 创建房间
     */
    private fun startVideoRoom() {
        // Disabled here; it is enabled again on permission denial or when the startVideo request
        // completes.
        btn_commit.isEnabled = false
        context?.let { context ->
            if (isRequestingPermission) return
            isRequestingPermission = true
            PermissionModule.getLogger().request(context, arrayOf(RecordAudioLivePermission, CameraLivePermission), object : PermissionCallback() {
                override fun onGranted(grantedList: MutableList<String>?): Boolean {
                    isRequestingPermission = false
                    getVideoRoom()
                    return super.onGranted(grantedList)
                }

                override fun onDenied(deniedList: MutableList<String>?): Boolean {
                    isRequestingPermission = false
                    btn_commit.isEnabled = true
                    return super.onDenied(deniedList)
                }
            })
        }
    }

    /**
     * The main screen is launched first and any exception from that is caught, so
     * super.onBackPressed still runs and closes this activity.
     */
    override fun onBackPressed() {
        try {
            startMainActivity(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onBackPressed()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_commit -> {
                // The reception source is set before the permission and room requests, so the
                // later flow is attributed to it.
                SourceManager.setSource(SourceManager.SourceType.CUPID_RECEPTION.label)
                startVideoRoom()
                SensorsTracker.instance.trackClick(sensorsTitle, "红娘连线")
            }
            // This id belongs to the title bar's right-hand text, which initView sets to the skip
            // label.
            R.id.daltavia_navi_right_text -> {
                startMainActivity(null)
                SensorsTracker.instance.trackClick(sensorsTitle, "跳过")
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_match_maker_reception_new_ui)
        context = this
        // 全局 videoMode 隐性传值 mode
        mVideoMode = intent.getIntExtra("video_room_mode", 0)
        from = intent.getStringExtra("page_from")
        // A missing extra yields null, which makes initView and getVideoRoom take the legacy path.
        configBean = intent.getSerializableExtra("config_bean") as RegisterLiveReceptionBean?
        AuthLogHolder.logger.info(TAG, "onCreate :: configBean=$configBean")
        initView()
        SourceTracker.instance.setEntry(SourceTracker.ClickEntry.RECEPTION)
    }

    override fun getDataWithRefresh() {}
    override fun isOpenImmersive(): Boolean = true

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        AnalyticsSdk.getService(Analytics::class.java)?.onPause(this)
        // Reports the stay duration for the page that markPageStart opened in onResume.
        SensorsTracker.instance.trackScreenStayDuration(SensorsTracker.instance.getEventCount(sensorsTitle))
    }

    override fun onResume() {
        super.onResume()
        AnalyticsSdk.getService(Analytics::class.java)?.onResumeContext(this)
        SensorsTracker.instance.markPageStart(sensorsTitle)
        SensorsTracker.instance.trackEvent(sensorsTitle)
    }

}
