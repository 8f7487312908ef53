/*
 * Shows a paid, timed background effect control for a video room and runs its countdown. A click
 * on the price row sends the first configured background gift through the gift presenter. The
 * presenter reports back through the two overridden callbacks, which add seconds to
 * mEffectDuration and start a once-per-second Rx countdown. While the countdown runs, the
 * full-screen SVGA plays and the button switches between a price row and a timer. When elapsed
 * time reaches the duration, everything resets and the listener is told. setView stores the
 * configuration that the click handler and the texts read.
 */
package com.daltavia.ui.live.video.widget.view

import app.account.AccountCache
import app.analytics2.SensorsTracker
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import cn.iyidui.R
import com.daltavia.common.utils.DateUtil
import com.daltavia.core.account.bean.BaseMemberBean
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.getPageTitle
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.live.video.bean.VideoRoom
import app.util5.GlobalConfigHolder
import app.obtenix.GiftRemoteModel
import app.obtenix.GiftSendPresenter
import app.obtenix.GiftSendView2
import app.obtenix.GiftSender
import app.obtenix.LiveRoomCallbacks
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import app.logging.Logger
import me.daltavia.databinding.VideoBackgroundEffectButtonBinding
import text.isNullOrBlankLiteral
import app.util.ToastUtils
import java.net.URL
import java.util.concurrent.TimeUnit

class BackgroundEffectButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle), GiftSendView2 {
  companion object {
    /**
     * Values returned by getButtonMode; setView hides the button for GONE_MODEL and for any value
     * other than these three.
     */
    const val GONE_MODEL = 0
    const val DISABLE_MODEL = 1
    const val USABLE_MODEL = 2
  }

  private val TAG = BackgroundEffectButton::class.java.simpleName

  /**
   * Receives this view, so its results come back through notifyViewWithSendGift and
   * notifyButtonWithChanged.
   */
  private val mPresenter: GiftSender = GiftSendPresenter(this, GiftRemoteModel())

  private var mListener: BackgroundEffectListener? = null
  private var mRoom: VideoRoom? = null
  private var mRootView: LiveRoomCallbacks? = null
  private var mFullSvgaView: CustomSVGAImageView? = null
  private var mCurrModel: Int = 0

  // 是否自己送出特效
  private var mHasSelfSend: Boolean = false
  /**
   * Set by the renew button before it forwards the click, so that the price handler skips its own
   * tracking call; cleared after every send.
   */
  private var mIsClickedRenew: Boolean = false
  /**
   * Total effect seconds accumulated from notifyButtonWithChanged; remaining time is this minus
   * mCountdownTime.
   */
  var mEffectDuration: Long = 0
  /**
   * Seconds elapsed in the current interval, starting at 0 each time a new interval subscribes.
   */
  private var mCountdownTime: Long = 0
  /**
   * Non-null exactly while a countdown is running; isCountdown relies on this.
   */
  private var mCountdownDisposable: Disposable? = null
  private var mV3Configuration: V3Configuration? = null
  /**
   * Read once at construction and compared with the room's presenterId to decide who sees the
   * timer.
   */
  private val mCurrentMember: BaseMemberBean? = AccountCache.getInstance().getCurrentMember()

  private var mBinding: VideoBackgroundEffectButtonBinding? = null

  init {
    mBinding = VideoBackgroundEffectButtonBinding.inflate(LayoutInflater.from(context), this, true)
    initView()
    initListener()
  }

  /**
   * 初始状态
   */
  private fun initView() {
    // Stays hidden until setView picks a visible mode.
    visibility = View.GONE
  }

  private fun initListener() {
    mBinding?.run {
      priceLl.setOnClickListener(object : NoDoubleClickListener() {
        override fun onNoDoubleClick(v: View?) {
          val bgGiftResourceSettings = mV3Configuration?.bg_gift_resource_settings
          var backgroundData: V3Configuration.BackgroundData? = null
          if (bgGiftResourceSettings != null) {
            // Only the first background gift is used; it is null when the list is null or empty.
            backgroundData = bgGiftResourceSettings.bg_gifts?.takeUnless { it.isNullOrEmpty() }?.get(0)
            Logger.e(TAG, "BackgroundEffect -> onClick ::\n" +
              "backgroundData = $backgroundData")
            if (backgroundData?.id.isNullOrBlankLiteral()) {
              ToastUtils.showToastRes(R.string.live_group_toast_no_gift_id)
              return
            }
            val expire = backgroundData?.let { it.expire.toLong() } ?: 0L
            // Rejects a purchase that would push remaining time past max_expire. For example,
            // duration 600, elapsed 100 and expire 300 give 800; with max_expire 720 this is
            // refused and the toast gets 720 / 60 = 12.
            if (mEffectDuration - mCountdownTime + expire > bgGiftResourceSettings.max_expire.toLong()) {
              ToastUtils.showDefaultToast(context.getString(R.string.live_video_toast_bg_effect_time_limit,
                bgGiftResourceSettings.max_expire / 60))
              return
            }
          }
          val scene = ""
          // If the resource settings are absent, none of the checks above run and the id passed is
          // null.
          mPresenter.sendGifts(backgroundData?.id,
            mRoom?.room_id,
            mRoom?.member,
            sceneType = scene,
            recomId = mRoom?.recom_id)
          Logger.e(TAG, "BackgroundEffect -> onClick :: mIsClickedRenew = $mIsClickedRenew")
          // The renew path tracks after its own performClick, so this avoids logging the same
          // click twice.
          if (!mIsClickedRenew) {
            sensorEffectButtonEvent("")
          }
          mIsClickedRenew = false
        }
      })
      renewBt.setOnClickListener(object : NoDoubleClickListener() {
        override fun onNoDoubleClick(v: View?) {
          mIsClickedRenew = true
          // Reuses the price handler, including its id and time-limit checks.
          priceLl.performClick()
          sensorEffectButtonEvent("")
        }
      })
    }
  }

  private fun sensorEffectButtonEvent(type: String?) {
    SensorsTracker.instance.trackViewWithTitle(mRoom?.getPageTitle(), type)
  }

  override fun notifyViewWithSendGift(giftConsumeRecord: GiftConsumeRecord) {
    mHasSelfSend = true
    val message = CustomMsg(CustomMsgType.VIDEO_ROOM_GIFT).apply {
      this.giftConsumeRecord = giftConsumeRecord
    }
    mRootView?.showGiftEffect(message, true)
  }

  override fun notifyButtonWithChanged(needharvest: Boolean, countDown: Long) {
    Logger.e(TAG,
      "BackgroundEffect -> notifyButtonWithChanged :: reset = $needharvest," +
        " countdownTime = $countDown")
    // A harvest with zero countdown means a full reset. Otherwise countDown is added, so 300
    // remaining plus 300 gives a duration of 600 that the running ticks see at once.
    if (needharvest && countDown == 0L) {
      mEffectDuration = 0L
      destroyCountdown()
      setCountdownText()
      clean()
    } else {
      // 累加特效时长
      mEffectDuration += countDown
      // 开始/继续倒计时
      startCountdown()
    }
  }

  private fun startCountdown() {
    Logger.e(TAG,
      "BackgroundEffect -> startCountdown :: mEffectDuration = $mEffectDuration," +
        " mCountdownTime = $mCountdownTime, isCountdown = ${isCountdown()}")
    // True when 0 ≤ duration < elapsed, for example duration 0 with 5 seconds elapsed. The
    // countdown stops without calling clean.
    if (mEffectDuration in 0 until mCountdownTime) {
      destroyCountdown()
      return
    }
    // A running interval already compares against the updated mEffectDuration, so no restart is
    // needed.
    if (isCountdown()) {
      return
    }
    // The first tick arrives immediately with value 0 and later ticks come on the main thread.
    // doOnSubscribe drops any earlier interval, stores the new disposable and starts the SVGA.
    Observable.interval(0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe {
      destroyCountdown()
      mCountdownDisposable = it
      showSvgaBackground()
    }.subscribe { countdownTime ->
      mCountdownTime = countdownTime
      Logger.e(TAG,
        "BackgroundEffect -> startCountdown :: mCountdownTime = $mCountdownTime")
      setCountdownText()
      // With duration 600, this fires on tick 600; clean then zeroes both counters before the
      // listener runs.
      if (mEffectDuration <= mCountdownTime) {
        destroyCountdown()
        clean()
        mListener?.onEffectExpired()
      }
    }
  }

  private fun isCountdown(): Boolean {
    return mCountdownDisposable != null
  }

  fun destroyCountdown() {
    Logger.e(TAG, "BackgroundEffect -> destroyCountdown ::")
    // Clearing the field afterwards is what makes isCountdown report false.
    if (mCountdownDisposable?.isDisposed == false) {
      mCountdownDisposable?.dispose()
    }
    mCountdownDisposable = null
  }

  private fun setCountdownText() {
    mBinding?.run {
      val restTime = mEffectDuration - mCountdownTime
      Logger.e(TAG, "BackgroundEffect -> setCountdownText :: restTime = $restTime")
      // Only the room presenter, or a user who sent the effect this session, sees the timer;
      // everyone else sees the price row.
      if (restTime > 0L && (mRoom?.presenterId == mCurrentMember?.id || mHasSelfSend)) {
        var restTimeStr = DateUtil.formatSecondsToHms(restTime.toInt())
        Logger.e(TAG, "BackgroundEffect -> setCountdownText :: restTimeStr = $restTimeStr")
        // 小时位为 0 时只显示分秒
        if (restTimeStr.length >= 8 && restTimeStr.startsWith("00:")) {
          restTimeStr = restTimeStr.substring(3)
        }
        timerTv.text = restTimeStr
        priceLl.visibility = View.GONE
        timerRl.visibility = View.VISIBLE
        defaultTv.visibility = View.GONE
      } else {
        var textView = ""
        // Fallback text; the name and content of the first configured gift replace it when they
        // are not blank.
        var priceTv = context.getString(R.string.live_video_effect_button_price,
          100, 10)
        mV3Configuration?.run {
          bg_gift_resource_settings?.bg_gifts?.takeUnless { it.isNullOrEmpty() }?.get(0)?.let {
            if (!it.name.isNullOrBlankLiteral()) {
              textView = it.name!!
            }
            if (!it.content.isNullOrBlankLiteral()) {
              priceTv = it.content!!
            }
          }
        }
        this.textView.text = textView
        this.priceTv.text = priceTv
        priceLl.visibility = View.VISIBLE
        timerRl.visibility = View.GONE
        defaultTv.visibility = View.GONE
      }
    }
  }

  /**
   * Uses v3Config when given, else the global one. The mode is GONE_MODEL unless both the config
   * and its bg settings exist. Returns this for chaining.
   */
  fun setView(videoModel: Int, v3Config: V3Configuration? = null): BackgroundEffectButton {
    mV3Configuration = v3Config ?: GlobalConfigHolder.getV3Config()
    val bgGiftResourceSettings = mV3Configuration?.bg_gift_resource_settings
    mCurrModel =
      if (mV3Configuration != null && bgGiftResourceSettings != null) {
        bgGiftResourceSettings.getButtonMode(videoModel)
      } else {
        GONE_MODEL
      }
    Logger.e(TAG,
      "BackgroundEffect -> setView :: videoModel = $videoModel, mCurrModel = $mCurrModel")
    mBinding?.run {
      when (mCurrModel) {
        GONE_MODEL -> {
          visibility = View.GONE
        }
        DISABLE_MODEL -> {
          defaultTv.visibility = View.VISIBLE
          priceLl.visibility = View.GONE
          timerRl.visibility = View.GONE
          visibility = View.VISIBLE
        }
        USABLE_MODEL -> {
          // Shows either the price row or the timer, depending on remaining time and who is
          // viewing.
          setCountdownText()
          defaultTv.visibility = View.GONE
          visibility = View.VISIBLE
        }
        else -> visibility = View.GONE
      }
    }
    return this
  }

  fun bindVideoRoom(room: VideoRoom?): BackgroundEffectButton {
    mRoom = room
    return this
  }

  /**
   * fullSvgaView is where showSvgaBackground plays the background and hideSvgaBackground stops it.
   */
  fun bindView(rootView: LiveRoomCallbacks?, fullSvgaView: CustomSVGAImageView): BackgroundEffectButton {
    mRootView = rootView
    mFullSvgaView = fullSvgaView
    return this
  }

  fun setBackgroundEffectButtonListener(listener: BackgroundEffectListener): BackgroundEffectButton {
    mListener = listener
    return this
  }

  private fun showSvgaBackground() {
    mFullSvgaView?.run {
      // Plays the first gift's special_svga only when it is not blank; otherwise the view is left
      // unchanged.
      mV3Configuration?.bg_gift_resource_settings?.bg_gifts?.takeUnless { it.isNullOrEmpty() }?.get(0)?.let {
        if (!it.special_svga.isNullOrBlankLiteral()) {
          visibility = View.VISIBLE
          setmLoops(-1)
          showEffect(URL(it.special_svga), null)
        }
      }
    }
  }

  private fun hideSvgaBackground() {
    mFullSvgaView?.run {
      stopEffect()
      visibility = View.GONE
    }
  }

  /**
   * Resets counters and self-send state, hides the SVGA and clears the name plate. Room visibility
   * is restored from mRoom.unvisible, or false without a room. It does not dispose the countdown,
   * which both callers here do first.
   */
  fun clean() {
    mEffectDuration = 0L
    mCountdownTime = 0L
    mHasSelfSend = false
    hideSvgaBackground()
    mRootView?.getLiveVideoManager()?.getRoomState()?.setNamePlate(null)
    mRootView?.updateRoomVisibility(mRoom, mRoom?.unvisible
      ?: false)
  }

  /**
   * Called after the countdown reaches mEffectDuration and clean has run.
   */
  interface BackgroundEffectListener {
    fun onEffectExpired()
  }
}
