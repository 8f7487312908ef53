/*
 * Copies injected values into a SevensRoomFragment. For each of the keys fetch_room_source, room
 * and live_room_ext, it builds a reflective type, asks the VariableProvider for a value, and
 * assigns that value only when both the value and the fragment are non-null. A field keeps its
 * prior value when nothing is supplied.
 */
package com.daltavia.ui.live.audio.seven

import androidx.annotation.Keep
import app.component.ComponentType
import app.inject.MemberInjector
import app.param.ParameterType
import com.daltavia.ui.live.audio.seven.bean.Room
import com.google.gson.reflect.TypeToken
import variable.lookup.VariableProvider

@Keep
class SevensRoomFragmentInjection: MemberInjector<SevensRoomFragment>() {
    override fun getType() = ComponentType.FRAGMENT

    override fun inject(target: Any, injector: VariableProvider) {
        // A target of any other type becomes null, so the lookups still run but nothing is
        // assigned.
        val targetComponent = target as? SevensRoomFragment

        val fetchRoomSourceType = object : TypeToken<String>() {}.type
        val fetchRoomSourceValue = injector.getVariable(this, targetComponent, "fetch_room_source", fetchRoomSourceType, String::class, ParameterType.AUTO)
        if (fetchRoomSourceValue != null && targetComponent != null) {
            targetComponent.fetchRoomSource = fetchRoomSourceValue
        }

        val roomType = object : TypeToken<Room>() {}.type
        val roomValue = injector.getVariable(this, targetComponent, "room", roomType, Room::class, ParameterType.AUTO)
        if (roomValue != null && targetComponent != null) {
            targetComponent.room = roomValue
        }

        // live_room_ext is requested as Any, so a value of any type lands in mExtension;
        // JoinRoomCallback later casts it to VideoRoomExt.
        val live_room_extType = object : TypeToken<Any>() {}.type
        val live_room_extValue = injector.getVariable(this, targetComponent, "live_room_ext", live_room_extType, Any::class, ParameterType.AUTO)
        if (live_room_extValue != null && targetComponent != null) {
            targetComponent.mExtension = live_room_extValue
        }
    }
}
