/*
 * Fills the data property of a YoungUserBeenMatchingActivity from a VariableProvider lookup under
 * the key "data". The provider receives this injector, the cast target, the key, a Gson TypeToken
 * type and the Kotlin class, and only a non-null result is assigned.
 */
package com.daltavia.ui.message.activity

import androidx.annotation.Keep
import com.daltavia.ui.message.bean.YoungUserMatchMainBean
import app.component.ComponentType
import app.inject.MemberInjector
import app.param.ParameterType
import variable.lookup.VariableProvider
import com.google.gson.reflect.TypeToken

@Keep
class YoungUserBeenMatchingActivityInjection : MemberInjector<YoungUserBeenMatchingActivity>() {
    override fun getType(): ComponentType {
        return ComponentType.ACTIVITY
    }

    override fun inject(target: Any, injector: VariableProvider) {
        // A target of another class casts to null, yet the lookup still runs with that null
        // target.
        val t = target as? YoungUserBeenMatchingActivity
        var value: YoungUserMatchMainBean.Data? = injector.getVariable(
            this,
            t,
            "data",
            DataToken().type,
            YoungUserMatchMainBean.Data::class,
            ParameterType.AUTO
        )

        if (value != null && t != null) {
            t.data = value
        }

    }

    class DataToken : TypeToken<YoungUserMatchMainBean.Data>()

}
