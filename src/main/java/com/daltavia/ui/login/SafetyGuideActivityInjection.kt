package com.daltavia.ui.login

import androidx.annotation.Keep
import app.component.ComponentType
import app.inject.MemberInjector
import app.param.ParameterType
import variable.lookup.VariableProvider

@Keep
class SafetyGuideActivityInjection : MemberInjector<SafetyGuideActivity>() {

    override fun getType() = ComponentType.ACTIVITY

    // Looks up the "safe_guide_from_page" value and applies it when both the value and the activity are present
    override fun inject (target: Any, injector: VariableProvider) {
        // A target of any other type becomes null, so the lookup still runs but nothing is written
        // back.
        val safetyGuideActivity = if(target is SafetyGuideActivity) target else null
        // The type token supplies the full generic type for the lookup, alongside the Kotlin
        // class.
        injector.getVariable(this, safetyGuideActivity, "safe_guide_from_page", StringTypeToken().type, String::class, ParameterType.AUTO)?.let {
            safetyGuideActivity?.pageFrom = it
        }
    }
}
