/*
 * Process-wide mutable styling state for the bubble and wreath of both sides, exposed as JVM
 * statics so Java code can read and write them. The two reset methods restore the bubble group and
 * the wreath group separately. checkIsValidColor accepts "#303030" (length 7) and "#FF303030"
 * (length 9) but rejects "303030" and null.
 */
package com.daltavia.ui.message.bean

object BubbleControlData {
    /**
     * Fallback text color that resetBubbleControlData restores for both sides.
     */
    const val DEFAULT_TEXT_COLOR = "#303030"

    // 泡泡
    @JvmStatic
    var selfBubleUrl: String? = null

    @JvmStatic
    var otherBubleUrl: String? = null

    @JvmStatic
    var selfMsgTextColor: String = DEFAULT_TEXT_COLOR

    @JvmStatic
    var otherMsgTextColor: String = DEFAULT_TEXT_COLOR

    // 花冠
    @JvmStatic
    var selfWreathUrl: String? = null

    @JvmStatic
    var otherWreathUrl: String? = null

    @JvmStatic
    var selfWreathSvgaName: String? = null

    @JvmStatic
    var otherWreathSvgaName: String? = null

    /**
     * 校验色值是否合法
     *
     * @param colorHex 色值
     */

    fun checkIsValidColor(colorHex: String?): Boolean {
        /**
         * 色值合理判断
         * 1. 以 # 开头
         * 2. 有 6 或者 8 位色值
         */
        return colorHex?.startsWith("#") == true && (colorHex.length == 7 || colorHex.length == 9)
    }


    /**
     * 重置泡泡数据
     *
     */
    fun resetBubbleControlData() {
        // Bubble URLs go back to null and both colors to the default, while wreath fields keep
        // their values.
        selfBubleUrl = null
        otherBubleUrl = null
        selfMsgTextColor = DEFAULT_TEXT_COLOR
        otherMsgTextColor = DEFAULT_TEXT_COLOR
    }


    /**
     * 重置花冠等数据
     *
     */
    fun resetWreathControlData() {
        // Clears all four wreath fields; the bubble fields are left as they are.
        selfWreathUrl = null
        otherWreathUrl = null
        selfWreathSvgaName = null
        otherWreathSvgaName = null
    }
}
