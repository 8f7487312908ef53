/*
 * Base dialog fragment that shows its content as a full-width window anchored to the bottom of the
 * screen. onAttach keeps the host Activity, onCreate applies the full-screen style, and onStart
 * sizes the window. Any percent other than 0.5 sets the height to that share of the screen height,
 * so setHeightPercent must be called before onStart. show and dismiss drive the fragment
 * transaction by hand: show first runs dismiss, then adds the fragment only when it is neither
 * added nor holding a dialog.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import cn.iyidui.R
import com.daltavia.common.utils.DisplayUtils

open class BaseBottomDialogFragment : DialogFragment() {
    var percent = 0.5f
    lateinit var mActivity:Activity
    private var fixedHeight:Int = 0
    /**
     * Clears the dismiss listener before closing, so no listener callback runs for this close. The
     * fragment is then removed with commitAllowingStateLoss, which does not throw after the host
     * state is saved.
     */
    override fun dismiss() {
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.setOnDismissListener(null)
            dialog!!.dismiss()
        }
        if (isAdded) {
            val ft = requireFragmentManager().beginTransaction()
            ft.remove(this)
            ft.commitAllowingStateLoss()
        }
    }

    /**
     * Returns false until the dialog object exists. After that it returns true while the dialog is
     * on screen or the fragment is still added.
     */
    fun isDialogShowing(): Boolean {
        return if (null == dialog) {
            false
        } else dialog!!.isShowing || isAdded
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast assumes the fragment is attached to an Activity; any other Context throws
        // ClassCastException.
        mActivity = context as Activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogFullScreen2)

    }
    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            val window = dialog!!.window
            val params = dialog!!.window?.attributes
            params?.width = ViewGroup.LayoutParams.MATCH_PARENT
            params?.gravity = Gravity.BOTTOM
            // The default percent keeps the height the dialog already has
            if(percent != 0.5f && params != null){
                // Example: percent 0.6 on a 2000-pixel screen gives a height of 1200; toInt drops
                // any fraction.
                params.height =  (percent * DisplayUtils.getScreenHeight(context)).toInt()
            }
            dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Width and height are reapplied from the attributes; if the attributes are null, both
            // fall back to 0.
            window?.setLayout(params?.width ?: 0, params?.height ?: 0)
            window?.setWindowAnimations(R.style.login_dialog_anim_bottom)
        }
    }

    fun setFixedHeight(fixedHeight:Int){
        this.fixedHeight = fixedHeight
    }

    fun setHeightPercent(percent:Float){
        this.percent = percent
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // A dialog that is already on screen stays as it is.
        if (dialog?.isShowing == true) return
        // Closes any dialog and removes the fragment if it is added. The add below still runs only
        // if, at that moment, the fragment reports not added and has no dialog object.
        dismiss()
        if (!isAdded && null == dialog) {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            // Unlike dismiss, this uses commit, which throws if the manager has already saved its
            // state.
            ft.commit()
        }
    }

}
