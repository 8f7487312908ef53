/*
 * Copies four keyed values from a VariableProvider into a PkLiveFragment and reports itself as a
 * fragment injector. Each lookup passes the key, the expected type and the Kotlin class. A field
 * is assigned only when its lookup is non-null, so keys with no value leave the existing fields
 * unchanged. If the target is not a PkLiveFragment, the lookups still run but nothing is assigned.
 */
package com.daltavia.ui.live.pk_dalsano

import androidx.annotation.Keep
import app.component.ComponentType
import app.inject.MemberInjector
import app.param.ParameterType
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.google.gson.reflect.TypeToken
import variable.lookup.VariableProvider

@Keep
class PkLiveFragmentInjection : MemberInjector<PkLiveFragment>() {
    override fun getType(): ComponentType {
        return ComponentType.FRAGMENT
    }

    override fun inject(target: Any, injector: VariableProvider) {
        val owner = target as? PkLiveFragment
        // TypeToken captures the full generic type, which is passed to the provider together with
        // the class.
        val sourceType = object : TypeToken<String>() {}.getType()
        val source = injector.getVariable(this, owner, "source", sourceType, String::class, ParameterType.AUTO)
        if (source != null) {
            owner?.source = source
        }
        val pkLiveRoomType = object : TypeToken<PkLiveRoom>() {}.getType()
        val pkLiveRoom = injector.getVariable(this, owner, "pkLiveRoom", pkLiveRoomType, PkLiveRoom::class, ParameterType.AUTO)
        if (pkLiveRoom != null) {
            owner?.videoRoomParams = pkLiveRoom
        }
        // live_room_ext is requested as Any, so no narrower type is asked for.
        val liveRoomExtType = object : TypeToken<Any>() {}.getType()
        val liveRoomExt = injector.getVariable(this, owner, "live_room_ext", liveRoomExtType, Any::class, ParameterType.AUTO)
        if (liveRoomExt != null) {
            owner?.extension = liveRoomExt
        }
        val passwordType = object : TypeToken<String>() {}.getType()
        val password = injector.getVariable(this, owner, "live_room_ext_password", passwordType, String::class, ParameterType.AUTO)
        if (password != null) {
            owner?.password = password
        }
    }
}
