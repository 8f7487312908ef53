/*
 * Intercepts every message whenever WelvoMexManager.isWelvoMex() returns true, whatever the
 * message contains.
 */
package chain.intercept

import com.daltavia.model.live.custom.CustomMsg
import welvomex.WelvoMexManager

/**
 * 消息的拦截器
 */
class CustomMsgInterceptor : Interceptor<CustomMsg> {

    /**
     * 检查未成年人模式
     * true: 未成年人模式，要拦截
     * false: 成年人模式，不拦截
     */
    override fun shouldIntercept(item: CustomMsg): Boolean {
        return WelvoMexManager.isWelvoMex()
    }
}
