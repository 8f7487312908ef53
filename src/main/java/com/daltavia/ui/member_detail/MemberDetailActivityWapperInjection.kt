/*
 * Copies values from a VariableProvider into the fields of a MemberDetailActivityWapper. It
 * reports ACTIVITY as its component type. inject asks the provider for fifteen keys in turn. For
 * each key it passes itself, the target, the key, a Gson type token giving the generic type, the
 * expected Kotlin class and ParameterType.AUTO. Each non-null result is written to one field, so a
 * key with no value leaves that field as it was.
 */
package com.daltavia.ui.member_detail

import androidx.annotation.Keep
import app.component.ComponentType
import app.inject.MemberInjector
import variable.lookup.VariableProvider
import app.param.ParameterType
import com.daltavia.ui.me.bean.V2Member

/** Fills the fields of [MemberDetailActivityWapper] from the variables supplied by the injector. */
@Keep
class MemberDetailActivityWapperInjection : MemberInjector<MemberDetailActivityWapper>() {

    /**
     * Tells the injection framework that this injector serves an activity.
     */
    override fun getType(): ComponentType {
        return ComponentType.ACTIVITY
    }

    override fun inject(target: Any, injector: VariableProvider) {
        // as? gives null instead of throwing when target is some other type. The lookups below
        // still run with a null receiver, but no field is assigned.
        val wapper = target as? MemberDetailActivityWapper
        // The provider is asked for the key string, not the field name, and the two differ in
        // places: detail_from fills comeFrom and recommend_id fills recomid. Renaming a field is
        // harmless, but changing a key changes what is looked up.
        injector.getVariable(this, wapper, "target_id", TargetIdType().getType(), String::class, ParameterType.AUTO)?.let {
            if (wapper != null)
                wapper.targetId = it
        }
        injector.getVariable(this, wapper, "detail_from", ComeFromType().getType(), String::class, ParameterType.AUTO)?.let {
            if (wapper != null)
                wapper.comeFrom = it
        }
        injector.getVariable(this, wapper, "recommend_id", RecommendIdType().getType(), String::class, ParameterType.AUTO)?.let {
            if (wapper != null)
                wapper.recomid = it
        }
        injector.getVariable(this, wapper, "exp_id", ExpIdType().getType(), String::class, ParameterType.AUTO)?.let {
            if (wapper != null)
                wapper.exp_id = it
        }
        // Boolean keys such as ignore_visitor are assigned only when the provider returns a value.
        // A missing key does not reset the field to false.
        injector.getVariable(this, wapper, "ignore_visitor", IgnoreVisitorType().getType(), Boolean::class, ParameterType.AUTO)?.let {
            if (wapper != null)
                wapper.ignoreVisitor = it
        }
        injector.getVariable(this, wapper, "team_id", TeamIdType().getType(), String::class, ParameterType.AUTO)?.let {
            if (wapper != null)
                wapper.teamId = it
        }
        // member_unreal is the only key read as an Int. Its token and class must stay Int if the
        // field's type does.
        injector.getVariable(this, wapper, "member_unreal", UnrealType().getType(), Int::class, ParameterType.AUTO)?.let {
            if (wapper != null)
                wapper.unreal = it
        }
        injector.getVariable(this, wapper, "video_room_id", VideoRoomIdType().getType(), String::class, ParameterType.AUTO)?.let {
            if (wapper != null)
                wapper.videoRoomId = it
        }
        injector.getVariable(this, wapper, "source_id", SourceIdType().getType(), String::class, ParameterType.AUTO)?.let {
            if (wapper != null)
                wapper.sourceId = it
        }
        injector.getVariable(this, wapper, "fromSingle", FromSingleType().getType(), Boolean::class, ParameterType.AUTO)?.let {
            if (wapper != null)
                wapper.fromSingle = it
        }
        injector.getVariable(this, wapper, "cupid", CupidType().getType(), String::class, ParameterType.AUTO)?.let {
            if (wapper != null)
                wapper.cupid = it
        }
        // member_info arrives as a whole V2Member object rather than a plain value.
        injector.getVariable(this, wapper, "member_info", MemberInfoType().getType(), V2Member::class, ParameterType.AUTO)?.let {
            if (wapper != null)
                wapper.memberInfo = it
        }
        injector.getVariable(this, wapper, "live_room_id", LiveRoomIdType().getType(), String::class, ParameterType.AUTO)?.let {
            if (wapper != null)
                wapper.liveRoomId = it
        }
        injector.getVariable(this, wapper, "action_from", ActionFromType().getType(), String::class, ParameterType.AUTO)?.let {
            if (wapper != null)
                wapper.actionFrom = it
        }
        injector.getVariable(this, wapper, "relationship", RelationshipType().getType(), Boolean::class, ParameterType.AUTO)?.let {
            if (wapper != null)
                wapper.relationship = it
        }
    }
}
