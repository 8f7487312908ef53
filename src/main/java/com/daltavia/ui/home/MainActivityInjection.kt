/*
 * Copies the "gender" variable from the injector into MainActivity.showGender, reading it as an
 * Int through a Gson TypeToken; getType reports the target as an activity.
 */
package com.daltavia.ui.home

import androidx.annotation.Keep
import com.google.gson.reflect.TypeToken
import app.component.ComponentType as TargetType
import app.inject.MemberInjector as BaseInjection
import variable.lookup.VariableProvider as Injector
import app.param.ParameterType as InjectionMode
import java.lang.reflect.Type

@Keep
class MainActivityInjection : BaseInjection<MainActivity>() {
    override fun getType(): TargetType {
        return TargetType.ACTIVITY
    }

    override fun inject(target: kotlin.Any, injector: Injector) {
        val t = target as? MainActivity

        val type : Type = object : TypeToken<Int>(){}.type
        val __injectval_showGender : Int? = injector.getVariable(this, t, "gender", type, Int::class, InjectionMode.AUTO);
        // Assigns only when the target is a MainActivity and a value was found; otherwise
        // showGender is left unchanged.
        if (__injectval_showGender != null && t != null) {
            t.showGender = __injectval_showGender
        }

    }

}
