/*
 * Binds each emoji bean into a magic-expression grid cell: the bean's icon is loaded with a
 * placeholder drawable, its show_title fills the title text, and a tap hands the bean to the
 * dialog's EmojiClickListener. The incoming list is copied into a mutable list for the base
 * adapter. The constructor context is kept in context2 for image loading.
 */
package com.daltavia.ui.live.pk_dalsano.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.config.MaskedMagicEmojiBean.EmojiBean
import com.daltavia.ui.live.group.adapter.BaseRecyclerAdapter
import com.daltavia.ui.live.pk_dalsano.dialog.PkMagicExpressionDialog
import me.daltavia.R
import app.util5.ImageLoader

class PkMagicexpressionAdapter(
    mContext: Context,
    list: List<EmojiBean>?,
    private var clickListener: PkMagicExpressionDialog.EmojiClickListener?
) :
    BaseRecyclerAdapter<EmojiBean>(mContext, list?.toMutableList()) {

    private var context2: Context? = null

    init {
        this.context2 = mContext
    }

    override fun onBindViewHolder(
        holder: BaseRecyclerAdapter.BaseViewHolder,
        @SuppressLint("RecyclerView") position: Int
    ) {
        ImageLoader.getInstance().loadPlaceholder(
            context2,
            holder.itemView.findViewById(R.id.iv_magic),
            dataList?.get(position)?.icon,
            cn.iyidui.R.drawable.daltavia_img_avatar_bg_home
        )
        holder.itemView.findViewById<TextView>(R.id.tv_title).text =
            dataList?.get(position)?.show_title
        // The listener reads dataList at the captured position when tapped, not at bind time. A
        // null clickListener makes taps do nothing.
        holder.itemView.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                clickListener?.onEmojiClick(dataList?.get(position))
            }
        })
    }

    override fun getLayoutId(): Int {
        return cn.iyidui.R.layout.magic_expression_item_cp
    }
}
