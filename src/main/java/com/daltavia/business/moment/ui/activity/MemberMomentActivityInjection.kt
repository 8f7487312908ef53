/*
 * Copies route parameters onto a MemberMomentActivity, with one typed getVariable call per field,
 * keyed by the parameter names the router passes.
 */
package com.daltavia.business.moment.ui.activity

import androidx.annotation.Keep
import com.daltavia.business.moment.bean.MomentTheme
import app.component.ComponentType
import app.inject.MemberInjector
import app.param.ParameterType
import com.google.gson.reflect.TypeToken
import variable.lookup.VariableProvider

@Keep
class MemberMomentActivityInjection : MemberInjector<MemberMomentActivity>() {
    override fun getType(): ComponentType = ComponentType.ACTIVITY


    /**
     * A non-null result overwrites its field, while a missing parameter keeps the field's
     * initializer, so moment_type falls back to the member type. If target is not this activity,
     * real is null and every assignment is skipped.
     */
    override fun inject(target: Any, injector: VariableProvider) {
        val real = target as? MemberMomentActivity
        injector.getVariable(this, real, "member_id", object : TypeToken<String>() {}.type, String::class, ParameterType.AUTO)?.also {
            real?.memberId = it
        }
        injector.getVariable(this, real, "delete_comment_from_page", object : TypeToken<String>() {}.type, String::class, ParameterType.AUTO)?.also {
            real?.deleteCommentFromPage = it
        }
        injector.getVariable(this, real, "moment_theme", object : TypeToken<MomentTheme>() {}.type, MomentTheme::class, ParameterType.AUTO)?.also {
            real?.momentTheme = it
        }
        injector.getVariable(this, real, "moment_type", object : TypeToken<Int>() {}.type, Int::class, ParameterType.AUTO)?.also {
            real?.momentType = it
        }
        // The activity compares this value with "select_moment" in onCreate to turn on pick mode.
        injector.getVariable(this, real, "out_come_type", object : TypeToken<String>() {}.type, String::class, ParameterType.AUTO)?.also {
            real?.selectMoment = it
        }
    }
}
