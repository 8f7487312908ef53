/*
 * Fills a StrictVideoFlashFragment's fields from named variables held by a VariableProvider. The
 * id, source and scene values are strings, and melveRenRoom is a MelveRenRoom. Each lookup passes
 * both a Gson TypeToken type and a Kotlin class. A field is assigned only when a non-null value
 * comes back, so missing variables leave its current value unchanged.
 */
package com.daltavia.ui.live.strict.flash

import androidx.annotation.Keep
import app.component.ComponentType
import app.inject.MemberInjector
import app.param.ParameterType
import com.google.gson.reflect.TypeToken
import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import variable.lookup.VariableProvider

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
class StrictVideoFlashFragmentInjection : MemberInjector<StrictVideoFlashFragment>() {

    override fun getType(): ComponentType = ComponentType.FRAGMENT

    override fun inject(target: Any, injector: VariableProvider) {
        // If the target is another type, this is null: the lookups still run, but every assignment
        // is skipped.
        val targetThis = target as? StrictVideoFlashFragment

        // string
        injector.getVariable(this, targetThis, "id", object : TypeToken<String>() {}.type, String::class, ParameterType.AUTO)?.let { variable ->
            targetThis?.id = variable
        }
        // string
        injector.getVariable(this, targetThis, "source", object : TypeToken<String>() {}.type, String::class, ParameterType.AUTO)?.let { variable ->
            targetThis?.source = variable
        }
        // Unlike the keys above, this lookup key differs from the field name, so melveRenRoom is
        // stored in videoRoomParams.
        injector.getVariable(this, targetThis, "melveRenRoom", object : TypeToken<MelveRenRoom>() {}.type, MelveRenRoom::class, ParameterType.AUTO)?.let { variable ->
            targetThis?.videoRoomParams = variable
        }
        // string
        injector.getVariable(this, targetThis, "scene", object : TypeToken<String>() {}.type, String::class, ParameterType.AUTO)?.let { variable ->
            targetThis?.mScene = variable
        }
    }
}
