package com.daltavia.business.moment.ui.fragment

import androidx.annotation.Keep

import com.google.gson.reflect.TypeToken

import shared.core.feature.router.inject.BaseInjection
import shared.core.feature.router.inject.Injector
import shared.core.feature.router.mode.InjectionMode
import shared.core.feature.router.target.TargetType

@Keep
class MomentGroupListFragmentInjection : BaseInjection<MomentGroupListFragment>() {
    override fun getType(): TargetType {
        return TargetType.FRAGMENT
    }

    override fun inject(target: Any, injector: Injector) {
        // A target that is not a MomentGroupListFragment becomes null, so the assignment below is
        // skipped.
        val fragment = target as? MomentGroupListFragment
        val momentGroupId = injector.getVariable(
                this,
                fragment,
                "moment_group_id",
                object : TypeToken<String>() {}.type,
                String::class,
                InjectionMode.AUTO
        ) as String?

        if (momentGroupId != null) {
            fragment?.momentGroupId = momentGroupId
        }
    }
}
