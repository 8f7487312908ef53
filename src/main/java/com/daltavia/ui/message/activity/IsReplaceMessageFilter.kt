package com.daltavia.ui.message.activity

import com.daltavia.ui.message.bean.MessageUIBean

// Matches replace-type messages that were sent by the current user.
object IsReplaceMessageFilter : (MessageUIBean) -> Boolean {
    override fun invoke(message: MessageUIBean): Boolean {
        // Three replace-type values match, compared exactly; a null message or msgType never
        // matches, and a null mIsMeSend counts as not sent by me.
        return message.mIsMeSend == true && (
            message.mMessage?.msgType == "DoubleFace" ||
                message.mMessage?.msgType == "ReplaceAlbeLix" ||
                message.mMessage?.msgType == "ReplaceSpeak"
            )
    }
}
