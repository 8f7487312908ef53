/*
 * Adds two side effects to the base send callback. After a successful reply that produced a
 * message, it counts today's sends and may prompt for an avatar upload. After a network failure,
 * it deletes the file of an image send.
 */
package message.send

import android.content.Context
import cn.iyidui.R
import app.message.send.MessageType
import app.util5.PrefUtils
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DateUtil
import com.daltavia.ui.me.view.UploadAvatarDialog
import com.daltavia.ui.message.bean.v2.V2HttpMsgBean
import retrofit2.Call
import retrofit2.Response

open class UploadAvatarSendCallback(context: Context) : MessageSendCallback(context) {

    /**
     * 统计当日发送次数，达到配置次数时提示上传头像。
     */
    fun checkDailyChatAvatar() {
        // The key carries today's date, so the count restarts each day. The first send of a day
        // reads the default 1 and saves 2, so a threshold of 1 matches that first send.
        val todaySendChatCountsKey = "today_send_chat_counts_" + DateUtil.today()
        val todaySendChatCounts = PrefUtils.getIntWithDefault(context, todaySendChatCountsKey, 1)
        val infos = configuration?.configurationAdded?.check_member_info

        infos?.let {
            // Only the first entry of check_member_info is used as the threshold, and the prompt
            // shows only when the count equals it exactly; an avatar_status of 0 or 1 suppresses
            // the prompt.
            if (it.isNotEmpty() && todaySendChatCounts == it[0]) {
                currentMember?.run {
                    if (avatar_status != 0 && avatar_status != 1) showUploadAvatarDialog()
                }
            }
        }
        PrefUtils.saveInt(todaySendChatCountsKey, todaySendChatCounts + 1)
    }

    fun showUploadAvatarDialog() {
        if (!ActivityUtils.isActivityAlive(context)) return
        UploadAvatarDialog(context).setDescText(context.getString(R.string.mi_dialog_upload_avatar_text3)).show()
    }

    override fun onFailure(call: Call<V2HttpMsgBean>, t: Throwable) {
        super.onFailure(call, t)
        with(messageInfo) {
            if (this?.messageType == MessageType.IMAGE && this.file?.exists() == true)
                this.file?.delete()
        }
    }

    override fun onResponse(call: Call<V2HttpMsgBean>, response: Response<V2HttpMsgBean>) {
        super.onResponse(call, response)
        sentMessage?.also {
            checkDailyChatAvatar()
        }
    }

}
