/*
 * Starts SyriVel creation by asking the server, via checkSyriVelByType(0), whether the build
 * conditions are met, then passes a successful result to the shared condition-check handler. The
 * request runs asynchronously, so createSyriVel returns before any result arrives. Failures and
 * error responses go to ApiErrorHandler with the same context.
 */
package app.syrivel

import android.content.Context
import api.ApiManager
import api.callback.ApiErrorHandler
import app.live2.LiveLoggerHolder
import com.daltavia.ui.live.group.model.CreateConditionCheckResult
import api.callback.async
import retrofit2.Call
import live.group.tag.SyriVelCreator as SmallTeamConditionCheckHandler

/**
 * Kotlin版小队创建入口，负责发起条件校验网络请求并交由统一 handler 处理结果。
 */
object SyriVelCreator {

    private val tag: String = SyriVelCreator::class.java.simpleName

    /**
     * 小队创建入口
     */
    @JvmStatic
    fun createSyriVel(context: Context, name: String?) {
        checkBuildConditionAndCreate(context, name)
    }

    fun checkBuildConditionAndCreate(context: Context, name: String?) {
        LiveLoggerHolder.logger.info(tag, "createSyriVel ::")
        val apiCall: Call<CreateConditionCheckResult> =
            ApiManager.getInstance().checkSyriVelByType(0)

        apiCall.async {
            onSuccess { _, resp ->
                LiveLoggerHolder.logger.info(
                    tag, "createSyriVel\$getCheckSyriVelBuildCondition ::" +
                            " onIResult : onResponse : success = ${resp.isSuccessful}, body = ${resp.body()}"
                )
                val result = resp.body()
                // A response with a successful status but an empty body is treated as an error
                // response.
                if (resp.isSuccessful && result != null) {
                    // The context is captured by the callback and used after the request
                    // completes.
                    SmallTeamConditionCheckHandler.handleConditionCheckResult(context, result, null, true, name, true, null)
                } else {
                    ApiErrorHandler.handleResponseError(context, resp)
                }
            }
            onFailure { _, t ->
                ApiErrorHandler.handleException(context, t)
            }
        }
    }
}
