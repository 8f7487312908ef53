/*
 * Bundles one gift-sending action: the gift, the sender, the receiver, a count and a send type. It
 * also holds optional effect resources and display hints. EffectData groups file paths, dynamic
 * image keys, URLs, text paints and setup values. SpecialData holds a single face flag. Instances
 * are open for subclassing.
 */
package com.daltavia.core.common.bean.gift

import android.text.TextPaint
import app.serial.JsonSerializable
import com.daltavia.core.common.bean.member.Member

open class GiftSend(): JsonSerializable() {

    //礼物
    @JvmField
    var gift: Gift? = null
    //发送礼物的来源用户
    @JvmField
    var member: Member? = null
    //发送礼物的目标用户
    @JvmField
    var target: Member? = null
    //发送数量
    @JvmField
    var count: Int = 1
    //礼物发送类型
    @JvmField
    var type: SendType = SendType.DEFAULT
    //特效需要的特殊资源
    @JvmField
    var effect: EffectData? = null
    //组件展示需要的特殊信息
    @JvmField
    var special: SpecialData? = null

    class EffectData : JsonSerializable() {
            var mp4EffectAbsPath: String? = null
            var svgaEffectAbsPath: String? = null
            var svgaName: String? = null
            var soundEffectAbsPath: String? = null
            var faceTrackBundleFile: String? = null
            var dynamicImageKeyList: Array<String>? = null
            var dynamicImageUrlList: Array<String>? = null
            var dynamicTextPaintList: ArrayList<TextPaint>? = null
            var dynamicSetups: IntArray? = null
            /**
             * Nullable but starts as false, so it reads false until it is assigned.
             */
            var userCircleImage: Boolean? = false
            var forbidEffectMusic: Boolean = false
    }

    enum class SendType {
        DEFAULT,

        Flower,

        Star,

        EvvaNix,

        HighPrice,

        LowPrice,

        Mp4,

        SVGA,

        //玫瑰礼物
        ROSE,

        //天使礼物
        ANGLE,

        //情侣专属礼物
        SWEETHEARTS,

        SWEETHEARTS_SUPER;
    }

    class SpecialData: JsonSerializable() {
        var face: Boolean = false
    }

    /**
     * Requires the other object's gift, member and target all to be non-null, with ids matching
     * this object's. If other.gift is null, the result is false even when this.gift is also null.
     * Two sends with the same gift, sender and receiver ids but a different count or type are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        return other != null && other is GiftSend
                && other.gift != null && other.gift?.id == gift?.id
                && other.member != null && other.member?.id == member?.id
                && other.target != null && other.target?.id == target?.id
    }
}
