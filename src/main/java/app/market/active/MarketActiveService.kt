/*
 * Declares four channel report operations, for activation, install, open and feedback, and each
 * one delivers its outcome through a callback instead of a return value.
 */
package app.market.active

import com.daltavia.core.market.model.ActiveResult

/**
 * Every callback starts with a success flag and ends with a pair of a string map and a string, the
 * same shape buildActiveParams returns. Feedback types its second argument as ActiveResult and
 * takes no account id, and only activation takes an extra string.
 */
interface MarketActiveService {

    /**
     *
     * @description: 激活信息上报
     * @param callback 上报结果
     *
     */
    public fun reportActive(
            type: String,
            cid: String,
            aid: String,
            accountId: String,
            extra: String,
            callback: (Boolean, Any?, String, String, Pair<Map<String, String>, String>) -> Unit,
    )

    /**
     *
     * @description: 安装上报
     * @param callback 上报结果
     *
     */
    public fun reportInstall(
            type: String,
            cid: String,
            aid: String,
            accountId: String,
            callback: (Boolean, Any?, String, String, Pair<Map<String, String>, String>) -> Unit,
    )

    /**
     *
     * @description: 打开上报
     * @param callback 上报结果
     *
     */
    public fun reportOpen(
            type: String,
            cid: String,
            aid: String,
            accountId: String,
            callback: (Boolean, Any?, String, String, Pair<Map<String, String>, String>) -> Unit,
    )

    /**
     *
     * @description: 渠道反馈上报
     * @param callback 上报结果
     *
     */
    public fun reportFeedback(type: String,
                              cid: String,
                              aid: String,
                              callback: (Boolean, ActiveResult?, String, String, Pair<Map<String, String>, String>) -> Unit,
    )
}
