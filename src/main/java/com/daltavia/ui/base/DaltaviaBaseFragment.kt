package com.daltavia.ui.base

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.daltavia.common.utils.StringUtils
import com.daltavia.view.common.EmptyDataView
import me.daltavia.R

/**
 * Base of fragments that build their own view: an empty-data view whose click fetches the page's
 * data again.
 */
open class DaltaviaBaseFragment : Fragment() {

    var mEmptyDataViewListener: EmptyDataView.OnClickViewListener? = object : EmptyDataView.OnClickViewListener {
        override fun onClick(view: View) {
            getDataWithRefresh()
        }
    }
    open val emptyDataView: EmptyDataView?
        get() = mEmptyDataView
    private var mEmptyDataView: EmptyDataView? = null

    open fun getDataWithRefresh() {}

    open fun addEmptyDataView(parentContainer: ViewGroup?, marginTop: Int) {
        val context = context ?: return
        if (mEmptyDataView == null) {
            mEmptyDataView = EmptyDataView(context)
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            params.setMargins(0, marginTop, 0, 0)
            mEmptyDataView?.layoutParams = params
            parentContainer?.addView(mEmptyDataView)
        }
    }

    open fun showEmptyDataView(isShow: Boolean, message: String?) {
        val view = mEmptyDataView ?: return
        if (isShow) {
            var model = EmptyDataView.Model.NO_DATA
            if (!StringUtils.isEmptyString(message)) {
                model = if (getString(R.string.daltavia_toast_network_timeout) == message || getString(R.string.daltavia_toast_network_break) == message) {
                    EmptyDataView.Model.NETWORK_ERROR
                } else {
                    EmptyDataView.Model.REQUEST_ERROR
                }
            }
            view.setView(model, mEmptyDataViewListener)
        } else {
            view.visibility = View.GONE
        }
    }
}
