package report

import app.market.Scene
import org.json.JSONObject

/**
 * 处理市场相关上报
 */
interface ReportListener {
    /**
     * 检查上报条件并触发上报动作
     * @param jsonObj 传递到激活上报逻辑的参数，目前适用于push中携带的市场激活参数
     * @param scene 当前上报逻辑触发的场景，用于区分不同的触发源
     */
    fun reportActive(jsonObj: JSONObject, scene: Scene)

    /**
     * 唤醒事件上报
     */
    fun reportDeepLinkWakeUp(scene: String?, type: String?, extra1: String?, extra2: String?, deviceReactive: Boolean, url: String, memberId: String, uid: String)
}
