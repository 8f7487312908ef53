package app.sensors

/**
 * Mirrors the four SensorsFocusActionModel cases mapped one to one in SensorsAnalytics.
 */
enum class PopupAction {

    /** 打开链接*/
    OPEN_LINK,
    /** 复制*/
    COPY,
    /** 关闭*/
    CLOSE,
    /** 自定义*/
    CUSTOMIZE;
}
