package com.daltavia.model.ext

/**
 * 位置类型
 */
enum class FootprintType(desc: String) {
    /**
     * 主持人
     */
    PRESENTER("\u4e3b\u6301\u4eba"),

    /**
     * 嘉宾男
     */
    INVITE_MALE("\u7537\u5609\u5bbe"),

    /**
     * 嘉宾女
     */
    INVITE_FEMALE("\u5973\u5609\u5bbe"),

    /**
     * 固定麦位
     */
    AUDIO_LIVE_MIC("\u56fa\u5b9a\u9ea6\u4f4d"),

    /**
     * 观众位
     */
    AUDIENCE("\u89c2\u4f17\u4f4d");
}
