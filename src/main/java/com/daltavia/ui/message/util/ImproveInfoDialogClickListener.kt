/*
 * A click handler that opens BasicInfoActivity from the stored context and then records a
 * center-button popup click with SensorsTracker.
 */
package com.daltavia.ui.message.util

import android.content.Context
import android.content.Intent
import android.view.View

import com.daltavia.ui.me.BasicInfoActivity

import app.analytics2.SensorsTracker

class ImproveInfoDialogClickListener(private val context: Context) : View.OnClickListener {

    override fun onClick(v: View?) {
        val intent = Intent(context, BasicInfoActivity::class.java)
        context.startActivity(intent)

        SensorsTracker.instance.trackPopupClick("完善资料弹窗", "center", "立即完善")
    }
}
