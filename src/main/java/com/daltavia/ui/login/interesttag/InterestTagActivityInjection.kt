/*
 * Copies the page_from variable into InterestTagActivity.fromPage, looked up as a String in AUTO
 * mode. If the target is not an InterestTagActivity or the lookup returns null, fromPage is left
 * unchanged.
 */
package com.daltavia.ui.login.interesttag

import androidx.annotation.Keep
import app.component.ComponentType as TargetType
import app.inject.MemberInjector as BaseInjection
import variable.lookup.VariableProvider as Injector
import app.param.ParameterType as InjectionMode

@Keep
class InterestTagActivityInjection : BaseInjection<InterestTagActivity>() {
    override fun getType(): TargetType = TargetType.ACTIVITY

    override fun inject(target: Any, injector: Injector) {
        val activity = target as? InterestTagActivity
        injector.getVariable(this, activity, "page_from", StringTypeToken().type, String::class, InjectionMode.AUTO)?.apply {
            if (activity != null) {
                activity.fromPage = this
            }
        }
    }
}
