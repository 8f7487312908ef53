/*
 * Shows a dialog with an image loaded from a URL and a single button. The setters store options
 * and return the dialog for chaining, so they must be called before show(). show() checks the
 * context, shows the dialog, then binds the image and button and applies the cancel flags. Any
 * exception during show is logged and not rethrown.
 */
package com.daltavia.ui.base.view

import android.content.Context
import android.widget.ImageView
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.core.uikit.view.stateview.StateButton
import com.daltavia.common.utils.ActivityUtils.isContextValid
import app.util5.logError
import app.image.GlideImageLoader

class CustomImageDialog(context: Context) : BaseDialog(context) {
    private var mCancelable = true
    private var mCancelableTouchOutside = true
    private var imageUrl: String? = null
    private var mOnClickListener: SingleClickListener? = null
    override fun getLayoutId(): Int {
        return R.layout.dialog_custom_image
    }

    override fun initDataAndView() {}
    override fun setUiBeforShow() {}
    private fun setView() {
        imageUrl?.let {
            // When the bitmap arrives, the image view's height is set to the bitmap's pixel height
            // before the image is set.
            GlideImageLoader.loadBitmapFromUrlWithDefaults(context, it) { bitmap ->
                val layoutParams = findViewById<ImageView>(me.daltavia.R.id.dialog_image_content)?.layoutParams
                layoutParams?.height = bitmap?.height!!
                findViewById<ImageView>(me.daltavia.R.id.dialog_image_content)?.setImageBitmap(bitmap)
            }
        }
        findViewById<StateButton>(me.daltavia.R.id.dialog_btn_single)?.setOnClickListener { view ->
            mOnClickListener?.onSingleClick(this)
            // Reports the click to the analytics SDK after the listener has run.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    fun setCancelableTouchOutside(cancelableTouchOutside: Boolean): CustomImageDialog {
        mCancelableTouchOutside = cancelableTouchOutside
        return this
    }

    fun setCustomCancelable(cancelable: Boolean): CustomImageDialog {
        mCancelable = cancelable
        return this
    }

    fun setImageUrl(imageUrl: String?) {
        this.imageUrl = imageUrl
    }

    fun setOnSingleClickListener(onClickListener: SingleClickListener): CustomImageDialog {
        mOnClickListener = onClickListener
        return this
    }

    override fun show() {
        try {
            if (!isContextValid(context)) {
                return
            }
            super.show()
            // The views are bound after super.show, so they are looked up once the dialog's layout
            // is displayed.
            setView()
            // Only false is applied; true leaves BaseDialog's own setting.
            if (!mCancelable) {
                setCancelable(mCancelable)
            }
            if (!mCancelableTouchOutside) {
                setCanceledOnTouchOutside(mCancelableTouchOutside)
            }
        } catch (e: Exception) {
            // Only the message is logged, so the dialog may stay shown if the failure came after
            // super.show.
            logError(CustomImageDialog::class.java.simpleName, e.message)
        }
    }

    interface SingleClickListener {
        fun onSingleClick(dialog: CustomImageDialog?)
    }
}
