/*
 * Copies the action_from, scene_id, video_room_mode and rose_price values that the
 * VariableProvider supplies into the matching PayRoseProductActivity properties, each one read by
 * name with its type.
 */
package com.daltavia.ui.pay

import androidx.annotation.Keep
import app.inject.MemberInjector
import app.component.ComponentType
import app.param.ParameterType
import com.google.gson.reflect.TypeToken
import variable.lookup.VariableProvider

@Keep
class PayRoseProductActivityInjection : MemberInjector<PayRoseProductActivity>() {
    override fun getType(): ComponentType = ComponentType.ACTIVITY

    override fun inject(target: Any, injector: VariableProvider) {
        // When the target is not a PayRoseProductActivity, activity is null and every assignment
        // is skipped; a null value leaves its property unchanged.
        val activity = target as? PayRoseProductActivity
        injector.getVariable(this, activity, "action_from", object : TypeToken<String>() {}.type, String::class, ParameterType.AUTO)?.let {
            activity?.actionFrom = it
        }
        injector.getVariable(this, activity, "scene_id", object : TypeToken<String>() {}.type, String::class, ParameterType.AUTO)?.let {
            activity?.sceneId = it
        }
        injector.getVariable(this, activity, "video_room_mode", object : TypeToken<String>() {}.type, String::class, ParameterType.AUTO)?.let {
            activity?.videoRoomMode = it
        }
        // rose_price is read as Int, while the other three values are read as String.
        injector.getVariable(this, activity, "rose_price", object : TypeToken<Int>() {}.type, Int::class, ParameterType.AUTO)?.let {
            activity?.rose_price = it
        }
    }
}
