/*
 * Describes a gift-driven change in a member's attraction: whether it is an entry or an upgrade,
 * the member concerned, and the rank with its display name.
 */
package com.daltavia.business.gift.common.bean

import com.daltavia.core.account.bean.BaseMemberBean

import app.serial.JsonSerializable

/**
 * 礼物引起的魅力值的变化
 */
class GiftAttrEffectBean(
        var category: EffectCategory,
        var member: BaseMemberBean?,
        var attraction: AttractionBean
        ) : JsonSerializable() {

    enum class EffectCategory {
        ENTER,
        UPGRADE
    }

    class AttractionBean(var rank: AttractionRank, var rankName: String?) : JsonSerializable()
    /**
     * Each rank carries an integer from 1 to 5, and NULL carries -1. The value is private and is
     * not read here.
     */
    enum class AttractionRank(private var value: Int) {
        ONE(1), //魅力用户 初级
        TWO(2), //魅力用户 中级
        THREE(3), //魅力用户 高级
        FOUR(4), //魅力用户 特级
        FIVE(5), //魅力用户 头级
        NULL(-1);
    }
}
