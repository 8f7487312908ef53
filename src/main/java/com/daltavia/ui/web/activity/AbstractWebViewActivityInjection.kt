/*
 * Copies named values from a VariableProvider into the fields of an AbstractWebViewActivity.
 * inject makes six independent lookups, each passing this injector, the target, a string key, the
 * generic Type captured by a private TypeToken subclass, the matching Kotlin class and
 * ParameterType.AUTO. A non-null result is written to its field, and a null result leaves that
 * field's current value in place.
 */
package com.daltavia.ui.web.activity

import androidx.annotation.Keep
import com.google.gson.reflect.TypeToken
import app.component.ComponentType
import app.inject.MemberInjector
import app.param.ParameterType
import variable.lookup.VariableProvider

@Keep
class AbstractWebViewActivityInjection : MemberInjector<AbstractWebViewActivity>() {
    override fun getType(): ComponentType = ComponentType.ACTIVITY

    /**
     * Each TypeToken subclass records its type argument, so calling .type on it gives the generic
     * Type passed to getVariable.
     */
    private class PageUrlTypeToken : TypeToken<String>()

    private class JsEnableTypeToken : TypeToken<Boolean>()

    private class ShowLoadingTypeToken : TypeToken<Boolean>()

    private class ShowContentViewTypeToken : TypeToken<Boolean>()

    private class TranslucentTypeToken : TypeToken<Boolean>()

    private class AppbarTypeToken : TypeToken<Int>()

    override fun inject(target: Any, injector: VariableProvider) {
        /**
         * The safe cast gives null for any other target type, so every assignment below is
         * skipped, although getVariable is still called with a null origin.
         */
        val origin = target as? AbstractWebViewActivity
        /**
         * The let block runs only when a value comes back, so absent keys never overwrite defaults
         * with null.
         */
        injector.getVariable(
            this,
            origin,
            "page_url",
            PageUrlTypeToken().type,
            String::class,
            ParameterType.AUTO
        )?.let { origin?.mURL = it }
        injector.getVariable(
            this,
            origin,
            "javascript_enable",
            JsEnableTypeToken().type,
            Boolean::class,
            ParameterType.AUTO
        )?.let { origin?.mJsEnable = it }
        /**
         * The "appbar_type" key lands in mTitleType, not in a field named after the key.
         */
        injector.getVariable(
            this,
            origin,
            "appbar_type",
            AppbarTypeToken().type,
            Int::class,
            ParameterType.AUTO
        )?.let { origin?.mTitleType = it }
        injector.getVariable(
            this,
            origin,
            "flag_show_loading",
            ShowLoadingTypeToken().type,
            Boolean::class,
            ParameterType.AUTO
        )?.let { origin?.mShowLoadingView = it }
        injector.getVariable(
            this,
            origin,
            "flag_show_contentview",
            ShowContentViewTypeToken().type,
            Boolean::class,
            ParameterType.AUTO
        )?.let { origin?.mShowContentView = it }
        injector.getVariable(
            this,
            origin,
            "flag_is_translucent",
            TranslucentTypeToken().type,
            Boolean::class,
            ParameterType.AUTO
        )?.let { origin?.isTranslucent = it }
    }
}
