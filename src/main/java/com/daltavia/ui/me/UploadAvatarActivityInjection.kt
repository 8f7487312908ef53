/*
 * Reads four named values from a VariableProvider and writes them into UploadAvatarActivity
 * fields. Each lookup passes a Gson token type and a Kotlin class for the expected value.
 */
package com.daltavia.ui.me

import androidx.annotation.Keep
import app.component.ComponentType
import app.inject.MemberInjector
import app.param.ParameterType
import variable.lookup.VariableProvider

@Keep
class UploadAvatarActivityInjection : MemberInjector<UploadAvatarActivity>() {

    override fun getType(): ComponentType {
        return ComponentType.ACTIVITY
    }

    override fun inject(target: Any, injector: VariableProvider) {
        // If the cast fails, the lookups still run with a null target, but every assignment is
        // skipped.
        val target = target as? UploadAvatarActivity
        // A field is written only when the provider returns non-null, so a missing key keeps the
        // field's current value.
        injector.getVariable(this, target, "app_type",
            AppTypeToken().type, String::class, ParameterType.AUTO)?.let { variable ->
            target?.appType = variable
        }
        injector.getVariable(this, target, "use_new_ui",
            UseNewUiToken().type, Boolean::class, ParameterType.AUTO)?.let { variable ->
            target?.isAbTest = variable
        }
        // Same key that UploadAvatarActivity2 reads from its intent extras.
        injector.getVariable(this, target, "upload_avatar_from",
            FromPageToken().type, String::class, ParameterType.AUTO)?.let { variable ->
            target?.fromPage = variable
        }
        injector.getVariable(this, target, "is_me",
            IsMeToken().type, Boolean::class, ParameterType.AUTO)?.let { variable ->
            target?.is_me = variable
        }
    }
}
