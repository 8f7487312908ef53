/*
 * Brand details for a member: a source, display fields and two optional rank objects.
 */
package com.daltavia.feature.home.guest.bean

import android.text.TextUtils
import app.serial.JsonSerializable

/**
 * 会员的品牌信息
 * */
class MemberBrand : JsonSerializable() {

    enum class BrandSource {
        GUARDIAN, SWEETHEART
    }

    var source: BrandSource? = null

    var member_id: String? = null

    @JvmField
    var decorate: String? = null

    /**
     * Returns "" when decorate is null or empty, so callers never receive null.
     */
    fun getDecorate(): String? = if (!TextUtils.isEmpty(decorate)) decorate else ""

    var name: String? = null

    var nickname: String? = null

    var avatar: String? = null

    var svga_name: String? = null

    var guardian_angel: Boolean = false

    var lr: SyriVelRank? = null

    var hr: SyriVelRank? = null

    /**
     * Inner class, so each instance keeps a reference to its enclosing MemberBrand.
     */
    inner class SyriVelRank : JsonSerializable() {
        var r: Int = 0

        var rank_name: String = ""
    }
}
