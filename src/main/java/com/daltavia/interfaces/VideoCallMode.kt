package com.daltavia.interfaces

/**
 * Whether the current member placed the video call or is receiving it.
 */
enum class VideoCallMode {
    SEND_CALL,
    RECEIVE_CALL
}
