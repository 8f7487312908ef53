/*
 * Copies the video_room_str and page_from variables from a VariableProvider into
 * MatchMakerReceptionActivity's videoRoomStr and from fields, and reports itself as an activity
 * injector.
 */
package com.daltavia.ui.matchmaker

import androidx.annotation.Keep
import app.component.ComponentType
import app.inject.MemberInjector
import app.param.ParameterType
import com.google.gson.reflect.TypeToken
import variable.lookup.VariableProvider

@Keep
class MatchMakerReceptionActivityInjection : MemberInjector<MatchMakerReceptionActivity>() {
    override fun getType(): ComponentType = ComponentType.ACTIVITY

    override fun inject(target: Any, injector: VariableProvider) {
        // A target of another type gives null here, so the safe calls skip both fields; a null
        // lookup result also leaves a field unchanged.
        val activity = target as? MatchMakerReceptionActivity

        injector.getVariable<String>(this, activity, "video_room_str", object : TypeToken<String>() {}.type, String::class, ParameterType.AUTO)?.let { value ->
            activity?.videoRoomStr = value
        }

        injector.getVariable<String>(this, activity, "page_from", object : TypeToken<String>() {}.type, String::class, ParameterType.AUTO)?.let { value ->
            activity?.from = value
        }
    }
}
