/*
 * Dialog that shows emoji entries in a five-column grid and reports taps through an
 * EmojiClickListener. initView passes the current listener to the adapter when it builds it, so a
 * listener set after that does not reach the adapter already created. setUiBeforShow sizes the
 * window by how many entries there are.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import cn.iyidui.R
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.model.config.MaskedMagicEmojiBean
import com.daltavia.ui.base.view.BaseDialog
import com.daltavia.ui.live.pk_dalsano.adapter.PkMagicexpressionAdapter
import kotlinx.android.synthetic.main.live_mask_dialog_expression_buttons_cp.*

class PkMagicExpressionDialog(
    private val mContext: Context,
    var emojiList: List<MaskedMagicEmojiBean.EmojiBean>?
) : BaseDialog(mContext) {

    private var mAdapterCP: PkMagicexpressionAdapter? = null
    private var mClickLister: EmojiClickListener? = null


    fun interface EmojiClickListener {
        fun onEmojiClick(emojiBean: MaskedMagicEmojiBean.EmojiBean?)
    }

    override fun getLayoutId(): Int {
        return R.layout.live_mask_dialog_expression_buttons_cp
    }

    override fun initDataAndView() {
        initView()
    }

    private fun initView() {
        mAdapterCP = PkMagicexpressionAdapter(mContext, emojiList, mClickLister)
        recyclerView?.layoutManager = GridLayoutManager(mContext, 5)
        recyclerView?.adapter = mAdapterCP
    }

    override fun setUiBeforShow() {
        setLocation(1)
        setAnimationType(5)
        setDimAmount(0f)
        val layoutParams = window?.attributes
        // Ten or more entries fill at least two rows of five, so the height is fixed at 200dp;
        // fewer entries wrap their content.
        if ((emojiList?.size ?: 0) >= 10) {
            layoutParams?.height = DisplayUtils.dp2px(200F)
        } else {
            layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    // Call this before initDataAndView, since the adapter keeps the listener it was built with.
    fun setonEmojiClickLister(clickLister: EmojiClickListener?) {
        mClickLister = clickLister
    }

}
