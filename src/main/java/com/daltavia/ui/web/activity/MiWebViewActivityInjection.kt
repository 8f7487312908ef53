/*
 * Copies three named values from a VariableProvider into the fields of a MiWebViewActivity when it
 * is injected. For each key, inject passes a Gson TypeToken, the class and ParameterType.AUTO to
 * getVariable, and writes the field only when the lookup returns non-null, so a missing value
 * leaves the field as it was.
 */
package com.daltavia.ui.web.activity

import androidx.annotation.Keep
import app.component.ComponentType
import app.inject.MemberInjector
import app.param.ParameterType
import com.google.gson.reflect.TypeToken
import com.daltavia.ui.pay.bean.FavourableCommentUrl
import variable.lookup.VariableProvider

@Keep
class MiWebViewActivityInjection : MemberInjector<MiWebViewActivity>() {
    override fun getType(): ComponentType {
        return ComponentType.ACTIVITY
    }

    override fun inject(target: Any, injector: VariableProvider) {
        // A target of any other type still gets all three lookups, but with a null component, so
        // the safe calls below write nothing.
        val component = if (target is MiWebViewActivity) target else null
        injector.getVariable(
                this,
                component,
                "favourable_comment",
                object : TypeToken<FavourableCommentUrl>() {}.type,
                FavourableCommentUrl::class,
                ParameterType.AUTO)?.also { fieldValue ->
            component?.mFavourableCommentUrl = fieldValue
        }
        injector.getVariable(
                this,
                component,
                "zoom_enable",
                object : TypeToken<Boolean>() {}.type,
                Boolean::class,
                ParameterType.AUTO)?.also { fieldValue ->
            component?.mZoomEnable = fieldValue
        }
        injector.getVariable(
                this,
                component,
                "flag_pay_result",
                object : TypeToken<Int>() {}.type,
                Int::class,
                ParameterType.AUTO)?.also { fieldValue ->
            component?.mPayResultType = fieldValue
        }
    }
}
