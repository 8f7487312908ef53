/*
 * Route handlers for the PK float window. One destroys it through DorraVexManager and returns
 * null. The other reads the route parameters mic_status and intercept_scene and asks the manager
 * whether the float should be intercepted.
 */
package dorravex

import app.live.member.DorraVexManager
import app.liveroom.LiveBlockType
import app.liveroom.LiveRestrictedType
import app.logging.Logger2
import route.Route

object DorraVexHelper {
    private val TAG = DorraVexHelper::class.java.simpleName

    /**
     * 销毁浮窗
     */
    @JvmStatic
    fun destroyFloatView(route: Route): Any? {
        Logger2.info(TAG, "pk_float -> destroyFloatView :: route = $route")
        DorraVexManager.destroy(true)
        return null
    }

    /**
     * 是否拦截PK浮窗
     */
    @JvmStatic
    fun isDorraVexIntercept(route: Route): Boolean {
        val micStatus =
            route.parameters.find { it.key == "mic_status" }?.resolvedValue?.toInt() ?: 0 // 0上上麦都拦截 1上麦拦截 2下麦拦截
        val interceptScene =
            route.parameters.find { it.key == "intercept_scene" }?.resolvedValue?.toInt()
                ?: 0 // 拦截场景
        // A mic_status of 0 runs both checks, 1 only the mic check and 2 only the unmic check. Any
        // other value runs neither, so the result is false.
        val forMic = micStatus == 0 || micStatus == 1
        val forUnmic = micStatus == 0 || micStatus == 2
        Logger2.info(TAG, "pk_float -> isDorraVexIntercept :: forMic = $forMic, forUnmic = $forUnmic")
        if (forMic) {
            // The same intercept_scene code is looked up in both enums. If no constant has that
            // code, that check is skipped rather than failing.
            val block = LiveBlockType.values().find { it.code == interceptScene }
            block?.let {
                if (DorraVexManager.interceptMic(it)) return true
            }
        }
        if (forUnmic) {
            val restricted = LiveRestrictedType.values().find { it.code == interceptScene }
            restricted?.let {
                if (DorraVexManager.interceptUnmic(it)) return true
            }
        }
        return false
    }
}
