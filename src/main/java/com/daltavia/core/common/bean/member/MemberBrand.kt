/*
 * Serializable badge shown for a member, with its source kind, animation name, display name and
 * decoration text.
 */
package com.daltavia.core.common.bean.member

import app.serial.JsonSerializable

class MemberBrand : JsonSerializable() {
    var member_id: String? = null
    var avatar: String? = null
    var nickname: String? = null
    var guardian_angel: Boolean = false
    var source: BrandSource? = null
    var svga_name: String? = null
    var name: String? = null
    /**
     * The getter turns null or empty into "", so readers never see null; the private setter means
     * only this class, or serialization that writes the field directly, can change it.
     */
    var decorate: String? = null
        get() = if (field.isNullOrEmpty()) {
            ""
        } else field
        private set

    /**
     * Each brand comes from one of these two sources.
     */
    enum class BrandSource {
        GUARDIAN, SWEETHEART;
    }
}
