/*
 * Copies the action_from value from a VariableProvider into the actionFrom field of a
 * ProductRosesActivity, acting as an activity-type MemberInjector.
 */
package com.daltavia.ui.pay

import androidx.annotation.Keep
import com.google.gson.reflect.TypeToken
import app.component.ComponentType
import app.inject.MemberInjector
import variable.lookup.VariableProvider
import app.param.ParameterType

@Keep
class ProductRosesActivityInjection : MemberInjector<ProductRosesActivity>() {

    override fun getType(): ComponentType {
        return ComponentType.ACTIVITY
    }

    override fun inject(target: Any, injector: VariableProvider) {
        var activity: ProductRosesActivity? = null
        if (target is ProductRosesActivity) {
            activity = target
        }

        // The value is requested as a String. The field is set only when the provider returns a
        // value and the target is a ProductRosesActivity; any other target, or a missing value,
        // leaves it unchanged.
        var tmp = injector.getVariable(this, activity, "action_from", object : TypeToken<String>() {}.type, String::class, ParameterType.AUTO)
        if (tmp != null && activity != null) {
            activity.actionFrom = tmp
        }
    }
}
