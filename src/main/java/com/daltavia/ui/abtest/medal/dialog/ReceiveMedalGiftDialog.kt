package com.daltavia.ui.abtest.medal.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import me.daltavia.R

/**
 * Shows a reward that was just received: its picture, title, texts and one button.
 */
class ReceiveMedalGiftDialog(context: Context) : Dialog(context) {
    private var listener: OnButtonClickListener? = null
    private var titleText: String? = null
    private var attention: String? = null
    private var desctip: String? = null
    private var buttonName: String? = null
    private var imageUrl: String? = null

    interface OnButtonClickListener {
        fun onButtonClick()
    }

    fun setListener(listener: OnButtonClickListener?) {
        this.listener = listener
    }

    fun setTitleText(title: String?) {
        titleText = title
        bind()
    }

    fun setAttention(text: String?) {
        attention = text
        bind()
    }

    fun setDesctip(text: String?) {
        desctip = text
        bind()
    }

    fun setButtonName(name: String?) {
        buttonName = name
        bind()
    }

    fun setImageUrl(url: String?) {
        imageUrl = url
        bind()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_receive_medal_gift)
        findViewById<View>(R.id.medalGiftButton)?.setOnClickListener { listener?.onButtonClick() ?: dismiss() }
        findViewById<View>(R.id.medalGiftClose)?.setOnClickListener { dismiss() }
        bind()
    }

    private fun bind() {
        findViewById<TextView>(R.id.medalGiftTitle)?.text = titleText
        findViewById<TextView>(R.id.medalGiftAttention)?.apply {
            text = attention
            visibility = if (attention.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        findViewById<TextView>(R.id.medalGiftDesc)?.text = desctip
        buttonName?.let { findViewById<TextView>(R.id.medalGiftButton)?.text = it }
        val image = findViewById<ImageView>(R.id.medalGiftImage)
        if (image != null && !imageUrl.isNullOrEmpty()) {
            Glide.with(context.applicationContext).load(imageUrl).into(image)
        }
    }
}
