/*
 * Shows a centred, dimmed popup for a level. It fills an icon and an "LV." label from the level
 * given to the constructor, records an exposure event, and closes on a tap on its root or its
 * submit button. onCreateView builds the binding before filling and wiring it, and onStart styles
 * the window each time the dialog starts.
 */
package com.daltavia.ui.live.video.widget.view

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import cn.iyidui.R

import com.daltavia.base.sensors.model.SensorsModel

import me.daltavia.databinding.DialogGravityLevelItemBinding

import app.live.floating.GravityIconUtils

import app.analytics2.SensorsTracker

class GravityLevelDialog(var level: Int?, var title: String? = null) : DialogFragment() {
    /** The system's rebuild uses this one; onCreate then closes the dialog. */
    constructor() : this(null)

    /**
     * Set in onCreateView; until then the null-safe calls in the helpers do nothing.
     */
    private var mBinding: DialogGravityLevelItemBinding? = null

    private fun iniListener() {
        mBinding?.root?.setOnClickListener {
            dismissAllowingStateLoss()
        }
        mBinding?.tvSubmit?.setOnClickListener {
            dismissAllowingStateLoss()
        }

    }

    private fun initView() {
        mBinding?.ivGravityLevel?.setImageResource(GravityIconUtils.getGravityIcon(level))
        mBinding?.tvLevel?.text = "LV.$level"
        // The exposure event is sent on each onCreateView with a popup type built from the level,
        // so level 5 gives a type starting "LV.5".
        SensorsTracker.trackSensorsEvent("common_popup_expose", SensorsModel.build().common_popup_type("LV.${level}引力等级升级弹窗").title(title))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The level and title come only from the constructor, so a dialog that the system rebuilds
        // (a configuration change, a process restart) has none and closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = DialogGravityLevelItemBinding.inflate(inflater, container, false)
        initView()
        iniListener()
        return mBinding?.root
    }

    override
    fun onStart() {
        super.onStart()
        // The attributes object is changed and written back at the end so the dim amount takes
        // effect; zero decor padding and a transparent background leave only the layout's own
        // drawing visible.
        val params = dialog?.window?.attributes
        dialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        params?.dimAmount = 0.5f
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.window?.setWindowAnimations(R.style.dialog_zoom)
        dialog?.window?.attributes = params
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // The removal is committed before the normal show; any exception from either step is
            // printed and swallowed, so the caller gets no sign that the dialog did not appear.
            val transaction = manager.beginTransaction()
            transaction.remove(this).commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
