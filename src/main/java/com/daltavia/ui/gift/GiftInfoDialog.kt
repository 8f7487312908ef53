/*
 * Shows a gift's rule image in a bottom dialog covering 75% of the screen height. onCreate sets
 * the layout and window style, then intView sizes the image, loads gift.rule_url into it and wires
 * the close button. intView must run after setContentView, because findViewById searches that
 * layout.
 */
package com.daltavia.ui.gift

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.ui.gift.bean.Gift
import me.daltavia.R.id
import app.util5.ImageLoader

class GiftInfoDialog(var mContext: Context, var gift: Gift) :
    AlertDialog(mContext) {

    private var percent = 0.75f

    private fun intView() {
        val height = DisplayUtils.getScreenWidth(context)
        (findViewById<ImageView>(id.rule_iv)?.layoutParams).let {
            // Height is the scaled screen width times 1200, divided by 360; e.g. a scaled width of
            // 360 gives 1200.
            it?.height = (DensityUtils.scaleByWidth(context, height) * 1200 / 360)
        }
        ImageLoader.getInstance().loadUrl(
            context,
            findViewById(id.rule_iv),
            gift?.rule_url
        )
        val closeIv = findViewById<ImageView>(id.close_iv)
        closeIv?.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gift_info_dialog)

        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.dialogStyle)
            decorView.setPadding(0, 0, 0, 0)//设置padding为0，否则左右不能填充屏幕的bug也可解决
            // This replaces the animation set two lines above, so only bottom_in_out_dialog_anim
            // takes effect.
            setWindowAnimations(R.style.bottom_in_out_dialog_anim)
            setBackgroundDrawableResource(android.R.color.transparent)
            // Full screen width, with height cut to percent; e.g. a 2000 px tall screen gives
            // 1500.
            setLayout(
                DisplayUtils.getScreenWidth(context),
                (DisplayUtils.getScreenHeight(context) * percent).toInt()
            )
        }
        intView()
    }
}
