// Stand-in for the Agora RTC SDK's constants (io.agora.rtc); the real SDK needs native libraries.
package io.agora.rtc;

public class Constants {
    public static final int ERR_INVALID_TOKEN = 110;
    public static final int ERR_TOKEN_EXPIRED = 109;
    public static final int REMOTE_VIDEO_STATE_STARTING = 1;
    public static final int REMOTE_VIDEO_STATE_DECODING = 2;
    public static final int CONNECTION_CHANGED_BANNED_BY_SERVER = 3;
}
