/*
 * Follows one like-button request through its lifecycle. onStart shows the loading indicator and,
 * for a moment that is not yet liked and has a member, sends a like dot; it also times itself for
 * the function recorder. onEnd hides the loading indicator. onSuccess passes the returned moment
 * to the listener and sends a like or unlike Sensors event, chosen by that moment's is_like flag.
 * Errors get no handling.
 */
package com.daltavia.ui.moment.view

import android.os.SystemClock
import android.view.View
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import com.daltavia.base.dot.model.DotModel
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.ui.moment.bean.Moment
import app.common.base.dot.AnalyticsManager
import app.analytics2.SensorsTracker
import com.daltavia.common.utils.StringUtils
import app.core.callback.DataCallback

internal class ContentBottomLikeCallback(private val momentItemView: MomentItemView, private val listener: MomentItemView.OnClickViewListener?, private val moment: Moment) : DataCallback<Moment> {

    override fun onStart() {
        // Elapsed-realtime stamps around the body give the span passed to AsmFunctionHelper;
        // stamps of 1000 ms and 1003 ms record a 3 ms call.
        val startTag = SystemClock.elapsedRealtime()
        listener?.onLoading(View.VISIBLE)
        // The check reads the constructor's moment before the request. So a tap on an already
        // liked moment sends no dot, and a tap on one that is not yet liked does.
        if (!StringUtils.isEmpty(momentItemView.dotPage) && !moment.is_like && moment.member != null) {
            AnalyticsManager.getInstance().track(DotModel.build()
                    .page(momentItemView.dotPage)
                    .action("like")
                    .rtype("moment")
                    .rid(moment.moment_id)
                    .recomId(moment.recomId)
                    .blogUid(moment.member.id))
        }
        val endTag = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onStart", startTag, endTag)
    }

    override fun onEnd() {
        listener?.onLoading(View.GONE)
    }

    /**
     * The parameter shadows the constructor's moment, so everything below reads the moment
     * returned by the request.
     */
    override fun onSuccess(moment: Moment) {
        listener?.apply {
            onLaudMoment(moment, momentItemView.position)
        }
        moment.member?.let {
            // The returned is_like picks both labels: true gives the like type and the like-moment
            // content, and false gives the unlike pair.
            SensorsTracker.track("mutual_click_template",
                    SensorsModel.build()
                            .mutual_click_type(if (moment.is_like) "like" else "unlike")
                            .mutual_object_type("moment")
                            .mutual_object_ID(it.id)
                            .mutual_click_refer_page(SensorsTracker.getReferPage())
                            .member_attachment_id(moment.moment_id)
                            .mutual_object_status(it.onlineState)
                            .element_content(if (moment.is_like) "点赞动态" else "取消点赞动态"))
        }
    }

    override fun onError(error: String) {}
}
