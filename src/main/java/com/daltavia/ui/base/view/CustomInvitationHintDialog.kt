/*
 * Shows a confirmation dialog whose title, content, button labels, single-button text and left
 * title come from chained setters and are applied when initDataAndView runs. initDataAndView first
 * hides every optional view, then initView reveals only those whose stored text is non-empty, and
 * initClick sends the close image and all three buttons to onClick. onClick passes the choice to
 * an OnHintClickListener. Only the close and negative paths dismiss the dialog themselves, so
 * positive and single-button handlers must dismiss it if needed.
 */
package com.daltavia.ui.base.view

import android.content.Context
import android.graphics.Paint
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.uikit.view.stateview.StateButton
import me.daltavia.R as DaltaviaR

class CustomInvitationHintDialog(context: Context) : BaseDialog(context), View.OnClickListener {

    /**
     * These are default labels; setting an empty string leaves the layout's own button text,
     * because initView skips empty values.
     */
    private var mPositiveText: String? = "同意"
    private var mNegativeText: String? = "取消"
    private var mTvTitle: String? = ""
    private var mTvContent: String? = ""
    private var mTitleOriginal: String? = ""
    private var mSingleBtText: String? = ""
    private var mTvLeftTitle = ""
    /**
     * With no listener set, close and negative still dismiss, while positive and single-button
     * clicks do nothing.
     */
    private var mOnClickListener: OnHintClickListener? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_custom_invitation_hint
    }

    override fun initDataAndView() {
        findViewById<TextView>(DaltaviaR.id.tv_title)?.visibility = View.GONE
        findViewById<TextView>(DaltaviaR.id.tv_content)?.visibility = View.GONE
        findViewById<TextView>(DaltaviaR.id.title_original)?.visibility = View.GONE
        findViewById<StateButton>(DaltaviaR.id.bt_determine)?.visibility = View.GONE
        // Makes this label draw its text struck through once it is shown.
        findViewById<TextView>(DaltaviaR.id.title_original)?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG

        findViewById<TextView>(DaltaviaR.id.tv_left_title)?.visibility = View.GONE
        initView()
        initClick()
    }

    fun initClick() {
        findViewById<ImageView>(DaltaviaR.id.closeImg)?.setOnClickListener(this)
        findViewById<Button>(DaltaviaR.id.bt_negative)?.setOnClickListener(this)
        findViewById<Button>(DaltaviaR.id.bt_positive)?.setOnClickListener(this)
        findViewById<StateButton>(DaltaviaR.id.bt_determine)?.setOnClickListener(this)
    }

    /**
     * The fields are read only here, so a setter called after initDataAndView has run stores its
     * value but does not change the visible views.
     */
    fun initView() {
        if (!StringUtils.isEmpty(mPositiveText)) {
            findViewById<Button>(DaltaviaR.id.bt_positive)?.text = mPositiveText
        }

        if (!StringUtils.isEmpty(mNegativeText)) {
            findViewById<Button>(DaltaviaR.id.bt_negative)?.text = mNegativeText
        }

        if (!StringUtils.isEmpty(mTvTitle)) {
            findViewById<TextView>(DaltaviaR.id.tv_title)?.visibility = View.VISIBLE
            // The title goes through Html.fromHtml so any markup in it is rendered, whereas the
            // content below is set as plain text.
            findViewById<TextView>(DaltaviaR.id.tv_title)?.text = Html.fromHtml(mTvTitle)
        }

        if (!StringUtils.isEmpty(mTvContent)) {
            findViewById<TextView>(DaltaviaR.id.tv_content)?.visibility = View.VISIBLE
            findViewById<TextView>(DaltaviaR.id.tv_content)?.text = mTvContent
        }

        // A non-empty single-button text replaces the positive/negative row with one button, for
        // example setMSingleBtText("OK") hides ll_positive and shows bt_determine.
        if (!StringUtils.isEmpty(mSingleBtText)) {
            findViewById<LinearLayout>(DaltaviaR.id.ll_positive)?.visibility = View.GONE
            findViewById<StateButton>(DaltaviaR.id.bt_determine)?.visibility = View.VISIBLE
            findViewById<StateButton>(DaltaviaR.id.bt_determine)?.text = mSingleBtText
        }

        if (!StringUtils.isEmpty(mTvLeftTitle)) {
            findViewById<TextView>(DaltaviaR.id.tv_left_title)?.visibility = View.VISIBLE
            findViewById<TextView>(DaltaviaR.id.tv_left_title)?.text = mTvLeftTitle
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        when (v?.id) {
            // Ids are compared with R.id while the views were found through DaltaviaR.id, so clicks
            // only match if both classes share the same id values.
            R.id.closeImg -> {
                dismiss()
            }
            R.id.bt_negative -> {
                mOnClickListener?.onNegativeClick(this)
                dismiss()
            }
            R.id.bt_positive -> {
                // The dialog stays open here; the listener receives it and decides whether to
                // dismiss.
                mOnClickListener?.onPositiveClick(this)
            }
            R.id.bt_determine -> {
                mOnClickListener?.onSingleClick(this)
            }
        }
        // The click is reported to the analytics helper after handling, for every click including
        // ids that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Like the other setters, this only stores the value for initView and returns the dialog so
     * calls can be chained.
     */
    fun setPositiveText(positiveText: String): CustomInvitationHintDialog {
        mPositiveText = positiveText
        return this
    }

    fun setNegativeText(negativeText: String): CustomInvitationHintDialog {
        mNegativeText = negativeText
        return this
    }

    fun setOnClickListener(onClickListener: OnHintClickListener): CustomInvitationHintDialog {
        mOnClickListener = onClickListener
        return this
    }

    fun setTvTitle(tvTitle: String): CustomInvitationHintDialog {
        mTvTitle = tvTitle
        return this
    }

    fun setTvContent(tvContent: String): CustomInvitationHintDialog {
        mTvContent = tvContent
        return this
    }

    fun setTitleOriginal(mTitleOriginal: String): CustomInvitationHintDialog {
        this.mTitleOriginal = mTitleOriginal
        return this
    }

    fun setMSingleBtText(mSingleBtText: String): CustomInvitationHintDialog {
        this.mSingleBtText = mSingleBtText
        return this
    }

    fun setTvLeftTitle(mTvLeftTitle: String): CustomInvitationHintDialog {
        this.mTvLeftTitle = mTvLeftTitle
        return this
    }

    override fun setUiBeforShow() {
        // 36dp is converted to pixels and set as bottom padding only, replacing any left, top and
        // right padding with 0.
        findViewById<ConstraintLayout>(DaltaviaR.id.cl_dialog_base)?.setPadding(0, 0, 0, DensityUtils.dp2px(36f))
    }

    /**
     * Each callback receives the dialog so the handler can dismiss it or read its state.
     */
    interface OnHintClickListener {

        fun onSingleClick(hintDialog: CustomInvitationHintDialog)

        fun onPositiveClick(hintDialog: CustomInvitationHintDialog)

        fun onNegativeClick(hintDialog: CustomInvitationHintDialog)
    }
}
