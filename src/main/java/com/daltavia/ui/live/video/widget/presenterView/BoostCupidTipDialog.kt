/*
 * Shows a full-screen tip dialog over a transparent background that an outside tap does not close.
 * Tapping the ivIKnow image runs the caller's listener and then dismisses the dialog.
 */
package com.daltavia.ui.live.video.widget.presenterView

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import cn.iyidui.R
import com.daltavia.common.utils.DensityUtils
import com.daltavia.interfaces.NoDoubleClickListener
import me.daltavia.R.id

class BoostCupidTipDialog(context: Context, private val listener: () -> Unit) :
    AlertDialog(context) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.boost_cupid_tip_dialog)
        window?.let {
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.setLayout(
                DensityUtils.getScreenWidth(it.context),
                DensityUtils.getScreenHeight(it.context)
            )
        }
        setCanceledOnTouchOutside(false)
        val ivIKnow = findViewById<ImageView>(id.ivIKnow)
        ivIKnow?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // The isShowing check skips the listener once the dialog has already been
                // dismissed.
                if (isShowing) {
                    listener.invoke()
                    dismiss()
                }
            }
        })
    }
}
