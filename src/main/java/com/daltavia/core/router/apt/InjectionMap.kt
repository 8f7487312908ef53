package com.daltavia.core.router.apt

import com.daltavia.core.router.registry.BaseInjectionMap
import com.daltavia.core.router.registry.model.InjectionEntry
import com.daltavia.ui.login.SafetyGuideActivity
import com.daltavia.ui.login.SafetyGuideActivityInjection
import com.daltavia.ui.member_detail.MemberDetailActivityWapper
import com.daltavia.ui.member_detail.MemberDetailActivityWapperInjection

class InjectionMap : BaseInjectionMap() {
    /**
     * Each entry pairs an activity with the injection that fills its parameters; adding a screen that
     * needs one means adding a line here.
     */
    override fun collectInjections() {
        _injections.add(InjectionEntry(MemberDetailActivityWapper::class, MemberDetailActivityWapperInjection::class))
        _injections.add(InjectionEntry(SafetyGuideActivity::class, SafetyGuideActivityInjection::class))
    }
}
