/*
 * Fills a MelveRenFragment's fields from the variable provider. Each of four keys is looked up
 * with its type token and class, and a result is assigned only when it is non-null, so a field
 * keeps its prior value otherwise.
 */
package com.daltavia.ui.live.love_video

import androidx.annotation.Keep
import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import app.component.ComponentType
import app.inject.MemberInjector
import app.param.ParameterType
import variable.lookup.VariableProvider

@Keep
class MelveRenFragmentInjection : MemberInjector<MelveRenFragment>() {

    override fun getType(): ComponentType {
        return ComponentType.FRAGMENT
    }

    override fun inject(target: Any, injector: VariableProvider) {
        // A target of another type gives null here; the lookups still run, but no field is
        // written.
        val realTarget = target as? MelveRenFragment?
        injector.getVariable(this, realTarget, "id", IdTypeToken().type, String::class, ParameterType.AUTO)
            ?.let { realTarget?.id = it }
        injector.getVariable(this, realTarget, "source", SourceTypeToken().type, String::class, ParameterType.AUTO)
            ?.let { realTarget?.source = it }
        // The "melveRenRoom" key is stored in videoRoomParams.
        injector.getVariable(this, realTarget, "melveRenRoom", MelveRenRoomTypeToken().type, MelveRenRoom::class, ParameterType.AUTO)
            ?.let { realTarget?.videoRoomParams = it }
        injector.getVariable(this, realTarget, "scene", SceneTypeToken().type, String::class, ParameterType.AUTO)
            ?.let { realTarget?.mScene = it }
    }
}
