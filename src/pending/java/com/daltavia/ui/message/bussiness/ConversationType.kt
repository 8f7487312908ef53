package com.daltavia.ui.message.bussiness

import c5.c

enum class ConversationType(val value: String) {
    /**
     * Empty string maps to UNKNOWN, the fallback for a missing or blank type.
     */
    @c("")
    UNKNOWN(""),
    @c("normal")
    NORMAL("normal"),
    @c("likes")
    LIKES_LIST("likes"),
    @c("like")
    LIKE("like"),
    @c("be_likeds")
    BE_LIKED_LIST("be_likeds"),
    @c("be_liked")
    BE_LIKED("be_liked"),
    @c("system_msg")
    SYSTEM_MSG("system_msg"),
    @c("notification")
    NOTIFICATION("notification"),
    @c("video_blind_date")
    VIDEO_BLIND_DATE("video_blind_date"),
    @c("recent_visitor")
    RECENT_VISITOR("recent_visitor"),
    @c("small_team")
    SMALL_TEAM("small_team"),
    @c("assistant")
    ASSISTANT("assistant"),
    @c("vip_subscriber")
    VIP_SUBSCRIBER("vip_subscriber"),
    /**
     * Wire value differs from the constant name; renaming the constant must not touch the string.
     */
    @c("someone_nearby_old")
    NEARBY("someone_nearby_old"),
    @c("chatmatch")
    CHAT_MATCH("chatmatch"),
    @c("exclusive_support")
    EXCLUSIVE_GROUP("exclusive_support"),
    @c("cyber_police")
    CYBER_POLICE("cyber_police"),
    @c("official_account")
    OFFICIAL_ACCOUNT("official_account"),
    @c("look_and_look")
    LOOK_AND_LOOK("look_and_look"),
    @c("passing_by")
    PASSING_BY("passing_by"),
    @c("say_hello")
    SAY_HELLO("say_hello"),
    /**
     * Constant name and wire value differ here too; the server string is what gets parsed.
     */
    @c("masked_party")
    COVER_FACE_CONVERSATION("masked_party"),
    @c("garden")
    GARDEN("garden"),
    @c("fast_video_match")
    FAST_VIDEO_MATCH("fast_video_match"),
    @c("echo_match")
    ECHO_MATCH("echo_match"),
    @c("loving_1v1")
    LOVING_1v1("loving_1v1"),
    @c("no_reply_message")
    NO_REPLY_MESSAGE("no_reply_message"),
    @c("recommend_pk_user_video")
    FIXED_RECOMMEND_PK_USER_VIDEO("recommend_pk_user_video"),
    @c("recommend_pk_user_audio")
    FIXED_RECOMMEND_PK_USER_AUDIO("recommend_pk_user_audio")
    /**
     * Semicolon ends the entry list, allowing members to be added after it.
     */
    ;
}
