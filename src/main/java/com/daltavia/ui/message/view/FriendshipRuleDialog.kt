/*
 * Shows the friendship rule text from FriendshipLevelManager.getDescription in a base dialog and
 * closes it from the confirm button.
 */
package com.daltavia.ui.message.view

import android.content.Context
import android.view.View
import android.widget.TextView
import cn.iyidui.R
import com.daltavia.core.uikit.component.UiKitBaseDialog
import app.message.FriendshipLevelManager
import text.isNullOrBlankLiteral

/**
 * @comment: 亲密度规则弹窗
 */
class FriendshipRuleDialog(private val mContext: Context) : UiKitBaseDialog(mContext, R.style.Theme_BaseDialog) {

    override fun getLayoutId() = R.layout.dialog_friendship_rule

    override fun initDataAndView() {
        val description = FriendshipLevelManager.getDescription()
        // A null or blank description leaves the layout's own text in place.
        if (!description.isNullOrBlankLiteral()) {
            findViewById<View>(R.id.tv_rule_desc)?.let {
                // The type check leaves the view unchanged if the id points to something other
                // than a TextView.
                if (it is TextView) {
                    it.text = description
                }
            }
        }
        findViewById<View>(R.id.tv_sure)?.setOnClickListener {
            dismiss()
        }
    }

    override fun setUiBeforShow() {
        // Runs before the dialog is shown, sizing it through the base class's setDialogSize.
        setDialogSize(0.8, 0.0)
    }

}
