/*
 * Shows an avatar dialog whose image, title, text, height, buttons and cancel behaviour are
 * gathered through chained setters and applied only when show() runs. show() checks the context,
 * shows the base dialog, then setView copies the stored values into the views, reveals only the
 * buttons that have a listener, and calls initListener to wire the clicks. Each click dismisses
 * the dialog, forwards to the stored listener and reports the click to SensorsDataAutoTrackHelper.
 * Values set after show() take effect only on the next show().
 */
package com.daltavia.ui.base

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.core.uikit.view.stateview.StateRelativeLayout
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.ui.base.view.BaseDialog
import app.image.GlideImageLoader
import com.daltavia.common.utils.ActivityUtils
import me.daltavia.R.id
import app.logging.Logger2

class CustomAvatarDialog(context: Context) : BaseDialog(context) {
    private var imageUrl: String? = null
    private var mBtnCameraListener: View.OnClickListener? = null
    private var mBtnCancelListener: View.OnClickListener? = null
    private var mBtnCloseListener: View.OnClickListener? = null
    private var mBtnSureListener: View.OnClickListener? = null
    private var mBtnUploadListener: View.OnClickListener? = null
    /**
     * Default false, so show() makes the dialog non-cancelable unless setCustomCancelable(true)
     * was called first.
     */
    private var mCancelable = false
    private var mCancelableTouchOutside = false
    private var mContent: String? = null
    /**
     * Zero or negative keeps the layout's own height; only a positive value is written by setView.
     */
    private var mHeight = 0
    private var mTitle: String? = null

    /**
     * Each handler dismisses first, so the listener runs with the dialog already closing; a click
     * still dismisses and is tracked even when no listener was set. Views absent from the layout
     * are skipped by the null-safe calls.
     */
    private fun initListener() {
        val btnUpload = findViewById<StateTextView?>(id.dialog_btn_upload)
        btnUpload?.setOnClickListener {
            dismiss()
            if (mBtnUploadListener != null) {
                mBtnUploadListener!!.onClick(it)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        val btnCamera = findViewById<TextView?>(id.dialog_btn_camera)
        btnCamera?.setOnClickListener {
            dismiss()
            if (mBtnCameraListener != null) {
                mBtnCameraListener!!.onClick(it)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        val btnCancel = findViewById<StateTextView?>(id.dialog_btn_cancel)
        btnCancel?.setOnClickListener {
            dismiss()
            if (mBtnCancelListener != null) {
                mBtnCancelListener!!.onClick(it)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        val btnSure = findViewById<StateTextView?>(id.dialog_btn_sure)
        btnSure?.setOnClickListener {
            dismiss()
            if (mBtnSureListener != null) {
                mBtnSureListener!!.onClick(it)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        val close = findViewById<ImageView?>(id.dialog_close)
        close?.setOnClickListener {
            dismiss()
            if (mBtnCloseListener != null) {
                mBtnCloseListener!!.onClick(it)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Must run after super.show(), because the views are looked up with findViewById on the shown
     * dialog. Visibility is only ever switched to VISIBLE, so a button whose listener is null
     * keeps whatever visibility the layout gives it.
     */
    private fun setView() {
        if (imageUrl != null) {
            // Skipped when no URL was set, so the avatar view keeps what the layout gives it.
            GlideImageLoader.loadUrlIntoViewWithDefaults(findViewById<ImageView?>(id.dialog_avatar), imageUrl!!, 0, true)
        }
        if (mHeight > 0) {
            val layout = findViewById<StateRelativeLayout?>(id.dialog_layout)
            val params = layout?.layoutParams
            params?.height = mHeight
        }
        if (mTitle != null) {
            val title = findViewById<TextView?>(id.dialog_title)
            title?.text = mTitle
        }
        if (mContent != null) {
            val content = findViewById<TextView?>(id.dialog_content)
            content?.text = mContent
        }
        if (mBtnCameraListener != null) {
            val btnCamera = findViewById<TextView?>(id.dialog_btn_camera)
            btnCamera?.visibility = View.VISIBLE
        }
        if (mBtnCloseListener != null) {
            val close = findViewById<ImageView?>(id.dialog_close)
            close?.visibility = View.VISIBLE
        }
        if (mBtnCancelListener != null) {
            val cancel = findViewById<StateTextView?>(id.dialog_btn_cancel)
            cancel?.visibility = View.VISIBLE
        }
        if (mBtnUploadListener != null) {
            val upload = findViewById<StateTextView?>(id.dialog_btn_upload)
            upload?.visibility = View.VISIBLE
        }
        if (mBtnSureListener != null) {
            val btnSure = findViewById<StateTextView?>(id.dialog_btn_sure)
            btnSure?.visibility = View.VISIBLE
        }
        initListener()
    }

    fun setCameraListener(listener: View.OnClickListener?): CustomAvatarDialog {
        mBtnCameraListener = listener
        return this
    }

    fun setCancelListener(listener: View.OnClickListener?): CustomAvatarDialog {
        mBtnCancelListener = listener
        return this
    }

    fun setCancelableTouchOutside(cancelableTouchOutside: Boolean): CustomAvatarDialog {
        mCancelableTouchOutside = cancelableTouchOutside
        return this
    }

    fun setCloseListener(listener: View.OnClickListener?): CustomAvatarDialog {
        mBtnCloseListener = listener
        return this
    }

    fun setContent(content: String?): CustomAvatarDialog {
        mContent = content
        return this
    }

    fun setCustomCancelable(cancelable: Boolean): CustomAvatarDialog {
        mCancelable = cancelable
        return this
    }

    /**
     * Supplies the layout whose dialog_* ids setView and initListener look up.
     */
    public override fun getLayoutId(): Int {
        return R.layout.dialog_custom_avatar
    }

    fun setHeight(height: Int): CustomAvatarDialog {
        mHeight = height
        return this
    }

    fun setImageUrl(url: String?): CustomAvatarDialog {
        imageUrl = url
        return this
    }

    /**
     * Left empty; view filling happens in setView after show() instead.
     */
    override fun initDataAndView() {}
    fun setSureListener(listener: View.OnClickListener?): CustomAvatarDialog {
        mBtnSureListener = listener
        return this
    }

    fun setTitle(title: String?): CustomAvatarDialog {
        mTitle = title
        return this
    }

    override fun setUiBeforShow() {
        // Only the layout's own background shows around the content.
        setBackgroundColor(Color.TRANSPARENT)
    }

    fun setUploadListener(listener: View.OnClickListener?): CustomAvatarDialog {
        mBtnUploadListener = listener
        return this
    }

    override fun show() {
        try {
            // When ActivityUtils rejects the context, show() returns silently: nothing is shown
            // and setView never runs.
            if (!ActivityUtils.isContextValid(context)) {
                return
            }
            super.show()
            setView()
            // Only a false flag is pushed to the dialog; with true neither setter is called and
            // the base dialog keeps its own setting. Example: the default mCancelable = false
            // calls setCancelable(false), so the back key does not close it.
            if (!mCancelable) {
                setCancelable(mCancelable)
            }
            if (!mCancelableTouchOutside) {
                setCanceledOnTouchOutside(mCancelableTouchOutside)
            }
        } catch (e: Exception) {
            // Any exception from showing or filling the views is logged with the class name and
            // message and not rethrown, so the caller gets no sign that the dialog failed.
            Logger2.error(CustomAvatarDialog::class.java.simpleName, e.message)
        }
    }
}
