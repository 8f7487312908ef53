/*
 * Copies values named "time" and "id" from the injector into a YoungUserEmptyWaitingActivity's
 * time and msgId, requesting them as Int and String through Gson TypeTokens.
 */
package com.daltavia.ui.message.activity

import androidx.annotation.Keep
import app.inject.MemberInjector as BaseInjection
import variable.lookup.VariableProvider as Injector
import app.param.ParameterType as InjectionMode
import app.component.ComponentType as TargetType
import com.google.gson.reflect.TypeToken

@Keep
class YoungUserEmptyWaitingActivityInjection : BaseInjection<YoungUserEmptyWaitingActivity>() {
    override fun getType(): TargetType {
        return TargetType.ACTIVITY
    }

    override fun inject(target: Any, injector: Injector) {
        // If target is another type, t is null: the lookups still run, but nothing is assigned.
        val t = target as? YoungUserEmptyWaitingActivity
        injector.getVariable<Int>(
            this,
            t,
            "time",
            object : TypeToken<Int>() {}.type,
            Int::class,
            InjectionMode.AUTO
        )?.let {
            // A null result leaves the field unchanged, which is 0 for time.
            t?.time = it
        }


        injector.getVariable<String>(
            this,
            t,
            "id",
            object : TypeToken<String>() {}.type,
            String::class,
            InjectionMode.AUTO
        )?.let {
            // msgId is what onSubscribe compares against reply msg_id and what the exit dialog
            // cancels.
            t?.msgId = it
        }
    }


}
