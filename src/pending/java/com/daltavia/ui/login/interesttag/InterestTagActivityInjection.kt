package com.daltavia.ui.login.interesttag

import androidx.annotation.Keep
import lib.shared.navigation.inject.target.TargetType
import lib.shared.navigation.inject.base.BaseInjection
import lib.shared.navigation.inject.base.Injector
import lib.shared.navigation.inject.mode.InjectionMode

@Keep
class InterestTagActivityInjection : BaseInjection<InterestTagActivity>() {
    override fun getType(): TargetType = TargetType.ACTIVITY

    /**
     * Sets fromPage only when the target is an InterestTagActivity and the "page_from" value
     * resolves to non-null. Otherwise the field keeps its current value.
     */
    override fun inject(target: Any, injector: Injector) {
        val activity = target as? InterestTagActivity
        injector.getVariable(this, activity, "page_from", StringTypeToken().type, String::class, InjectionMode.AUTO)?.apply {
            if (activity != null) {
                activity.fromPage = this
            }
        }
    }
}
