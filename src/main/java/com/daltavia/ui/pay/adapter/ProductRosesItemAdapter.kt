/*
 * Shows rose products as rows, each with a struck-through text view, and reports a tapped product
 * to a single listener. Tapping either the row area or its button sends the same product. While
 * listener is null, taps do nothing.
 */
package com.daltavia.ui.pay.adapter

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.ui.pay.bean.Product
import me.daltavia.databinding.DaltaviaItemProductRoses1Binding

class ProductRosesItemAdapter(private var products: List<Product>) : RecyclerView.Adapter<ProductRosesItemAdapter.ProductRosesHolder>() {
    interface OnProductClickListener {
        fun onProductSelected(product: Product)
    }

    class ProductRosesHolder(var binding: DaltaviaItemProductRoses1Binding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = products.size

    override fun onBindViewHolder(holder: ProductRosesHolder, position: Int) {
        holder.binding.product = products[position]
        // Applies the product to the views right away, so a recycled row does not briefly show the
        // previous item.
        holder.binding.executePendingBindings()
        holder.binding.constraintLayout.setOnClickListener {
            listener?.onProductSelected(products[position])
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        holder.binding.button.setOnClickListener {
            listener?.onProductSelected(products[position])
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // The strike-through flag is OR-ed in on every bind, and repeating it changes nothing.
        // Since every row gets it, recycled rows never need it cleared.
        holder.binding.textView4.paintFlags = holder.binding.textView4.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductRosesHolder {
        return ProductRosesHolder(DaltaviaItemProductRoses1Binding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    /**
     * The listener is read at tap time, so setting it after rows are already bound still takes
     * effect.
     */
    var listener: OnProductClickListener? = null
}
