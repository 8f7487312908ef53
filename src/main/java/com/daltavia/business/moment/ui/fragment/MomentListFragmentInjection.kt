/*
 * Copies five route parameters into a MomentListFragment's fields. Each key is looked up through
 * the VariableProvider with its Gson TypeToken type, its Kotlin class and the AUTO parameter type.
 * A missing key leaves that field at whatever value the fragment already holds.
 */
package com.daltavia.business.moment.ui.fragment

import androidx.annotation.Keep
import com.google.gson.reflect.TypeToken
import app.component.ComponentType
import app.inject.MemberInjector
import app.param.ParameterType
import variable.lookup.VariableProvider

@Keep
class MomentListFragmentInjection : MemberInjector<MomentListFragment>() {

    override fun getType(): ComponentType {
        return ComponentType.FRAGMENT
    }

    // Reads the route parameters from the injector and applies the non-null ones to the fragment.
    override fun inject(target: Any, injector: VariableProvider) {
        // A target of another type becomes null: the lookups are still made with null as the
        // target, but no field is set.
        val momentListFragment = target as? MomentListFragment
        // The anonymous TypeToken subclass carries the full generic Type, which is passed next to
        // the Kotlin class for each key.
        val type = object : TypeToken<String>() {}.type
        val parameterType = ParameterType.AUTO
        val variable = injector.getVariable(this, momentListFragment, "category", type, String::class, parameterType)
        if (variable != null && momentListFragment != null) {
            momentListFragment.category = variable
        }
        val variable2 = injector.getVariable(this, momentListFragment, "tag_id", object : TypeToken<String>() {}.type, String::class, parameterType)
        if (variable2 != null && momentListFragment != null) {
            momentListFragment.tagId = variable2
        }
        val variable3 = injector.getVariable(this, momentListFragment, "member_id", object : TypeToken<String>() {}.type, String::class, parameterType)
        if (variable3 != null && momentListFragment != null) {
            momentListFragment.memberId = variable3
        }
        // The Boolean keys use the same AUTO parameter type as the String keys above.
        val variable4 = injector.getVariable(this, momentListFragment, "show_publish_btn", object : TypeToken<Boolean>() {}.type, Boolean::class, parameterType)
        if (variable4 != null && momentListFragment != null) {
            momentListFragment.showPublishBtn = variable4
        }
        val variable5 = injector.getVariable(this, momentListFragment, "show_to_top_btn", object : TypeToken<Boolean>() {}.type, Boolean::class, parameterType)
        if (variable5 != null && momentListFragment != null) {
            momentListFragment.showToTopBtn = variable5
        }
    }
}
