/*
 * A bottom dialog that lists education choices, each a Map<Int, String>, in a vertical
 * RecyclerView and reports the user's pick through EducationChoiceCallback. create stores the
 * current education in the arguments Bundle, keeps the list and callback in plain fields, and
 * picks the dialog height from the list size. onCreateView inflates the layout and calls
 * initRecyclerView. That method reads the list, callback and argument once and hands them to
 * EducationChoiceAdapterMap, so they must be set before the view is created.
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
import cn.iyidui.R
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.ui.live.pk_dalsano.dialog.BaseBottomDialogFragment
import com.daltavia.ui.login.adapter.EducationChoiceAdapterMap

class EducationChoiceDialogMap : BaseBottomDialogFragment(), View.OnClickListener {

    companion object {
        private const val BUNDLE_KEY_EDUCATION = "bundle_key_education"

        @JvmStatic
        fun newInstance(dataList: List<Map<Int, String>>?, education: String?, educationChoiceCallback: EducationChoiceCallback?): EducationChoiceDialogMap {
            return create(dataList, education, educationChoiceCallback)
        }

        fun create(dataList: List<Map<Int, String>>?, education: String?, educationChoiceCallback: EducationChoiceCallback?): EducationChoiceDialogMap {
            // Only the education string goes into arguments; dataList and the callback are held as
            // fields on this instance alone.
            val d = EducationChoiceDialogMap()
            val bundle = Bundle()
            bundle.putString(BUNDLE_KEY_EDUCATION, education)
            d.arguments = bundle
            d.educationChoiceCallback = educationChoiceCallback
            d.dataList = dataList
            // A null list counts as size 0. Three items give 256dp, four give 256 + 80 = 336dp,
            // and any other size, including null or empty, uses setHeightPercent(0.4f).
            if ((dataList?.size ?: 0) == 3) {
                d.setFixedHeight(DisplayUtils.dp2px(256f))
            } else if ((dataList?.size ?: 0) == 4) {
                d.setFixedHeight(DisplayUtils.dp2px(256f + 80f))
            } else {
                d.setHeightPercent(0.4f)
            }
            return d
        }
    }

    /**
     * Handed to the adapter together with the dialog, so the adapter can report which map was
     * chosen.
     */
    interface EducationChoiceCallback {
        fun onChoiceSelected(dialog: EducationChoiceDialogMap?, choice: Map<Int, String>?)
    }

    private lateinit var rootView: View
    private lateinit var choiceAdapter: EducationChoiceAdapterMap

    private var dataList: List<Map<Int, String>>? = null

    private var educationChoiceCallback: EducationChoiceCallback? = null

    /**
     * Takes effect only if called before onCreateView, because initRecyclerView copies the field
     * into the adapter once.
     */
    fun setDataList(dataList: List<Map<Int, String>>?) {
        this.dataList = dataList
    }

    fun setEducationChoiceCallback(educationChoiceCallback: EducationChoiceCallback?) {
        this.educationChoiceCallback = educationChoiceCallback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Assigns the lateinit rootView that initRecyclerView reads, so this must run before that
        // call.
        rootView = inflater.inflate(R.layout.login_age_choice_dialog, container, false)
        rootView.findViewById<TextView>(me.daltavia.R.id.tv_title).text = "选择学历"
        rootView.findViewById<ImageView>(me.daltavia.R.id.iv_close).setOnClickListener(this)
        initRecyclerView()
        return rootView
    }

    private fun initRecyclerView() {
        rootView.findViewById<RecyclerView>(me.daltavia.R.id.rv_age_list).layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        (rootView.findViewById<RecyclerView>(me.daltavia.R.id.rv_age_list).layoutParams as LinearLayout.LayoutParams).topMargin = DisplayUtils.dp2px(12f)
        choiceAdapter = EducationChoiceAdapterMap(mActivity, dataList)
        choiceAdapter.setDialogListener(this, educationChoiceCallback)
        // A missing argument or a null value becomes an empty string before it reaches the
        // adapter.
        val education = arguments?.getString(BUNDLE_KEY_EDUCATION) ?: ""
        choiceAdapter.setEducation(education)
        rootView.findViewById<RecyclerView>(me.daltavia.R.id.rv_age_list).adapter = choiceAdapter
    }

    override fun onClick(v: View) {
        // Compares against cn.iyidui.R while the listener was set via me.daltavia.R; the close button
        // dismisses only if both ids resolve to the same value.
        if (v.id == R.id.iv_close) {
            dismiss()
        }
    }
}
