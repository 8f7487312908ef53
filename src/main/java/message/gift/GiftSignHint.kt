/*
 * Puts a gift-signature hint on a TextView, choosing one of two fixed texts by whether the current
 * member is female.
 */
package message.gift

import android.widget.TextView
import app.AppDelegate
import com.daltavia.model.ext.ExtCurrentMember

object GiftSignHint {

    fun setHintText(textView: TextView) {
        if (ExtCurrentMember.mine(AppDelegate.requireApplication()).isFemale) {
            textView.text = "我在心悦给你发放的礼物中加了署名贺卡，表达对你的爱"
        } else {
            textView.text = "礼物已署名，她收到礼物后会用系统消息通知你"
        }
    }
}
