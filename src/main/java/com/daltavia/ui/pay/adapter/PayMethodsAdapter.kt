/*
 * Lists payment methods as rows with one selected at a time, and reports the selection to an
 * OnPayMethodSelectedListener. The choice is held in selectedIndex. A tap stores the tapped
 * position and rebinds all rows, and the selected row calls the listener every time it is bound. A
 * row can also show a tag, when the product's Alipay discount sits a set distance below its price.
 * The alipay or wxpay row can also show its tip label.
 */
package com.daltavia.ui.pay.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtPayMethod
import com.daltavia.ui.pay.bean.PayMethod
import com.daltavia.ui.pay.bean.Product
import kotlinx.android.synthetic.main.daltavia_item_pay_method.view.*
import me.daltavia.R.id
import kotlin.math.abs

class PayMethodsAdapter(
    private var context: Context?, private var payMethods: ArrayList<PayMethod>,
    private var listener: OnPayMethodSelectedListener?,
    var alipayTip: String?,
    var wxpayTip: String?
) : RecyclerView.Adapter<PayMethodsAdapter.ViewHodler>() {

    /**
     * Set from outside. Its price and its Alipay discount decide whether the alipay row shows
     * iv_play_tag, and a change only shows up on the next bind.
     */
    var product: Product? = null

    /**
     * This is public, so callers can preselect a row. It starts at 0, so the first method is
     * selected until the user taps another.
     */
    var selectedIndex = 0

    interface OnPayMethodSelectedListener {
        fun onSelected(payMethod: PayMethod)
    }

    override fun onBindViewHolder(holder: ViewHodler, @SuppressLint("RecyclerView") position: Int) {
        holder.itemView.apply {
            image_logo.setImageResource(payMethods[position].icon_id)
            text_pay_method.text = payMethods[position].name
            layout_pay_method.setOnClickListener {
                selectedIndex = position
                notifyDataSetChanged()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            if (selectedIndex == position) {
                image_selected.visibility = View.VISIBLE
                text_pay_method.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.daltavia_text_gray_color_2))
                layout_pay_method.setBackgroundResource(R.drawable.daltavia_shape_choose_rose_product)
                // This runs on every bind of the selected row, not only on taps. As a result the
                // listener gets the initial method without any tap and may receive the same method
                // several times.
                listener?.onSelected(payMethods[position])
            } else {
                image_selected.visibility = View.GONE
                iv_play_tag.visibility = View.GONE
                text_pay_method.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.daltavia_text_gray_color_3))
                layout_pay_method.setBackgroundResource(R.drawable.shape_choose_pay_bg)
            }
            val aliDiscount = product?.discount?.ali?.toFloatOrNull()
            // This local name shadows the product property. It holds the price as a Float, or null
            // when the price is missing or not numeric.
            val product = product?.price?.toFloatOrNull()

            // float prices are compared with a small tolerance
            if (payMethods[position].key == "alipay" && abs((product ?: 0f) - (aliDiscount ?: 0f) - 0.99f) < 0.001f) {
                iv_play_tag.visibility = View.VISIBLE
            } else {
                iv_play_tag.visibility = View.GONE
            }

            // Each row shows at most one tip. An empty tip for that method hides the label, the
            // same as on the rows of other methods.
            if (payMethods[position].key == (ExtPayMethod.alipay.key) && !StringUtils.isEmptyString(alipayTip)) {
                findViewById<TextView>(me.daltavia.R.id.tv_label)?.text = alipayTip
                findViewById<TextView>(me.daltavia.R.id.tv_label)?.visibility = View.VISIBLE
            } else if (payMethods[position].key == (ExtPayMethod.wxpay.key) && !StringUtils.isEmptyString(wxpayTip)) {
                findViewById<TextView>(me.daltavia.R.id.tv_label)?.text = wxpayTip
                findViewById<TextView>(me.daltavia.R.id.tv_label)?.visibility = View.VISIBLE
            } else {
                findViewById<TextView>(me.daltavia.R.id.tv_label)?.visibility = View.GONE
            }
        }
    }

    class ViewHodler(item: View) : RecyclerView.ViewHolder(item)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHodler {
        /**
         * The row is inflated with a null parent, so the root layout params from the XML are not
         * applied. context must not be null here, or the !! throws.
         */
        return ViewHodler(View.inflate(context!!, R.layout.daltavia_item_pay_method, null))
    }

    override fun getItemCount(): Int {
        return payMethods.size
    }
}
