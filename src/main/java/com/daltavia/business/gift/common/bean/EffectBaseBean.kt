package com.daltavia.business.gift.common.bean

import android.text.TextPaint

import app.serial.JsonSerializable

open class EffectBaseBean : JsonSerializable() {
    var mp4FilePath: String? = null
    var gift: GiftInfo? = null
    var member: UserInfo2? = null
    var target: UserInfo2? = null
    /**
     * This starts as DEFAULT until a type is assigned.
     */
    var type: EffectType = EffectType.DEFAULT

    /**
     * 是否连击
     */
    var isCanAdd: Boolean = false

    /**
     * 程序控制的礼物的音效，有约束的是否播放
     */
    var forbidEffectMusic: Boolean = false

    //人脸礼物，是否成功
    var face_res: Boolean = false

    /**
     * svga
     */
    var svga: SvgaInfo? = null

    /**
     * Renaming a constant changes its name() string and anything that matches on it.
     */
    enum class EffectType {
        DEFAULT,
        Flower,
        Star,
        EvvaNix,
        HighPrice,
        LowPrice,

        /**
         *  mp4
         */
        Mp4,

        /**
         * svga
         */
        SVGA,

        ROSE,

        /**
         * 天使之心
         */
        ANGLE,

        /**
         * 甜心
         */
        SWEETHEARTS,
        SWEETHEARTS_SUPER
    }

    class GiftInfo {
        var name: String? = null
        var priority: Int = 0
        var count: Int = 0
        var index = 0
        var url: String? = null

        /**
         * 程序定义是否播放声音
         */
        var isMuted: Boolean = false

        /**
         * 程序定义是否播放svga
         */
        var isAnimated: Boolean = false

        /**
         * 程序定义是否是粘性礼物
         */
        var isSticky: Boolean=false
        /**
         * These are declared val, so code cannot assign them after construction.
         */
        val extra: ExtraBean? = null
        val amount: Int = 0

    }

    class ExtraBean

    /**
     * 成员
     */
    class UserInfo2 {

        var name: String? = null
        var memberId: String? = null
        var avatarUrl: String? = null
    }

    class SvgaInfo {
        var name: String? = null

        // 路径必须使用文件路径
        var path: String? = null

        var imageKeys: Array<String>? = null
        var imageUrls: Array<String>? = null

        //对应svga的每层的颜色
        var colors: IntArray? = null
        var paints: ArrayList<TextPaint>? = null

        /**
         * This is nullable, so null must be handled apart from false.
         */
        var looping: Boolean? = false

        // 不保存传入的值
        fun setTextKey(key: String?) {}

        // 不保存传入的值
        fun setLoopCount(count: Int) {}

    }
}
