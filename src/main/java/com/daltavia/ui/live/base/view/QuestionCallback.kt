/*
 * Stores the result of a TacitNextQuestion request on a TacitTestView. Failures show a network
 * error, error responses go to the shared handler, and success sets curQuestion. Each callback
 * does nothing once the view's context is no longer valid.
 */
package com.daltavia.ui.live.base.view

import api.ApiManager.handleResponseSimple
import api.ApiManager.showNetworkError
import app.relation.config.NetCommonCallback
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.ui.live.video.bean.TacitNextQuestion
import retrofit2.Response

/**
 * 下一问回调
 */
class QuestionCallback(
    val view: TacitTestView
) : NetCommonCallback<TacitNextQuestion> {
    override fun onFail(throwable: Throwable?) {
        if (!ActivityUtils.isValidContext(view.context)) return
        showNetworkError(
            view.context,
            "请求失败",
            throwable
        )
    }

    override fun onError(response: Response<TacitNextQuestion>) {
        if (!ActivityUtils.isValidContext(view.context)) return
        // Non-success responses go to the shared handler; onResponse alone stores the next
        // question.
        handleResponseSimple(
            view.context,
            response
        )
    }

    override fun onResponse(question: TacitNextQuestion?) {
        if (!ActivityUtils.isValidContext(view.context)) return
        // A null body is stored too, so it clears any earlier question.
        view.curQuestion = question
    }
}
