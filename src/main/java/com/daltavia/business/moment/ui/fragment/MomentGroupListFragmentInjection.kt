/*
 * Fills MomentGroupListFragment.momentGroupId with the variable found under "moment_group_id" and
 * reports the target as a fragment. @Keep stops code shrinking from removing or renaming the
 * class.
 */
package com.daltavia.business.moment.ui.fragment

import androidx.annotation.Keep

import com.google.gson.reflect.TypeToken

import app.inject.MemberInjector as BaseInjection
import variable.lookup.VariableProvider as Injector
import app.param.ParameterType as InjectionMode
import app.component.ComponentType as TargetType

@Keep
class MomentGroupListFragmentInjection : BaseInjection<MomentGroupListFragment>() {
    override fun getType(): TargetType {
        return TargetType.FRAGMENT
    }

    override fun inject(target: Any, injector: Injector) {
        // A target of any other type casts to null, so nothing is assigned.
        val fragment = target as? MomentGroupListFragment
        val momentGroupId = injector.getVariable(
                this,
                fragment,
                "moment_group_id",
                object : TypeToken<String>() {}.type,
                String::class,
                InjectionMode.AUTO
        )

        // A null lookup leaves any existing momentGroupId unchanged.
        if (momentGroupId != null) {
            fragment?.momentGroupId = momentGroupId
        }
    }
}
