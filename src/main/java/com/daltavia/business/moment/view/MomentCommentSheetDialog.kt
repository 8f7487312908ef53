/*
 * Shows a dialog that hosts a MomentCommentFragment for one moment, above which the layout shows a
 * header with the comment count. Callers store settings with setData and setListener before the
 * view is created. onViewCreated then calls initView, which copies those fields into the
 * fragment's argument Bundle and hands the listener to the fragment as its callback.
 * notifyCommentChanged later swaps the stored moment but rewrites only the header count, and it
 * needs the view to exist.
 */
package com.daltavia.business.moment.view

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.moment3.MomentActionListener
import com.daltavia.business.moment.R
import com.daltavia.core.uikit.containers.BaseDialogFragment
import com.daltavia.business.moment.ui.fragment.MomentCommentFragment
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.common.utils.DensityUtils
import app.util3.MomentViewUtils

class MomentCommentSheetDialog : BaseDialogFragment() {
    private var moment: Moment? = null
    /**
     * Holds RECOMMEND_MOMENT only until setData runs; setData may store null, and that null goes
     * into the Bundle as is.
     */
    private var model: MomentCardView.MomentModel? = MomentCardView.MomentModel.RECOMMEND_MOMENT
    private var listener: MomentActionListener? = null
    private var commentId: String? = null

    //是否显示动态卡片
    private var showMomentCard: Boolean? = false

    //是否显示评论总数布局
    private var showCommentTotal: Boolean? = true

    /**
     * Sent to the fragment as the "comment_total_scroll" argument; like the other Boolean? flags
     * here, null counts as false.
     */
    private var comment_total_scroll: Boolean? = true

    //是否点击就输入键盘
    private var autoFocus: Boolean? = false

    /**
     * A new instance is created on every initView call, so a recreated view gets a fresh fragment
     * built from the current fields.
     */
    private var mFragment: MomentCommentFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDialogSizePercent(1.0, 0.6)
        setLocation(1)
        setAnimationType(5)
        // The radius is converted from 6 dp to pixels, so the corners look the same on every
        // screen density.
        setDialogRudis(DensityUtils.dpToPx(6.0F))
        setBackgroundColor(Color.TRANSPARENT)
        // dialog 背景
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.moment_dialog_comment_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        view!!.findViewById<TextView>(R.id.tv_comment_counts)?.let {
            it.text = "${moment?.comment_count} 条评论"
        }

        // The arguments come from the fields set by setData, so setData must run before the view
        // is created; later setData calls never reach this fragment.
        mFragment = MomentCommentFragment()
        val data = Bundle()
        data.putSerializable("moment", moment)
        data.putSerializable("model", model)
        data.putString("comment_id", commentId)
        // Flags travel as the strings "true" or "false", not as booleans; a null flag becomes
        // "false".
        data.putString("show_moment_card", if (showMomentCard == true) "true" else "false")
        data.putString("show_comment_total", if (showCommentTotal == true) "true" else "false")
        data.putString("comment_total_scroll", if (comment_total_scroll == true) "true" else "false")
        data.putString("auto_focus", if (autoFocus == true) "true" else "false")
        // Every instance sends the same fixed "dot_page" value.
        data.putString("dot_page", "dt_blog")
        data.putString("recom_id", moment?.recomId)
        mFragment?.arguments = data
        // replace removes any fragment already in container_comment; commit is asynchronous, so
        // the fragment is attached after initView returns.
        childFragmentManager.beginTransaction()
                .replace(R.id.container_comment, mFragment!!)
                .commit()
        // Uses whatever setListener stored before initView; a later setListener call does not
        // update the fragment's callback.
        mFragment?.setMomentCommentFragmentCallback(listener)

        // 隐藏键盘
        dialog?.window?.decorView?.setOnTouchListener { _, _ ->
            MomentViewUtils.hideKeyboardFromView(view, null)
            false
        }
    }

    /**
     * The hosted fragment keeps the moment from its arguments, and only the header text changes;
     * view!! throws if the view has not been created yet.
     */
    fun notifyCommentChanged(moment: Moment?) {
        this.moment = moment
        view!!.findViewById<TextView>(R.id.tv_comment_counts)?.let {
            it.text = "${this.moment?.comment_count} 条评论"
        }
    }

    /**
     * Only stores values, which take effect at the next initView. Leaving out autoFocus here gives
     * true, while a dialog on which setData is never called keeps the field's false.
     */
    fun setData(moment: Moment?, model: MomentCardView.MomentModel?, commentId: String?, showMomentCard: Boolean? = false, showCommentTotal: Boolean? = true, comment_total_scroll: Boolean? = true, autoFocus: Boolean? = true) {
        this.moment = moment
        this.model = model
        this.commentId = commentId
        this.showMomentCard = showMomentCard //默认为 false
        this.showCommentTotal = showCommentTotal //默认为 true
        this.comment_total_scroll = comment_total_scroll //默认为 true
        this.autoFocus = autoFocus //默认为 true
    }

    fun setListener(listener: MomentActionListener?) {
        this.listener = listener
    }

}
