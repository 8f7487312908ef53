/*
 * Plays gift animations for the chat messages of one conversation and keeps each gift message from
 * playing twice. A per-message flag stored in CacheStore under msg_<id>_gift_showed records what
 * has been shown: showGiftMessage sets it before playing, and markAllGiftsPlayed sets it for every
 * stored gift message. showEffects drives the flow. Its first batch plays only the first real
 * message and then marks the history; later batches try every message. Nameplate gifts take the
 * showCustomEffect path, which plays after delays on the main handler and then refreshes the title
 * bar.
 */
package app.message.list

import android.os.Handler
import app.InviteDialogGuard
import app.gift.effect2.EffectView2
import app.message.MessageTracker
import app.message.callback.ChatView
import app.message.db.AppDatabaseHolder
import cache.CacheStore
import chat.conversation.Conversation
import com.daltavia.business.gift.common.bean.GiftBean
import com.daltavia.core.account.bean.BaseMemberBean
import com.daltavia.ui.gift.GiftDownloadManager
import com.daltavia.ui.gift.bean.NamePlate
import com.daltavia.ui.me.bean.Member
import com.daltavia.ui.message.bean.v2.V2ConversationBean
import com.daltavia.ui.message.bussiness.ChatMessage
import gift.effect.GiftEffectHelper
import gift.effect2.GiftEffectConverter
import app.logging.Logger2
import text.isNullOrBlankLiteral

class GiftEffectController(
    var conversation: Conversation?,
    var titleBarView: ChatView?,
    var effectView: EffectView2 ?= null
) {

    var firstShow = true
    val TAG: String = GiftEffectController::class.java.simpleName
    /**
     * Only ConsumeRecord messages that are not yet flagged and carry a gift and a sender get past
     * here. The flag is written before the price check, so a gift skipped as cheap is never tried
     * again.
     */
    fun showGiftMessage(chatMessage: ChatMessage?, isCall: Boolean) {
        if (conversation == null || chatMessage == null) return
        if (!CacheStore.cache.getBoolean("msg_" + chatMessage.msgId + "_gift_showed", false) && chatMessage.msgType == "ConsumeRecord") {
            if (chatMessage.consumeRecord?.gift == null || chatMessage.selfMember == null) return
            CacheStore.cache.put("msg_" + chatMessage.msgId + "_gift_showed", true)
            val giftBean = GiftBean()
            chatMessage.consumeRecord?.let {
                giftBean.gift_id = it.gift.gift_id
                giftBean.name = it.gift.name
                giftBean.count = it.count
                giftBean.price = it.gift.price
                giftBean.expire = it.gift.expire.toLong()
                giftBean.icon_url = it.gift.icon_url
                giftBean.gift_type = it.gift.gift_type
            }
            giftBean.isCallGift = isCall
            giftBean.member = toBaseMember(chatMessage.selfMember)
            // When the sender is the conversation's target member, the gift goes to the self
            // member; otherwise it goes to the other side.
            val isSelf = conversation?.isTargetMember(chatMessage.selfMember?.member_id?:"")
            giftBean.target = if (isSelf != null) conversation?.selfMember() else conversation?.otherSideMember() // 礼物接收人
            //选择性展示礼物飘屏
            if (giftBean.price < 10 && !isCheapGift(giftBean ,10)) return
            val svgaFileVideoBean = GiftEffectConverter.toEffectBean(giftBean)
            Logger2.error(TAG, "checkGiftMsgAndShow:: svgaFilePath=${svgaFileVideoBean ?.svga?.path}")
            svgaFileVideoBean?.let { effectView?.show(it) }
        }
    }

    /**
     * True when the price lies in 0 until min_price, for example 0..9 when min_price is 10, and
     * the gift file for that id is missing. A negative price gives false.
     */
    fun isCheapGift(giftMessage: GiftBean, min_price: Int): Boolean {
        return giftMessage.price in 0..(min_price - 1) && GiftDownloadManager.isGiftFileMissing("" + giftMessage.gift_id)
    }

    /**
     * Drops the held references. Nameplate callbacks that are already posted then skip the
     * animation and the title bar update.
     */
    fun release() {
        conversation = null
        titleBarView = null
        effectView = null
    }

    /**
     * 将会话中未展示过的礼物消息标记为已展示
     */
    fun markAllGiftsPlayed(conversationId: String?) {
        Logger2.error(TAG, "setAllHistoryGiftMsgPlayed:: conId=$conversationId")
        AppDatabaseHolder.execute { db ->
        val history = db.friendDao.queryHttpMsgsByOwner(conversationId)
        if (history.isNotEmpty()) {
            for (item in history) {
                if (!CacheStore.cache.getBoolean("msg_" + item.msg_id + "_gift_showed", false) && "ConsumeRecord" == item.meta_type) {
                    CacheStore.cache.put("msg_" + item.msg_id + "_gift_showed", true)
                }
            }
        }}
    }

    /**
     * Only ConsumeRecord messages whose gift type is 3 take the nameplate path; all other messages
     * are ignored here.
     */
    fun showCustomEffect(chatMessage: ChatMessage?) {
        Logger2.error(TAG, "showCustomEffect:: ")
       if (chatMessage?.msgType == "ConsumeRecord" && chatMessage?.consumeRecord?.gift?.gift_type == 3){
            Logger2.error(TAG, "showCustomEffect:: 铭牌礼物")
           showNamePlateEffect(chatMessage)
       }
    }

    fun showEffects(messages: ArrayList<ChatMessage>?) {
        Logger2.error(TAG, "showEffect:: ")
        // A null list passes this check. The first batch then finds no message, but it still marks
        // the history and clears firstShow.
        if (conversation == null || messages?.isEmpty() == true) return
        if (firstShow) {
            val message = findFirstNonHintMessage(messages)
            showGiftMessage(message, true)
            markAllGiftsPlayed(conversation?.conversationId)
            firstShow = false
        } else {
            for (messageBean in messages ?: emptyList()) {
                showGiftMessage(messageBean, false)
            }
        }
    }

//铭牌
    private fun showNamePlateEffect(chatMessage: ChatMessage?) {
        // Builds the gift from the message's consume record, with the self member as sender and
        // the other side as receiver. It plays only if a nonblank SVGA path resolves from the
        // nameplate's file name.
        MessageTracker.trackBusinessName("showNamePlateEffect")
        val giftBean = GiftBean()
        var nameplate: NamePlate ?= null
        chatMessage?.consumeRecord?.let {
            giftBean.gift_id = it.gift.gift_id
            giftBean.name = it.gift.name ?: "密友"
            giftBean.count = it.count
            giftBean.price = it.gift.price
            giftBean.expire = it.gift.expire.toLong()
            giftBean.icon_url = it.gift.icon_url
            giftBean.gift_type = it.gift.gift_type
            nameplate = it.gift?.nameplate
            giftBean.nameplate = GiftBean.NamePlate().apply {
                gift_id = nameplate?.gift_id ?: 0
                plate_name = nameplate?.plate_name
                plate_bg = nameplate?.plate_bg
                plate_color = nameplate?.plate_color
                plate_expire = nameplate?.plate_expire
                content = nameplate?.content
            }
        }
        giftBean.member = conversation?.selfMember()
        giftBean.target = conversation?.otherSideMember() // 礼物接收人
        val svgaFileName = giftBean.nameplate?.svgaFileName
        val svgaFilePath = GiftEffectHelper.getSvgaResourceUrl(svgaFileName)
        Logger2.error(TAG, "showCustomEffect:: 铭牌礼物 svgaFileName=$svgaFileName, svgaFilePath=$svgaFilePath")
        if (isNullOrBlankLiteral(svgaFilePath)) return
        giftBean.customSvgaFilePath = svgaFilePath
        //延迟2s显示
        val handler = InviteDialogGuard.getMainHandler()
        // The animation starts 2 s after this call, and the title bar gets the nameplate 3 s after
        // that, about 5 s in total.
        handler.postDelayed({ showGift(giftBean, handler, nameplate) }, 2000)
    }

    private fun showGift(giftBean: GiftBean, handler: Handler, nameplate: NamePlate?) {
        val effectBean = GiftEffectConverter.toEffectBean(giftBean)
        effectBean?.let { effectView?.show(it) }
        handler.postDelayed({ updateNameplate(nameplate) }, 3000)
    }

    /**
     * Does nothing unless the conversation data is a V2ConversationBean. Otherwise it sets the
     * nameplate, possibly null, on that bean's user and asks the title bar to redraw.
     */
    private fun updateNameplate(nameplate: NamePlate?) {
        val data = conversation?.data as? V2ConversationBean ?: return
        val member = data.user
        member?.nameplate = nameplate
        conversation?.let { titleBarView?.notifyTitleBar(it) }
    }

    /**
     * A null member yields an empty id and a null nickname and avatar.
     */
    fun toBaseMember(member: Member?):BaseMemberBean{
       return BaseMemberBean().apply {
            id = member?.member_id ?: ""
            nickname = member?.nickname
            avatar_url = member?.avatar_url

        }
    }
//第一个有效的消息
fun findFirstNonHintMessage(messages:List<ChatMessage>? ):ChatMessage? {
    // Returns the first message that is not Hint, Hint2, HintCard or ControlCommand. It returns
    // null for a null or empty list, or when every message is one of those types.
    if (messages?.isEmpty() == true)return null
    for (i in messages ?:emptyList()){
        i.takeIf { it.msgType !="Hint" &&
                it.msgType != "Hint2" &&
                it.msgType != "HintCard" &&
                it.msgType != "ControlCommand"}?.let { return it }
    }
    return null
}

}
