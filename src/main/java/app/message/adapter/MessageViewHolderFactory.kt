/*
 * Picks the RecyclerView view-holder factory for a message view type. The ordered delegate list is
 * scanned, and the first factory that supports the type builds the holder. When none matches, the
 * type is reported to MessageTracker and UnknownViewHolderFactory builds a fallback, so
 * createViewHolder never returns null. Every choice, including a miss, is logged.
 */
package app.message.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.TypedViewHolderFactory
import app.adapter.delegate.ViewHolderCreator
import app.adapter.relation.RelationViewHolderFactory
import app.syvonix.EvvaNixViewHolderFactory
import app.live2.LiveLoggerHolder
import app.message.MessageTracker
import app.message.answer.AnswerViewHolderFactory
import app.message.chatassistant.ChatAssistantViewFactory
import app.message.echo.EchoViewHolderFactory
import app.message.friendship.FriendShipHolderFactory
import app.message.image.ImageViewHolderFactory
import app.message.liveroom.LiveRoomShareViewFactory
import app.message.postcard.PostCardViewHolderFactory
import app.message.replacegift.ReplaceGiftViewFactory
import app.message.replacespeak.ReplaceSpeakViewFactory
import app.message.syrivel.SyriVelViewFactory
import app.message.unknown.UnknownViewHolderFactory
import app.talnodor.TalnoDorViewHolderFactory
import app.message.bubble.VideoInviteHolderFactory as BubbleVideoInviteHolderFactory
import com.daltavia.ui.message.bean.MessageUIBean
import app.albelix.AlbeLixViewHolderFactory
import hintcard.HintCardViewFactory
import fenroren.FenroRenViewFactory
import app.chatcard.ChatCardViewHolderFactory
import message.card.MsgCardViewHolderFactory
import message.cover.MessageCoverViewHolderFactory
import message.dynamic.DynamicEffectViewHolderFactory
import message.hint.Hint2ViewFactory
import message.item.HyperLinkViewHolderFactory
import message.wechat.WechatViewHolderFactory
import messageaudio.AudioViewHolderFactory
import messageretreat.RetreatViewHolderFactory
import momenttag.MomentTagViewHolderFactory
import questcard.QuestCardViewHolderFactory
import ui.message.gift.GiftViewHolderFactory
import ui.message.hint.HintViewHolderFactory

class MessageViewHolderFactory : ViewHolderCreator {
    private val tag = MessageViewHolderFactory::class.java.simpleName

    /**
     * Order matters: firstOrNull stops at the first match, so if two factories claim the same view
     * type, the one listed earlier wins. The link factory is fully qualified because it shares
     * this class's simple name.
     */
    private var delegates : List<TypedViewHolderFactory<MessageUIBean>> = listOf(
        HintCardViewFactory(),
        app.chat.link.MessageViewHolderFactory(),
        ImageViewHolderFactory(),
        AudioViewHolderFactory(),
        AnswerViewHolderFactory(),
        GiftViewHolderFactory(),
        BubbleVideoInviteHolderFactory(),
        EvvaNixViewHolderFactory(),
        SyriVelViewFactory(),
        MsgCardViewHolderFactory(),
        MomentTagViewHolderFactory(),
        ReplaceGiftViewFactory(),
        PostCardViewHolderFactory(),
        HyperLinkViewHolderFactory(),
        ReplaceSpeakViewFactory(),
        QuestCardViewHolderFactory(),
        AlbeLixViewHolderFactory(),
        EchoViewHolderFactory(),
        MessageCoverViewHolderFactory(),
        HintViewHolderFactory(),
        Hint2ViewFactory(),
        ChatCardViewHolderFactory(),
        FenroRenViewFactory(),
        TalnoDorViewHolderFactory(),
        ChatAssistantViewFactory(),
        FriendShipHolderFactory(),
        RetreatViewHolderFactory(),
        WechatViewHolderFactory(),
        LiveRoomShareViewFactory(),
        RelationViewHolderFactory(),
        DynamicEffectViewHolderFactory()
    )

    /**
     * Fallback for any view type that no delegate supports.
     */
    private val defaultDelegate = UnknownViewHolderFactory()

    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): RecyclerView.ViewHolder {
        // The predicate is bound to this call's viewType; each delegate decides for itself which
        // types it supports.
        val finder: (TypedViewHolderFactory<MessageUIBean>) -> Boolean =
            { delegate -> delegate.supportsViewType(viewType) }

        val target = delegates.firstOrNull(finder)

        // target prints as null when no delegate matched.
        LiveLoggerHolder.logger.i(tag, "createViewHolder :: target = $target")

        // The unmatched view type is tracked as its string form, e.g. 1042 becomes "1042", before
        // the fallback holder is built.
        if (target === null) MessageTracker.instance.trackBusinessView("$viewType")

        // The elvis branch runs only when target is null; a matched delegate's holder is returned
        // as is.
        return target?.createViewHolder(
            viewType = viewType,
            parent = parent,
            inflater = inflater
        ) ?: defaultDelegate.createViewHolder(
            viewType = viewType,
            parent = parent,
            inflater = inflater
        )
    }
}
