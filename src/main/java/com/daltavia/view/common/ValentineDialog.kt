package com.daltavia.view.common

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import app.image.GlideImageLoader
import me.daltavia.R

/**
 * 活动弹窗：展示活动图片，点按图片交给回调跳转 jumpUrl 后关闭，点按关闭按钮直接关闭。
 */
class ValentineDialog(
    context: Context,
    imageUrl: String,
    private val jumpUrl: String,
    private val callback: ValentineDialogCallback?
) : Dialog(context) {

    init {
        setContentView(R.layout.daltavia_dialog_valentine)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val image = findViewById<ImageView>(R.id.iv_valentine_image)
        GlideImageLoader.load(image, imageUrl)
        image.setOnClickListener {
            callback?.onPositiveBtnClick(jumpUrl)
            dismiss()
        }
        findViewById<View>(R.id.iv_valentine_close).setOnClickListener { dismiss() }
    }

    interface ValentineDialogCallback {
        fun onPositiveBtnClick(jump_url: String)
    }
}
