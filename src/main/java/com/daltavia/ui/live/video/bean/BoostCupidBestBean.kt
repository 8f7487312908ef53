/*
 * Plain data holder: fake_gift_id starts at 0 and both members stay null until filled.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean
import com.daltavia.ui.me.bean.V2Member

/**
 * 助力红娘最佳助攻：展示特效用的礼物 id、送出者与对象。
 */
class BoostCupidBestBean : BaseBean() {
    var fake_gift_id: Int = 0
    var member: V2Member? = null
    var target: V2Member? = null
}
