/*
 * Passes moment card callbacks on to an optional delegate so subclasses can override only the
 * callbacks they need.
 */
package app.moment.ui

import android.view.View
import com.daltavia.business.moment.ui.adapter.MomentType
import com.daltavia.feature.moment.common.bean.Moment

/**
 * Each override forwards its arguments unchanged, and with a null delegate every forwarded
 * callback does nothing. UnknownMomentItem subclasses it to change how comment and detail
 * callbacks are handled.
 */
open class ForwardingMomentListener(private val delegate: MomentType.MomentListener?) : MomentType.MomentListener {


    override fun onImageDetail(moment: Moment, position: Int, curIndex: Int) {
        delegate?.onImageDetail(moment, position, curIndex)
    }

    override fun onCommentMoment(
        moment: Moment,
        position: Int,
        view: View?,
        showKeyboard: Boolean
    ) {
        delegate?.onCommentMoment(moment, position, view, showKeyboard)
    }

    override fun onVideoDetail(moment: Moment, position: Int, curTime: Int, show_keyboard: Boolean) {
        delegate?.onVideoDetail(moment, position, curTime, show_keyboard)
    }

    override fun onSelectMoment(moment: Moment, position: Int) {
        delegate?.onSelectMoment(moment, position)
    }

    override fun onOverlayClick() {
        delegate?.onOverlayClick()
    }

    override fun onDeleteMoment(moment: Moment, position: Int) {
        delegate?.onDeleteMoment(moment, position)
    }

}
