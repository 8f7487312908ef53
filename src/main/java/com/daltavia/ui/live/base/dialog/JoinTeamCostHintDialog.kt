/*
 * Shows a one-time dialog telling the user the rose cost of joining a team and reports the choice
 * through a DialogInterface.OnClickListener. Callers use showHint, or tryToShowHint from Java.
 * That method checks a cached flag, and after the first showing it skips the dialog and reports a
 * positive click at once. The fragment builds a BaseDialog from the cost layout and reads the
 * price from global config. It tracks exposure and clicks with SensorsTracker and dismisses itself
 * after either button.
 */
package com.daltavia.ui.live.base.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import cache.CacheStore

import cn.iyidui.R

import com.daltavia.core.uikit.containers.BaseDialogFragment
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.base.view.BaseDialog

import app.util5.GlobalConfigHolder

import app.analytics2.SensorsTracker

/**
 * ClassName: JoinTeamCostHintDialog
 * Description: 加团费用弹窗
 */
class JoinTeamCostHintDialog : BaseDialogFragment() {

    /**
     * Set by showHint before show. A fragment that the system recreates is a new instance, so this
     * field is null then and clicks notify no one.
     */
    var mDialogClickListener: DialogInterface.OnClickListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        SensorsTracker.trackExposeEvent("付费加团弹窗", "center")
        return object : BaseDialog(requireContext()) {
            override fun setUiBeforShow() {

            }

            override fun getLayoutId(): Int {
                return R.layout.dialog_join_team_cost_hint
            }

            override fun initDataAndView() {
                // A missing config or setting counts as 0, which shows the free-join text. A value
                // such as 20 is formatted into join_team_cost_content.
                val payment =
                    GlobalConfigHolder.v3Config?.single_party_join_pay_setting?.join_party_rose ?: 0
                val content = if (payment == 0) "免费加团" else String.format(
                    getString(R.string.join_team_cost_content),
                    payment
                )
                findViewById<TextView>(R.id.tv_content_join_single_team_hint)?.text = content
                findViewById<View>(R.id.tv_cancel_join_single_team_hint)?.setOnClickListener(
                    object : NoDoubleClickListener(1000) {
                        override fun onNoDoubleClick(v: View?) {
                            SensorsTracker.trackClickEvent(
                                "付费加团弹窗",
                                "center",
                                "取消"
                            )
                            mDialogClickListener?.onClick(dialog, Dialog.BUTTON_NEGATIVE)
                            dismissAllowingStateLoss()
                        }
                    }
                )
                findViewById<View>(R.id.tv_confirm_join_single_team_hint)?.setOnClickListener(
                    object : NoDoubleClickListener(1000) {
                        override fun onNoDoubleClick(v: View?) {
                            SensorsTracker.trackClickEvent(
                                "付费加团弹窗",
                                "center",
                                "确定"
                            )
                            mDialogClickListener?.onClick(dialog, Dialog.BUTTON_POSITIVE)
                            dismissAllowingStateLoss()
                        }
                    }
                )
            }
        }
    }

    companion object {
        private const val TAG = "JoinTeamCostHintDialog"

        @JvmStatic
        fun tryToShowHint(context: Context?, listener: DialogInterface.OnClickListener?): Boolean {
            return showHint(context, listener)
        }

        fun showHint(context: Context?, listener: DialogInterface.OnClickListener?): Boolean {
            val isFirstJoin =
                CacheStore.cache.getBoolean("first_join_team_hint", true);
            if (!isFirstJoin) {
                // The hint was already shown once, so the caller proceeds as if the user
                // confirmed, with a null dialog. Returning false signals that no dialog opened.
                listener?.onClick(null, Dialog.BUTTON_POSITIVE)
                return false
            }
            // Without a FragmentActivity there is no FragmentManager to show on, so the flag stays
            // set and the listener is not called.
            if (context !is FragmentActivity) {
                return false
            }
            val fragmentManager = context.supportFragmentManager
            // The flag is cleared before showing. If the user closes the dialog without choosing,
            // later calls still go straight to the positive path.
            CacheStore.cache.put("first_join_team_hint", false)
            JoinTeamCostHintDialog().apply {
                mDialogClickListener = listener
            }.show(fragmentManager, TAG)
            return true
        }
    }
}
