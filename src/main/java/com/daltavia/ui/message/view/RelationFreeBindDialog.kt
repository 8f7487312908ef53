/*
 * Shows a dialog that pairs the current member with a target user, showing both avatars and
 * nicknames, a description, a score and up to three bind buttons built from the bean's type
 * config. Showing it starts a countdown that closes it by itself. Each bind button sends a gift
 * request through BosomFriendsRepository. A successful request, the close icon and the end of the
 * countdown all call cancelAction first, which runs the close callback and stops the countdown,
 * and then dismiss. mCountdownDisposable is the shared state that cancelAction and
 * onDetachedFromWindow clear.
 */
package com.daltavia.ui.message.view

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import app.analytics2.SensorsTracker
import app.common2.ToastUtil
import app.conversation.BosomFriendsRepository
import app.util5.GlobalConfigHolder
import app.util5.ImageLoader
import cn.iyidui.R
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.core.uikit.component.UiKitBaseDialog
import com.daltavia.core.uikit.view.stateview.StateButton
import com.daltavia.ui.me.bean.RelationFreeBindBean
import me.daltavia.R.id
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 免费绑挚友弹窗
 */
class RelationFreeBindDialog(
  var mContext: Context,
  var freeBindBean: RelationFreeBindBean?,
  var mode: Int,
  var roomId: String, // 房间id
  var close: (() -> Unit)?,
) : UiKitBaseDialog(mContext, R.style.Theme_BaseDialog) {

  /**
   * Holds the running countdown subscription; it is null before delayDismiss runs and after
   * disposeDelayDismissRunnable clears it.
   */
  private var mCountdownDisposable: Disposable? = null // 自动关闭

  private val v3Config = GlobalConfigHolder.getV3Config()
  /**
   * Falls back to 10 seconds when the V3 config, its binding config or the dismiss time is
   * missing.
   */
  private var dismissTime = v3Config?.live_bosom_friend_binding_config?.dialog_dismiss_time ?: 10 // 多少秒自动关闭对话框

  override fun getLayoutId(): Int {
    return R.layout.relation_free_bind_dialog
  }

  /**
   * 自动关闭倒计时。
   */
  private fun delayDismiss() {
    // intervalRange emits dismissTime ticks one second apart, starting after one second, and
    // completes after the last tick; with the default 10 the completion, and so the auto close,
    // comes about 10 seconds after the dialog opens.
    mCountdownDisposable = Flowable.intervalRange(0L, dismissTime.toLong(), 1L, 1L, TimeUnit.SECONDS)
      .onBackpressureBuffer()
      .subscribeOn(io.reactivex.schedulers.Schedulers.io())
      .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
      .doOnComplete {
        cancelAction()
        // The dialog is dismissed only when checkActivityFinishOrChange returns true for mContext;
        // cancelAction has already run either way.
        if (ActivityUtils.checkActivityFinishOrChange(mContext)) {
          dismiss()
        }
      }.subscribe()
  }

  /**
   * Safe to call more than once: the field is set to null after disposal, so later calls from
   * cancelAction or onDetachedFromWindow do nothing.
   */
  private fun disposeDelayDismissRunnable() {
    val disposable = mCountdownDisposable
    if (disposable != null) {
      if (!disposable.isDisposed()) {
        disposable.dispose()
      }
      mCountdownDisposable = null
    }
  }

  /**
   * Reports a click on the popup, passing the clicked type as the content.
   */
  private fun popupClick(content: String?) {
    SensorsTracker.trackCommonPopupClick(
      content,
      "免费绑挚友弹窗"
    )
  }

  /**
   * Reports that the popup was shown, with the position fixed to "center".
   */
  private fun popupExpose(content: String?) {
    SensorsTracker.trackLiveSpecificElementExpose(
      content,
      "center"
    )
  }


  override fun initDataAndView() {
    // The countdown starts before any view is bound, so it runs even if the bean is null.
    delayDismiss()
    popupExpose(
      "免费绑挚友弹窗"
    )
    // 1.        头像信息
    ImageLoader.getInstance().loadCircle(
      context,
      findViewById<ImageView>(id.iv_me),
      freeBindBean?.member?.avatar_url,
      R.drawable.daltavia_img_avatar_bg
    )
    ImageLoader.getInstance().loadCircle(
      context,
      findViewById<ImageView>(id.iv_target),
      freeBindBean?.target?.avatar_url,
      R.drawable.daltavia_img_avatar_bg
    )
    // 2.名字
    findViewById<TextView>(id.tv_me_nick).text = freeBindBean?.member?.nickname
    findViewById<TextView>(id.tv_target_nick).text = freeBindBean?.target?.nickname
    // 3.信息
    findViewById<TextView>(id.tv_shipmsg).text = freeBindBean?.desc
    // 4.改变文字变化
    // 4.1 改变爱心次数
    findViewById<TextView>(id.tv_num).text = freeBindBean?.score
    val bosomFriendTypeConfig = freeBindBean?.bosom_friend_type_config
    // The Elvis operator binds tighter than the comparison, so a null config counts as size 0. For
    // example, a list of 2 entries skips the block, leaving the three buttons with their layout
    // text and no click listeners.
    if (bosomFriendTypeConfig?.size ?: 0 >= 3) {
      // 4.2绑定类型
      val love = bosomFriendTypeConfig?.get(0)
      // Indexes 0, 1 and 2 feed the love, brother and sister buttons in that order; any later
      // entries are not used.
      val brother = bosomFriendTypeConfig?.get(1)
      val sister = bosomFriendTypeConfig?.get(2)
      findViewById<StateButton>(id.tv_bindlove).text = "绑${love?.bosom_friend_type}" // bindlove
      findViewById<StateButton>(id.tv_bindbrother).text = "绑${brother?.bosom_friend_type}" // bindbrother
      findViewById<StateButton>(id.tv_bindsister).text = "绑${sister?.bosom_friend_type}" // bindsister
      // 5.按钮点击事件
      // 5.1绑定按钮点击事件.
      findViewById<StateButton>(id.tv_bindlove).setOnClickListener {
        // Only the first gift of the chosen type supplies the level, gift id and rose count, each
        // sent as a string.
        popupClick(love?.bosom_friend_type)
        // 执行绑定任务
        BosomFriendsRepository().requestBosomFriendsGift(
          mContext,
          "request",
          love?.bosom_friend_type_id?.toString(),
          love?.gifts?.get(0)?.friend_level?.toString(),
          love?.gifts?.get(0)?.gift_id?.toString(),
          love?.gifts?.get(0)?.rose_count?.toString(),
          freeBindBean?.target?.id,
          "live",
          mode.toString(),
          roomId,
          null,
          null,
          success@{
            // On success the close callback runs and the countdown stops before dismiss. The error
            // path only shows a toast, so the dialog stays open and the countdown keeps running.
            cancelAction()
            if (ActivityUtils.checkActivityFinishOrChange(mContext)) {
              dismiss()
            }
          },
          error@{ _, msg ->
            ToastUtil.showText(msg)
          }
        )
      }
      findViewById<StateButton>(id.tv_bindbrother).setOnClickListener {
        popupClick(brother?.bosom_friend_type)
        // 执行绑定任务
        BosomFriendsRepository().requestBosomFriendsGift(
          mContext,
          "request",
          brother?.bosom_friend_type_id?.toString(),
          brother?.gifts?.get(0)?.friend_level?.toString(),
          brother?.gifts?.get(0)?.gift_id?.toString(),
          brother?.gifts?.get(0)?.rose_count?.toString(),
          freeBindBean?.target?.id,
          "live",
          mode.toString(),
          roomId,
          null,
          null,
          success@{
            cancelAction()
            if (ActivityUtils.checkActivityFinishOrChange(mContext)) {
              dismiss()
            }
          },
          error@{ _, msg ->
            ToastUtil.showText(msg)
          }
        )
      }
      findViewById<StateButton>(id.tv_bindsister).setOnClickListener {
        popupClick(sister?.bosom_friend_type)
        // 执行绑定任务
        BosomFriendsRepository().requestBosomFriendsGift(
          mContext,
          "request",
          sister?.bosom_friend_type_id?.toString(),
          sister?.gifts?.get(0)?.friend_level?.toString(),
          sister?.gifts?.get(0)?.gift_id?.toString(),
          sister?.gifts?.get(0)?.rose_count?.toString(),
          freeBindBean?.target?.id,
          "live",
          mode.toString(),
          roomId,
          null,
          null,
          success@{
            cancelAction()
            if (ActivityUtils.checkActivityFinishOrChange(mContext)) {
              dismiss()
            }
          },
          error@{ _, msg ->
            ToastUtil.showText(msg)
          }
        )
      }
    }
    // 6.关闭按钮事件
    findViewById<ImageView>(id.iv_close).setOnClickListener {
      // Unlike the success and countdown paths, the close icon dismisses without checking the
      // activity.
      cancelAction()
      dismiss()
    }
  }

  /**
   * The close callback runs on every call, so a caller that reuses it should expect repeat calls.
   */
  fun cancelAction() {
    close?.invoke()
    disposeDelayDismissRunnable()
  }

  /**
   * Only forwards to the base dismiss.
   */
  override fun dismiss() {
    super.dismiss()
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Stops the countdown when the window goes away, so doOnComplete cannot run against a dialog
    // that is already detached.
    disposeDelayDismissRunnable()
  }

  override fun setUiBeforShow() {
    setBackgroundColor(Color.TRANSPARENT)
    setAnimationType(1)
    setDialogSize(0.85, 0.0)
    setBackgroundTransparent(true)
  }
}
