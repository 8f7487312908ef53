package share.type

import c5.c

/**
 * The key parameter is not stored; only value stays readable on each constant.
 */
enum class ShareScope(key: String, val value: Int) {
    @c("session") SESSION("session", 0),
    @c("timeline") TIMELINE("timeline", 1),
    @c("favorite") FAVORITE("favorite", 2),
    @c("specified_contact") SPECIFIED_CONTACT("specified_contact", 3);
}
