/*
 * newInstance puts the current education in the arguments and keeps the options and listener in
 * plain fields, then sizes the sheet by how many options there are. onCreateView reuses the
 * age-choice layout and changes its title. It then passes the options, the listener and the
 * current education to EducationChoiceAdapter, which handles picks. The close icon dismisses the
 * sheet. The dialog is built through newInstance, which sets those fields before onCreateView
 * reads them.
 */
package com.daltavia.ui.login.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.ui.live.pk_dalsano.dialog.BaseBottomDialogFragment
import com.daltavia.ui.login.adapter.EducationChoiceAdapter
import com.daltavia.ui.me.bean.Option
import me.daltavia.R

/**
 * Bottom sheet listing the education options; the current education is kept in the arguments and
 * highlighted.
 */
class EducationChoiceDialog : BaseBottomDialogFragment(), View.OnClickListener {

    companion object {
        private const val BUNDLE_KEY_EDUCATION = "bundle_key_education"

        @JvmStatic
        fun newInstance(options: List<Option>?, education: String?, listener: EducationChoiceListener?): EducationChoiceDialog {
            val d = EducationChoiceDialog()
            val bundle = Bundle()
            bundle.putString(BUNDLE_KEY_EDUCATION, education)
            d.arguments = bundle
            d.listener = listener
            d.options = options
            // Three options get a fixed 256 dp and four get 336 dp. A null list, an empty list or
            // any other count falls back to a height fraction of 0.4.
            if ((options?.size ?: 0) == 3) {
                d.setFixedHeight(DisplayUtils.dp2px(256f))
            } else if ((options?.size ?: 0) == 4) {
                d.setFixedHeight(DisplayUtils.dp2px(256f + 80f))
            } else {
                d.setHeightPercent(0.4f)
            }
            return d
        }
    }

    interface EducationChoiceListener {
        fun onEducationChosen(dialog: EducationChoiceDialog?, option: Option)
    }

    private lateinit var rootView: View
    private var options: List<Option>? = null
    private var listener: EducationChoiceListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.login_age_choice_dialog, container, false)
        // The shared layout's title is replaced with the education prompt.
        rootView.findViewById<TextView>(R.id.tv_title).text = "选择学历"
        rootView.findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        val list = rootView.findViewById<RecyclerView>(R.id.rv_age_list)
        list.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        (list.layoutParams as LinearLayout.LayoutParams).topMargin = DisplayUtils.dp2px(12f)
        val adapter = EducationChoiceAdapter(mActivity, options)
        // The adapter also receives the dialog, so onEducationChosen can tell the listener which
        // dialog the pick came from.
        adapter.setDialogListener(this, listener)
        // A missing education argument is passed as an empty string, never null.
        adapter.setEducation(arguments?.getString(BUNDLE_KEY_EDUCATION) ?: "")
        list.adapter = adapter
        return rootView
    }

    override fun onClick(v: View) {
        if (v.id == R.id.iv_close) {
            dismiss()
        }
    }
}
