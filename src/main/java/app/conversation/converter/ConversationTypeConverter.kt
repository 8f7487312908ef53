/*
 * Room type converters that store a ConversationType as its string value and map stored strings
 * back through an explicit table.
 */
package app.conversation.converter

import androidx.room.TypeConverter
import com.daltavia.ui.message.bussiness.ConversationType
import app.util5.logAssert

class ConversationTypeConverter {
    /**
     * A null type is written as an empty string, which fromValue does not list, so it reads back
     * as UNKNOWN with an assert log.
     */
    @TypeConverter
    fun toValue(type: ConversationType?): String = type?.value ?: ""

    /**
     * Decoding matches literal strings, not enum names, so keys such as someone_nearby_old map to
     * NEARBY, and a type round-trips only if its value appears here. Any other string, including
     * one from a newly added type, logs an assert asking whether the converter was updated and
     * falls back to UNKNOWN instead of throwing.
     */
    @TypeConverter
    fun fromValue(value: String): ConversationType = when (value) {
        "normal" -> ConversationType.NORMAL
        "like" -> ConversationType.LIKE
        "likes" -> ConversationType.LIKES_LIST
        "be_likeds" -> ConversationType.BE_LIKED_LIST
        "be_liked" -> ConversationType.BE_LIKED
        "look_and_look" -> ConversationType.LOOK_AND_LOOK
        "notification" -> ConversationType.NOTIFICATION
        "masked_party" -> ConversationType.COVER_FACE_CONVERSATION
        "exclusive_support" -> ConversationType.EXCLUSIVE_GROUP
        "no_reply_message" -> ConversationType.NO_REPLY_MESSAGE
        "official_account" -> ConversationType.OFFICIAL_ACCOUNT
        "passing_by" -> ConversationType.PASSING_BY
        "vip_subscriber" -> ConversationType.VIP_SUBSCRIBER
        "say_hello" -> ConversationType.SAY_HELLO
        "assistant" -> ConversationType.ASSISTANT
        "system_msg" -> ConversationType.SYSTEM_MSG
        "chatmatch" -> ConversationType.CHAT_MATCH
        "garden" -> ConversationType.GARDEN
        "fast_video_match" -> ConversationType.FAST_VIDEO_MATCH
        "video_blind_date" -> ConversationType.VIDEO_BLIND_DATE
        "cyber_police" -> ConversationType.CYBER_POLICE
        "someone_nearby_old" -> ConversationType.NEARBY
        "loving_1v1" -> ConversationType.LOVING_1v1
        "recent_visitor" -> ConversationType.RECENT_VISITOR
        "small_team" -> ConversationType.SMALL_TEAM
        "recommend_pk_user_video" -> ConversationType.FIXED_RECOMMEND_PK_USER_VIDEO
        "recommend_pk_user_audio" -> ConversationType.FIXED_RECOMMEND_PK_USER_AUDIO
        "echo_match" -> ConversationType.ECHO_MATCH
        else -> logAssert(
            "AppDatabase",
            "请检查是否在ConversationTypeConverter里添加了新的ConversationType"
        ).let { ConversationType.UNKNOWN }
    }
}
