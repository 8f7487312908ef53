/*
 * Handles the invisibility switch on a member's detail view and reports every outcome as a
 * "mutual_click_template" event. When open is true it shows a confirm dialog. Confirming calls
 * addInvisibleUser or deleteInvisibleUser. Cancelling only sends an unsuccessful event. When open
 * is false it opens the cashier and sends an unsuccessful event. In each branch the textInvisible
 * label on infoView's view picks the path: it chooses between INVISIBLE_TEXT and
 * NOT_INVISIBLE_TEXT for element_content, and in the confirm branch it also picks add or delete.
 * The label is read when a button is pressed, not when the dialog is built.
 */
package com.daltavia.ui.member_detail.view

import android.widget.TextView
import app.analytics2.SensorsTracker
import app.util5.AppNavigator
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.me.bean.V2Member
import me.daltavia.R

class InvisibleToggleHandler(
    private val infoView: NewMemberDetailBaseInfoView,
    private val member: V2Member?) {

    fun onInvisibleToggled(open:Boolean) {
        if (open) {
            val dialog = CustomTextHintDialog(infoView.context)
                .setTitleText("确定要对他使用隐身功能吗？")
            dialog.setOnClickListener(object : CustomTextHintDialog.ClickListener {
                override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                    // If infoView.view is null or has no textInvisible, the safe call yields null,
                    // the comparison is false, and the event is sent with NOT_INVISIBLE_TEXT.
                    if (infoView.view?.findViewById<TextView>(R.id.textInvisible)?.text == infoView.INVISIBLE_TEXT) {
                        SensorsTracker.trackSensorsEvent(
                            "mutual_click_template",
                            SensorsModel.build().mutual_click_type("点击")
                                .mutual_click_is_success(false)
                                .mutual_object_type("member")
                                .element_content(infoView.INVISIBLE_TEXT)
                        )

                    } else {
                        SensorsTracker.trackSensorsEvent(
                            "mutual_click_template",
                            SensorsModel.build().mutual_click_type("点击")
                                .mutual_click_is_success(false)
                                .mutual_object_type("member")
                                .element_content(infoView.NOT_INVISIBLE_TEXT)
                        )
                    }
                }

                override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                    // Equal to INVISIBLE_TEXT adds the member, anything else (including a null
                    // view) deletes it, so the label must be kept in step with the member's real
                    // state.
                    if (infoView.view?.findViewById<TextView>(R.id.textInvisible)?.text == infoView.INVISIBLE_TEXT) {
                        // member?.id is passed through unchanged, so a null member sends a null id
                        // to addInvisibleUser or deleteInvisibleUser.
                        infoView.addInvisibleUser(member?.id)
                        SensorsTracker.trackSensorsEvent(
                            "mutual_click_template",
                            SensorsModel.build().mutual_click_type("点击")
                                .mutual_click_is_success(true)
                                .mutual_object_type("member")
                                .element_content(infoView.INVISIBLE_TEXT)
                        )
                    } else {
                        infoView.deleteInvisibleUser(member?.id)
                        SensorsTracker.trackSensorsEvent(
                            "mutual_click_template",
                            SensorsModel.build().mutual_click_type("点击")
                                .mutual_click_is_success(true)
                                .mutual_object_type("member")
                                .element_content(infoView.NOT_INVISIBLE_TEXT)
                        )
                    }

                }
            })
                .show()
        } else {
            // The cashier opens first, then the event is sent with mutual_click_is_success false
            // because nothing was toggled.
            AppNavigator.openCashier(infoView.context)
            if (infoView.view?.findViewById<TextView>(R.id.textInvisible)?.text == infoView.INVISIBLE_TEXT) {
                SensorsTracker.trackSensorsEvent(
                    "mutual_click_template",
                    SensorsModel.build().mutual_click_type("点击")
                        .mutual_click_is_success(false)
                        .mutual_object_type("member")
                        .element_content(infoView.INVISIBLE_TEXT)
                )
            } else {
                SensorsTracker.trackSensorsEvent(
                    "mutual_click_template",
                    SensorsModel.build().mutual_click_type("点击")
                        .mutual_click_is_success(false)
                        .mutual_object_type("member")
                        .element_content(infoView.NOT_INVISIBLE_TEXT)
                )
            }
        }
    }

}
