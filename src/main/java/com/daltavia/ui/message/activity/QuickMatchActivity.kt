/*
 * Runs a matchmaking screen with two separate flows. Tapping the match panel swaps the panel for a
 * search title, plays the matching animation and polls matchChat. getNetData and getMatchData call
 * each other every 3 seconds until a conversation id arrives; that conversation then opens and the
 * screen closes. Tapping the invite panel, after a confirm dialog, asks FastVideoViewModel to
 * refresh its service status, and the observers set up in initObserver start or reset a countdown
 * label or react to the other side's answer. isMatching, countDownTimer and mHandler are the
 * shared state, and onDestroy drops pending polls and releases the view model.
 */
package com.daltavia.ui.message.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import cn.iyidui.R
import com.daltavia.common.utils.StatusBarUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.message.bean.v2.ChatMatchEntity
import com.daltavia.ui.message.bean.v2.event.EventFastVideo
import com.daltavia.ui.message.lifecycle.WrapLivedata
import com.daltavia.ui.message.lifecycle.bussiness.CountDownLifeCycleTimer
import com.daltavia.view.common.TitleBar2
import app.livechat.FastVideoViewModel
import router.Router
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.common2.ToastUtil
import me.daltavia.R.id
import app.analytics2.SensorsTracker
import app.util5.LiveRoomHelper
import com.daltavia.utils.LogUtils
import app.AppDelegate
import api.ApiManager
import app.util5.AppNavigator
import app.web.url.H5UrlConfig

/**
 * 快速脱单页
 */
class QuickMatchActivity : AppCompatActivity() {
  /**
   * Set from the first id of a successful match response and read by jumpConversation.
   */
  private var conversationId: String? = null
  private var countDownTimer: CountDownLifeCycleTimer? = null
  /**
   * Null until the invite dialog is confirmed; true then blocks further invite taps until
   * resetQuickInvite sets it false.
   */
  private var isMatching: Boolean? = null
  /**
   * Holds every delayed poll, so onDestroy can remove them all with one call.
   */
  val mHandler = Handler()
  private val service = FastVideoViewModel()

  companion object {
    const val KEY = "quick_match_activity_key"
  }

  /**
   * INVISIBLE rather than GONE keeps the match panel's space, so the surrounding layout does not
   * shift.
   */
  private fun changeUI() {
    findViewById<TextView>(id.tv_search_title).visibility = View.VISIBLE
    findViewById<RelativeLayout>(id.layout_match).visibility = View.INVISIBLE

  }

  private fun getMatchData() {
    // Any result other than a successful body with msg "success" and a non-empty id list schedules
    // another attempt through getNetData.
    ApiManager.getInstance().matchChat(0, 1).enqueue(object : Callback<ChatMatchEntity> {
      override fun onFailure(call: Call<ChatMatchEntity>, throwable: Throwable) {
        ApiManager.showNetworkError(this@QuickMatchActivity, "请求错误", throwable)
        // A transport failure shows the error and returns to the preview animation without
        // scheduling another poll, so the loop stops here.
        playPreview()
      }

      override fun onResponse(call: Call<ChatMatchEntity>, response: Response<ChatMatchEntity>?) {

        if (response?.isSuccessful() == true) {
          val body = response.body()
          if ("success" == body?.msg) {
            if (body?.conversationids.orEmpty().isNotEmpty()) {
              conversationId = body?.conversationids?.firstOrNull()
              jumpConversation()
            } else
              getNetData()
          } else
            getNetData()
        } else {
          ApiManager.showResponseResult(this@QuickMatchActivity, response)
          getNetData()
        }
        LogUtils.d("getMatchData", "matching :: ->")
      }
    })
  }

  private fun getNetData() {
    // Needed because a response can arrive after onDestroy has already cleared mHandler, which
    // would otherwise restart the loop.
    if (isDestroyed) return
    mHandler.postDelayed({
      getMatchData()
    }, 3000)
  }

  private fun gotoInvite() {
    service.refreshServiceStatus()
  }

  private fun initObserver() {
    service.liveData?.observe(this, Observer<ApiResult> { result ->
      ApiManager.showApiResultError(this, null, result)
    })

    // A status of 10001 starts the invite countdown. Any other value ends the invite, clears
    // isMatching and restores the button text.
    service.resultWrapper.observeOptionally(false, this, Observer<Int> { status ->
      when (status) {
        10001 -> {
          startCountDown()
        }
        else -> {
          resetQuickInvite()
        }
      }
    })

    val cancelVideo = WrapLivedata<EventFastVideo>()
    // The view model is handed a fresh wrapper here, so the other side's answer reaches this
    // activity's observer.
    service.cancelVideo = cancelVideo

    cancelVideo.observeOptionally(false, this, Observer<EventFastVideo> {
      // On agreement the user is moved into the returned room's mic view and the screen closes. On
      // refusal only a toast appears, and a running countdown keeps going.
      if (it.bean?.is_agree == true) {
        LiveRoomHelper.chatToMicView(AppDelegate.requireApplication(), it.bean?.room_id, it.bean?.target_member, false, 0)
        finish()
      } else {
        ToastUtil.showText("对方拒绝了你的邀请！")
      }
    })
  }

  private fun initView() {
    findViewById<TitleBar2>(id.title_bar).setMiddleTitle("快速脱单").setLeftImg(0).leftImg.setOnClickListener {
      finish()
    }
    findViewById<TitleBar2>(id.title_bar).setBarBackgroundColor(R.color.transparent)
    findViewById<TitleBar2>(id.title_bar).setBottomDivideWithVisibility(View.GONE)

    // The first poll request goes out 3 seconds after the tap, not immediately.
    findViewById<RelativeLayout>(id.layout_match).setOnClickListener {
      changeUI()
      playMatching()
      getNetData()
    }
    findViewById<TextView>(id.tv_h5).setOnClickListener {
      Router.build("/webview")
          .addParameter("page_url", H5UrlConfig.videoTaskUrl).execute()
    }
    findViewById<RelativeLayout>(id.layout_invite).setOnClickListener {
      // While an invite is in progress, taps are ignored, so the dialog cannot start a second
      // invite.
      if (isMatching == true) return@setOnClickListener
      showTipDialog()
    }
    playPreview()
  }

  private fun jumpConversation() {
    // The screen finishes even when conversationId is null, in which case no conversation opens.
    conversationId?.let { AppNavigator.openConversation(this, it) }
    finish()
  }

  private fun playMatching() {
    playSvg("quick_match.svga")
  }

  private fun playPreview() {
    playSvg("quick_match_preview.svga")
  }

  private fun playSvg(svgaImg: String) {
    // 播放页面动效，前 8 个位置为随机头像，最后一个为自己的头像
    val fileNameArray = arrayOf("U1", "U2", "U3", "U4", "U5", "U6", "U7", "U8", "U9")
    val currentMember = ExtCurrentMember.mine(this)
    var avatarArray = arrayOf("", "", "", "", "", "", "", "", "")
    // All nine slots start with the drawable type; only the last one is switched to the image type
    // below, because it holds a URL.
    var panelTypeAtavars = intArrayOf(CustomSVGAImageView.getDrawableType(), CustomSVGAImageView.getDrawableType(),
        CustomSVGAImageView.getDrawableType(), CustomSVGAImageView.getDrawableType(),

        CustomSVGAImageView.getDrawableType(), CustomSVGAImageView.getDrawableType(),
        CustomSVGAImageView.getDrawableType(), CustomSVGAImageView.getDrawableType(),

        CustomSVGAImageView.getDrawableType())
    // A sex value of 0 selects the first list of 23 entries and any other value selects the
    // second.
    val newHelpList = if (currentMember.sex == 0) {
      arrayOf(
          "2131165837", "2131165848", "2131165858", "2131165869", "2131165877", "2131165878",
          "2131165879", "2131165880", "2131165881", "2131165838", "2131165839", "2131165840", "2131165841",
          "2131165842", "2131165843", "2131165844", "2131165845", "2131165846", "2131165847", "2131165849",
          "2131165850", "2131165851", "2131165852"
      )
    } else {
      arrayOf(
          "2131165853", "2131165854", "2131165855", "2131165855", "2131165856", "2131165857",
          "2131165859", "2131165860", "2131165861", "2131165862", "2131165863", "2131165864", "2131165865",
          "2131165866", "2131165867", "2131165868", "2131165870", "2131165871", "2131165872", "2131165873",
          "2131165874", "2131165875", "2131165876"
      )
    }
    // sortData fills slots 0 through 8 with distinct picks. Slot 8 is then overwritten with the
    // user's own avatar, so only the first eight random picks are shown.
    sortData(avatarArray, newHelpList)
    avatarArray[8] = currentMember.avatar_url ?: ""
    panelTypeAtavars[8] = CustomSVGAImageView.getImageType()

    findViewById<CustomSVGAImageView>(id.iv_svga).setmLoops(0)
    findViewById<CustomSVGAImageView>(id.iv_svga).showEffectTo(svgaImg, fileNameArray, avatarArray, true, panelTypeAtavars, null)
  }

  private fun resetQuickInvite() {
    isMatching = false
    countDownTimer?.cancelTimer()
    resetQuickInviteUI()
  }

  private fun resetQuickInviteUI() {
    findViewById<TextView>(id.tv_start_invite).text = "邀请视频"
  }

  private fun showTipDialog() {
    val tips = "系统替你邀请文字满5回合且未连麦3分钟在线男用户\n邀请连麦期间，如果对方同意，你会立即上麦，请注意形象"
    val dialog = CustomTextHintDialog(this)
    dialog.setTitleText(tips).setSingleBtText("确定").setOnClickListener(object : CustomTextHintDialog.DialogClickListener {
      override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
        isMatching = true
        gotoInvite()
      }

      override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
      }
    }).show()
    dialog.findViewById<TextView>(id.tv_title)?.gravity = Gravity.START

  }

  // 随机挑选不重复的头像，直到填满全部 9 个位置
  private fun sortData(avatarArray: Array<String>, newHelpList: Array<String>) {
    var j = 0
    do {
      // The range 0..22 covers the 23 indexes of either list. A value already present is skipped
      // and redrawn, so j advances only on a new value.
      val value = newHelpList[(0..22).random()]
      if (!avatarArray.contains(value)) {
        avatarArray[j] = value
        j++
      }
    } while (StringUtils.isEmpty(avatarArray[8]))
  }

  @SuppressLint("SetTextI18n")
  private fun startCountDown() {
    // Cancelling the previous timer first stops two observers from writing the label at the same
    // time.
    countDownTimer?.cancelTimer()

    countDownTimer = CountDownLifeCycleTimer()
    countDownTimer?.observeCountDown(this@QuickMatchActivity, Observer {
      // For example, a tick of 50 shows "邀请视频(150s)". Once the tick passes 200, time goes negative
      // and the invite resets.
      val time = 200 - it
      if (time < 0)
        resetQuickInvite()
      else
        findViewById<TextView>(id.tv_start_invite).text = "邀请视频(${time}s)"
    })
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Injection runs before the layout and the views are set up.
    Router.inject(this)

    StatusBarUtils.setLayoutFullscreenStatusBar(this, 0, true)
    setContentView(R.layout.activity_quick_match)

    initView()
    // The observers are attached after initView, so any status they deliver finds the button views
    // already in place.
    initObserver()

    SensorsTracker.instance.trackPage("快速脱单页")
  }

  override fun onDestroy() {
    super.onDestroy()
    // Stops the animation and removes pending polls, then has the view model refresh its live
    // status and leave the event bus.
    findViewById<CustomSVGAImageView>(id.iv_svga).stopEffect()
    mHandler.removeCallbacksAndMessages(null)
    service.refreshLiveStatus()
    service.unregisterEventBus()
  }
}
