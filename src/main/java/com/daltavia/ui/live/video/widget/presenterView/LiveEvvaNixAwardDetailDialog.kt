package com.daltavia.ui.live.video.widget.presenterView

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import com.bumptech.glide.Glide
import me.daltavia.R

/**
 * Shows the picture that explains the blind-date award missions; tapping it closes it, and
 * [listener] hears when it closes.
 */
class LiveEvvaNixAwardDetailDialog(
    context: Context,
    private val imageUrl: String,
    private val listener: AwardDetailListener?
) : Dialog(context, R.style.Theme_BaseDialog) {

    interface AwardDetailListener {
        fun onDetailClosed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_live_evva_nix_award_detail)
        findViewById<ImageView>(R.id.award_detail_image)?.let {
            Glide.with(context).load(imageUrl).into(it)
            it.setOnClickListener { dismiss() }
        }
        setOnDismissListener { listener?.onDetailClosed() }
    }
}
