/*
 * Maps conversation type strings to constants in two ways. Gson reads and writes the
 * @SerializedName strings, while value holds the same string for code that builds or compares it
 * by hand, so the two must stay equal whenever a constant is added or changed. Gson yields null,
 * not UNKNOWN, for a string that matches no constant, and UNKNOWN itself stands for the empty
 * string.
 */
package com.daltavia.ui.message.bussiness

import com.google.gson.annotations.SerializedName

enum class ConversationType(val value: String) {
    @SerializedName("")
    UNKNOWN(""),
    @SerializedName("normal")
    NORMAL("normal"),
    /**
     * The plural "likes" and the singular "like" are separate constants, and so are "be_likeds"
     * and "be_liked".
     */
    @SerializedName("likes")
    LIKES_LIST("likes"),
    @SerializedName("like")
    LIKE("like"),
    @SerializedName("be_likeds")
    BE_LIKED_LIST("be_likeds"),
    @SerializedName("be_liked")
    BE_LIKED("be_liked"),
    @SerializedName("system_msg")
    SYSTEM_MSG("system_msg"),
    @SerializedName("notification")
    NOTIFICATION("notification"),
    @SerializedName("video_blind_date")
    VIDEO_BLIND_DATE("video_blind_date"),
    @SerializedName("recent_visitor")
    RECENT_VISITOR("recent_visitor"),
    @SerializedName("small_team")
    SMALL_TEAM("small_team"),
    @SerializedName("assistant")
    ASSISTANT("assistant"),
    @SerializedName("vip_subscriber")
    VIP_SUBSCRIBER("vip_subscriber"),
    /**
     * Constant names do not follow the strings: NEARBY reads "someone_nearby_old" and
     * COVER_FACE_CONVERSATION reads "masked_party", so never rely on name().
     */
    @SerializedName("someone_nearby_old")
    NEARBY("someone_nearby_old"),
    @SerializedName("chatmatch")
    CHAT_MATCH("chatmatch"),
    @SerializedName("exclusive_support")
    EXCLUSIVE_GROUP("exclusive_support"),
    @SerializedName("cyber_police")
    CYBER_POLICE("cyber_police"),
    @SerializedName("official_account")
    OFFICIAL_ACCOUNT("official_account"),
    @SerializedName("look_and_look")
    LOOK_AND_LOOK("look_and_look"),
    @SerializedName("passing_by")
    PASSING_BY("passing_by"),
    @SerializedName("say_hello")
    SAY_HELLO("say_hello"),
    @SerializedName("masked_party")
    COVER_FACE_CONVERSATION("masked_party"),
    @SerializedName("garden")
    GARDEN("garden"),
    @SerializedName("fast_video_match")
    FAST_VIDEO_MATCH("fast_video_match"),
    @SerializedName("echo_match")
    ECHO_MATCH("echo_match"),
    @SerializedName("loving_1v1")
    LOVING_1v1("loving_1v1"),
    @SerializedName("no_reply_message")
    NO_REPLY_MESSAGE("no_reply_message"),
    @SerializedName("recommend_pk_user_video")
    FIXED_RECOMMEND_PK_USER_VIDEO("recommend_pk_user_video"),
    @SerializedName("recommend_pk_user_audio")
    FIXED_RECOMMEND_PK_USER_AUDIO("recommend_pk_user_audio")
    ;
}
