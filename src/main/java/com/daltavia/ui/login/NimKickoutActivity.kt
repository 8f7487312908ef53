/*
 * Shows a blocking notice that the account was signed in elsewhere, then logs out once the user
 * confirms. start() launches the activity, reordering an existing instance to the front instead of
 * stacking a new one. onCreate clears the saved kick-out flag, reads the saved kick-out time and
 * shows a non-cancelable single-button dialog. The positive button calls AppUtils.logout and
 * finishes the activity. Back presses are swallowed, so that button is the only way out.
 */
package com.daltavia.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import app.AppUtils
import app.InviteDialogGuard as ActivityStackUtils
import app.util5.PrefUtils
import cn.iyidui.R
import com.daltavia.common.utils.DateUtil
import com.daltavia.ui.base.view.CustomTextHintDialog
import java.util.Date

class NimKickoutActivity : Activity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, NimKickoutActivity::class.java)
            // NEW_TASK is required when the given context is not an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            // Bring an already running instance to the front instead of stacking a new one
            ActivityStackUtils.findActivity(NimKickoutActivity::class.java)?.apply {
                // Assigning the flags replaces the earlier value, so NEW_TASK has to be repeated
                // here.
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nim_kickout)

        //clear kickout flag
        PrefUtils.commitBoolean(this, "netease_im_kick_out", false)

        // If no kick-out time was saved, the current time is used, formatted as yyyy-MM-dd
        // HH:mm:ss. The message therefore always contains a timestamp.
        val kickoutDate = PrefUtils.getStringWithDefault(
            this, "netease_im_kick_out_time", DateUtil.format2(
                Date(),
                "yyyy-MM-dd HH:mm:ss"
            )
        )
        CustomTextHintDialog(this)
            .setTitleText("强制退出提示")
            .setContentText("你的账号于${kickoutDate}在其他地方登录。如非本人操作，建议联系客服！")
            .setSingleBtText("确定")
            .setIsCancelable(false)
            .setOnClickListener(object : CustomTextHintDialog.DialogClickListener {
                override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                }

                override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                    // Logging out before finish() means the user does not land back on a logged-in
                    // screen.
                    AppUtils.logout(this@NimKickoutActivity, false)
                    finish()
                }
            }).show()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes Back, so the activity cannot be left while the dialog is
        // bypassed.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        }
        else super.onKeyDown(keyCode, event)
    }
}
