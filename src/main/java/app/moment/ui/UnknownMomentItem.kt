/*
 * Builds a moment row drawn with MomentUnknownCardView, reusing MomentType's behaviour with a
 * wrapper listener that changes two callbacks.
 */
package app.moment.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.util.ToastUtils
import com.daltavia.business.moment.ui.adapter.MomentType
import com.daltavia.business.moment.view.MomentCardView
import com.daltavia.business.moment.view.MomentUnknownCardView
import com.daltavia.feature.moment.common.bean.Moment

class UnknownMomentItem(
    context: Context,
    data: Moment,
    videoManagerKey: String,
    pageName: String? = "page_recom_moment",
    cardType: MomentCardView.MomentModel? = MomentCardView.MomentModel.RECOMMEND_MOMENT,
    isSelectMode: Boolean = false,
    chatMode: Boolean = true,
    sensorsType: String? = null,
    listener: MomentType.MomentListener?,
    guestMode: Boolean = false,
    recommendIndex: Int = 0,
    canIgnore: Boolean = false,
    sourceTag: String? = null,
) : MomentType(
    context, data, videoManagerKey,
    pageName, cardType, isSelectMode, chatMode, sensorsType,
    object : ForwardingMomentListener(listener) {
        /**
         * Commenting always opens with the keyboard shown, whatever the caller asked for; the call
         * is then forwarded to the listener.
         */
        override fun onCommentMoment(
            moment: Moment,
            position: Int,
            view: View?,
            showKeyboard: Boolean
        ) {
            super.onCommentMoment(moment, position, view, true)
        }

        /**
         * Opening the detail is replaced by a toast asking the user to upgrade, so the listener
         * never receives this call.
         */
        override fun onMomentDetail(moment: Moment, position: Int) {
            ToastUtils.showToast("请升级版本后查看")
        }
    },
    canIgnore,
    recommendIndex,
    guestMode,
    sourceTag
) {

    override fun createView(parent: ViewGroup): View {
        val view = MomentUnknownCardView(parent.context)
        // The card spans the full width and takes its content height inside a LinearLayout parent.
        view.layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        return view
    }

}
