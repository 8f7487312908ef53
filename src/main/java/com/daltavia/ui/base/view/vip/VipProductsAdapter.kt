/*
 * Renders VIP purchase products as selectable cards and keeps at most one marked, through each
 * Product's checkItem flag plus selectedProduct. setProducts loads the list, preselects an item
 * and computes minDiscount from the badges. onBindViewHolder then uses formatBadge and
 * parseDiscount to style the tag, formats the per-period and total prices, and colors each card by
 * its checked state. A tap moves the check, informs the optional listener and rebinds every row.
 */
package com.daltavia.ui.base.view.vip

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.ui.pay.bean.Product
import me.daltavia.databinding.DialogBuyVipProductItemBinding
import text.isNullOrBlankLiteral
import app.util.SafeNumberParser

class VipProductsAdapter(context: Context, private val autoProductMode: Boolean, private val listener: ProductSelectListener?) : RecyclerView.Adapter<VipProductsAdapter.VipProductsItem>() {
    /**
     * Shared with the click handler so the previous pick can be unchecked when another card is
     * tapped.
     */
    private var selectedProduct: Product? = null
    /**
     * Smallest discount parsed from the product badges, where 0 means none found yet; a tag
     * carrying this discount gets the red highlight.
     */
    private var minDiscount: Float = 0.toFloat()
    private val products = ArrayList<Product>()
    private val normalBackground = context.resources.getDrawable(R.drawable.bg_stroke_w_1_ce5e5e5)
    private val selectedBackground = context.resources.getDrawable(R.drawable.bg_stroke_w_2_cfedb43)
    private val normalTextColor = Color.parseColor("#606060")
    private val priceTextColor = Color.parseColor("#989898")
    private val selectedTextColor = Color.parseColor("#F0AB00")
    private val selectedPriceColor = Color.parseColor("#FEDB43")
    private val badgeTextColor = Color.WHITE

    /**
     * Reads the number before the 折 character, so "7.5折" gives 7.5 via SafeNumberParser.getFloat;
     * null, or text without 折, gives 0.
     */
    fun parseDiscount(discount: String?): Float {
        return if (discount != null && discount.contains("折")) {
            SafeNumberParser.getFloat(discount.substring(0, discount.indexOf("折")))
        } else 0f
    }

    fun getSelectedProduct(): Product? {
        return selectedProduct
    }

    fun getProducts(): ArrayList<Product> {
        return products
    }



    /**
     * An auto product in autoProductMode gets a recurring label chosen by its name, e.g. "3个月"
     * becomes "连续包季". Otherwise, or for any other name, the product's own badge is prefixed with
     * 限时, e.g. "8折" becomes "限时8折"; a badge that isNullOrBlankLiteral yields an empty string.
     */
    fun formatBadge(product: Product): String {
        val badge = if (autoProductMode && product.isAutoProduct) {
            when (product?.name) {
                "1个月" -> {
                    "连续包月"
                }
                "3个月" -> {
                    "连续包季"
                }
                "12个月" -> {
                    "连续包年"
                }
                else -> {
                    ""
                }
            }
        } else {
            ""
        }
        return if (badge.isEmpty()){
            if (isNullOrBlankLiteral(product?.badge)) "" else "限时${product?.badge}"
        }else{
            badge
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(item: VipProductsItem, position: Int) {
        val product = products[position]
        item?.binding?.apply {
            val badge = formatBadge(product)
           if (badge.isEmpty()) {
               tagText.visibility = View.GONE
           } else {
               tagText.text = badge
               tagText.visibility = View.VISIBLE
               val discount = parseDiscount(product?.badge)
               // Requiring 限时 limits the red highlight to badge-derived tags, so a recurring label
               // never gets it even when its discount matches.
               if (discount != 0f && discount == minDiscount && badge.contains("限时")) {
                   tagText.setNormalBackgroundColor(Color.parseColor("#FA5C66"))
                   tagText.setTextColor(badgeTextColor)
               } else {
                   tagText.setNormalBackgroundColor(Color.parseColor("#FEDB43"))
                   tagText.setTextColor(normalTextColor)
               }
           }


            durationText.text = if (isNullOrBlankLiteral(product.name)) "1个月" else product.name

            // 每个多少钱
            if (product.every_month.isNullOrEmpty() && product.every_month_unit.isNullOrEmpty()) {
                var extraArr = if (product.extra?.contains("/") == true)  product.extra.split("/") else null
                if (extraArr != null && extraArr.size > 1) {
                    priceText.text = extraArr[0].replace("￥", "")
                    priceMonthText.text = "/" + extraArr[1]
                } else {
                    priceText.text = product.extra
                    priceMonthText.text = "/月"
                }
            } else {
                priceText.text = product.every_month
                priceMonthText.text = "/" + product.every_month_unit
            }

            // 总共多少钱
            var pricePrefix = product?.price
            // Drops the decimal part, so "30.00" shows as ￥30; a null price falls back to 30.
            pricePrefix = if (pricePrefix != null && pricePrefix.contains(".")) pricePrefix.substring(0, pricePrefix.indexOf(".")) else pricePrefix ?: "30"
            priceTotalText.text = "￥" + pricePrefix

            // Both branches set every color because recycled views keep the previous row's
            // styling.
            if (product.checkItem) {
                buyVipProductLayout.background = selectedBackground
                durationText.setTextColor(selectedTextColor)
                priceUnitText.setTextColor(selectedTextColor)
                priceText.setTextColor(selectedTextColor)
               priceMonthText.setTextColor(selectedTextColor)
                priceTotalText.setTextColor(selectedPriceColor)
            } else {
                buyVipProductLayout.background = normalBackground
                durationText.setTextColor(normalTextColor)
                priceUnitText.setTextColor(normalTextColor)
                priceText.setTextColor(normalTextColor)
                priceMonthText.setTextColor(normalTextColor)
                priceTotalText.setTextColor(priceTextColor)
            }
        }
        // Tapping the already checked card does nothing. Otherwise the check moves from the
        // previous selection, the listener gets the product and position, and all rows rebind to
        // restyle both cards.
        item?.binding?.root?.setOnClickListener{
            if (product.checkItem) {
                return@setOnClickListener
            }
            selectedProduct?.checkItem = false
            selectedProduct = product

            product.checkItem = true
            listener?.onProductSelected(product, position)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return products.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VipProductsItem {
        return VipProductsItem(DialogBuyVipProductItemBinding.inflate(LayoutInflater.from(parent.context), parent,false))
    }

    fun setProducts(mutableList: List<Product>?) {
        // Unchecks old items first so that Product objects reused in the new list start unchecked.
        if (products.isNotEmpty())
            products.forEach { it.checkItem = false }
        products.clear()
        if (mutableList != null && mutableList.isNotEmpty()) products.addAll(mutableList)

        // Preselects the second item when there are at least two, otherwise the only one; e.g.
        // three products leave index 1 checked.
        if (products.size > 1) {
            products[1].checkItem = true
            selectedProduct = products[1]
        } else if (products.size > 0) {
            products[0].checkItem = true
            selectedProduct = products[0]
        }

        // Keeps the smallest parsed discount, replacing it whenever it is still 0; e.g. starting
        // from 0, badges "8折" then "7折" give 8, then 7.
        products.forEach {
            val discount = parseDiscount(it.badge)
            if (minDiscount == 0f || discount < minDiscount) minDiscount = discount
        }

        notifyDataSetChanged()
    }

    inner class VipProductsItem(val binding: DialogBuyVipProductItemBinding) :RecyclerView.ViewHolder(binding.root){

    }

    /**
     * Called from the click handler after the new product is checked but before the rows rebind.
     */
    interface ProductSelectListener {
        fun onProductSelected(product: Product?, position: Int)
    }
}
