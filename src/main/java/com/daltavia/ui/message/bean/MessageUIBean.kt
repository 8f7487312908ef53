/*
 * Holds the state for one row of a chat message list: an integer UI type code, the ChatMessage it
 * came from, one nullable payload field per kind of content, and styling for each side of the
 * conversation. Every field is public and mutable, and each starts out null, 0 or false. Nothing
 * in the class ties mUIType to a payload field. Whoever fills the bean must set the type and its
 * matching payload together.
 */
package com.daltavia.ui.message.bean

import android.graphics.drawable.Drawable
import chat.conversation.Conversation
import app.serial.JsonSerializable
import com.daltavia.business.moment.bean.RecommendEntity
import com.daltavia.ui.live.group.model.BosomFriendBean
import com.daltavia.ui.live.group.model.LiveRoomShareMsg
import com.daltavia.ui.live.group.model.SyriVelInviteMsg
import com.daltavia.ui.live.video.bean.VideoEvvaNixRequest
import com.daltavia.ui.message.bean.v2.PostCard
import com.daltavia.ui.message.bean.v2.TalnoDor
import com.daltavia.ui.message.bussiness.ChatMessage

class MessageUIBean : JsonSerializable() {

    /**
     * Codes run from 1 to 69 with no gaps or repeats. Most come in _ME/_OTHER pairs on adjacent
     * numbers, but the order within a pair is not fixed: TEXT_ME is 4 and TEXT_OTHER is 5, while
     * TAKE_GIFT_OTHER is 44 and TAKE_GIFT_ME is 45. So one side's code cannot be derived from the
     * other by adding or subtracting 1. Some kinds exist only on one side, such as
     * HYPER_LINK_OTHER.
     */
    companion object {
        const val UI_TYPE_UNKNOW_ME = 1
        const val UI_TYPE_UNKNOW_OTHER = 2
        const val UI_TYPE_HINT_CARD = 3
        const val UI_TYPE_TEXT_ME = 4
        const val UI_TYPE_TEXT_OTHER = 5
        const val UI_TYPE_MIC_STATUS_ME = 6
        const val UI_TYPE_MIC_STATUS_OTHER = 7
        const val UI_TYPE_1V1_ME = 8
        const val UI_TYPE_1V1_OTHER = 9
        const val UI_TYPE_INVITE_ME = 10
        const val UI_TYPE_INVITE_OTHER = 11
        const val UI_TYPE_LOVE_CARD_ME = 12
        const val UI_TYPE_LOVE_CARD_OTHER = 13
        const val UI_TYPE_IMAGE_ME = 14
        const val UI_TYPE_IMAGE_OTHER = 15
        const val UI_TYPE_AUDIO_ME = 16
        const val UI_TYPE_AUDIO_OTHER = 17
        const val UI_TYPE_ANSWER_ME = 18
        const val UI_TYPE_ANSWER_OTHER = 19
        const val UI_TYPE_GIFT_ME = 20
        const val UI_TYPE_GIFT_OTHER = 21
        const val UI_TYPE_VIDEO_INVITE_ME = 22
        const val UI_TYPE_VIDEO_INVITE_OTHER = 23
        const val UI_TYPE_BLIND_DATE_ME = 24
        const val UI_TYPE_BLIND_DATE_OTHER = 25
        const val UI_TYPE_PRIVATE_SM_ME = 26
        const val UI_TYPE_PRIVATE_SM_OTHER = 27
        const val UI_TYPE_NORMAL_SM_ME = 28
        const val UI_TYPE_NORMAL_SM_OTHER = 29
        const val UI_TYPE_MSG_CARD_ME = 30
        const val UI_TYPE_MSG_CARD_OTHER = 31
        const val UI_TYPE_MOMENT_TAG_ME = 32
        const val UI_TYPE_MOMENT_TAG_OTHER = 33
        const val UI_TYPE_POST_CARD_ME = 34
        const val UI_TYPE_POST_CARD_OTHER = 35
        const val UI_TYPE_HYPER_LINK_OTHER = 36
        const val UI_TYPE_GARDEN_ME = 37
        const val UI_TYPE_GARDEN_OTHER = 38
        const val UI_TYPE_REPLACE_SPEAK_OTHER = 39
        const val UI_TYPE_QUEST_CARD_AVATAR_ME = 40
        const val UI_TYPE_QUEST_CARD_AVATAR_OTHER = 41
        const val UI_TYPE_QUEST_CARD = 42
        const val UI_TYPE_REPLACE_GIFT_OTHER = 43
        const val UI_TYPE_TAKE_GIFT_OTHER = 44
        const val UI_TYPE_TAKE_GIFT_ME = 45
        const val UI_TYPE_APPLY_HEAD_OTHER = 46
        const val UI_TYPE_APPLY_HEAD_ME = 47
        const val UI_TYPE_COVER_ME = 48
        const val UI_TYPE_COVER_OTHER = 49
        const val UI_TYPE_HINT = 50
        const val UI_TYPE_HINT2_NORMAL = 51
        const val UI_TYPE_HINT2_REAL_GIFT = 52
        const val UI_TYPE_CHAT_CARD = 53
        const val UI_TYPE_HOBBY_CARD = 54
        const val UI_TYPE_RISK_HINT = 55
        const val UI_TYPE_CHAT_ASSISTANT = 56
        const val UI_TYPE_FRIEND_SHIP = 57
        const val UI_TYPE_RETREAT = 58
        const val UI_TYPE_WECHAT_ME = 59
        const val UI_TYPE_WECHAT_OTHER = 60
        const val UI_TYPE_TIME = 61
        const val UI_TYPE_READ_GUIDE = 62
        const val UI_TYPE_BLANK_MARGIN = 63
        const val UI_TYPE_LIVE_ROOM_ME = 64
        const val UI_TYPE_LIVE_ROOM_OTHER = 65
        const val UI_TYPE_RELATION_ME = 66
        const val UI_TYPE_RELATION_OTHER = 67
        const val UI_TYPE_DYNAMIC_EFFECT_ME = 68
        const val UI_TYPE_DYNAMIC_EFFECT_OTHER = 69
    }

    /**
     * Starts at 0, which matches none of the companion codes, and it can also be set to null. A
     * fresh bean therefore has a type outside the defined range until one is assigned.
     */
    var mUIType: Int? = 0

    var mMessage: ChatMessage? = null
    var mAudio: Audio? = null
    var mGift: ConsumeRecord? = null
    var mText: Text? = null
    var mVideoEvvaNix: VideoEvvaNixRequest? = null
    var mReplaceSpeak: ReplaceSpeak? = null
    var mImage: Image? = null
    var mHintCard: HintCard? = null
    var mHint: Hint? = null
    var mHint2: Hint2? = null
    var mCover: CoverFaceInviteBean? = null
    var mDateStr: String? = null
    var mDateTime: Long = 0
    var mHyperLink: Hyperlink? = null
    var mMsgCard: MsgCard? = null
    var mQuestCard: QuestCard? = null
    var mReplaceGift: ReplaceGift? = null
    var mTakeProps: TakeAlbeLix? = null
    var mApplyHead: ApplyHead? = null
    var mFenroRen: HobbyQuestionBean? = null
    /**
     * Both display flags default to false and stay off unless a caller sets them.
     */
    var mShowTime = false
    var mShowReadGuide = false
    var mItemPosition: Int? = null
    /**
     * This is a nullable Boolean, so null is a third state apart from true and false. A check that
     * reads it as a plain Boolean must first decide how to handle null.
     */
    var mIsMeSend: Boolean? = null
    var mSyriVel: SyriVelInviteMsg? = null
    var mLiveRommShare: LiveRoomShareMsg? = null
    var mChatAssistant: ChatAssistantBean? = null
    var mFriendShip: FriendshipRightsMsgBean? = null
    var mWechat: ExchangeWechat? = null

    /**
     * Bubble background, text color and avatar URL are each kept twice, once for Me and once for
     * Other. Rendering must pick the value for the row's side rather than read a single shared
     * one.
     */
    var mBubbleBgMe: Drawable? = null
    var mBubbleBgOther: Drawable? = null
    var mBubbleTextColorMe: Int? = null
    var mBubbleTextColorOther: Int? = null
    var mMeHeadUrl: String? = null
    var mOtherHeadUrl: String? = null
    var mBosomFriend: BosomFriendBean? = null
    var mTalnoDor: TalnoDor? = null
    var mMomentTag: RecommendEntity? = null
    var mPostCard: PostCard? = null
    var mDynamicEffect: DynamicEffect? = null
    var mConversation: Conversation? = null
}
