/*
 * Defines the serializable payload for one gift effect: the gift, the sender and receiver, an
 * effect type, and optional MP4 or SVGA sources. The nested GiftInfo, MemberInfo and SvgaInfo
 * classes hold the details. Many of their fields are @JvmField properties that Java-style setters
 * also write. Apart from those setters, the bean holds data only.
 */
package com.daltavia.business.gift.common.bean

import android.text.TextPaint

import app.serial.JsonSerializable

open class EffectBaseBean : JsonSerializable() {
    var mp4FilePath: String? = null
    var gift: GiftInfo? = null
    var member: MemberInfo? = null
    var target: MemberInfo? = null
    /**
     * Defaults to DEFAULT. Nothing in the bean keeps this in step with mp4FilePath or svga, so
     * callers set it themselves.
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
        @JvmField
        var giftId: Int = 0
        @JvmField
        var name: String? = null
        var priority: Int = 0
        @JvmField
        var count: Int = 0
        @JvmField
        var price: Int = 0
        @JvmField
        var iconUrl: String? = null

        /**
         * 连击数
         */
        @JvmField
        var combo: Int = 0
        @JvmField
        var isExpressHeart: Boolean = false
        @JvmField
        var isCallGift: Boolean = false
        @JvmField
        var isTenRose: Boolean = false
        var isLike: Boolean = false
        var isS0: Boolean = false

        /**
         * 绑定的下一个礼物 id（人脸特效连续播放）
         */
        var bindGiftId: Int = 0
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
         * These are read-only with fixed initial values. Nothing in this class assigns them, so
         * here they stay null and 0.
         */
        val extra: ExtraBean? = null
        val amount: Int = 0

        fun setGiftId(giftId: Int) {
            this.giftId = giftId
        }

        fun setName(name: String?) {
            this.name = name
        }

        fun setCount(count: Int) {
            this.count = count
        }

        fun setPrice(price: Int) {
            this.price = price
        }

        fun setIconUrl(iconUrl: String?) {
            this.iconUrl = iconUrl
        }

        fun setCombo(combo: Int) {
            this.combo = combo
        }

        fun setExpressHeart(expressHeart: Boolean) {
            this.isExpressHeart = expressHeart
        }

        fun setCallGift(callGift: Boolean) {
            this.isCallGift = callGift
        }

        fun setTenRose(tenRose: Boolean) {
            this.isTenRose = tenRose
        }
    }

    /**
     * This class has no members, so extra carries no data of its own.
     */
    class ExtraBean

    /**
     * 成员
     */
    class MemberInfo {

        @JvmField
        var id: String? = null
        @JvmField
        var nickname: String? = null
        @JvmField
        var avatar: String? = null

        fun setId(id: String?) {
            this.id = id
        }

        fun setNickname(nickname: String?) {
            this.nickname = nickname
        }

        /**
         * Stores the value into avatar; there is no field named avatarUrl.
         */
        fun setAvatarUrl(avatarUrl: String?) {
            this.avatar = avatarUrl
        }
    }

    class SvgaInfo {
        @JvmField
        var name: String? = null

        // 路径必须使用文件路径
        @JvmField
        var path: String? = null

        @JvmField
        var keys: Array<String>? = null
        @JvmField
        var urls: Array<String>? = null

        //对应svga的每层的类型
        @JvmField
        var types: IntArray? = null
        @JvmField
        var textPaints: ArrayList<TextPaint>? = null

        /**
         * Nullable, with a default of false. No setter here writes it, and setLoopCount ignores
         * its argument, so loop changes only by direct assignment.
         */
        var loop: Boolean? = false

        @JvmField
        var soundResid: Int = 0
        @JvmField
        var soundFilePath: String? = null
        @JvmField
        var userCircleImage: Boolean = false

        fun setSoundResid(soundResid: Int) {
            this.soundResid = soundResid
        }

        fun setSoundFilePath(soundFilePath: String?) {
            this.soundFilePath = soundFilePath
        }

        fun setUserCircleImage(userCircleImage: Boolean) {
            this.userCircleImage = userCircleImage
        }

        fun setSvgaName(name: String?) {
            this.name = name
        }

        fun setSvgaFilePath(path: String?) {
            this.path = path
        }

        fun setDynamicImageKeyList(keys: Array<String>?) {
            this.keys = keys
        }

        fun setDynamicImageUrlList(urls: Array<String>?) {
            this.urls = urls
        }

        fun setDynamicSetups(types: IntArray?) {
            this.types = types
        }

        fun setDynamicTextPaintList(textPaints: List<TextPaint>?) {
            // Copies the given list into a new ArrayList, so later changes to the caller's list do
            // not reach this bean. Passing null clears the field.
            this.textPaints = textPaints?.let { ArrayList(it) }
        }

        // 不保存传入的值
        fun setTextKey(key: String?) {}

        // 不保存传入的值
        fun setLoopCount(count: Int) {}

    }
}
