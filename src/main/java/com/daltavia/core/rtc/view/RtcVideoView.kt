/*
 * Shows one of three states, driven by an IRtcService: a local camera preview, a remote user's
 * pulled stream, or a CDN mode that only clears the view. Every switchMode call goes through
 * runInQueue. Calls are cached until bindRtcService starts a main-thread handler, and are then
 * replayed in order. reset cancels pending work. After recycle the cache is gone, so new calls are
 * dropped until a service is bound again. A decorator placed in binding.c keeps a weak link back
 * to this view.
 */
package com.daltavia.core.rtc.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.daltavia.base.common.utils.IdUtils
import com.daltavia.core.rtc.databinding.RtcViewVideoBinding
import com.daltavia.core.rtc.service.IRtcService
import java.lang.ref.WeakReference
import java.util.concurrent.locks.ReentrantLock
import core.rtc.RtcConstants.Companion.RTC_CHANNEL
import app.util5.ThreadUtils

class RtcVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val TAG = RtcVideoView::class.java.simpleName

    enum class RtcMode {

        /**
         * 推流模式
         */
        PUSH,

        /**
         * 拉流模式
         */
        PULL,

        /**
         * CDN拉流
         */
        CDN;
    }

    /**
     * Base class for overlays placed in binding.c; subclasses may override the empty onLoadStart
     * and onLoadEnd hooks.
     */
    abstract class AbstractDecoratorView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : View(context, attrs, defStyleAttr) {

        /**
         * Held weakly so the decorator does not keep its host reachable; getRtcView returns null
         * before bind, or once the host is collected.
         */
        private var mRtcVideoViewRef: WeakReference<RtcVideoView> = WeakReference(null)

        open fun onLoadStart() {}
        open fun onLoadEnd() {}

        fun getRtcView(): RtcVideoView? = mRtcVideoViewRef.get()

        fun bind(view: RtcVideoView) {
            mRtcVideoViewRef = WeakReference(view)
        }
    }

    /**
     * _binding is assigned only in init, so this !! cannot fail after construction.
     */
    private val binding get() = _binding!!
    private var _binding: RtcViewVideoBinding? = null

    private var mRtcService: IRtcService? = null
    private var mDecoratorView: AbstractDecoratorView? = null
    /**
     * Starts as CDN, so switchMode(CDN) while mUid is empty is ignored as unchanged.
     */
    private var mRtcMode: RtcMode = RtcMode.CDN
    private var mUid: String = ""

    /**
     * Stays null until the block posted by startEventQueue runs; while it is null, runInQueue
     * caches work instead of posting it.
     */
    private var mHandler: Handler? = null
    private val queueLock = ReentrantLock()
    private var mCachedQueue: ArrayList<Runnable>? = arrayListOf()

    init {
        _binding = RtcViewVideoBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun getUid(): String = mUid

    private fun runInQueue(runnable: Runnable) {
        if (mHandler == null) {
            mCachedQueue?.add(runnable)
        } else {
            mHandler?.post(runnable)
        }
    }

    /**
     * View.post defers the block until the view is attached to a window, so the handler exists
     * only after both binding and attachment. Cached runnables are then reposted in their original
     * order and cleared while queueLock is held.
     */
    private fun startEventQueue(): Boolean = post {
        mHandler = Handler(Looper.getMainLooper())
        if (!mCachedQueue.isNullOrEmpty()) {
            RTC_CHANNEL.v(TAG, "startEventQueue :: cached event = ${mCachedQueue?.size}")
            synchronized(queueLock) {
                mCachedQueue?.forEach { runnable ->
                    mHandler?.post(runnable)
                }
                mCachedQueue?.clear()
            }
        } else {
            RTC_CHANNEL.v(TAG, "startEventQueue :: no cached event")
        }
    }

    private fun startPreview() {
        RTC_CHANNEL.v(TAG, "startCamera ::")
        binding.d.visibility = View.VISIBLE
        mRtcService?.setLocalPreview(binding.d)
    }

    /**
     * Example: if uid decrypts to "42", intUid becomes 42 and the texture view for channelId
     * replaces binding.e's children. A null or non-numeric result gives 0, and only an error is
     * logged. The decrypt runs off the main thread, and post brings the result back.
     */
    private fun startPull(uid: String, channelId: String) {
        // Set before the background decode, so a repeated switchMode(PULL) with the same uid is
        // ignored even while the decode is still running.
        mUid = uid
        binding.e.visibility = View.VISIBLE
        ThreadUtils.runInBackgroundTask {
            val icludedMemberId = IdUtils.decrypt(uid, IdUtils.IdType.MEMBER)
            val intUid = icludedMemberId?.toIntOrNull() ?: 0
            post {
                if (intUid > 0) {
                    RTC_CHANNEL.v(TAG, "startPull :: uid = $uid, channelId = $channelId")
                    val textureView = mRtcService?.getTextureView(context, intUid, channelId)
                    if (textureView != null) {
                        binding.e.removeAllViews()
                        binding.e.addView(textureView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                    } else {
                        // Reached when the service returns null, and also when mRtcService is
                        // null, because the safe call then yields null too.
                        throw RuntimeException("unable to get Rtc ServiceView")
                    }
                } else {
                    RTC_CHANNEL.e(TAG, "startPull :: invalid user id, origin uid = $uid")
                }
            }
        }
    }

    fun bindRtcService(service: IRtcService) {
        RTC_CHANNEL.v(TAG, "bindRtcService ::")
        mRtcService = service

        // 重新加入事件队列
        startEventQueue()
    }

    override fun onDetachedFromWindow() {
        // Detaching recycles the view, so a reattached view needs bindRtcService again before any
        // queued call can run.
        recycle()
        super.onDetachedFromWindow()
    }

    fun recycle() {
        RTC_CHANNEL.v(TAG, "recycle ::")
        reset()

        mCachedQueue = null
        mHandler = null

        mUid = ""
    }

    fun reset() {
        RTC_CHANNEL.v(TAG, "reset ::")

        // binding.d is only hidden, binding.e also loses its children below, and the decorator in
        // binding.c is left untouched.
        binding.e.visibility = View.GONE
        binding.d.visibility = View.GONE

        mCachedQueue?.clear()
        // Cancels every runnable posted through this handler, including switchMode calls that have
        // not run yet.
        mHandler?.removeCallbacksAndMessages(null)

        binding.e.removeAllViews()
    }

    fun setDecoratorView(view: AbstractDecoratorView) {
        RTC_CHANNEL.v(TAG, "setDecoratorView ::")
        mDecoratorView = view
        mDecoratorView?.bind(this)

        binding.c.removeAllViews()
        binding.c.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    fun setUid(uid: String?) {
        mUid = uid ?: ""
    }

    /**
     * The empty ids mean a PULL request through this overload can never start a pull; it only logs
     * an error.
     */
    fun switchMode(mode: RtcMode) = switchMode(mode, "", "")

    /**
     * Runs through runInQueue, so the unchanged check compares against the state at run time, not
     * at call time. Example: with mode PULL and mUid "a", switchMode(PULL, "a", "x") is ignored
     * even though the channelId is new.
     */
    fun switchMode(mode: RtcMode, uid: String, channelId: String) = runInQueue {
        if (mode == mRtcMode && uid == mUid) {
            RTC_CHANNEL.v(TAG, "switchMode :: mode = $mode, uid = $uid, unchanged, ignored")
            return@runInQueue
        }

        RTC_CHANNEL.v(TAG, "switchMode :: mode = $mode, uid = $uid")

        reset()
        when (mode) {
            RtcMode.PUSH -> startPreview()
            RtcMode.PULL -> {
                if (uid.isBlank() || channelId.isBlank()) {
                    RTC_CHANNEL.e(TAG, "switchMode :: mode = PULL, uid is empty or channelId is empty")
                } else {
                    startPull(uid, channelId)
                }
            }
            else -> {}
        }
        // Stored even when PULL was rejected. Example: after PULL is rejected for a blank uid
        // while mUid is empty, repeating the same call is ignored.
        mRtcMode = mode
    }
}
