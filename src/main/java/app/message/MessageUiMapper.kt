/*
 * buildMessageUi creates a row bean with the sender side, the time and both avatars. Audio and
 * MomentTag rows are filled inline. Every other type is looked up in handlers, falling back to
 * unknownHandler; the handler fills the row and then gives its view type. Finally applyBubble adds
 * the bubble art and colours from BubbleControlData. Decoded bubble art is cached, one entry for
 * own messages and one for the other side, keyed by url, so a list of rows usually decodes each
 * bubble file once.
 */
package app.message

import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.NinePatch
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import app.adapter.delegate.BindableConsumer
import app.adapter.relation.MessageRelationDelegate
import app.albelix.AlbeLixDelegate
import app.chat.link.TextTypeResolver
import app.common2.DownloadHelper
import app.common2.NinePatchChunk
import app.message.answer.AnswerViewTypeHandler
import app.message.bubble.TextMessageProcessor
import app.message.chatassistant.ChatAssistantPreprocessor
import app.message.echo.EchoMessageDelegate
import app.message.friendship.FriendShipProcessor
import app.message.image.MessageImageProcessor
import app.message.liveroom.LiveRoomShareProcessor
import app.message.postcard.PostCardMessageConverter
import app.message.replacegift.ReplaceGiftHandler
import app.message.replacespeak.ReplaceSpeakDataHandler
import app.message.syrivel.SyriVelPreprocessor
import app.message.unknown.UnknownMessageDelegate
import app.syvonix.EvvaNixMessageProcessor
import app.talnodor.TalnoDorMessageProcessor
import app.util.CommonModule
import chat.conversation.Conversation
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.message.bean.BubbleControlData
import com.daltavia.ui.message.bean.MessageUIBean
import com.daltavia.ui.message.bussiness.ChatMessage
import fenroren.FenroRenItemHandler
import hintcard.HintCardDataProcessor
import message.card.MsgCardDataHandler
import message.cover.MessageCoverConverter
import message.dynamic.DynamicEffectBinder
import message.hint.Hint2DataBinder
import message.item.HyperLinkItemHelper
import message.wechat.WechatMessageHandler
import questcard.QuestCardProcessor
import ui.message.gift.GiftMessageItem
import ui.message.hint.HintMessageHandler
import java.io.File

/**
 * Turns chat messages into the rows of the message list: the message type picks the handler that
 * fills the row's content and gives its view type, and the row gets the sender side, the avatars
 * and the current bubble style.
 */
object MessageUiMapper {

    /**
     * The keys are msgType strings. A type not listed here, and a null message, go to
     * unknownHandler. Each handler instance is shared by all rows.
     */
    private val handlers: Map<String, BindableConsumer<MessageUIBean>> = mapOf(
        "Text" to TextTypeResolver(),
        "DoubleFace" to TextMessageProcessor(),
        "Image" to MessageImageProcessor(),
        "ConsumeRecord" to GiftMessageItem(),
        "Answer" to AnswerViewTypeHandler(),
        "VideoEvvaNixRequest" to EvvaNixMessageProcessor(),
        "SyriVel" to SyriVelPreprocessor(),
        "MsgCard" to MsgCardDataHandler(),
        "PostCard" to PostCardMessageConverter(),
        "Hyperlink" to HyperLinkItemHelper(),
        "ReplaceSpeak" to ReplaceSpeakDataHandler(),
        "QuestCard" to QuestCardProcessor(),
        "ReplaceAlbeLix" to ReplaceGiftHandler(),
        "TakeAlbeLix" to AlbeLixDelegate(),
        "EchoMatch" to EchoMessageDelegate(),
        "MaskedBallTT" to MessageCoverConverter(),
        "Hint" to HintMessageHandler(),
        "Hint2" to Hint2DataBinder(),
        "HobbyQuestionCard" to FenroRenItemHandler(),
        "TalnoDor" to TalnoDorMessageProcessor(),
        "ChatAssistant" to ChatAssistantPreprocessor(),
        "LiveShowAuthTips" to FriendShipProcessor(),
        "ExchangeWechat" to WechatMessageHandler(),
        "LiveRoomShare" to LiveRoomShareProcessor(),
        "BosomFriend" to MessageRelationDelegate(),
        "DynamicEffect" to DynamicEffectBinder(),
        "HintCard" to HintCardDataProcessor()
    )

    private val unknownHandler = UnknownMessageDelegate()

    /**
     * Each entry holds the url last decoded for that side and its drawable. A different url
     * replaces the entry.
     */
    private var selfBubble: Pair<String, Drawable?>? = null
    private var otherBubble: Pair<String, Drawable?>? = null

    fun buildMessageUiList(messages: List<ChatMessage>, conversation: Conversation?): List<MessageUIBean> {
        return messages.map { buildMessageUi(it, conversation) }
    }

    /**
     * For a null message the row is not sent by me, its time is 0, and it is handled as unknown.
     */
    fun buildMessageUi(message: ChatMessage?, conversation: Conversation?): MessageUIBean {
        val bean = MessageUIBean()
        bean.mMessage = message
        bean.mConversation = conversation
        bean.mIsMeSend = message != null && MessageUtil.isSelfMessage(message)
        bean.mDateTime = message?.createdAt?.time ?: 0
        bean.mMeHeadUrl = ExtCurrentMember.mine(CommonModule.getContext()).avatar_url
        bean.mOtherHeadUrl = conversation?.otherSideMember()?.avatar_url
        when (message?.msgType) {
            "Audio" -> {
                bean.mAudio = message.audio
                // Own messages get the ME view type; all others get the OTHER view type.
                bean.mUIType = if (bean.mIsMeSend == true) MessageUIBean.UI_TYPE_AUDIO_ME else MessageUIBean.UI_TYPE_AUDIO_OTHER
            }
            "MomentTag" -> {
                bean.mMomentTag = message.momenttag
                bean.mUIType = if (bean.mIsMeSend == true) MessageUIBean.UI_TYPE_MOMENT_TAG_ME else MessageUIBean.UI_TYPE_MOMENT_TAG_OTHER
            }
            else -> {
                val handler = handlers[message?.msgType] ?: unknownHandler
                // accept runs first, so the handler has filled the row before it is asked for the
                // view type.
                handler.accept(bean)
                // A handler that does not recognise the message gives no type; the row then shows
                // as an unknown message.
                bean.mUIType = handler.getViewType(bean) ?: unknownHandler.getViewType(bean)
            }
        }
        // Every branch ends here, so a row takes the bubble style current when it is built; rows
        // built earlier keep the old style.
        applyBubble(bean)
        return bean
    }

    /**
     * Gives the row the bubble art and text colours the user has dressed up with. Art that is not
     * downloaded yet leaves the default bubble.
     */
    fun applyBubble(bean: MessageUIBean) {
        bean.mBubbleBgMe = bubbleDrawable(BubbleControlData.selfBubleUrl, true)
        bean.mBubbleBgOther = bubbleDrawable(BubbleControlData.otherBubleUrl, false)
        bean.mBubbleTextColorMe = parseColor(BubbleControlData.selfMsgTextColor)
        bean.mBubbleTextColorOther = parseColor(BubbleControlData.otherMsgTextColor)
    }

    /**
     * An empty url gives null, which means the default bubble.
     */
    private fun bubbleDrawable(url: String?, self: Boolean): Drawable? {
        if (url.isNullOrEmpty()) {
            return null
        }
        val cached = if (self) selfBubble else otherBubble
        // The cache is used only when the url matches and the drawable is non-null. A file not yet
        // downloaded is stored as the url with null, so the next row tries the file again and
        // picks it up once it exists.
        if (cached != null && cached.first == url && cached.second != null) {
            return cached.second
        }
        // The url is used as the file name under the bubble directory, with .png appended.
        val drawable = decodeNinePatch(File(DownloadHelper.bubbleDir + url + ".png"))
        if (self) selfBubble = url to drawable else otherBubble = url to drawable
        return drawable
    }

    /**
     * Returns null if the file is missing, cannot be decoded, or lacks a valid nine-patch chunk.
     * The drawable's padding comes from the decoded chunk.
     */
    private fun decodeNinePatch(file: File): Drawable? {
        if (!file.exists()) {
            return null
        }
        val bitmap = BitmapFactory.decodeFile(file.absolutePath) ?: return null
        val chunk = bitmap.ninePatchChunk
        if (chunk == null || !NinePatch.isNinePatchChunk(chunk)) {
            return null
        }
        return NinePatchDrawable(CommonModule.getContext().resources, bitmap, chunk, NinePatchChunk.decode(chunk).padding, null)
    }

    /**
     * An invalid colour gives null, which leaves the default text colour. Color.parseColor is
     * reached only after the check passes.
     */
    private fun parseColor(color: String?): Int? {
        return if (BubbleControlData.checkIsValidColor(color)) Color.parseColor(color) else null
    }
}
