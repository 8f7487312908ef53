/*
 * Base for payment methods. It keeps the activity and PayData, a callback and a main-looper
 * handler that PayManager may replace, and a params map for order requests.
 */
package app.pay

import android.app.Activity
import android.os.Handler
import android.os.Looper
import app.util.CommonModule.context as appContext
import app.paycallback.PayCallback
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.pay.module.bean.PayData

// Shared base class of the payment methods (Alipay / WeChat).
abstract class BasePayMethod(
    /** 当前 activity */
    val activity: Activity?,

    /** 支付的业务数据 */
    val payData: PayData?
) {
    var callback: PayCallback? = null
    private val tag: String = AliPayMethod::class.java.simpleName
    val params = HashMap<String, String>()
    var handler = Handler(Looper.getMainLooper())

    /**
     * Looked up once per instance, so a member change after construction is not seen.
     */
    val member: CurrentMember? = ExtCurrentMember.mine(appContext)


    abstract fun pay(source: String?)

}
