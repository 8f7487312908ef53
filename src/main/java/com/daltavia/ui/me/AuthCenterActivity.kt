/*
 * Shows the user's verification status: each resume reloads the current member, saves it, hands it
 * to the AuthLayout and, when zhima_auth is PASS, posts an event to refresh the group creation
 * checks. Every load goes through getNetData, which uses whether mHandler exists to tell the first
 * load from later ones. The activity stays on the event bus from onCreate to onDestroy, so video
 * auth updates also trigger a reload.
 */
package com.daltavia.ui.me

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.analytics2.SensorsTracker
import app.api.member.SayHiDialogHelper
import api.ApiManager
import cn.iyidui.R
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.group.event.EventRefreshCheckCreateGroupCondition
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.me.events.EventVideoAuthUpdate
import com.daltavia.ui.me.view.AuthLayout
import com.daltavia.view.common.TitleBar2
import app.logging.Logger2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Response

/**
 * @desc：  认证中心
 */
class AuthCenterActivity() : AppCompatActivity() {

  private val TAG = javaClass.simpleName
  private var mHandler: Handler? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_certify_center)
    EventBusManager.register(this)
    initView()
  }

  override fun onResume() {
    super.onResume()
    getNetData()
    SensorsTracker.instance.run {
      trackPage("认证中心")
      trackEvent("认证中心")
    }
  }

  /**
   * The first call fetches at once and then creates the Handler; every later call, whether from a
   * resume or a video auth event, waits 2000 ms before fetching.
   */
  private fun getNetData() {
    if (mHandler == null) {
      getMyInfo()
      mHandler = Handler()
    } else {
      mHandler?.postDelayed(Runnable { getMyInfo() }, 2000)
    }
  }

  private fun getMyInfo() {
    SayHiDialogHelper.fetchCurrentMember(this, object : SayHiDialogHelper.MemberCallback {
      override fun onFailure(call: Call<V2Member>?, t: Throwable?) {
        Logger2.error(TAG, "getMyInfos :: UserInfoCallBack -> onFailure ::")
        ApiManager.showNetworkError(this@AuthCenterActivity, "请求失败", t)
      }

      override fun onResponse(call: Call<V2Member>?, response: Response<V2Member>?) {
        Logger2.error(TAG, "getMyInfos :: UserInfoCallBack -> onResponse ::")
        if (response?.isSuccessful == true) {
          val member = response.body()
          Logger2.error(TAG, "getMyInfos :: UserInfoCallBack -> onResponse ::\nbody = ${member}")
          ExtCurrentMember.save(this@AuthCenterActivity, member)
          findViewById<AuthLayout>(me.daltavia.R.id.authView).setView(member)

          // Only a PASS value posts the refresh event; any other value, including a null member,
          // does nothing.
          when (member?.zhima_auth) {
            V2Member.ZhimaAuth.PASS -> {
              EventBusManager.post(EventRefreshCheckCreateGroupCondition(true))
            }
            else -> {

            }
          }
        } else {
          // Unsuccessful responses go to the shared response handler, while calls that fail
          // outright are reported as network errors in onFailure.
          response?.let {
            ApiManager.handleResponseSimple(this@AuthCenterActivity, it)
          }
        }
      }
    })
  }


  private fun initView() {
    findViewById<TitleBar2>(me.daltavia.R.id.titleBar)
        .setLeftImg(0)
        .setMiddleTitle("认证中心").leftImg.setOnClickListener { view: View?
      ->
      finish()
    }

  }

  override fun onPause() {
    super.onPause()
    val eventName = "认证中心"
    SensorsTracker.instance.run {
      trackScreenStayDuration(getEventCount(eventName))
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    EventBusManager.unregister(this)
    // Drops delayed fetches that are still queued, so none runs after the activity is destroyed.
    mHandler?.removeCallbacksAndMessages(null)
  }

  /**
   * Runs on the main thread and goes through getNetData, so after the first load the reload waits
   * the 2000 ms delay.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onVideoAuthUpdate(msgEventEvent: EventVideoAuthUpdate) {
    getNetData()
  }

}
