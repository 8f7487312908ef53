package im.member

/**
 * The IM connection state, the same for every IM provider.
 */
enum class LoginStatus {
    INVALID,
    UNLOGIN,
    NET_BROKEN,
    CONNECTING,
    LOGINING,
    LOGINED,
    TIMEOUT,
    KICKOUT,
    KICK_BY_OTHER_CLIENT,
    FORBIDDEN,
    TOKEN_INCORRECT,
    SUSPEND,
    SIGN_OUT,
}
