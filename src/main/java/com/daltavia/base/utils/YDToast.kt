/*
 * Wraps a platform Toast in a custom inflated layout and offers chainable setters, each returning
 * the same toast, so callers set text, icon, gravity, duration and background in one expression
 * before showing it. Each setter looks up its child view again through the view property and does
 * nothing if the view or child is missing.
 */
package com.daltavia.base.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import cn.iyidui.R

import me.daltavia.R as DaltaviaR

class YDToast(context: Context) : Toast(context) {

    init {
        @SuppressLint("InflateParams")
        val view = View.inflate(context, R.layout.daltavia_view_toast, null)

        setView(view)
    }

    fun setTextContent(s: CharSequence) = apply {
        view?.findViewById<TextView?>(DaltaviaR.id.tv_toast_text)?.text = s
    }

    fun setTextColor(color: Int) = apply {
        view?.findViewById<TextView?>(DaltaviaR.id.tv_toast_text)?.setTextColor(color)
    }

    fun setTextId(id: Int) = apply {
        view?.findViewById<TextView?>(DaltaviaR.id.tv_toast_text)?.setText(id)
    }

    fun setIconId(id: Int) = apply {
        // The icon is made visible whenever one is set, and no setter hides it again.
        view?.findViewById<ImageView?>(DaltaviaR.id.iv_toast_icon)?.apply {
            visibility = View.VISIBLE

            setImageResource(id)
        }
    }

    fun setIconDrawable(drawable: Drawable) = apply {
        view?.findViewById<ImageView?>(DaltaviaR.id.iv_toast_icon)?.apply {
            visibility = View.VISIBLE

            setImageDrawable(drawable)
        }
    }

    fun setFailIcon() = apply {
        setIconId(R.drawable.icon_toast_fail)
    }

    fun setSuccessIcon() = apply {
        setIconId(R.drawable.icon_toast_success)
    }

    fun setCenterGravity() = apply {
        setGravity(Gravity.CENTER, 0, 0)
    }

    fun setYDDuration(duration: Int) = apply {
        setDuration(duration)
    }

    fun setBackground(res: Int) = apply {
        view?.setBackgroundResource(res)
    }

}
