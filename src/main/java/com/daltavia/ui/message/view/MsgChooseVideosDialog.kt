/*
 * A bottom-sheet dialog that offers a voice call, a video call and a third option whose label and
 * visibility depend on an int type read from its arguments. The view is inflated and wired once
 * per fragment instance, on the first onCreateView. Choices go out through the nullable callback
 * properties, which the host sets before showing. Every option, including cancel, dismisses the
 * dialog and reports the tap to Sensors analytics. The price suffixes come from PriceConfig and,
 * for the third option, from the stored configuration model.
 */
package com.daltavia.ui.message.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.pk_dalsano.dialog.BaseBottomDialogFragment
import com.daltavia.ui.me.bean.CurrentMember
import app.config3.PriceConfig
import me.daltavia.R.id as Ids
import app.util5.GlobalConfigHolder
import app.util5.PrefUtils

class MsgChooseVideosDialog : BaseBottomDialogFragment() {

    private val TAG = MsgChooseVideosDialog::class.java.simpleName
    private var mView: View? = null

    private var v3Configuration: V3Configuration? = null

    /**
     * These are read at click time. If one is null, its option only dismisses the dialog.
     */
    var onClick1v1Audio: (() -> Unit)? = null
    var onClick1v1Video: (() -> Unit)? = null
    var onClickThreeVideo: ((Int) -> Unit)? = null

    /**
     * Values the caller puts under DIALOG_TYPE. They are private, so the getters are the only way
     * to reach them from outside.
     */
    companion object {
        const val DIALOG_TYPE = "type"
        private val DEFAULT = 0
        private val INVITE_THREE_VIDEO = 1
        private val CONVERSATION_TO_VIDEO = 2

        fun getDefaultType() = DEFAULT
        fun getInviteThreeVideoType() = INVITE_THREE_VIDEO
        fun getConversationToVideoType() = CONVERSATION_TO_VIDEO
    }

    private var type = 0

    private fun initView() {

        // Bundle.getInt returns 0 for a missing key, and null arguments also give 0, so a dialog
        // without a type falls to DEFAULT and hides the third option.
        type = arguments?.getInt(DIALOG_TYPE) ?: 0
        val currentMember: CurrentMember = ExtCurrentMember.mine(context)

        // Female members and matchmakers see no price. Everyone else sees the current
        // PriceConfig.getPrice() value as a per-minute suffix on both call labels.
        val coinPrice = if (currentMember.isFemale || currentMember.isMatchmaker) "" else {
            "（${PriceConfig.getPrice()}玫瑰/分钟）"
        }

        mView?.findViewById<StateTextView>(Ids.text_1v1_audio)?.text = "语音通话$coinPrice"
        mView?.findViewById<StateTextView>(Ids.text_1v1_video)?.text = "视频通话$coinPrice"

        // Only types 0, 1 and 2 are handled. Any other value leaves the third option's visibility
        // and text as the layout defines them.
        if (type == DEFAULT) {
            mView?.findViewById<StateTextView>(Ids.text_three_video)?.visibility = View.GONE
        } else {
            if (type == INVITE_THREE_VIDEO) {
                mView?.findViewById<StateTextView>(Ids.text_three_video)?.visibility = View.VISIBLE
                mView?.findViewById<StateTextView>(Ids.text_three_video)?.text = "邀请相亲"
            } else if (type == CONVERSATION_TO_VIDEO) {
                // If the configuration model is missing, rose is null and the label text shows
                // no price for male members.
                val rose =
                    PrefUtils.getConfigurationModel(context)?.videoNeedRose
                mView?.findViewById<StateTextView>(Ids.text_three_video)?.visibility = View.VISIBLE
                mView?.findViewById<StateTextView>(Ids.text_three_video)?.text =
                    "三方公开场相亲 ${if (currentMember.isMale && rose != null) "（${rose}玫瑰/次）" else ""}"
            }
        }

        mView?.findViewById<StateTextView>(Ids.text_1v1_audio)?.setOnClickListener {
            onClick1v1Audio?.invoke()
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        mView?.findViewById<StateTextView>(Ids.text_1v1_video)?.setOnClickListener {
            onClick1v1Video?.invoke()
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        mView?.findViewById<StateTextView>(Ids.text_three_video)?.setOnClickListener {
            // The stored type is passed, so one callback can tell an invite from a
            // conversation-to-video request.
            onClickThreeVideo?.invoke(type)
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        mView?.findViewById<StateTextView>(Ids.text_cancel)?.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // The labels above have already read getPrice() before this call, so any value that
        // refresh fetches is not shown in this dialog's labels.
        PriceConfig.refresh()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is cached. If the fragment's view is created again, the same view comes back
        // and initView does not run, so the labels and type stay as they were at first creation.
        if (mView == null) {
            mView = inflater.inflate(R.layout.dialog_fragment_msg_choose_video, container, false)
            v3Configuration = GlobalConfigHolder.getV3Config()
            initView()
        }

        // This runs on every onCreateView. The tag is null without arguments and 0 when the key is
        // absent.
        val type = arguments?.getInt("fragment_type")
        mView?.tag = type

        return mView
    }
}
