package app.util

import android.os.Build
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.widget.Toast
import app.context.CoreLoggerProvider
import com.daltavia.core.common.utils.toast.YDToast
import taskqueue.Frequency
import taskqueue.Scheduler
import taskqueue.TaskExecutors

object ToastUtils {

    private val TAG = ToastUtils::class.java.simpleName
    /**
     * Toasts are posted onto a UI-scheduled queue so they can be requested from any thread.
     */
    private val handler =
        TaskExecutors.createQueue(10, Scheduler.UI, Frequency.ZERO).apply { start() }

    @JvmStatic
    fun getTag(): String {
        return TAG
    }

    /**
     * Toast消息
     *
     * @param text 输入类型为 String 的 text。
     * @param duration 输入类型为 Int 的 duration。
     */
    @JvmStatic
    @JvmOverloads
    fun showToast(text: String?, duration: Int = Toast.LENGTH_SHORT) {
        if (TextUtils.isEmpty(text)) {
            return
        }
        postToast(text, duration, Gravity.CENTER, 0, 0)
    }

    /**
     * Toast消息 默认样式
     *
     * @param text 输入类型为 String 的 text。
     * @param duration 输入类型为 Int 的 duration。
     */
    @JvmStatic
    fun showDefaultToast(text: String?, duration: Int = Toast.LENGTH_SHORT) {
        // The duration argument is ignored; the short default is always used.
        showToast(text)
    }

    /**
     * Toast消息，使用默认时长
     *
     * @param text 输入类型为 String 的 text。
     */
    @JvmStatic
    fun showShortToast(text: String?) {
        showToast(text)
    }

    @JvmStatic fun show(text: String?) = showToast(text)
    @JvmStatic fun show(resId: Int) = showToastRes(resId)
    @JvmStatic fun showText(text: String?) = showToast(text)
    @JvmStatic fun showTextDefault(text: String?) = showToast(text)
    @JvmStatic fun showMessage(text: String?) = showToast(text)
    @JvmStatic fun showToastWithDefaults(text: String?) = showToast(text)
    @JvmStatic @JvmOverloads fun showToastAt(text: String?, duration: Int = Toast.LENGTH_SHORT) = showToast(text, duration)
    @JvmStatic fun showResId(resId: Int) = showToastRes(resId)
    @JvmStatic fun toastNow(resId: Int) = showToastRes(resId)

    /**
     * Toast消息
     *
     * @param resId 输入类型为 Int 的 res id。
     * @param duration 输入类型为 Int 的 duration。
     */
    @JvmStatic
    fun showToastRes(resId: Int, duration: Int = Toast.LENGTH_SHORT) {
        postResToast(resId, duration, Gravity.CENTER, 0, 0)
    }

    /**
     * Toast消息
     *
     * @param text 输入类型为 String 的 text。
     * @param duration 输入类型为 Int 的 duration。
     * @param gravity 输入类型为 Int 的 gravity。
     * @param xOffset 输入类型为 Int 的 x offset。
     * @param yOffset 输入类型为 Int 的 y offset。
     */
    @JvmStatic
    fun showToastWithGravity(text: String?, duration: Int, gravity: Int, xOffset: Int, yOffset: Int) {
        // A null text gives no toast, so nothing is shown.
        val toast = createToast(text, duration)
        toast?.setGravity(gravity, xOffset, yOffset)
        toast?.show()
    }

    /**
     * Toast消息
     *
     * @param resId 输入类型为 Int 的 res id。
     * @param duration 输入类型为 Int 的 duration。
     * @param gravity 输入类型为 Int 的 gravity。
     * @param xOffset 输入类型为 Int 的 x offset。
     * @param yOffset 输入类型为 Int 的 y offset。
     */
    @JvmStatic
    fun showToastResWithGravity(resId: Int, duration: Int, gravity: Int, xOffset: Int, yOffset: Int) {
        createResToast(resId, duration)?.apply {
            setGravity(gravity, xOffset, yOffset)
        }?.show()
    }

    /**
     * HookToast线程处理
     *
     * 通过反射修改 Toast 内部 Handler，用于捕获处理消息时的异常；
     *
     * @param toast 输入类型为 Toast 的 toast。
     */
    fun hookToastHandler(toast: Toast) {
        try {
            // Replaces the handler inside the Toast's private TN object with a wrapper; any
            // reflection failure is logged and the toast keeps its own handler.
            val mTNField = Toast::class.java.getDeclaredField("mTN")
            mTNField.isAccessible = true
            val tn = mTNField[toast]
            val tnField = mTNField.type.getDeclaredField("mHandler")
            tnField.isAccessible = true
            val tnHandler = tnField[tn] as Handler
            tnField[tn] = ToastHandler(tnHandler)
        } catch (e: Exception) {
            CoreLoggerProvider.getLogger().error(TAG, e.message)
        }
    }

    fun createResToast(resId: Int, duration: Int): Toast? {
        return CommonModule.context?.let {
            YDToast(it)
                .setTextId(resId)
                .setYDDuration(duration)
                .apply {
                    // The hook is applied only on API 25, where exceptions from the toast's
                    // handler are wrapped and logged.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                        hookToastHandler(this)
                    }
                }
        }
    }

    fun createToast(text: CharSequence?, duration: Int): Toast? {
        return CommonModule.context?.let { context ->
            text?.let {
                YDToast(context).setTextContent(it).setYDDuration(duration).apply {
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                        hookToastHandler(this)
                    }
                }
            }
        }
    }

    fun postResToast(resId: Int, duration: Int, gravity: Int, xOffset: Int, yOffset: Int) {
        handler.post {
            showToastResWithGravity(resId, duration, gravity, xOffset, yOffset)
        }
    }

    fun postToast(text: String?, duration: Int, gravity: Int, xOffset: Int, yOffset: Int) {
        if (TextUtils.isEmpty(text)) {
            return
        }
        handler.post {
            showToastWithGravity(text, duration, gravity, xOffset, yOffset)
        }
    }

    /**
     * Delegates every message to the original handler and logs exceptions instead of letting them
     * crash the thread.
     */
    class ToastHandler(val mHandler: Handler) : Handler() {
        override fun handleMessage(msg: Message) {
            try {
                mHandler.handleMessage(msg)
            } catch (e: Exception) {
                CoreLoggerProvider.getLogger().error(getTag(), e.message)
            }
        }
    }

}
