/*
 * Sends a greeting through the requester and routes the result back to the view. A successful
 * SayHelloResponse updates the view's button, and a failed ApiResult goes to ApiErrorHandler with
 * a context taken from the view.
 */
package sayhello2

import abtest.ABTestHelper
import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import api.callback.ApiErrorHandler
import app.sayhello.SayHelloApi
import app.sayhello.SayHelloCallback
import app.sayhello.SayHelloRequester
import com.daltavia.core.common.api.ApiResult
import com.daltavia.feature.moment.common.bean.SayHelloResponse

/**
 * 打招呼 Presenter 层
 */
class SayHelloPresenter(
    private val mView: SayHelloCallback, private val mModel: SayHelloRequester
) : SayHelloApi {

    /**
     * A detached Fragment, or a view of any other type, gives a null context.
     */
    private val context
        get() = when (mView) {
            is Activity -> mView
            is Fragment -> mView.activity
            is Context -> mView
            else -> null
        }

    /**
     * 校验AB测分组
     */
    override fun checkABGroup(groupId: String, groupName: String) = ABTestHelper.isInGroup(groupId, groupName)

    /**
     * 发送信息
     */
    override fun postSayHello(
        targetId: String,
        sceneId: String,
        source: String?,
        changed: Int,
        toast: Boolean
    ) {
        mModel.sayHello(targetId, sceneId, source, changed) { isSuccess, data ->
            if (isSuccess && data is SayHelloResponse) {
                mView.notifyButtonWithChanged(data, toast)
            } else if (!isSuccess && data is ApiResult) {
                ApiErrorHandler.handleApiError(context, data)
            }
        }
    }
}
