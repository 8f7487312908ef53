/*
 * Fills ReplayYoungUserActivity.data by asking the variable provider for a "data" value of type
 * YoungUserMatchMainBean.Data, with the AUTO parameter mode, and marks itself as an activity
 * injector.
 */
package com.daltavia.ui.message.activity

import androidx.annotation.Keep
import com.google.gson.reflect.TypeToken
import com.daltavia.ui.message.bean.YoungUserMatchMainBean
import app.inject.MemberInjector as BaseInjection
import variable.lookup.VariableProvider as Injector
import app.param.ParameterType as InjectionMode
import app.component.ComponentType as TargetType

@Keep
class ReplayYoungUserActivityInjection : BaseInjection<ReplayYoungUserActivity>() {

    override fun inject(target: Any, injector: Injector) {
        val targetObj = target as? ReplayYoungUserActivity
        // If either the value or the cast target is null, inject returns early, so data is left
        // unchanged.
        val any = injector.getVariable(this, targetObj, "data", object : TypeToken<YoungUserMatchMainBean.Data>() {}.getType(), YoungUserMatchMainBean.Data::class, InjectionMode.AUTO) ?: return
        targetObj ?: return
        targetObj.data = any
    }

    override fun getType(): TargetType {
        return TargetType.ACTIVITY
    }
}
