package com.daltavia.ui.live.pk_dalsano.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.daltavia.ui.live.group.adapter.BaseRecyclerAdapter
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveToosModel
import me.daltavia.R

/**
 * PK直播间 -- 功能区adapter
 */
class PkLiveToolsAdapter(context: Context, list: List<PkLiveToosModel>) : BaseRecyclerAdapter<PkLiveToosModel>(context, list.toMutableList()) {

    /**
     * Layout comes from the cn.iyidui resource package while view ids come from me.daltavia, so both
     * R classes must keep these names in step.
     */
    override fun getLayoutId(): Int = cn.iyidui.R.layout.item_pk_dalsano_tools_view

    override fun bindItem(holder: BaseViewHolder, model: PkLiveToosModel) {

        // 绑定数据
        holder.itemView.run {
            // A null model or null resId leaves the icon untouched, so a recycled row can keep the
            // previous item's image.
            model?.resId?.let {  findViewById<ImageView>(R.id.image_icon).setImageResource(it) }
            findViewById<TextView>(R.id.text_desc).text = model?.desc
        }
    }
}
