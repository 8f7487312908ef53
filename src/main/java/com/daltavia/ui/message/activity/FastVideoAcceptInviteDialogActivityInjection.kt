package com.daltavia.ui.message.activity

import androidx.annotation.Keep
import app.component.ComponentType
import app.inject.MemberInjector
import app.param.ParameterType
import com.daltavia.model.live.custom.CustomMsg
import variable.lookup.VariableProvider

@Keep
class FastVideoAcceptInviteDialogActivityInjection : MemberInjector<FastVideoAcceptInviteDialogActivity>() {
    override fun getType(): ComponentType {
        return ComponentType.ACTIVITY
    }

    /**
     * inject data to members
     * @param target target object
     */
    override fun inject(target: Any, injector: VariableProvider) {
        val casted = target as? FastVideoAcceptInviteDialogActivity
        // The TypeToken subclass keeps the generic type at runtime for the variable lookup.
        val typeToken = FriendOnWheatTypeToken().type
        val dataValue = injector.getVariable(
            this,
            casted,
            "data",
            typeToken,
            CustomMsg.FriendOnWheat::class,
            ParameterType.AUTO
        )
        if (dataValue != null && casted != null) {
            casted.bean = dataValue
        }
    }
}
