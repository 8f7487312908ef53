package com.daltavia.ui.login

import androidx.annotation.Keep
import app.component.ComponentType
import app.inject.MemberInjector
import app.param.ParameterType
import variable.lookup.VariableProvider

@Keep
class GuideActivityInjection : MemberInjector<GuideActivity>() {

    override fun getType() = ComponentType.ACTIVITY

    // Looks up the "no_block_exit" value and applies it when both the value and the activity are present
    override fun inject(target: Any, injector: VariableProvider) {
        // A target of any other type becomes null, so the lookup still runs but nothing is written
        // back.
        val guideActivity = if (target is GuideActivity) target else null
        // The type token supplies the full generic type for the lookup, alongside the Kotlin
        // class.
        injector.getVariable(this, guideActivity, "no_block_exit", BooleanTypeToken().type, Boolean::class, ParameterType.AUTO)?.let {
            guideActivity?.noBlockExit = it
        }
    }
}
