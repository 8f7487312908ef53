/*
 * Fills the data property of a YoungUserMatchingActivity with a CustomMsg.EchoBean.Data looked up
 * under "data". It uses the same provider call and null guard as the matching-activity injector
 * above.
 */
package com.daltavia.ui.message.activity

import androidx.annotation.Keep
import com.daltavia.model.live.custom.CustomMsg
import app.component.ComponentType
import app.inject.MemberInjector
import app.param.ParameterType
import variable.lookup.VariableProvider
import com.google.gson.reflect.TypeToken

@Keep
class YoungUserMatchingActivityInjection : MemberInjector<YoungUserMatchingActivity>() {
    override fun getType(): ComponentType {
        return ComponentType.ACTIVITY
    }

    override fun inject(target: Any, injector: VariableProvider) {
        val t = target as? YoungUserMatchingActivity
        var value: CustomMsg.EchoBean.Data? = injector.getVariable(
            this,
            t,
            "data",
            DataToken().type,
            CustomMsg.EchoBean.Data::class,
            ParameterType.AUTO
        )

        // A missing value or failed cast leaves the current data untouched.
        if (value != null && t != null) {
            t.data = value
        }

    }

    /**
     * The TypeToken subclass keeps the nested generic type through erasure, so DataToken().type
     * reports CustomMsg.EchoBean.Data.
     */
    class DataToken : TypeToken<CustomMsg.EchoBean.Data>()

}
