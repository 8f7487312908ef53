/*
 * Shows a toast, then after one second opens the login guide route. isTipShowing makes any call
 * during that second a no-op until the route opens. openGuide opens the same route at once and
 * leaves the flag alone.
 */
package login

import android.os.Handler
import android.os.Looper
import app.util.ToastUtils
import router.Router

/**
 * 登录引导提示管理器
 *
 * 职责：
 * - 控制提示显示的时长（1秒）
 * - 显示完成后自动跳转到引导页
 */
object LoginGuideTip {


  private val handler = Handler(Looper.getMainLooper())

  @Volatile
  private var isTipShowing = false

  /**
   * 显示登录引导提示
   *
   * 工作流程：
   * 1. 检查是否已在显示中，防止重复显示
   * 2. 显示Toast提示
   * 3. 启动1秒倒计时
   * 4. 倒计时完成后自动打开登录引导页
   */
  fun showTip() {
    if (isTipShowing) return

    // 显示Toast提示
    ToastUtils.showToast("注册/登录后可查看更多内容")
    isTipShowing = true

    // 定义定时任务
    val dismissRunnable = Runnable {
      onGuideDismissed()
    }

    // The handler is bound to the main looper, so the callback runs on the main thread whichever
    // thread called showTip.
    handler.postDelayed(dismissRunnable, 1000)
  }

  /**
   * 提示消失后的回调：打开登录引导页并重置状态
   */
  fun onGuideDismissed() {
    // 通过路由打开登录引导页
    Router.navigateWithParams(
      "/login/guide",
      "no_block_exit" to true
    )

    // 重置状态
    isTipShowing = false
  }

  /**
   * 直接打开登录引导页
   * 供外部调用使用
   */
  fun openGuide() {
    Router.navigateWithParams(
      "/login/guide",
      "no_block_exit" to true
    )
  }

}
