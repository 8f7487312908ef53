package com.daltavia.ui.message.activity

import androidx.annotation.Keep
import app.component.ComponentType
import app.inject.MemberInjector
import app.param.ParameterType
import variable.lookup.VariableProvider

@Keep
class ForbiddenWordsDialogActivityInjection : MemberInjector<ForbiddenWordsDialogActivity>() {
    override fun getType(): ComponentType {
        return ComponentType.ACTIVITY
    }

    /**
     * inject data to members
     * @param target target object
     */
    override fun inject(target: Any, injector: VariableProvider) {
        val casted = target as? ForbiddenWordsDialogActivity
        val typeToken = StringTypeToken().type
        // content and time are looked up on their own; if one is missing, the other is still set.
        val contentValue = injector.getVariable(
            this,
            casted,
            "content",
            typeToken,
            String::class,
            ParameterType.AUTO
        )
        if (contentValue != null && casted != null) {
            casted.content = contentValue
        }
        val typeToken1 = LongTypeToken().type
        // The Long::class hint plus the token lets the provider turn the stored value into a Long;
        // any value it cannot read leaves time null.
        val timeValue = injector.getVariable(
            this,
            casted,
            "time",
            typeToken1,
            Long::class,
            ParameterType.AUTO
        )
        if (timeValue != null && casted != null) {
            casted.time = timeValue
        }
    }
}
