/*
 * Handles the option a user taps in the comment bottom dialog by matching its label text. The
 * report label opens the report center with the commenter's member id, matchmaker flag and the
 * moment id, then tracks a click event. The delete label passes the comment back to
 * MomentCommentView.deleteComment. Any other text, including null, does nothing.
 */
package com.daltavia.business.moment.view.comment

import android.content.Context
import analytics.event.BaseEvent
import com.daltavia.feature.moment.common.bean.MomentComment
import router.Router
import app.moment.core.EventTracker

class DeleteOrReportListener(val comment: MomentComment, val view: MomentCommentView, val context: Context) : DeleteCommentBottomDialog.OnTextClickListener {

    override fun onClick(text: String?) {
        // These literals must equal the labels MomentCommentView.showOperationDialog puts on the
        // dialog, or the tap is ignored.
        if (text == "举报") {
            Router.build("/report/center")
                .addParameterWithSerializer("member_id", comment.member?.id)
                .addParameterWithSerializer("report_source", "1")
                .addParameterWithSerializer("is_cupid", comment.member?.is_matchmaker)
                .addParameterWithSerializer("report_source_id", comment.moment_id)
                .execute()

            EventTracker.track(
                BaseEvent("mutual_click_template").put("mutual_object_ID", comment.member?.id)
                    .put("mutual_object_status", comment.member?.onlineState).put(
                        "mutual_click_type", "举报"
                    )
                    .put("mutual_object_type", "member")
                    .put(
                        "mutual_click_refer_page",
                        EventTracker.analyticsService?.getDataStore()?.lastTitle
                    )
                    .put("\$element_content", "举报")
            )
        } else if (text == "删除") {
            view.deleteComment(context, comment)
        }
    }
}
