/*
 * Two roles in a boost: the matcher and the user.
 */
package com.daltavia.ui.live.video.widget.presenterView

enum class BoostRole {
    // 配对
    Matcher,

    // 用户
    User
}
