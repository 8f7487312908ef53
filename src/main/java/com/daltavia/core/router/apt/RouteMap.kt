/*
 * Maps six string paths to activity classes, passing the same third argument, 1, for each. Two of
 * these activities also have parameter injections in InjectionMap.
 */
package com.daltavia.core.router.apt

import com.daltavia.core.router.registry.BaseRouteMap
import com.daltavia.core.router.registry.model.RouteEntry
import com.daltavia.ui.login.SafetyGuideActivity
import com.daltavia.ui.logout.AccountSafeActivity
import com.daltavia.ui.me.BlackListActivity
import com.daltavia.ui.me.NotificationSettingActivity
import com.daltavia.ui.member_detail.MemberDetailActivityWapper
import com.daltavia.ui.member_detail.MemberNewDetailActivity

class RouteMap : BaseRouteMap() {
    val mRoutes = ArrayList<RouteEntry>()

    /**
     * Adds to the inherited _routes list and never reads routeList; calling it twice adds each
     * path twice.
     */
    override fun collectRoutes(routeList: List<RouteEntry>) {
        _routes.add(RouteEntry("/settings/blacklist", BlackListActivity::class, 1))
        _routes.add(RouteEntry("/settings/notification", NotificationSettingActivity::class, 1))
        _routes.add(RouteEntry("/member/new_detail", MemberNewDetailActivity::class, 1))
        _routes.add(RouteEntry("/member/detail", MemberDetailActivityWapper::class, 1))
        _routes.add(RouteEntry("/settings/accountsafety", AccountSafeActivity::class, 1))
        _routes.add(RouteEntry("/settings/safeguide", SafetyGuideActivity::class, 1))
    }
}
