/*
 * Shows a centred prompt that a seated guest asks to turn on the mic, and lets the host accept or
 * refuse. The guest comes from customMsg.member and the room and live ids come from videoRoom.
 * Both are read when the binding is first inflated and again when a button is tapped. Accepting or
 * refusing dismisses the dialog, sends updateMicState with 1 or 0, and logs a click event, while
 * showing the prompt logs an exposure event.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import analytics.event.PopupClickEvent
import analytics.event.PopupExposeEvent
import app.image.GlideImageLoader
import app.option.Position
import app.pklive.repository.PkLiveRequests
import app.sensors.AnalyticsService
import app.analytics3.AnalyticsSdk
import cn.iyidui.R
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import me.daltavia.databinding.GuestOpenMicItemBinding

class GuestOpenMicDialog(var videoRoom: PkLiveRoom?,
                         var customMsg: CustomMsg?): DialogFragment() {

    private var binding: GuestOpenMicItemBinding? = null

    private fun initData() {
        AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(
            PopupExposeEvent().setPosition(Position.CENTER).
            setPopupType("缘选嘉宾申请开麦")
        )
        GlideImageLoader.loadUrlIntoViewWithDefaults(binding?.userImage, customMsg?.member?.avatar_url, isCircle = true)
        // For a guest on seat 3 the title reads 3号嘉宾申请开麦.
        binding?.titleText?.text = "${customMsg?.member?.seat}号嘉宾申请开麦"
    }

    private fun initListener() {
        // A tap on the full-screen root closes the prompt without any request or click event.
        binding?.root?.setOnClickListener {
            dismiss()
        }
        binding?.negativeButton?.setOnClickListener {
            dismiss()
            // State 0 refuses. The empty callback means the reply is ignored, and the dialog is
            // already closing when the request goes out.
            PkLiveRequests().updateMicState(customMsg?.member?.id, videoRoom?.room_id, videoRoom?.live_id, 0) {
            }
            val clickEvent = PopupClickEvent()
            clickEvent.setPosition(Position.CENTER)
            clickEvent.setPopupType("缘选嘉宾申请开麦")
            clickEvent.setButtonContent("拒绝")
            AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(clickEvent)

        }
        binding?.positiveButton?.setOnClickListener {
            dismiss()
            PkLiveRequests().updateMicState(customMsg?.member?.id, videoRoom?.room_id, videoRoom?.live_id, 1) {
            }
            val clickEvent = PopupClickEvent()
            clickEvent.setPosition(Position.CENTER)
            clickEvent.setPopupType("缘选嘉宾申请开麦")
            clickEvent.setButtonContent("同意")
            AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(clickEvent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built.
        setStyle(
            DialogFragment.STYLE_NORMAL,
            R.style.DialogFullScreen2
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflation, data binding, the exposure event and the listeners happen once per instance.
        // A rebuilt view reuses the same binding, so the exposure event is not logged again.
        if (binding == null) {
            binding = GuestOpenMicItemBinding.inflate(inflater, container, false)
            initData()
            initListener()
        }
        return binding?.root
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            val window = dialog!!.window
            window?.setGravity(Gravity.CENTER)
        }
        val decorView: View? = dialog?.window?.decorView
        decorView?.setPadding(0,0,0,0)
        dialog?.window?.setDimAmount(0.3f)
        dialog?.window?.setWindowAnimations(R.style.dialog_zoom)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

}
