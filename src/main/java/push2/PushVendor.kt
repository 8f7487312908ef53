package push2

/**
 * 推送厂商标记
 */
enum class PushVendor(val value: String) {
    /**
     * 个推推送
     */
    GETUI("getui"),

    /**
     * VIVO推送
     */
    VIVO("vivo"),

    /**
     * 华为推送
     */
    HUAWEI("hw"),

    /**
     * Google FCM推送
     */
    FCM("fcm");
}
