package com.daltavia.ui.message.activity

import androidx.annotation.Keep
import com.google.gson.reflect.TypeToken
import com.daltavia.ui.message.bean.YoungUserMatchMainBean
import common.core.module.router.injection.BaseInjection
import common.core.module.router.injection.Injector
import common.core.module.router.mode.InjectionMode
import common.core.module.router.target.TargetType

@Keep
class ReplayYoungUserActivityInjection : BaseInjection<ReplayYoungUserActivity>() {

    override fun inject(target: Any, injector: Injector) {
        val targetObj = target as? ReplayYoungUserActivity
        // Returns early when the intent carries no "data", leaving the activity's data null.
        val any = injector.getVariable(this, targetObj, "data", object : TypeToken<YoungUserMatchMainBean.Data>() {}.getType(), YoungUserMatchMainBean.Data::class, InjectionMode.AUTO) as YoungUserMatchMainBean.Data? ?: return
        // A target of another type is skipped silently rather than failing the cast.
        targetObj ?: return
        targetObj.data = any
    }

    override fun getType(): TargetType {
        return TargetType.ACTIVITY
    }
}
