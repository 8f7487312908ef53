/*
 * Lists VIP purchase products as cards and reports taps through BuyVipListener.onProductChosen.
 * onBindViewHolder hides the title label when the title is empty. It styles the card as checked or
 * unchecked from Product.checkItem, swapping backgrounds and text colour. It then fills the count,
 * unit, whole-number price and extra text. The adapter never changes checkItem itself, so the
 * owner must update it and rebind for the highlight to move.
 */
package com.daltavia.ui.me.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.pay.bean.Product
import me.daltavia.R.id
import java.util.ArrayList

/**
 * products may be null, in which case getItemCount returns 0 and no row is ever bound.
 */
class BuyVipAdapter(var context: Context?, var products: ArrayList<Product>?, var listener: BuyVipListener?) : RecyclerView.Adapter<BuyVipAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = View.inflate(parent.context, R.layout.buy_vip_adapter_item, null)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product = products?.get(position)

        // An empty or missing title hides the label with GONE, which also removes the space it
        // takes in the layout.
        if (StringUtils.isEmptyString(product?.title)) {
            // 标签显示的逻辑
            holder.itemView.findViewById<TextView>(id.tv_vip_title)?.visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(id.tv_vip_title)?.visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(id.tv_vip_title).text = product?.title
        }

        // Only an explicit true counts as checked; a null product or a null checkItem falls into
        // the unchecked branch.
        if (product?.checkItem == true) {
            holder.itemView.findViewById<TextView>(id.tv_vip_title)?.setBackgroundResource(R.drawable.shape_vip_title_check_bg)
            holder.itemView.findViewById<ConstraintLayout>(id.cl_vip_bg)?.setBackgroundResource(R.drawable.bg_vip_item_bg)
            /*选中时内容字体颜色*/
            val color = context?.resources?.getColor(R.color.yellow_F7B500)
            if (color != null) {
                holder.itemView.findViewById<TextView>(id.tv_vip_number)?.setTextColor(color)
                holder.itemView.findViewById<TextView>(id.tv_date)?.setTextColor(color)
                holder.itemView.findViewById<TextView>(id.tv_moment)?.setTextColor(color)
                holder.itemView.findViewById<TextView>(id.tv_price)?.setTextColor(color)
            }
            /*选中设置字体*/
            holder.itemView.findViewById<TextView>(id.tv_date).text = product?.unit
            holder.itemView.findViewById<TextView>(id.tv_vip_number)?.text =
                if (product?.sku_count == 0) "" else "${product?.sku_count}"
            // The price is cut at its first dot to show whole units, so "68.00" becomes ￥68 and
            // "30" stays ￥30. product!! cannot fail here because checkItem == true already proves
            // product is non-null.
            holder.itemView.findViewById<TextView>(id.tv_moment)?.text = "￥" + product!!.price.let{
                it.substring(0,if(it.contains(".")) it.indexOf(".") else it.length)
            }
            holder.itemView?.findViewById<TextView>(id.tv_price)?.text=product?.extra

        } else {
            holder.itemView.findViewById<TextView>(id.tv_vip_title)?.setBackgroundResource(R.drawable.shape_vip_title_bg)
            holder.itemView.findViewById<ConstraintLayout>(id.cl_vip_bg)?.setBackgroundResource(R.drawable.bg_check_vip_item_bg)

            holder.itemView.findViewById<TextView>(id.tv_vip_number)?.text =
                if (product?.sku_count == 0) "" else "${product?.sku_count}"

            // In the unchecked branch, unit, price and extra are written only when non-null.
            product?.unit?.let {
                holder.itemView.findViewById<TextView>(id.tv_date)?.text = it
            }
            product?.price?.let{ it.let{
                // Same whole-unit cut as the checked branch, for example "12.5" shows as ￥12.
                holder.itemView.findViewById<TextView>(id.tv_moment)?.text = "￥" + it.let{
                    it.substring(0,if(it.contains(".")) it.indexOf(".") else it.length)
                }
            } }

            product?.extra?.let{
                holder.itemView.findViewById<TextView>(id.tv_price)?.text=it
            }

            /*未选中时内容字体颜色*/
            val color = context?.resources?.getColor(R.color.grey_989898)
            if (color != null) {
                holder.itemView.findViewById<TextView>(id.tv_vip_number)?.setTextColor(color)
                holder.itemView.findViewById<TextView>(id.tv_date)?.setTextColor(color)
                holder.itemView.findViewById<TextView>(id.tv_moment)?.setTextColor(color)
                holder.itemView.findViewById<TextView>(id.tv_price)?.setTextColor(color)
            }
        }

        // The whole card is the tap target, and it passes on the product from this bind, which may
        // be null.
        holder.itemView?.setOnClickListener {
            listener?.onProductChosen(product)
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }

    }

    override fun getItemCount(): Int {
        return products?.size ?: 0
    }

    class ViewHolder(item: View) : RecyclerView.ViewHolder(item)

    /**
     * product is null only when the bound list entry itself was null.
     */
    interface BuyVipListener {
        fun onProductChosen(product: Product?)
    }
}
