/*
 * Builds a description of a gift sent in one scene and shows it only as a toast in debug mode. A
 * bind method stores the scene object and a GiftTarget that holds the bound member's id, sex and
 * matchmaker flag. The report methods turn consume records or expression favors into a Gift and
 * pass it to reportGift. reportGift picks a page type from the scene's class and labels both sides
 * through GiftTarget. The shared INSTANCE keeps the last binding, so a bind must run before
 * reporting, or the report does nothing.
 */
package app.statistics

import android.content.Context
import app.common2.ToastUtil
import app.util5.DebugFlags
import chat.conversation.Conversation
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.live.LiveMember
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.gift.widget.GiftPageType
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.video.bean.ExpressionFavorMessage
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.me.bean.Member
import com.daltavia.ui.me.bean.Team
import com.daltavia.ui.me.bean.V2Member

/**
 * 礼物透出逻辑
 */
class GiftReporter {

    /**
     * Only VideoRoom, Room, Conversation, Team and V2Member scenes produce output; reportGift
     * silently skips any other type.
     */
    var target: Any? = null
    var tracker: GiftTarget? = null;

    fun reportGift(context: Context, gift: Gift) {
        // Both fields are set together by a bind call; while either is null, the whole report is
        // skipped.
        if (target != null && tracker != null) {
            // 当前用户
            val actor = ExtCurrentMember.mine(context)

            when (target) {
                is VideoRoom -> {
                    (target as VideoRoom).let { room ->
                        val pageType =
                            if (room.unvisible) GiftPageType.PRIVATE_VIDEO else GiftPageType.VIDEO
                        val sourceDesc = tracker?.describeVideoRoom(room)
                        // The current user is wrapped in a fresh GiftTarget so that both sides are
                        // described by the same method. The toast reads the current user, 送, the
                        // bound member, then name x count.
                        val targetDesc = GiftTarget(actor).describeVideoRoom(room)

                        if (DebugFlags.isDebugMode()) {
                            ToastUtil.showText("$pageType,$targetDesc 送 $sourceDesc,${gift.name}x${gift.count}")
                        }
                    }
                }
                is Room -> {
                    (target as Room).let { room ->
                        val pageType = if (room.isCurrentMode(Room.Mode.VIDEO)) {
                            GiftPageType.AUDIO_SEVEN
                        } else if (room.isCurrentMode(Room.Mode.SEVEN_BLIND_DATE)) {
                            GiftPageType.AUDIO_SEVEN_BLIND_DATE
                        } else if (room.isCurrentMode(Room.Mode.AUDIO_BLIND_DATE)) {
                            GiftPageType.AUDIO_BLIND_DATE
                        } else {
                            GiftPageType.AUDIO
                        }
                        val sourceDesc = tracker?.describeRoom(room)
                        val targetDesc = GiftTarget(actor).describeRoom(room)

                        if (DebugFlags.isDebugMode()) {
                            ToastUtil.showText("$pageType,$targetDesc 送 $sourceDesc,${gift.name}x${gift.count}")
                        }
                    }
                }
                is Conversation -> {
                    val pageType = GiftPageType.CONVERSATION

                    // Conversation, team and member scenes use only role labels, with no room
                    // details.
                    val sourceDesc = tracker?.getRoleLabel()
                    val targetDesc = GiftTarget(actor).getRoleLabel()

                    if (DebugFlags.isDebugMode()) {
                        ToastUtil.showText("$pageType,$targetDesc 送 $sourceDesc,${gift.name}x${gift.count}")
                    }
                }
                is Team -> {
                    val pageType = GiftPageType.TEAM_CONVERSATION

                    val sourceDesc = tracker?.getRoleLabel()
                    val targetDesc = GiftTarget(actor).getRoleLabel()

                    if (DebugFlags.isDebugMode()) {
                        ToastUtil.showText("$pageType,$targetDesc 送 $sourceDesc,${gift.name}x${gift.count}")
                    }
                }

                is V2Member -> {
                    val pageType = GiftPageType.MEMBER
                    val sourceDesc = tracker?.getRoleLabel()
                    val targetDesc = GiftTarget(actor).getRoleLabel()

                    if (DebugFlags.isDebugMode()) {
                        ToastUtil.showText("$pageType,$targetDesc 送 $sourceDesc,${gift.name}x${gift.count}")
                    }
                }
            }
        }
    }

    fun reportConsumeRecord(
        context: Context,
        consumeRecord: GiftConsumeRecord,
        giftName: String
    ) {
        // The id and price come from the record's gift, the count from the record itself, and the
        // display name from the caller.
        consumeRecord.gift.let { consumeGift ->
            Gift().apply {
                gift_id = consumeGift.gift_id
                count = consumeRecord.count
                price = consumeGift.price
                name = giftName
            }.let {
                reportGift(context, it)
            }
        }
    }

    fun reportExpressionFavor(
        context: Context,
        gift: ExpressionFavorMessage.ExpressionFavorGift,
        giftName: String
    ) {
        Gift().apply {
            gift_id = gift.gift_id
            count = gift.gift_count
            // Price is rose_count per single gift, and the divisor is forced to 1 when the count
            // is zero or less. For example, 30 roses over 3 gifts give 10, and 30 roses with count
            // 0 give 30.
            price = gift.rose_count / if (gift.gift_count > 0) gift.gift_count else 1
            name = giftName
        }.let {
            reportGift(context, it)
        }
    }

    /**
     * A null scene or member leaves the previous binding in place; a successful bind always
     * replaces the tracker with a new one rather than updating it.
     */
    fun bindLiveMember(target: Any?, member: LiveMember?) {
        if (target != null && member != null) {
            this.target = target
            tracker = GiftTarget()
            tracker?.memberId = member.member_id
            tracker?.sex = member.sex
            tracker?.matchmaker = member.is_matchmaker
        }
    }

    /**
     * 设置送礼场景 [target]
     * 及接收礼物的成员 [member]
     */
    fun bindMember(target: Any?, member: Member?) {
        if (target != null && member != null) {
            this.target = target
            tracker = GiftTarget()
            tracker?.memberId = member.member_id
            tracker?.sex = member.sex
            tracker?.matchmaker = member.is_matchmaker
        }
    }

    /**
     * 设置送礼场景 [target]
     * 及接收礼物的成员 [member]
     */
    fun bindV2Member(target: Any?, member: V2Member?) {
        if (target != null && member != null) {
            this.target = target
            tracker = GiftTarget()
            // This works like the other binds, except that the id is read from V2Member.id.
            tracker?.memberId = member.id
            tracker?.sex = member.sex
            tracker?.matchmaker = member.is_matchmaker
        }
    }

    /**
     * A single shared instance, so a binding made on one screen stays visible to reports from any
     * other until the next successful bind.
     */
    companion object {
        val INSTANCE: GiftReporter = GiftReporter()
        fun getInstance() = INSTANCE
    }
}
