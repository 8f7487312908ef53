/*
 * Copies the "moment_group_id" and "moment_group_uuid" route values into
 * MomentGroupDetailActivity's mGroupId and mGroupUuid. A null value leaves the field untouched. A
 * target that is not this activity receives nothing.
 */
package com.daltavia.business.moment.ui.activity

import androidx.annotation.Keep
import com.google.gson.reflect.TypeToken
import app.inject.MemberInjector as BaseInjection
import variable.lookup.VariableProvider as Injector
import app.param.ParameterType as InjectionMode
import app.component.ComponentType as TargetType

@Keep
class MomentGroupDetailActivityInjection : BaseInjection<MomentGroupDetailActivity>() {

    override fun getType(): TargetType {
        return TargetType.ACTIVITY
    }

    override fun inject(target: Any, injector: Injector) {
        // Both lookups still run when the cast fails, with a null target passed to getVariable.
        val t = target as? MomentGroupDetailActivity

        val groupId = injector.getVariable(this, t, "moment_group_id", object : TypeToken<String>() {}.type, String::class, InjectionMode.AUTO)
        if (groupId != null) {
            val cv = groupId as String?
            t?.run {
                mGroupId = cv
            }
        }
        val groupUuid = injector.getVariable(this, t, "moment_group_uuid", object : TypeToken<String>() {}.type, String::class, InjectionMode.AUTO)
        if (groupUuid != null) {
            val cv = groupUuid as String?
            t?.run {
                mGroupUuid = cv
            }
        }
    }

}
