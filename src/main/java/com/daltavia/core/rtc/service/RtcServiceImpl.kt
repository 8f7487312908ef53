/*
 * Wraps one RTC engine, created in init through a tracing proxy and only for the AGORA provider,
 * behind IRtcService, and drives a whole room session from it. A session runs saveData, then
 * joinChannel, then setChannelJoined(true); from then on setVideoCompositingLayout can compose the
 * CDN transcoding layout and publish it. leaveChannel undoes the session. Role, liveMode, pushUrl,
 * the join flags and the violation window are shared mutable state, and most methods branch on
 * them, so a call's outcome depends on what ran before it. Custom camera capture, masks and
 * watermarks, audio mixing and engine log folders hang off the same state.
 */
package com.daltavia.core.rtc.service

import app.rtc2.AgoraRtcEngine
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.text.TextUtils
import android.view.TextureView
import app.apm.ApmSdk
import camera2.CameraConfig
import camera2.CameraController
import camera.CameraFactory
import com.daltavia.base.common.utils.IdUtils
import com.daltavia.core.common.bean.live.BreakTheRoleMsg
import com.daltavia.core.rtc.RtcService
import com.daltavia.core.rtc.config.VideoEncoderConfig
import effect.EffectProcessor
import app.rtc.event.RtcEngineApi as RtcEngine
import app.rtc.event.EngineAdapterEventHandler as RtcEngineEventHandler
import app.rtc.event.EngineAdapterEventHandler as RtcEngineListener
import app.rtc.event.RtcEventDispatcher
import app.rtc.event.RtcEventHandler
import app.rtc.event.SpeakerRouteManager
import app.rtc.event.VideoFrame
import app.effect.faceunity.FaceunityFeature
import camera3.ImageFormat as FrameFormat
import app.image.GlideImageLoader
import io.agora.rtc.IRtcChannelEventHandler
import io.agora.rtc.RtcChannel
import io.agora.rtc.live.LiveTranscoding
import io.agora.rtc.mediaio.IVideoSource
import io.agora.rtc.models.ChannelMediaOptions
import io.agora.rtc.models.ClientRoleOptions
import io.agora.rtc.video.AgoraImage
import io.agora.rtc.video.ChannelMediaInfo
import io.agora.rtc.video.ChannelMediaRelayConfiguration
import io.agora.rtc.video.VideoCanvas
import io.agora.rtc.video.VideoEncoderConfiguration
import io.agora.rtc.video.WatermarkOptions
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.lang.reflect.Proxy
import java.util.Arrays
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import app.core.ActionCallback
import app.core.AuthViewCallback
import app.core.BreakRuleListener
import app.mask.Mask
import app.mask.MaskController
import app.mask.MaskFactory
import app.mask.MaskListener
import app.mask.MaskManager
import app.mask.MaskState
import media.MediaProcessorManager
import org.json.JSONObject
import app.tracing.TraceInvocationHandler
import app.rtc.CdnConfig
import app.rtc.RoomMode
import app.rtc.RtcProvider
import app.rtc.SpeakerRole
import app.rtc.StreamProfile
import app.rtc.VideoPixelFormat
import rtc.RtcConfig
import core.rtc.RtcConstants.Companion.RTC_CHANNEL as log
import app.util5.ThreadUtils
import app.util.ToastUtils
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DateUtil as DateUtils
import com.daltavia.common.utils.FileUtils
import app.video.CameraVideoSource
import app.video.VideoFrameListener

/**
 * Constructing an instance creates the engine at once through initRtcEngine, so the constructor
 * throws when the provider is not AGORA or engine creation fails; no half-built instance escapes.
 */
class RtcServiceImpl(
    private val context: Context,
    private val eventHandler: RtcEventDispatcher,
    private val rtcServiceType: RtcProvider,
    private val rtcConfig: RtcConfig
) : IRtcService, VideoFrameListener, MaskListener {

    private val TAG = RtcServiceImpl::class.java.simpleName
    private val PUSH_BG_COLOR = "#000000"
    /**
     * Profiles counted as video rooms. isVideoEnabled and joinChannel test membership here, so a
     * profile missing from this list joins with local video switched off and the custom camera
     * stopped.
     */
    private val videoModes = arrayOf(
        StreamProfile.VIDEO_LIVE,
        StreamProfile.VIDEO_CALL,
        StreamProfile.PK_LIVE,
        StreamProfile.PK_LIVE_VIDEO_HALL,
        StreamProfile.AUDIO_VIDEO_ITEM,
        StreamProfile.PK_LIVE_STRICT_MATCH_VIDEO
    )

    /**
     * Null only after destroy or a failed init. Every engine call goes through ?., so after
     * destroy those calls are silently skipped and getters fall back to their defaults.
     */
    private var rtcEngine: RtcEngine? = null

    /**
     * Mirrors the last value enableLocalVideo sent to the engine. getVideoSource returns the
     * source only while this is true, and enableLocalVideo(true) skips the engine call when it is
     * already true.
     */
    private var isLocalVideoEnabled = false

    /**
     * Numeric uid derived from mUserId by setUid, falling back to 0. It is passed to every join
     * and lets getTextureView tell the local view from remote ones.
     */
    private var mRtcUid: Int = 0
    private var mUserId: String = ""

    /**
     * Together with pushUrl and channelId, stored by saveData for the joinChannel overloads that
     * take only a role.
     */
    private var accessToken: String? = null

    private var videoEncoderConfig: VideoEncoderConfig? = null

    /**
     * CDN target. saveData, joinChannel and setVideoCompositingLayout(uidArray, url) overwrite it
     * even with null; setPushUrl writes it only when non-empty.
     */
    private var pushUrl: String? = null

    /**
     * When true, isVideoEnabled reports false and enableVideo switches engine video off for the
     * multi-video profiles. leaveChannel clears it.
     */
    private var disableThreeVideo = false

    /**
     * Marks that a violation mask or watermark has been added. resetBreakRuleWaterMask then
     * removes it on the first refresh after the ban window ends.
     */
    private var breakRuleWaterAdded = false

    private var channelId: String? = null

    private var agoraRole = SpeakerRole.AUDIENCE

    /**
     * Gate for setVideoCompositingLayout. Only setChannelJoined sets it; leaveChannel and
     * resetAgoraManagerParams clear it. joinChannel itself does not touch it.
     */
    private var channelJoined = false

    /**
     * Start of the current violation window in epoch millis; 0 means no violation. leaveChannel
     * resets it.
     */
    private var breakRuleTime = 0L

    /**
     * Window length in ms, 30000 by default. It is replaced by ban_peroid from a BreakTheRoleMsg,
     * and leaveChannel does not reset it.
     */
    private var breakRuleBanPeriod = TimeUnit.SECONDS.toMillis(30L)

    /**
     * True once addPublishStreamUrl returned 0. pushToCDN skips while it is true, and
     * setPushSuccess(false) unpublishes the URL when it was true.
     */
    private var pushSuccess = false

    /**
     * Overwritten in init with CdnConfig.cdnAddress. setThreeCompositingLayout enables the
     * advanced feature only when this equals lbhqType.
     */
    private var openLBHQ = "cdn"
    private val lbhqType = "lbhq"

    /**
     * Read only by joinChannel, to pick the audio profile for AUDIO_LIVE and SMALL_TEAM.
     * leaveChannel resets it.
     */
    private var isKtvMode = false

    /**
     * Chooses layouts, encoder sizes, watermark assets and headset routing. It must be set before
     * joinChannel, changeRole or enableVideo for those to pick the right branch; leaveChannel
     * keeps it.
     */
    override var liveMode: StreamProfile? = null
        set(liveMode) {
            log.debug(TAG, "setLiveMode :: liveMode = $liveMode", true)
            field = liveMode
        }
    /**
     * Set right after the engine join call whatever its result. pushVideoFrame drops frames while
     * it is false, and joinChannel records its validation event only while it is false.
     */
    private var mIsJoinChannelInvoked = false

    /**
     * Background images for the AUDIO_VIDEO_ITEM transcoding. Both are cleared to empty by
     * leaveChannel, which makes setSevenCompositingLayout use its fixed URL.
     */
    private var sevenVideoBgUrl: String? = null
    private var sevenVideoBreakBgUrl: String? = null

    /**
     * Rectangle size for the engine-watermark path of resetBreakRuleWaterMask. When both are 0,
     * each profile uses its own default size.
     */
    private var maskWidth = 0
    private var maskHeight = 0

    /**
     * Only stored and returned. No engine call here reads or updates it, so it reflects whatever
     * callers last set.
     */
    private var isPlayingAudioMixing: Boolean = false
    /**
     * Read when openCamera builds its processor and when joinChannel builds a new
     * CameraVideoSource. A change takes effect only on the next camera or source creation.
     */
    private var processorType = "faceunity"

    /**
     * Lazily resolves filesDir/service/<provider toString lowercased> and creates it if missing;
     * for example a provider whose toString is AGORA gives files/service/agora. If anything
     * throws, it falls back to filesDir/agora without creating that folder.
     */
    private val mLogRootDir by lazy {
        try {
            val path = "${rtcServiceType.toString().lowercase()}"
            val logRootPath = FileUtils.join(context.filesDir.absolutePath, "service", path)
            File(logRootPath).apply {
                if (!exists()) {
                    mkdirs()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            File(context.filesDir, "agora")
        }
    }

    /**
     * Starts as a MaskManager that init registers this as a listener on. When null, setNoNameAuth
     * and resetBreakRuleWaterMask use engine watermarks instead of masks.
     */
    private var mMaskController: MaskController? = MaskManager()
    /**
     * Single slot, so registering a new callback replaces the old one. It is invoked after each
     * first-frame event.
     */
    private var loaclFramePreviewListener: ActionCallback? = null

    /**
     * Keeps at most one listener, because registerBreakRuleListener evicts the oldest before
     * adding.
     */
    private val breakRuleListeners = ArrayList<BreakRuleListener>()

    private var noNameAuthlistener: AuthViewCallback? = null

    /**
     * Exists only between openCamera and stopCamera, and only when
     * rtcConfig.enableCustomVideoCapture is on.
     */
    private var mCamera: CameraController? = null
    private var mEnableCollectExternalSound = false
    /**
     * Set back to true on every camera open and stop, so each new camera fires
     * dispatchFirstLocalFrameEvent once, on its first delivered frame.
     */
    private val isFirstFrame = AtomicBoolean(true)
    /**
     * Weak so the service never keeps a view alive. It holds a preview requested before the camera
     * existed, and openCamera attaches it once the camera starts.
     */
    private var mPreviewTextureView = WeakReference<TextureView>(null)
    /**
     * Built lazily by joinChannel and reused by later joins until leaveChannel destroys it.
     */
    private var mVideoSource: CameraVideoSource? = null

    /**
     * Order matters: the speaker route singleton is prepared first, then the engine is created,
     * which may throw, and only then is the CDN address read and the mask listener added.
     */
    init {
        SpeakerRouteManager.getInstance(context)
        initRtcEngine(context, eventHandler, rtcServiceType)
        openLBHQ = CdnConfig.cdnAddress
        mMaskController?.addListener(this)
    }

    /**
     * Forwards every mask change to the dispatcher and analytics. With custom capture, ADD renders
     * the first mask's bitmap into the camera and REMOVE renders null; other states and any
     * further masks only reach the dispatcher and analytics.
     */
    override fun onMaskStateChange(state: MaskState, masks: List<Mask>) {
        log.debug(TAG, "onMaskStateChange :: state = $state, masks = ${masks.joinToString { it.toString() }}", true)
        eventHandler.onMaskStateChange2(state, masks)
        ApmSdk.getCache().track("/core/rtc/mask_state") {
            put("rtc_type", rtcServiceType.value)
            put("channel_id", channelId ?: "")
            put("uid", mRtcUid.toString())
            put("role", agoraRole.value.toString())
            put("live_mode", liveMode?.toString() ?: "unknown")
            put("state", state.toString())
            put("masks", masks.joinToString { it.toString() })
        }
        if (rtcConfig.enableCustomVideoCapture) {
            if (state == MaskState.ADD) {
                // The bitmap arrives through a callback, so rendering happens later; if the camera
                // was stopped in the meantime, mCamera?. makes it a no-op.
                masks.firstOrNull()?.loadBitmap { bitmap ->
                    log.w(TAG, "setOverlay :: bitmap = ${bitmap?.config}, isChannelJoined = ${isJoinChannelInvoked()}")
                    mCamera?.renderBitmap(bitmap)
                }
            } else if (state == MaskState.REMOVE) {
                log.w(TAG, "setOverlay :: remove, isChannelJoined = ${isJoinChannelInvoked()}")
                mCamera?.renderBitmap(null)
            }
        }
    }

    /**
     * Only tears down the engine. It does not leave the channel, stop the camera or free the video
     * source, so callers should run leaveChannel first.
     */
    override fun destroy() {
        log.debug(TAG, "destroy ::", true)
        rtcEngine?.destroy()
        this.rtcEngine = null
    }

    override fun isVideoEnabled(): Boolean {
        // Example: VIDEO_LIVE with disableThreeVideo false gives true, the same profile with it
        // true gives false, and AUDIO_LIVE or a null liveMode gives false.
        return liveMode != null && videoModes.contains(liveMode) && !disableThreeVideo
    }

    override fun getRole(): SpeakerRole {
        return agoraRole
    }

    override fun resetAudio() {
        log.v(TAG, "resetAudio ::")
        // Disable must run before enable; together they restart the engine's audio module in one
        // call.
        rtcEngine?.disableAudio()
        rtcEngine?.enableAudio()
    }

    override fun setAudioKtvMode(isKtv: Boolean) {
        isKtvMode = isKtv
        log.d(TAG, "setAudioKtcMode :: ktv = $isKtv")
    }

    /**
     * Two paths. With a mask controller, one mask is added with a margin ratio chosen from
     * liveMode and role. Without one, a PNG is built from the watermark asset and the downloaded
     * avatar, then applied as an engine watermark for the given room mode.
     */
    override fun setNoNameAuth(videoMode: RoomMode?, picturePath: String?) {
        mMaskController?.run {
            log.v(TAG, "setNoNameAuth :: videoMode = $videoMode, url = $picturePath")
            // Example: VIDEO_LIVE as PRESENT gives 0.9230769 and any other role 0.8333333;
            // AUDIO_VIDEO_ITEM as PRESENT gives 1.0; every other profile, including null, gives 0.
            val marginRatio = when (liveMode) {
                StreamProfile.VIDEO_LIVE -> if (agoraRole == SpeakerRole.PRESENT) 0.9230769f else 0.8333333f
                StreamProfile.AUDIO_VIDEO_ITEM -> if (agoraRole == SpeakerRole.PRESENT) 1.0f else 0.8333333f
                else -> 0.0f
            }
            addMask(MaskFactory.createMask("live_water_video_no_name_auth.png", picturePath.orEmpty(), marginRatio))
        } ?: run {
            // Without a mask controller the avatar is drawn into the watermark image and applied as a file watermark
            log.v(TAG, "setNoNameAUth :: legacy method, videoMode = $videoMode, url = $picturePath")
            // A null room mode, or any mode except the three matched below, returns without adding
            // a watermark.
            val videoModeTemp = videoMode ?: return
            val fileName = when (videoModeTemp) {
                RoomMode.MODE_3_ROOM -> {
                    "live_water_video_3_no_name_auth_temp.png"
                }
                RoomMode.MODE_7_ROOM -> {
                    "live_water_video_7_no_name_auth_temp.png"
                }
                RoomMode.MODE_CALL -> {
                    "live_water_video_call_no_name_auth_temp.png"
                }
                else -> return
            }
            // A composite cached by an earlier call, or else the plain asset, is applied at once
            // so something shows while the avatar loads. The new composite replaces it afterwards.
            val cacheFile = File(context.cacheDir, fileName)
            if (cacheFile.exists()) {
                setNoNameAuthWaterMark(cacheFile.absolutePath, videoModeTemp)
            } else {
                setNoNameAuthWaterMark("/assets/live_water_video_no_name_auth.png", videoModeTemp)
            }
            GlideImageLoader.loadBitmapFromUrlWithOptions(
                context,
                picturePath,
                0,
                0,
                true
            ) { bitmap ->
                if (bitmap != null) {
                    try {
                        val outBitmap = context.assets.open("live_water_video_no_name_auth.png").use { BitmapFactory.decodeStream(it) }
                        val outWidth = outBitmap.width
                        val outHeight = outBitmap.height
                        val resultBitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(resultBitmap)
                        canvas.drawBitmap(outBitmap, 0f, 0f, Paint())
                        val paint = Paint()
                        // Geometry scales with the asset. The centre sits at half width and 96/248
                        // of the height, the avatar radius is 50/207 of the width, and a filled
                        // circle of radius 55/207 of the width is drawn behind it. Example: a
                        // 207x248 asset gives centre (103, 96), radius 50 and backing circle 55.
                        val circlePoint = Point(outWidth / 2, (outHeight * 96 / 248))
                        val radius = ((outWidth * 50) / 207.0f)
                        val top = circlePoint.y - radius
                        val left = circlePoint.x - radius
                        paint.style = Paint.Style.FILL
                        paint.color = Color.parseColor("#FF50E3C2")
                        canvas.drawCircle(
                            circlePoint.x.toFloat(),
                            circlePoint.y.toFloat(),
                            (outWidth * 55 / 207.0f),
                            paint
                        )
                        val matrix = Matrix()
                        val p = radius * 2
                        // Scales the avatar to a 2r square whatever its aspect ratio. Example: r =
                        // 50 turns a 200x300 avatar into 100x100, drawn with its top-left at
                        // (centre - r, centre - r).
                        matrix.preScale(p / bitmap.width, p / bitmap.height)
                        val userAvatar = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
                        canvas.drawBitmap(userAvatar, left, top, Paint())
                        val saveFile = File(context.cacheDir, fileName)
                        // The cache file is replaced so the next call's immediate path picks up
                        // this composite.
                        if (saveFile.exists()) {
                            saveFile.delete()
                        }
                        saveFile.createNewFile()
                        FileOutputStream(saveFile).use {
                            resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                        }
                        resultBitmap.recycle()
                        userAvatar.recycle()
                        // The final watermark goes through ThreadUtils.postDelayed instead of
                        // being applied inside the loader callback.
                        ThreadUtils.postDelayed {
                            setNoNameAuthWaterMark(saveFile.absolutePath, videoModeTemp)
                        }
                    } catch (e: Exception) {
                        // Any decode, draw or write failure is only printed; the provisional
                        // watermark stays.
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun setMaskController(maskController: MaskController?) {
        log.v(TAG, "setMaskController :: result = ${maskController != null}")
        // Only swaps the reference. This is not added as a listener to the new controller, and
        // masks on the old one are left untouched; null switches later watermark calls to the
        // engine-watermark path.
        mMaskController = maskController
    }

    override fun setUid(uid: String) {
        mUserId = uid
        // When decryption yields null or text that is not an Int, the rtc uid becomes 0 while
        // mUserId keeps the raw string.
        mRtcUid = IdUtils.decrypt(uid, IdUtils.IdType.MEMBER)?.toIntOrNull() ?: 0
        log.debug(TAG, "setUid :: mUserId = $mUserId, rtcUid = $mRtcUid", true)
    }

    override fun changeRole(clientRole: SpeakerRole, config: VideoEncoderConfig) {
        log.d(TAG, "changeRole :: clientRole = $clientRole, isJoinChannelInvoked = $mIsJoinChannelInvoked")
        // The role must be stored before enableVideo and enableLocalVideo run, because
        // setVideoEncoderConfig and the camera check read agoraRole.
        agoraRole = clientRole
        setClientRole(clientRole)
        muteLocalAudioStream(false)
        // Non-audience roles get audio, plus video in the three listed profiles. Dropping to
        // audience stops local video except in AUDIO_VIDEO_ITEM, where it keeps running.
        if (clientRole != SpeakerRole.AUDIENCE) {
            rtcEngine?.enableAudio()
            if (liveMode == StreamProfile.VIDEO_LIVE || liveMode == StreamProfile.VIDEO_CALL
                || liveMode == StreamProfile.AUDIO_VIDEO_ITEM) {
                enableVideo(config)
            }
        } else if (isLocalVideoEnabled && liveMode != StreamProfile.AUDIO_VIDEO_ITEM) {
            enableLocalVideo(false)
        }
        if (liveMode == StreamProfile.AUDIO_LIVE
            || liveMode == StreamProfile.SMALL_TEAM
            || liveMode == StreamProfile.MASK_LIVE) {
            resetHeadSet()
        }
    }

    override fun getUid(): String {
        return mUserId
    }

    override fun getLogDir(): File {
        return mLogRootDir
    }

    override fun getServiceType(): RtcProvider {
        return rtcServiceType
    }

    override fun getVideoSource(): IVideoSource? {
        // Null while local video is off, even if a source object exists, so callers cannot use a
        // stale source.
        if (isLocalVideoEnabled) return mVideoSource
        return null
    }

    override fun registerNoNameAuthListener(authViewCallback: AuthViewCallback?) {
        noNameAuthlistener = authViewCallback
    }

    override fun unRegisterNoNameAuthListener() {
        noNameAuthlistener = null
    }

    override fun setLocalVoiceReverbPreset(preset: Int) {
        log.v(TAG, "setLocalVoiceReverbPreset :: preset = $preset")
        rtcEngine?.setLocalVoiceReverbPreset(preset)
    }

    override fun setProcessorType(type: String) {
        log.debug(TAG, "setProcessorType :: type = $type", true)
        processorType = type
    }

    override fun enableCustomVideoCapture(enable: Boolean) {
        log.d(TAG, "enableCustomVideoCapture :: enable = $enable")
        rtcEngine?.enableCustomVideoCapture(enable)
    }

    override fun isEnabledCustomVideoCapture(): Boolean {
        return rtcConfig.enableCustomVideoCapture
    }

    override fun removePushStream() {
        if (!TextUtils.isEmpty(pushUrl) && SpeakerRole.PRESENT == agoraRole) {
            // Runs only for a presenter with a non-empty URL. pushSuccess is left unchanged here.
            val result = rtcEngine?.removePublishStreamUrl(pushUrl!!)
            log.info(TAG, "removePushStream :: pushUrl = $pushUrl, agoraRole = $agoraRole, pushSuccess = $pushSuccess, result = $result", true)
        } else {
            log.info(TAG, "removePushStream :: skipped", true)
        }
    }

    private fun isChannelBreakTheRule(): Boolean {
        // Example: with breakRuleTime 0 the difference is the whole epoch, so false. A violation
        // 10 s ago with the 30000 ms default gives 10000 < 30000, so true.
        return System.currentTimeMillis() - breakRuleTime < breakRuleBanPeriod
    }

    override fun setVideoCompositingLayout(uidArray: IntArray, url: String?) {
        // Stores url even when it is null, unlike setPushUrl, which ignores empty values.
        pushUrl = url
        setVideoCompositingLayout(uidArray)
    }

    override fun setVideoCompositingLayout(uidArray: IntArray) {
        // Central refresh. It does nothing until setChannelJoined(true); then it syncs the
        // violation watermark, notifies break-rule listeners and, for a presenter only, rebuilds
        // the current profile's transcoding and pushes to the CDN.
        log.debug(TAG, "setVideoCompositingLayout :: channelJoined = $channelJoined, agoraRole = $agoraRole, liveMode = $liveMode, pushurl = $pushUrl", true)

        if (!channelJoined) {
            return
        }
        // This is the only place that clears an expired violation watermark, so it disappears on
        // the first layout refresh after the window ends, not on a timer.
        resetBreakRuleWaterMask()
        breakRuleListeners.forEach {
            it.onBreakRuleStateChange(isChannelBreakTheRule())
        }
        if (SpeakerRole.PRESENT == agoraRole) {
            when (liveMode) {
                StreamProfile.VIDEO_CALL -> setTwoCompositingLayout(*uidArray)
                StreamProfile.VIDEO_LIVE -> setThreeCompositingLayout(*uidArray)
                // All audio profiles share one layout in which every positive uid covers the full
                // canvas.
                StreamProfile.SMALL_TEAM, StreamProfile.MASK_LIVE, StreamProfile.AUDIO_LIVE -> setAudioTranscoding(*uidArray)
                StreamProfile.AUDIO_VIDEO_ITEM -> setSevenCompositingLayout(*uidArray)
                else -> {}
            }
            // Runs for every profile, including those the else branch skips, and publishes only
            // while pushSuccess is false.
            pushToCDN(pushUrl)
        }
    }

    override fun resetAgoraManagerParams() {
        log.debug(TAG, "resetAgoraManagerParams ::", true)
        // setPushSuccess(false) runs while role and pushUrl are still intact, so an active CDN
        // publish is removed before the flags reset.
        setPushSuccess(false)
        channelJoined = false
        mIsJoinChannelInvoked = false
    }

    override fun saveData(accessToken: String?, pushUrl: String?, channelId: String?) {
        log.debug(TAG, "saveData :: accessToken = ${maskToken(accessToken)}, pushUrl = $pushUrl, channelId = $channelId", true)
        this.accessToken = accessToken
        this.pushUrl = pushUrl
        this.channelId = channelId
        // Clearing the flag lets the next joinChannel record its validation event again.
        mIsJoinChannelInvoked = false
    }

    override fun setChannelJoined(joined: Boolean) {
        channelJoined = joined
        log.debug(TAG, "channelJoined :: channelJoined = $channelJoined", true)
    }

    override fun setChannelBreakTheRule(context: Context?, breakRuleTheRole: BreakTheRoleMsg?) {
        log.v(TAG, "setChannelBreakTheRule :: msg = $breakRuleTheRole")
        // A null message keeps the previous ban period. The toast shows for presenters only,
        // falling back to fixed text when msg is null or empty.
        breakRuleTheRole?.run {
            breakRuleBanPeriod = ban_peroid
        }
        setChannelBreakTheRule()
        if (agoraRole == SpeakerRole.PRESENT) {
            ToastUtils.showToast(breakRuleTheRole?.msg?.takeIf { it.isNotEmpty() } ?: "涉嫌违规，系统审查中!!!")
        }
    }

    override fun setChannelBreakTheRule() {
        log.v(TAG, "setChannelBreakTheRule :: ")
        // Starts the window now and refreshes the layout with no uids. VIDEO_LIVE and
        // AUDIO_VIDEO_ITEM then publish a background-only violation transcoding, while VIDEO_CALL
        // and the audio layouts return early on the empty array.
        breakRuleTime = System.currentTimeMillis()
        setVideoCompositingLayout(IntArray(0))
    }

    override fun switchCamera() {
        log.d(TAG, "switchCamera ::")
        mVideoSource?.switchCamera()
    }

    override fun joinChannel(clientRole: SpeakerRole): Int {
        return joinChannel(accessToken, pushUrl, channelId, clientRole)
    }

    override fun joinChannel(clientRole: SpeakerRole, config: VideoEncoderConfig): Int {
        // Relies on values from saveData; without them this returns -1 and leaves all engine state
        // unchanged.
        return joinChannel(accessToken, pushUrl, channelId, clientRole, config)
    }

    /**
     * Validates, then configures the engine in a fixed order before joining: stored role and URL,
     * channel profile, video source, video on or off, optional H.265 parameters, audio, client
     * role, audio profile. A presenter passes its CDN URL as JSON info. It returns -1 on invalid
     * input, otherwise the engine result, or 0 with no engine.
     */
    override fun joinChannel(
        accessToken: String?,
        pushUrl: String?,
        channelId: String?,
        clientRole: SpeakerRole,
        config: VideoEncoderConfig
    ): Int {
        // Only null is rejected; empty strings pass through to the engine.
        if (accessToken == null || channelId == null) {
            log.i(TAG, "joinChannel :: error, channelId or accessToken is not valid :" +
                    " channelId = $channelId, accessToken = ${maskToken(accessToken)}, " +
                    "savedChannelId = ${this.channelId}", true)
            ApmSdk.getCache().track("/core/rtc/join_channel") {
                put("rtc_type", rtcServiceType.value)
                put("channel_id", channelId ?: "")
                put("uid", mRtcUid.toString())
                put("role", clientRole.value.toString())
                put("live_mode", liveMode?.toString() ?: "unknown")
                put("enable_video", isVideoEnabled().toString())
                put("status", "error, invalid channel_id or token")
            }
            return -1
        } else {
            // Records that validation passed, once per saveData or leave cycle; repeated joins
            // skip it.
            if (isJoinChannelInvoked().not()) {
                ApmSdk.getCache().track("/core/rtc/join_channel") {
                    put("rtc_type", rtcServiceType.value)
                    put("accessToken", maskToken(accessToken))
                    put("channel_id", channelId)
                    put("role", clientRole.value.toString())
                    put("uid", mRtcUid.toString())
                    put("live_mode", liveMode?.toString() ?: "unknown")
                    put("enable_video", isVideoEnabled().toString())
                    put("status", "success")
                }
            }
        }
        agoraRole = clientRole
        this.pushUrl = pushUrl
        // Cleared so the next pushToCDN publishes again, possibly to a new URL.
        pushSuccess = false
        rtcEngine?.setChannelProfile(1)

        // An existing source is reused, so config, processorType and the mask controller take
        // effect only when no source exists yet, for example after leaveChannel.
        val videoSource = mVideoSource ?: CameraVideoSource(
            context,
            config,
            preferFront = rtcConfig.enablePreProcessor,
            useFaceunity = rtcConfig.enableProcessorMirror,
            processorType = processorType,
            processorListener = mMaskController,
            firstFrameCallback = this
        )
        mVideoSource = videoSource
        rtcEngine?.setVideoSource(videoSource)

        // Example: AUDIO_LIVE is not a video mode, so enableLocalVideo(false) runs, which also
        // stops the custom camera. VIDEO_LIVE goes through enableVideo with this config.
        if (videoModes.contains(liveMode)) {
            enableVideo(config)
        } else {
            enableLocalVideo(false)
        }

        // Reads the global RtcService configuration, not the rtcConfig given to this instance.
        val enableH265 = RtcService.config.rtcConfig.videoEncoderConfig.enableH265
        if (enableH265) {
            rtcEngine?.setParameters("{\"che.video.h265_dec_enable\":true}")
            rtcEngine?.setParameters("{\"che.video.hw265_enc_enable\":1}")
            rtcEngine?.setParameters("{\"che.video.videoCodecIndex\":2}")
        }
        rtcEngine?.enableAudio()
        rtcEngine?.adjustRecordingSignalVolume(200)
        rtcEngine?.enableAudioVolumeIndication(255, 3, true)
        setClientRole(clientRole)
        rtcEngine?.muteLocalAudioStream(false)

        log.i(TAG, "local_audio -> joinChannel :: liveMode = $liveMode, mEnableCollectExternalSound = $mEnableCollectExternalSound")

        // The first match wins: the KTV case for AUDIO_LIVE or SMALL_TEAM, then MASK_LIVE, then
        // external sound collection. Otherwise no audio profile call is made.
        if ((liveMode == StreamProfile.AUDIO_LIVE || liveMode == StreamProfile.SMALL_TEAM) && isKtvMode) {
            rtcEngine?.setAudioProfile(3, 0)
        } else if (liveMode == StreamProfile.MASK_LIVE) {
            rtcEngine?.setAudioProfile(2, 1)
        } else if (mEnableCollectExternalSound) {
            rtcEngine?.setAudioProfile(4, 3)
            log.i(TAG, "local_audio -> joinChannel :: setAudioProfile")
        }
        // Only presenters send info. Example: pushUrl "u" gives {"cdnUrl":"u"}. A null pushUrl
        // makes org.json drop the key, giving {}.
        val cdnUrl = if (clientRole == SpeakerRole.PRESENT) {
            try {
                JSONObject().apply {
                    put("cdnUrl", pushUrl)
                }.toString()
            } catch (e: Exception) {
                ""
            }
        } else ""
        val result = rtcEngine?.joinChannel(accessToken, channelId, cdnUrl, mRtcUid)
        // Set whatever the engine returned, so frame pushing and leave tracking treat the join as
        // attempted even on error.
        mIsJoinChannelInvoked = true
        log.i(TAG, "joinChannel :: enabledPreprocessor = ${rtcConfig.enablePreProcessor}, result = $result, " +
                "pushUrl=$pushUrl, channelId=$channelId, " +
                "clientRole=$clientRole, config=$config, " +
                "enableH265 = $enableH265, " +
                "rtcUid=$mRtcUid, accessToken=${maskToken(accessToken)}")
        // Any non-zero result reports "1", including a null result when there is no engine.
        ApmSdk.getSceneProvider().trackApmMonitor(
            "agora_monitor",
            "join_channel_code",
            if (result != 0) "1" else "0"
        ) {
            put("token", maskToken(accessToken))
            put("channel_id", channelId)
            put("error_code", result?.toString() ?: "")
        }
        log.info(TAG, "joinChannel :: rtcEngine = $rtcEngine  enabledPreprocessor = ${rtcConfig.enablePreProcessor}, result = $result, " +
                "pushUrl=$pushUrl, channelId=$channelId, " +
                "clientRole=$clientRole, config=$config, " +
                "enableH265 = $enableH265, " +
                "rtcUid=$mRtcUid, accessToken=${maskToken(accessToken)}", true)
        // With no engine the result is null and the method returns 0.
        return result ?: 0
    }

    override fun getIsPlayAudioMixing(): Boolean {
        return isPlayingAudioMixing
    }

    override fun setIsPlayAudioMixing(isPlay: Boolean) {
        log.v(TAG, "setIsPlayAudioMixing :: isPlay = $isPlay")
        isPlayingAudioMixing = isPlay
    }

    override fun resumeAudioMixing() {
        log.d(TAG, "resumeAudioMixing ::")
        rtcEngine?.resumeAudioMixing()
    }

    override fun pauseAudioMixing() {
        log.d(TAG, "pauseAudioMixing ::")
        rtcEngine?.pauseAudioMixing()
    }

    override fun adjustAudioMixingVolume(volume: Int) {
        log.v(TAG, "adjustAudioMixingVolume :: volume = $volume")
        rtcEngine?.adjustAudioMixingVolume(volume)
    }

    override fun adjustRecordingSignalVolume(volume: Int) {
        log.v(TAG, "adjustRecordingSignalVolume :: volume = $volume")
        rtcEngine?.adjustRecordingSignalVolume(volume)
    }

    override fun setLocalPreview(textureView: TextureView?) {
        // Without custom capture this is a no-op.
        if (!rtcConfig.enableCustomVideoCapture) {
            log.v(TAG, "setLocalPreview :: custom video capture is disabled")
            return
        }
        if (textureView == null) {
            log.w(TAG, "setLocalPreview :: textureView must not be null")
        }
        // With a camera and an earlier preview, the camera is restarted: stopCamera clears mCamera
        // and the stored view, openCamera builds a new camera, then the new view is attached.
        // Without a camera the view is only stored, and the next openCamera attaches it.
        val status = if (mCamera != null) {
            val status = if (mPreviewTextureView.get() != null) {
                stopCamera()
                openCamera()
                "already set preview, restart"
            } else "success"
            mCamera?.setPreviewView(textureView)
            log.i(TAG, "setLocalPreview :: success = ${mCamera != null}, already in preview = ${mPreviewTextureView.get() != null}")
            this.mPreviewTextureView = WeakReference(textureView)
            status
        } else {
            this.mPreviewTextureView = WeakReference(textureView)
            log.w(TAG, "setLocalPreview :: pending : camera not open yet")
            "camera not open yet"
        }
        ApmSdk.getCache().track("/core/rtc/set_preview") {
            put("rtc_type", rtcServiceType.value)
            put("channel_id", channelId ?: "")
            put("uid", mRtcUid.toString())
            put("role", agoraRole.value.toString())
            put("live_mode", liveMode?.toString() ?: "unknown")
            put("enable_video", isVideoEnabled().toString())
            put("thread", Thread.currentThread().name)
            put("status", status)
        }
    }

    override fun getMaskController(): MaskController? {
        return mMaskController
    }

    override fun getCamera(): CameraController? {
        return mCamera
    }

    override fun setPushUrl(url: String?) {
        log.v(TAG, "setPushUrl :: url = $url")
        // Null or empty values are ignored, so an earlier URL survives.
        if (!TextUtils.isEmpty(url)) {
            pushUrl = url
        }
    }

    override fun resetHeadSet(callback: ((Boolean) -> Unit)?) {
        log.v(TAG, "resetHeadSet ::")
        SpeakerRouteManager.getInstance(context).run {
            // The callback receives true when the speaker was chosen and false for the earpiece.
            if (isHeadsetConnected().not()) {
                // 扬声器
                setSpeaker()
                callback?.invoke(true)
            } else {
                // 听筒
                setEarpiece()
                callback?.invoke(false)
            }
        }
    }

    override fun enableCollectExternalSound(enable: Boolean) {
        mEnableCollectExternalSound = enable
    }

    override fun retryPushToCDN() {
        log.info(TAG, "retryPushToCDN :: pushUrl = $pushUrl, agoraRole = $agoraRole, pushSuccess = $pushSuccess", true)
        // Unlike pushToCDN it ignores pushSuccess, so it republishes even when already marked
        // successful. Only a 0 result sets the flag.
        if (SpeakerRole.PRESENT == agoraRole && !TextUtils.isEmpty(pushUrl)) {
            val result = rtcEngine?.addPublishStreamUrl(pushUrl, true)
            pushSuccess = (result != null && result == 0)
            log.info(TAG, "retry pushToCDN :: addPublishStreamUrl -> pushUrl = $pushUrl, result = $result", true)
        }
    }

    override fun disableThreeVideo(disable: Boolean) {
        log.v(TAG, "disableThreeVideo :: threeAudioEvvanix = $disable")
        disableThreeVideo = disable
    }

    /**
     * RTC 创建视频通信流
     */
    override fun getTextureView(context: Context, uid: Int, halfChannelId: String?): TextureView? {
        // The local uid gets a plain TextureView handed to the custom video source; if no source
        // exists yet, nothing is attached. Any other uid gets an engine view bound as remote video
        // in halfChannelId, and the result is null when the engine is gone.
        val videoView = when (uid) {
            mRtcUid -> {
                TextureView(context).also {
                    mVideoSource?.setLocalPreview(it)
                    log.debug(TAG, "getTextureView :: uid = $uid, channelId = $halfChannelId", true)
                }
            }
            else -> {
                rtcEngine?.createTextureView(context).also {
                    val result = rtcEngine?.setupRemoteVideo(
                        VideoCanvas(
                            it,
                            VideoCanvas.RENDER_MODE_HIDDEN,
                            halfChannelId,
                            uid
                        )
                    )
                    log.debug(TAG, "getTextureView :: uid = $uid, channelId = $halfChannelId, using for pull, result = $result", true)
                }
            }
        }
        return videoView
    }

    override fun getAudioMixingCurrentPosition(): Int {
        return rtcEngine?.getAudioMixingCurrentPosition() ?: 0
    }

    override fun getAudioMixingVolume(): Int {
        // Defaults to 50 with no engine, while position and duration default to 0.
        return rtcEngine?.getAudioMixingPlayoutVolume() ?: 50
    }

    override fun getAudioMixingDuration(): Int {
        return rtcEngine?.getAudioMixingDuration() ?: 0
    }

    private fun setClientRole(clientRole: SpeakerRole) {
        log.notice(TAG, "setClientRole :: clientRole = $clientRole ", true)
        // Only audience roles go through ClientRoleOptions with audienceLatencyLevel set, and only
        // when enableQuickVideo is on; every other case uses the plain call.
        if (rtcConfig.enableQuickVideo && clientRole == SpeakerRole.AUDIENCE) {
            val roleOption = ClientRoleOptions().apply {
                audienceLatencyLevel = 1
            }
            rtcEngine?.setClientRoleWithOptions(clientRole, roleOption)
        } else {
            rtcEngine?.setClientRole(clientRole)
        }
    }

    override fun muteAllRemoteAudioStream(mute: Boolean) {
        rtcEngine?.muteAllRemoteAudioStreams(mute)
    }

    override fun muteAllRemoteVideoStream(mute: Boolean) {
        rtcEngine?.muteAllRemoteVideoStreams(mute)
    }

    override fun muteLocalAudioStream(mute: Boolean) {
        log.v(TAG, "muteLocalAudioStream :: mute = $mute")
        rtcEngine?.muteLocalAudioStream(mute)

        // Muting or unmuting in audio-only profiles also re-picks speaker or earpiece through
        // resetHeadSet.
        if (liveMode == StreamProfile.AUDIO_LIVE
            || liveMode == StreamProfile.SMALL_TEAM
            || liveMode == StreamProfile.MASK_LIVE
        ) {
            resetHeadSet()
        }
    }

    override fun muteLocalVideoStream(mute: Boolean) {
        log.v(TAG, "muteLocalVideoStream :: mute = $mute")
        rtcEngine?.muteLocalVideoStream(mute)

        if (liveMode == StreamProfile.AUDIO_LIVE
            || liveMode == StreamProfile.SMALL_TEAM
            || liveMode == StreamProfile.MASK_LIVE
        ) {
            resetHeadSet()
        }
    }

    override fun muteRemoteAudioStream(uid: Int, mute: Boolean) {
        rtcEngine?.muteRemoteAudioStream(uid, mute)
    }

    override fun setVideoEncoderConfig(videoEncoderConfig: VideoEncoderConfig?) {
        log.notice(TAG, "enableVideo :: config = $videoEncoderConfig", true)
        // Out-of-range values are replaced by defaults, not clamped to the nearest bound: frame
        // rate 10..30 else 15, bitrate 150..1500 else 450, width 180..1080 else 360. Example:
        // width 2000 becomes 360.
        this.videoEncoderConfig = videoEncoderConfig
        val frameRate = videoEncoderConfig?.frame_rate?.takeIf { it in 10..30 } ?: 15
        val bitrate = videoEncoderConfig?.bitrate?.takeIf { it in 150..1500 } ?: 450
        var width = videoEncoderConfig?.width?.takeIf { it in 180..1080 } ?: 360
        when (liveMode) {
            // Height derives from width. Example: width 360 gives (360 /
            // 0.6428571343421936).toInt() = 560, so the config is 360x560.
            StreamProfile.VIDEO_CALL -> setVideoEncoderConfig(width,
                (width / 0.6428571343421936).toInt(),
                frameRate,
                if (bitrate < 150) 600 else bitrate)

            StreamProfile.PK_LIVE ->
                setVideoEncoderConfig(width, (width / 0.75).toInt(), frameRate, if (bitrate < 150) 600 else bitrate)

            StreamProfile.PK_LIVE_VIDEO_HALL -> {
                // Square output from pictureHeight instead of width, defaulting to 720x720.
                width = videoEncoderConfig?.pictureHeight?.takeIf { it in 180..1080 } ?: 720
                setVideoEncoderConfig((width * 1.0).toInt(), width, frameRate, if (bitrate < 150) 600 else bitrate)
            }

            StreamProfile.PK_LIVE_STRICT_MATCH_VIDEO -> {
                // Square output from height, defaulting to 360x360.
                width = videoEncoderConfig?.height?.takeIf { it in 180..1080 } ?: 360
                setVideoEncoderConfig((width * 1.0).toInt(), width, frameRate, if (bitrate >= 150) bitrate else 450)
            }

            StreamProfile.AUDIO_VIDEO_ITEM -> {
                setVideoEncoderConfig(width,
                    (if (SpeakerRole.PRESENT == agoraRole) width / 1.0 else width / 0.8333333333333334).toInt(),
                    frameRate,
                    bitrate)
            }

            else -> {
                setVideoEncoderConfig(width,
                    (if (SpeakerRole.PRESENT == agoraRole) width / 0.9230769230769231 else width / 0.8333333134651184).toInt(),
                    frameRate,
                    bitrate)
            }
        }
    }

    override fun setWaterMaskSize(width: Int, height: Int) {
        log.v(TAG, "setWaterMarkSize :: width = $width, height = $height")
        // Only stored; it takes effect on the next violation watermark for VIDEO_LIVE, VIDEO_CALL
        // or AUDIO_VIDEO_ITEM.
        maskWidth = width
        maskHeight = height
    }

    override fun isJoinChannelInvoked(): Boolean {
        return mIsJoinChannelInvoked
    }

    override fun joinRtcChannel(
        accessToken: String?,
        channelId: String?,
        clientRole: SpeakerRole,
        rtcChannelEventHandler: IRtcChannelEventHandler?
    ): RtcChannel? {
        // Joins a second channel as a pure receiver: the channel subscribes to no audio and
        // publishes nothing. The mute, enableVideo and disableAudio calls go to the shared engine,
        // not to the channel. Returns null when there is no engine or the channel could not be
        // created.
        var rtcChannel: RtcChannel? = null
        if (rtcEngine != null) {
            rtcChannel = rtcEngine?.createRtcChannel(channelId)
            rtcEngine?.setChannelProfile(1)
            setClientRole(clientRole)
            rtcEngine?.muteLocalAudioStream(true)
            rtcEngine?.enableVideo()
            rtcEngine?.disableAudio()
        }
        if (rtcChannel != null) {
            rtcChannel.setRtcChannelEventHandler(rtcChannelEventHandler)
            val option = ChannelMediaOptions().apply {
                autoSubscribeAudio = false
                publishLocalVideo = false
                publishLocalAudio = false
            }
            // An empty info string is passed, and the uid is the same mRtcUid as the main channel.
            val result = rtcChannel.joinChannel(accessToken, "", mRtcUid, option)
            log.info(TAG, "joinRtcChannel :: channelId = $channelId, role = $clientRole, result = $result", true)
        } else {
            val errorMsg = "failed to create rtc channel, rtcEngine maybe not create yet or has been destroyed"
            log.i(TAG, "joinRtcChannel :: $errorMsg", true)
        }
        return rtcChannel
    }


    override fun joinSyriVelRtcChannel(
        accessToken: String?,
        channelId: String?,
        clientRole: SpeakerRole,
        rtcChannelEventHandler: IRtcChannelEventHandler?
    ): RtcChannel? {
        // Unlike joinRtcChannel it subscribes to audio and video, calls unpublish before joining,
        // and leaves engine audio and the microphone as they were.
        var rtcChannel: RtcChannel? = null
        if (rtcEngine != null) {
            rtcChannel = rtcEngine?.createRtcChannel(channelId)
            rtcEngine?.setChannelProfile(1)
            setClientRole(clientRole)
        }
        if (rtcChannel != null) {
            rtcChannel.setRtcChannelEventHandler(rtcChannelEventHandler)
            val option = ChannelMediaOptions().apply {
                autoSubscribeAudio = true
                autoSubscribeVideo = true
            }
            rtcChannel.unpublish()
            val result = rtcChannel.joinChannel(accessToken, "", mRtcUid, option)
            log.d(TAG, "joinSyriVelRtcChannel :: channelId = $channelId, role = $clientRole, result = $result")
        } else {
            val errorMsg = "failed to create rtc channel, rtcEngine maybe not create yet or has been destroyed"
            log.e(TAG, "joinSyriVelRtcChannel :: $errorMsg")
        }
        return rtcChannel
    }

    override fun leaveChannel() {
        log.info(TAG, "leaveChannel :: mainThread = ${ActivityUtils.isMainThread()}, channelId = $channelId", true)
        // Tracking runs only when a join was attempted, but the teardown below runs regardless.
        if (isJoinChannelInvoked()) {
            ApmSdk.getCache().track("/core/rtc/leave_channel") {
                put("rtc_type", rtcServiceType.value)
                put("channel_id", channelId ?: "")
                put("uid", mRtcUid.toString())
                put("role", agoraRole.value.toString())
                put("live_mode", liveMode?.toString() ?: "unknown")
                put("enable_video", isVideoEnabled().toString())
                put("thread", Thread.currentThread().name)
            }
        }
        // Order matters: the CDN publish is removed while role and URL are still set, then audio
        // and video are disabled before the engine leaves.
        setPushSuccess(false)
        rtcEngine?.disableAudio()
        rtcEngine?.disableVideo()
        val result = rtcEngine?.leaveChannel()
        ApmSdk.getSceneProvider().trackApmMonitor("agora_monitor", "leave_channel_code", result.toString()) { }

        // The source is destroyed so the next joinChannel builds a fresh one with current
        // settings.
        mVideoSource?.destroy()
        mVideoSource = null

        // Always calls the engine and stopCamera. Afterwards the per-room flags reset, while role,
        // liveMode, pushUrl, channelId, token and breakRuleBanPeriod are kept.
        enableLocalVideo(false)
        channelJoined = false
        mIsJoinChannelInvoked = false
        sevenVideoBreakBgUrl = ""
        sevenVideoBgUrl = ""
        isKtvMode = false
        breakRuleWaterAdded = false
        disableThreeVideo = false
        breakRuleTime = 0L
        mPreviewTextureView = WeakReference(null)
        mMaskController?.clearAllMasks()
    }

    override fun leaveRtcChannel(channel: RtcChannel?) {
        log.info(TAG, "leaveRtcChannel :: channel = ${channel?.channelId()}", true)
        try {
            // Exceptions from the engine are logged and swallowed, so callers never see a failure.
            rtcEngine?.leaveRtcChannel(channel)
        } catch (e: Exception) {
            log.error(TAG, e, "leaveRtcChannel", true)
        }
    }

    override fun destroyRtcChannel(channel: RtcChannel?) {
        log.debug(TAG, "destroyRtcChannel :: channel = ${channel?.channelId()}", true)
        try {
            // Like leaveRtcChannel, failures are logged and not rethrown.
            rtcEngine?.destroyRtcChannel(channel)
        } catch (e: Exception) {
            log.error(TAG, e, "destroyRtcChannel", true)
        }
    }

    private fun openCamera() {
        // Without custom capture, no camera is ever created, so mCamera stays null and
        // setLocalPreview only records views.
        if (!rtcConfig.enableCustomVideoCapture) {
            log.v(TAG, "openCamera :: custom video capture is disabled, skipped")
            return
        }
        var status = ""
        // A new camera is created only when none exists. An existing camera is left as is.
        if (mCamera == null) {
            log.v(TAG, "openCamera ::")
            isFirstFrame.set(true)
            // One specific processorType value selects EffectProcessor; any other value, including
            // the default, selects FaceunityFeature.
            val processor = MediaProcessorManager.createProcessor(
                if (processorType == "bytedance") EffectProcessor::class.java
                else FaceunityFeature::class.java
            )
            mCamera = CameraFactory.createCamera(
                context,
                render = processor,
                config = CameraConfig(
                    width = 480,
                    height = 640
                )
            )
            // Every camera frame is converted and pushed, but pushVideoFrame drops it until a join
            // has been invoked. The first frame after each open fires the first-frame event.
            mCamera?.setFrameListener { frame ->
                if (isFirstFrame.get()) {
                    dispatchFirstLocalFrameEvent(frame.width, frame.height)
                    isFirstFrame.set(false)
                }
                pushVideoFrame(VideoFrame(
                    frame.index,
                    frame.timestamp,
                    frame.width,
                    frame.height,
                    frame.bytes,
                    frame.rotation,
                    when (frame.format) {
                        FrameFormat.NV21 -> VideoPixelFormat.NV21
                        FrameFormat.ARGB32 -> VideoPixelFormat.ARGB32
                    }
                ))
            }
            // The camera starts before a pending preview is attached, and the preview must exist
            // by then to be picked up.
            mCamera?.start()
            mPreviewTextureView.get()?.let {
                mCamera?.setPreviewView(it)
                log.w(TAG, "openCamera :: execute pending preview")
            }
            status = "success"
        } else {
            log.w(TAG, "openCamera :: camera is already opened")
            status = "already opened"
        }
        ApmSdk.getCache().track("/core/rtc/open_camera") {
            put("rtc_type", rtcServiceType.value)
            put("channel_id", channelId ?: "")
            put("uid", mRtcUid.toString())
            put("role", agoraRole.value.toString())
            put("live_mode", liveMode?.toString() ?: "unknown")
            put("enable_video", isVideoEnabled().toString())
            put("thread", Thread.currentThread().name)
            put("status", status)
        }
    }

    private fun stopCamera() {
        if (!rtcConfig.enableCustomVideoCapture) {
            log.v(TAG, "stopCamera :: custom video capture is disabled, skipped")
            return
        }
        val status = if (mCamera != null) {
            log.v(TAG, "stopCamera ::")
            mCamera?.stop()
            isFirstFrame.set(true)
            mCamera = null
            // Also forgets the preview, so after stop and a later open, setLocalPreview must be
            // called again to show frames.
            mPreviewTextureView = WeakReference(null)
            "success"
        } else {
            log.w(TAG, "stopCamera :: camera not start")
            "not opened"
        }
        ApmSdk.getCache().track("/core/rtc/open_camera") {
            put("rtc_type", rtcServiceType.value)
            put("channel_id", channelId ?: "")
            put("uid", mRtcUid.toString())
            put("role", agoraRole.value.toString())
            put("live_mode", liveMode?.toString() ?: "unknown")
            put("enable_video", isVideoEnabled().toString())
            put("thread", Thread.currentThread().name)
            put("status", status)
        }
    }

    override fun enableLocalVideo(enable: Boolean) {
        // Camera handling runs before the early return: enabling opens the camera only for
        // non-audience roles, and disabling always stops it. The engine call is skipped only when
        // enabling while already enabled.
        if (enable) {
            if (agoraRole != SpeakerRole.AUDIENCE) {
                openCamera()
            }
        } else {
            stopCamera()
        }
        // 开启本地视频，如果已开启则直接返回
        if (enable && isLocalVideoEnabled) {
            log.w(TAG, "enableLocalVideo :: local video already enabled")
            return
        }
        log.notice(TAG, "enableLocalVideo :: enable = $enable", true)
        rtcEngine?.enableLocalVideo(enable)
        isLocalVideoEnabled = enable
    }

    override fun enableVideo(config: VideoEncoderConfig?) {
        // AUDIO_VIDEO_ITEM is not in this list, so disableThreeVideo never blocks its video.
        val moreVideoMode =
            liveMode == StreamProfile.VIDEO_LIVE
                    || liveMode == StreamProfile.VIDEO_CALL
                    || liveMode == StreamProfile.PK_LIVE
                    || liveMode == StreamProfile.PK_LIVE_VIDEO_HALL
                    || liveMode == StreamProfile.PK_LIVE_STRICT_MATCH_VIDEO
        if (moreVideoMode) {
            // This branch only disables engine video. isLocalVideoEnabled, the camera and the
            // encoder config keep their previous state.
            if (disableThreeVideo) {
                rtcEngine?.disableVideo()
                log.d(TAG, "enableVideo :: video is disabled for matching room", true)
                return
            }
        }
        // The encoder config goes first so engine video starts with the right dimensions, then
        // local video and the camera follow.
        setVideoEncoderConfig(config)
        rtcEngine?.enableVideo()
        enableLocalVideo(true)
    }

    // ================== Audio mixed begin ==================
    override fun playMusic(path: String?, loopCycle: Int) {
        // Missing engine or empty path logs an error and starts nothing; loopCycle is passed
        // through unchanged.
        if (rtcEngine != null && !TextUtils.isEmpty(path)) {
            log.d(TAG, "playMusic :: filePath = $path")
            rtcEngine?.startAudioMixingAt(path, false, false, 1, loopCycle)
        } else {
            log.e(TAG, "playMusic :: error, something wrong, filePath = $path")
        }
    }

    override fun playMusic(path: String?, repeat: Boolean) {
        // Blank paths are rejected here, while a missing engine is skipped silently by ?..
        if (path.isNullOrBlank()) {
            log.w(TAG, "playMusic :: path is empty")
            return
        }
        log.d(TAG, "playMusic :: path = $path, loopBack = $repeat")
        // repeat goes in the argument slot where the other playMusic overload passes false.
        rtcEngine?.startAudioMixing(path, repeat, false, 1)
    }

    override fun stopMusic() {
        log.d(TAG, "stopMusic ::")
        rtcEngine?.stopAudioMixing()
    }

    override fun startAudioMixing(filepath: String?, loopback: Boolean, replace: Boolean, cycle: Int) {
        log.d(TAG, "startAudioMixing :: filePath = $filepath, loopBack = $loopback, replace = $replace, cycle = $cycle")
        rtcEngine?.startAudioMixing(filepath, loopback, replace, cycle)
    }

    override fun stopAudioMixing() {
        log.d(TAG, "stopAudioMixing ::")
        rtcEngine?.stopAudioMixing()
    }

    override fun playEffect(soundId: Int, filePath: String?, loopCount: Int, publish: Boolean) {
        log.d(TAG, "playEffect :: soundId = $soundId, filePath = $filePath, loopCount = $loopCount, publish = $publish")
        // Volume and position values are fixed here; callers control only the file, loop count and
        // publishing.
        rtcEngine?.playEffect(soundId, filePath, loopCount, 1.0, 0.0, 100.0, publish)
    }

    /**
     * 播放掌声
     */
    override fun playApplaud(loopCount: Int, publish: Boolean) {
        log.v(TAG, "playApplaud :: loopCount = $loopCount, publish = $publish")
        // Separate fixed sound ids keep the applause and laughter effects apart from each other in
        // the engine.
        playEffect(10003, "/assets/applause.mp3", loopCount, publish)
    }

    /**
     * 播放笑声
     */
    override fun playLaugh(loopCount: Int, publish: Boolean) {
        log.v(TAG, "playLaugh :: loopCount = $loopCount, publish = $publish")
        playEffect(10002, "/assets/laughter.mp3", loopCount, publish)
    }

    /**
     * 切换音乐类型
     */
    override fun switchMusicType(filePath: String, index: Int) {
        log.d(TAG, "switchMusicType :: path = $filePath, position = $index")
        rtcEngine?.switchMusicType(filePath, index)
    }

    // ================== Audio mixed end ==================

    private fun setVideoEncoderConfig(width: Int, height: Int, frameRate: Int, bitrate: Int) {
        // Every encoder config is fixed to portrait orientation with a fixed mirror mode; only
        // size, bitrate and frame rate vary.
        val configuration = VideoEncoderConfiguration()
        configuration.orientationMode = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
        configuration.dimensions = VideoEncoderConfiguration.VideoDimensions(width, height)
        configuration.bitrate = bitrate
        configuration.frameRate = frameRate
        configuration.mirrorMode = 2
        rtcEngine?.setVideoEncoderConfiguration(configuration)
        log.v(
            TAG,
            "setVideoEncoderConfig :: with = $width, height = $height, frameRate = $frameRate, bitrate = $bitrate, mirrorMode = ${configuration.mirrorMode}"
        )
    }

    override fun setPushSuccess(value: Boolean) {
        log.debug(TAG, "setPushSuccess :: pushUrl = $pushUrl, agoraRole = $agoraRole, pushSuccess = $value this.pushSuccess = $pushSuccess", true)
        // Only a true-to-false change for a presenter with a URL unpublishes. Example:
        // leaveChannel after a successful push removes the URL once; a second call finds
        // pushSuccess false and only records the value.
        if (pushSuccess && !value && pushUrl != null && SpeakerRole.PRESENT == agoraRole) {
            val result = rtcEngine?.removePublishStreamUrl(pushUrl!!)
            log.notice(TAG, "setPushSuccess :: removePublish : url = $pushUrl, result = $result", true)
        }
        pushSuccess = value
    }

    // 设置七人房音视频背景
    override fun setSevenVideoBgUrl(url: String?) {
        // Read on the next AUDIO_VIDEO_ITEM layout refresh; an empty or null value falls back to
        // the fixed background.
        sevenVideoBgUrl = url
    }

    override fun setSevenVideoBreakBgUrl(url: String?) {
        sevenVideoBreakBgUrl = url
    }

    override fun stopChannelMediaRelay() {
        log.info(TAG, "stopChannelMediaRelay ::", true)
        rtcEngine?.stopChannelMediaRelay()
    }

    override fun startChannelMediaRelay(src: ChannelMediaInfo?, dest: ChannelMediaInfo?): Int {
        log.info(TAG, "startChannelMediaReplay ::", true)
        // Returns -1 when either side is null or there is no engine. The destination's own channel
        // name keys its relay entry.
        if (src != null && dest != null) {
            val configuration = ChannelMediaRelayConfiguration().apply {
                setSrcChannelInfo(src)
                setDestChannelInfo(dest.channelName, dest)
            }
            return rtcEngine?.startChannelMediaRelay(configuration) ?: -1
        }
        return -1
    }

    override fun createDataStream(reliable: Boolean, ordered: Boolean): Int {
        log.v(TAG, "createDataStream :: reliable = $reliable, ordered = $ordered")
        // Returns 0 with no engine.
        return rtcEngine?.createDataStream(reliable, ordered) ?: 0
    }

    override fun sendStreamMessage(
        streamId: Int,
        message: ByteArray
    ) {
        log.v(TAG, "sendStreamMessage :: streamId = $streamId")
        rtcEngine?.sendStreamMessage(streamId, message)
    }

    override fun createChannelMediaInfo(token: String?, channelName: String?, uid: Int): ChannelMediaInfo {
        log.v(TAG, "createChannelMediaInfo ::")
        return ChannelMediaInfo(token, channelName, uid)
    }

    override fun switchSpeakerPhone(flag: Boolean): Boolean {
        log.v(TAG, "switchSpeakerPhone :: flag = $flag")
        // Returns the state read back from the engine, not the requested flag, so a refused change
        // shows up as false.
        rtcEngine?.setEnableSpeakerphone(flag)
        return rtcEngine?.isSpeakerphoneEnabled() ?: false
    }

    override fun clearEventHandler() {
        log.debug(TAG, "clearEventHandler :: ", true)
        eventHandler.clearHandlers()
    }

    override fun isSpeakerphoneEnabled(): Boolean {
        return rtcEngine?.isSpeakerphoneEnabled() ?: false
    }

    override fun clearWatermark() {
        log.v(TAG, "clearWaterMark ::")
        // Clears engine watermarks and masks but leaves breakRuleWaterAdded unchanged.
        rtcEngine?.clearVideoWatermarks()
        mMaskController?.clearAllMasks()
    }

    override fun onFirstVideoFrame(size: Pair<Int, Int>) {
        log.debug(TAG, "onFirstVideoFrame :: size = $size", true)
        // Called by CameraVideoSource, which receives this as firstFrameCallback, so the source
        // path and the camera path share one dispatch.
        dispatchFirstLocalFrameEvent(size.first, size.second)
    }

    private fun setSevenCompositingLayout(vararg uidArray: Int) {
        // While in violation it publishes a background-only transcoding and returns before the uid
        // checks. Otherwise an empty list publishes nothing, and more than seven uids publish the
        // background with no users.
        val breakRule = isChannelBreakTheRule()
        log.info(TAG, "setSevenCompositingLayout:${Arrays.toString(uidArray)},break:$breakRule", true)
        val transcoding = LiveTranscoding().apply {
            width = StreamProfile.AUDIO_VIDEO_ITEM.pushWidth
            height = StreamProfile.AUDIO_VIDEO_ITEM.pushHeight
            setBackgroundColor(Color.parseColor("#4c3255"))
            videoBitrate = 680
            videoFramerate = 15
            videoGop = 20
            lowLatency = true
        }
        val backgroundImage = AgoraImage().apply {
            width = transcoding.width
            height = transcoding.height
        }
        val breakRuleUrl = "http://static.example/live_bg_video7_break_rule.jpg"
        if (breakRule) {
            log.w(TAG, "setSevenCompositingLayout :: break the rule")
            backgroundImage.url =
                if (TextUtils.isEmpty(sevenVideoBreakBgUrl)) breakRuleUrl else sevenVideoBreakBgUrl
            transcoding.backgroundImage = backgroundImage
            rtcEngine?.setLiveTranscoding(transcoding)
            return
        } else {
            backgroundImage.url = if (TextUtils.isEmpty(sevenVideoBgUrl)) breakRuleUrl else sevenVideoBgUrl
        }
        if (uidArray.isEmpty()) {
            return
        }
        transcoding.backgroundImage = backgroundImage
        if (uidArray.size <= 7) {
            val firstUser = LiveTranscoding.TranscodingUser().apply {
                uid = uidArray[0]
                x = 0
                y = 0
                alpha = 1.0f
                // The first uid gets a square a third of the canvas wide at the top-left.
                width = (transcoding.width * 0.3333333333333333).toInt()
                height = (width / 1.0).toInt()
            }
            transcoding.addUser(firstUser)
            val videoWidth = (transcoding.width * 0.3333333333333333).toInt()
            val videoHeight = (videoWidth / 0.8333333333333334).toInt()
            for (i in 1 until uidArray.size) {
                // Non-positive uids leave their slot empty without shifting the others, since each
                // position comes from the index i.
                if (uidArray[i] > 0) {
                    val user = LiveTranscoding.TranscodingUser().apply {
                        uid = uidArray[i]
                        // Forms a 3x2 grid under the first user. Indices 1-3 fill the first row at
                        // x 0, vw and 2vw; indices 4-6 fill the second row at the same x values,
                        // one tile height lower.
                        x = when (i) {
                            2 -> videoWidth
                            3 -> videoWidth * 2
                            5 -> videoWidth
                            6 -> videoWidth * 2
                            else -> 0
                        }
                        y = firstUser.y + if (i > 3) firstUser.height + videoHeight else firstUser.height
                        alpha = 1.0f
                        width = videoWidth
                        height = videoHeight
                    }
                    transcoding.addUser(user)
                }
            }
        }
        rtcEngine?.setLiveTranscoding(transcoding)
    }

    private fun resetBreakRuleWaterMask() {
        // Three cases. The window expired after a watermark was added: clear it. Outside the
        // window: do nothing. Inside the window: add a mask, or add an engine watermark chosen by
        // profile and role.
        val breakRule = isChannelBreakTheRule()
        if (!breakRule && breakRuleWaterAdded) {
            log.w(TAG, "resetBreakRuleWaterMask :: break rule time up, clear waterMark")
            mMaskController?.let {
                // Both paths clear engine watermarks; only the controller path also removes every
                // mask, including ones not added for the violation.
                rtcEngine?.clearVideoWatermarks()
                it.clearAllMasks()
                breakRuleWaterAdded = false
            } ?: run {
                rtcEngine?.clearVideoWatermarks()
                breakRuleWaterAdded = false
            }
            return
        }
        if (!breakRule) {
            log.d(TAG, "resetBreakRuleWaterMask :: no break rule, skipped")
            return
        }
        log.d(TAG, "resetBreakRuleWaterMask :: add break rule mask")
        // Runs on every refresh inside the window, calling addMask each time.
        mMaskController?.run {
            log.v(TAG, "resetBreakRuleWaterMask :: maskController addMask")
            val fileName = when (liveMode) {
                StreamProfile.VIDEO_LIVE, StreamProfile.VIDEO_CALL -> {
                    "live_water_video3_break_rule_v3.png"
                }
                StreamProfile.AUDIO_VIDEO_ITEM -> {
                    "live_water_video7_break_rule_v3.png"
                }
                StreamProfile.PK_LIVE -> {
                    "live_water_pk_break_rule.png"
                }
                else -> "live_water_video3_break_rule_v3.png"
            }
            addMask(MaskFactory.createMask(fileName))
            breakRuleWaterAdded = true
        } ?: run {
            if (liveMode == StreamProfile.VIDEO_LIVE
                && (agoraRole == SpeakerRole.PRESENT || agoraRole == SpeakerRole.MIC_SPEAKER)
            ) {
                // Nonzero maskWidth or maskHeight wins; otherwise the width is 360. The height is
                // then recomputed from the width: 360 gives 390 for a presenter and 432 otherwise.
                val option = when {
                    maskWidth != 0 || maskHeight != 0 -> getOption(maskWidth, maskHeight)
                    else -> getOption(360, 0)
                }
                if (agoraRole == SpeakerRole.PRESENT) {
                    option.positionInPortraitMode.height = (option.positionInPortraitMode.width / 0.9230769230769231).toInt()
                } else {
                    option.positionInPortraitMode.height = (option.positionInPortraitMode.width / 0.8333333333333334).toInt()
                }
                setWaterMarkAsset("live_water_video3_break_rule_v3.png", option)
                breakRuleWaterAdded = true
            } else if (liveMode == StreamProfile.VIDEO_CALL) {
                val option = when {
                    // Unlike VIDEO_LIVE, the height is kept as given, defaulting to 360x560.
                    maskWidth != 0 || maskHeight != 0 -> getOption(maskWidth, maskHeight)
                    else -> getOption(360, 560)
                }
                log.d(TAG, "maskWidth = $maskWidth, maskHeight = $maskHeight")
                setWaterMarkAsset("live_water_video3_break_rule_v3.png", option)
                breakRuleWaterAdded = true

            } else if (liveMode == StreamProfile.PK_LIVE) {
                // The PK branches add the asset and set breakRuleWaterAdded, so the reset branch
                // clears these watermarks once the window ends.
                setWaterMarkAsset("live_water_pk_break_rule.png", getOption(videoEncoderConfig?.width ?: 360, videoEncoderConfig?.height ?: 480))
                breakRuleWaterAdded = true
            } else if (liveMode == StreamProfile.PK_LIVE_VIDEO_HALL || liveMode == StreamProfile.PK_LIVE_STRICT_MATCH_VIDEO) {
                // Square from pictureHeight for both PK hall profiles, defaulting to 720x720.
                setWaterMarkAsset(
                    "live_water_pk_video_hall_break_rule.png",
                    getOption(videoEncoderConfig?.pictureHeight ?: 720, videoEncoderConfig?.pictureHeight ?: 720)
                )
                breakRuleWaterAdded = true
            } else if (liveMode == StreamProfile.AUDIO_VIDEO_ITEM
                && (agoraRole == SpeakerRole.PRESENT || agoraRole == SpeakerRole.MIC_SPEAKER)
            ) {
                val option = when {
                    maskWidth != 0 || maskHeight != 0 -> getOption(maskWidth, maskHeight)
                    else -> getOption(360, 0)
                }
                // A presenter always gets 360x360, whatever maskWidth and maskHeight hold; other
                // roles keep the width and take width / 0.8333…, for example 360 gives 432.
                if (agoraRole == SpeakerRole.PRESENT) {
                    option.positionInPortraitMode.width = 360
                    option.positionInPortraitMode.height = (360 / 1.0).toInt()
                } else {
                    option.positionInPortraitMode.height = (option.positionInPortraitMode.width / 0.8333333333333334).toInt()
                }
                setWaterMarkAsset("live_water_video7_break_rule_v3.png", option)
                breakRuleWaterAdded = true
            }
        }
    }

    override fun registerFirstLocalFrameListener(loaclFramePreviewListener: ActionCallback?) {
        this.loaclFramePreviewListener = loaclFramePreviewListener
    }

    override fun pushVideoFrame(videoFrame: VideoFrame) {
        // Frames before a join attempt are dropped with an error log, and a missing engine counts
        // as a failed push.
        if (isJoinChannelInvoked()) {
            val result = rtcEngine?.pushVideoFrame(videoFrame) ?: false
            if (result) {
                log.trace(TAG, "pushVideoFrame :: success : frame = ${videoFrame.index}")
            } else {
                log.e(TAG, "pushVideoFrame :: failed : frame = ${videoFrame.index}")
            }
        } else {
            log.e(TAG, "pushVideoFrame :: not joined : frame = ${videoFrame.index}")
        }
    }

    // 清除break rule 监听器
    override fun clearBreakRuleListener() = breakRuleListeners.clear()

    // 注册 break rule 监听器
    // 当前策略仅响应最新的一个listener
    override fun registerBreakRuleListener(listener: BreakRuleListener) {
        // Keeps only the newest listener. Registering the same one twice still leaves a single
        // entry.
        breakRuleListeners.apply {
            if (size >= 1) {
                removeAt(0)
            }
            add(listener)
        }
    }

    override fun registerEventHandler(handler: RtcEventHandler?) {
        log.debug(TAG, "registerEventHandler :: handler = $handler", true)
        // A null handler is ignored.
        handler?.let {
            eventHandler.addHandler(it)
        }
    }

    override fun unRegisterEventHandler(handler: RtcEventHandler?) {
        log.debug(TAG, "unRegisterEventHandler :: handler = $handler", true)
        // A null handler is ignored.
        handler?.let {
            eventHandler.removeHandler(it)
        }
    }

    override fun unRegisterBreakRuleListener(listener: BreakRuleListener) {
        breakRuleListeners.remove(listener)
    }

    private fun setTwoCompositingLayout(vararg uidArray: Int) {
        // An empty list publishes nothing. More than two uids publish only the black background.
        // With a canvas W wide, user 0 sits at x 0 and user 1 at W/2, each W/2 wide and full
        // height.
        log.debug(TAG, "setTwoCompositingLayout:${Arrays.toString(uidArray)}", true)
        if (uidArray.isEmpty()) {
            return
        }
        val transcoding = LiveTranscoding().apply {
            width = StreamProfile.VIDEO_CALL.pushWidth
            height = StreamProfile.VIDEO_CALL.pushHeight
            setBackgroundColor(Color.parseColor(PUSH_BG_COLOR))
        }

        if (uidArray.size <= 2) {
            val user = LiveTranscoding.TranscodingUser().apply {
                uid = uidArray[0]
                x = 0
                y = 0
                width = transcoding.width / 2
                height = transcoding.height
            }
            transcoding.addUser(user)
            if (uidArray.size > 1) {
                val secondUser = LiveTranscoding.TranscodingUser().apply {
                    uid = uidArray[1]
                    x = transcoding.width / 2
                    y = 0
                    width = transcoding.width / 2
                    height = transcoding.height
                }
                transcoding.addUser(secondUser)
            }
        }
        rtcEngine?.setLiveTranscoding(transcoding)
    }

    private fun setThreeCompositingLayout(vararg uidArray: Int) {
        // Checks violation before the empty-list test, so a violation always publishes the
        // violation background. Otherwise an empty list publishes nothing, and more than three
        // uids publish the background alone.
        val breakRule = isChannelBreakTheRule()
        log.debug(TAG, "setThreeCompositingLayout :: uidArray = ${uidArray.contentToString()}, isBreakRule = $breakRule", true)
        val transcoding = LiveTranscoding().apply {
            width = StreamProfile.VIDEO_LIVE.pushWidth
            height = StreamProfile.VIDEO_LIVE.pushHeight
            setBackgroundColor(Color.parseColor("#4c3255"))
            videoBitrate = 680
            videoFramerate = 15
            videoGop = 10
            lowLatency = true
        }
        // The advanced feature is enabled only when CdnConfig.cdnAddress equalled lbhqType at
        // construction.
        if (openLBHQ == lbhqType) {
            log.v(TAG, "setThreeCompositingLayout :: openLBHQ")
            transcoding.setAdvancedFeatures("lbhq", true)
        }
        val backgroundImage = AgoraImage().apply {
            width = transcoding.width
            height = transcoding.height
        }

        if (breakRule) {
            log.w(TAG, "setThreeCompositingLayout :: break the rule")
            backgroundImage.url = "http://static.example/live_bg_video3_break_rule.jpg"
            transcoding.backgroundImage = backgroundImage
            rtcEngine?.setLiveTranscoding(transcoding)
            return
        } else {
            backgroundImage.url = "http://static.example/live_bg_video3.jpg"
        }
        transcoding.backgroundImage = backgroundImage
        if (uidArray.isEmpty()) {
            return
        }
        if (uidArray.size <= 3) {
            // The first uid is centred horizontally at the top, 42.5% of the canvas wide; the
            // others sit 4 pixels below it.
            val user = LiveTranscoding.TranscodingUser().apply {
                uid = uidArray[0]
                x = (transcoding.width * 0.575).toInt() / 2
                y = 0
                width = (transcoding.width * 0.425).toInt()
                height = (width / 0.9230769230769231).toInt()
            }
            transcoding.addUser(user)
            for (i in 1 until uidArray.size) {
                if (uidArray[i] > 0) {
                    val nextUser = LiveTranscoding.TranscodingUser().apply {
                        uid = uidArray[i]
                        // Index 1 goes at x 0 and index 2 at half the canvas, each half wide;
                        // non-positive uids leave their half empty.
                        x = (transcoding.width * 0.5 * (i - 1)).toInt()
                        y = user.y + 4 + user.height
                        width = (transcoding.width * 0.5).toInt()
                        height = (width / 0.8333333333333334).toInt()
                    }
                    transcoding.addUser(nextUser)
                }
            }
        }
        rtcEngine?.setLiveTranscoding(transcoding)
    }

    private fun setAudioTranscoding(vararg uidArray: Int) {
        // An empty list publishes nothing; a list of only non-positive uids publishes a
        // transcoding with no users.
        log.info(TAG, "setAudioTranscoding :: uidArray = ${Arrays.toString(uidArray)}", true)
        if (uidArray.isEmpty()) {
            return
        }
        val transcoding = LiveTranscoding().apply {
            width = StreamProfile.AUDIO_LIVE.pushWidth
            height = StreamProfile.AUDIO_LIVE.pushHeight
            setBackgroundColor(Color.parseColor(PUSH_BG_COLOR))
            // Each positive uid is placed over the whole canvas at the origin, so all users
            // overlap; the video bitrate is set to 1.
            videoBitrate = 1
            videoFramerate = 15
        }
        for (i in uidArray.indices) {
            if (uidArray[i] > 0) {
                val user = LiveTranscoding.TranscodingUser().apply {
                    uid = uidArray[i]
                    x = 0
                    y = 0
                    alpha = 1.0f
                    width = transcoding.width
                    height = transcoding.height
                }
                transcoding.addUser(user)
            }
        }
        rtcEngine?.setLiveTranscoding(transcoding)
        log.i(TAG, "setAudioTranscoding :: setLiveTranscoding end!")
    }

    private fun pushToCDN(pushUrl: String?) {
        // Publishes only once per session until pushSuccess is reset, and only for a presenter; a
        // 0 result marks success.
        if (SpeakerRole.PRESENT == agoraRole && !pushSuccess) {
            val result = rtcEngine?.addPublishStreamUrl(pushUrl, true)
            pushSuccess = (result != null && result == 0)
            log.notice(TAG, "pushToCDN :: pushing : pushUrl = $pushUrl, result = $result", true)
        } else {
            log.d(TAG, "pushToCDN :: no need push : pushUrl = $pushUrl, agoraRole = $agoraRole, pushSuccess = $pushSuccess")
        }
    }

    internal fun setNoNameAuthWaterMark(filePath: String, vieoMode: RoomMode) {
        // Each room mode picks a base rectangle, but the role branch in also then overrides every
        // height. Example: MODE_CALL at 344 wide becomes 372 high for a presenter and 412
        // otherwise. Only MODE_3_ROOM notifies the listener with the file path.
        log.v(TAG, "setNoNameAuthWaterMark :: filePath = $filePath, vieoMode = $vieoMode")
        when (vieoMode) {
            RoomMode.MODE_3_ROOM -> {
                val option = getOption(360, 432)
                option.positionInPortraitMode.height = (option.positionInPortraitMode.width / 0.8333333333333334).toInt()
                option
            }
            RoomMode.MODE_7_ROOM -> {
                val option = getOption(364, 0)
                option.positionInPortraitMode.height = (option.positionInPortraitMode.width / 0.8333333333333334).toInt()
                option
            }

            RoomMode.MODE_CALL -> {
                getOption(344, 624)
            }
            else -> {
                return
            }
        }.also {
            if (agoraRole == SpeakerRole.PRESENT) {
                it.positionInPortraitMode.height = (it.positionInPortraitMode.width / 0.9230769230769231).toInt()
            } else {
                it.positionInPortraitMode.height = (it.positionInPortraitMode.width / 0.8333333333333334).toInt()
            }
            setWaterMarkFile(filePath, it)
            if (vieoMode == RoomMode.MODE_3_ROOM) {
                noNameAuthlistener?.showLocalNoNameAuthIv(filePath)
            }
        }
    }

    private fun setWaterMarkFile(filePath: String, options: WatermarkOptions) {
        log.v(TAG, "setWaterMarkFile :: path = $filePath, options = $options")
        // Clearing first leaves this file as the only engine watermark.
        rtcEngine?.clearVideoWatermarks()
        rtcEngine?.addVideoWatermark(filePath, options)
    }

    private fun setWaterMarkAsset(fileName: String, options: WatermarkOptions) {
        log.v(TAG, "setWaterMarkAsset :: asset = $fileName")
        // Does not clear first, so the asset is added beside any existing watermarks.
        rtcEngine?.addVideoWatermark("/assets/$fileName", options)
    }

    private fun getOption(videoWidth: Int, videoHeight: Int): WatermarkOptions {
        // Places the rectangle at the origin and keeps it visible in the local preview; callers
        // adjust the height afterwards when needed.
        val option = WatermarkOptions()
        option.visibleInPreview = true
        option.positionInPortraitMode = WatermarkOptions.Rectangle().also {
            it.x = 0
            it.y = 0
            it.width = videoWidth
            it.height = videoHeight
        }
        return option
    }

    /**
     * Wraps the engine in a dynamic proxy that implements only RtcEngine, so every interface call
     * passes through TraceInvocationHandler. Any other provider throws, which propagates out of
     * init.
     */
    @Synchronized
    private fun createRtcEngineInstance(listener: RtcEngineListener, type: RtcProvider): RtcEngine {
        return when (type) {
            RtcProvider.AGORA -> {
                val agoraEngine = AgoraRtcEngine(context, RtcService.config.agoraAppId, listener)
                val engine = Proxy.newProxyInstance(
                    AgoraRtcEngine::class.java.classLoader,
                    arrayOf(RtcEngine::class.java),
                    TraceInvocationHandler(agoraEngine)
                ) as RtcEngine
                log.d(TAG, "createRtcEngineInstance :: type = $type, version = ${engine.getSdkVersion()}")
                engine
            }
            else -> {
                log.e(TAG, "createRtcEngineInstance :: unSupport rtc service, type = $type")
                throw RuntimeException("UnSupport rtc type $type")
            }
        }
    }

    private fun initRtcEngine(context: Context, eventHandler: RtcEngineEventHandler, type: RtcProvider) {
        // create RtcEngine instance
        try {
            log.debug(TAG, "initRtcEngine :: rtc type = $type", true)
            // Engine creation failures are rethrown, while log-file setup failures are only
            // logged, so logging problems never block construction.
            rtcEngine = createRtcEngineInstance(eventHandler, type)
            rtcEngine?.setLogFilter(15)
            // 保存日志到指定文件夹
            try {
                cleanUpLog()
                // The log file is chosen once, here, so one engine writes a single hourly-named
                // file in that day's folder.
                val logFile = getLogFile(Date())
                rtcEngine?.setLogFile(logFile.absolutePath)
                log.d(TAG, "initRtcEngine :: setLogFile = $logFile")
            } catch (e: Exception) {
                log.exception(TAG, e, "initRtcEngine :: setLogFile error")
                e.printStackTrace()
            }
        } catch (e: Exception) {
            val errorMsg = "create rtcEngine fail"
            log.error(TAG, e, "initRtcEngine :: $errorMsg", true)
            throw e
        }
    }

    private fun dispatchFirstLocalFrameEvent(
        width: Int,
        height: Int
    ) {
        log.debug(TAG, "dispatchFirstLocalFrameEvent :: width = $width, height = $height", true)
        // Reached from both the custom camera's first frame and onFirstVideoFrame; it notifies the
        // dispatcher, the single preview callback and analytics in that order.
        eventHandler.onFirstLocalVideoFrame(width, height, 0)
        loaclFramePreviewListener?.onAction()
        ApmSdk.getCache().track("/core/rtc/first_frame") {
            put("rtc_type", rtcServiceType.value)
            put("channel_id", channelId ?: "")
            put("role", agoraRole.value.toString())
            put("enable_video", isVideoEnabled().toString())
            put("uid", mRtcUid.toString())
            put("live_mode", liveMode?.toString() ?: "unknown")
        }
    }

    // 清理log
    private fun cleanUpLog() {
        // Deletes every entry under the log root except today's folder, recursively, including
        // loose files. Failures while listing or deleting are ignored.
        val todayPath: File
        val currentPath: File
        try {
            todayPath = getLogDirBy(Date())
            currentPath = getLogDirBy(Date())
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        try {
            mLogRootDir.listFiles()?.forEach { file ->
                if (file != todayPath && file != currentPath) {
                    file.deleteRecursively()
                    log.v(TAG, "cleanUpLoad :: log = $file")
                }
            }
        } catch (error: Exception) {
        }
    }

    private fun getLogFile(date: Date): File {
        // The name is month-day-hour plus .log inside the day folder, so engines created in
        // different hours of one day write separate files.
        val fileName = DateUtils.formatDate(date, "MM-dd-HH") + ".log"
        return File(getLogDirBy(date), fileName)
    }

    private fun getLogDirBy(date: Date): File {
        // Creates the day folder on demand, ignoring failures, so callers may get a path that does
        // not exist.
        val logDir = File(mLogRootDir, DateUtils.formatDate(date, "yyyy-MM-dd"))
        try {
            if (!logDir.exists()) {
                logDir.mkdirs()
            }
        } catch (e: Exception) {
        }
        return logDir
    }

    // Keeps access tokens out of log output
    private fun maskToken(token: String?): String {
        // Returns the literal "null" for null and "***" for anything else, including an empty
        // string.
        return if (token == null) "null" else "***"
    }
}
