package com.daltavia.core.router.apt

import com.daltavia.core.router.registry.BaseInjectionMap
import com.daltavia.core.router.registry.model.InjectionEntry
import com.daltavia.ui.login.SafetyGuideActivity
import com.daltavia.ui.login.SafetyGuidePresenter
import com.daltavia.ui.member_detail.MemberDetailActivity
import com.daltavia.ui.member_detail.MemberDetailPresenter

class InjectionMap : BaseInjectionMap() {
    /**
     * Each entry pairs an activity with the presenter injected into it; adding a screen that needs
     * a presenter means adding a line here.
     */
    override fun collectInjections() {
        _injections.add(InjectionEntry(MemberDetailActivity::class, MemberDetailPresenter::class))
        _injections.add(InjectionEntry(SafetyGuideActivity::class, SafetyGuidePresenter::class))
    }
}
