/*
 * Mutable ProfileDataHolder whose member, banner list and review status all start null until
 * assigned.
 */
package com.daltavia.ui.me.bean

import com.daltavia.model.config.BannerModel
import profile.ui.ProfileDataHolder

class DaltaviaMeDataImpl : ProfileDataHolder {
    override var member: V2Member? = null
    override var bannerData: ArrayList<BannerModel>? = null
    override var examineStatus: CheckMeStatus? = null
}
