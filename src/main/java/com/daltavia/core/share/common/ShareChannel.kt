package com.daltavia.core.share.common

/**
 * 分享渠道；埋点上报其 name。
 */
enum class ShareChannel {
    WECHAT
}
