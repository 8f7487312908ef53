/*
 * Copies named values from a VariableProvider into the fields of a MemberDetailFragment, with one
 * string key per field. inject casts the target and asks the provider for each key, passing a
 * generic Type taken from a TypeToken and the matching Kotlin class. It writes a field only when
 * the lookup returns non-null, so a missing value leaves that field unchanged. getType reports
 * this injector as one for a fragment.
 */
package com.daltavia.business.moment.ui.fragment

import androidx.annotation.Keep
import app.component.ComponentType
import com.google.gson.reflect.TypeToken
import app.inject.MemberInjector
import app.param.ParameterType
import variable.lookup.VariableProvider

/**
 * The Keep annotation stops code shrinking from removing or renaming this class and its members.
 */
@Keep
class MemberDetailFragmentInjection : MemberInjector<MemberDetailFragment>() {

    /**
     * Each private TypeToken subclass only captures a generic type at runtime; its .type is the
     * Type passed as the fourth argument of getVariable.
     */
    private class TargetIdType : TypeToken<String>()

    private class MomentThemeIdType : TypeToken<String>()

    private class MomentTypeType : TypeToken<Int>()

    private class MemberDetailMomentType : TypeToken<Boolean>()

    private class DeleteCommentFromPageType : TypeToken<String>()

    private class CreateMomentBtnVisibleType : TypeToken<Boolean>()

    private class ComeFromPageType : TypeToken<String>()

    private class SceneIdType : TypeToken<String>()

    private class BlockType : TypeToken<Boolean>()

    override fun inject(target: Any, injector: VariableProvider) {
        /**
         * Safe cast: for any other target, to is null, the lookups still run with null, and every
         * to?. assignment is skipped.
         */
        val to = target as? MemberDetailFragment

        /**
         * The field receives the value only when the lookup returns non-null; the same pattern
         * repeats for each key below.
         */
        injector.getVariable(this, to, "target_id", TargetIdType().type, String::class, ParameterType.AUTO)
            ?.apply {
                to?.targetId = this
            }
        injector.getVariable(
            this,
            to,
            "moment_theme_id",
            MomentThemeIdType().type,
            String::class,
            ParameterType.AUTO
        )?.apply {
            to?.momentThemeId = this
        }
        injector.getVariable(this, to, "moment_type", MomentTypeType().type, Int::class, ParameterType.AUTO)
            ?.apply {
                to?.momentType = this
            }
        injector.getVariable(
            this,
            to,
            "member_detail_moment",
            MemberDetailMomentType().type,
            Boolean::class,
            ParameterType.AUTO
        )?.apply {
            to?.isMemberDetailMoment = this
        }
        injector.getVariable(
            this,
            to,
            "delete_comment_from_page",
            DeleteCommentFromPageType().type,
            String::class,
            ParameterType.AUTO
        )?.apply {
            to?.mDeleteCommentFromPage = this
        }
        injector.getVariable(
            this,
            to,
            "create_momentbtn_visible",
            CreateMomentBtnVisibleType().type,
            Boolean::class,
            ParameterType.AUTO
        )?.apply {
            to?.createMomentBtnVisible = this
        }

        injector.getVariable(this, to, "come_from_page", ComeFromPageType().type, String::class, ParameterType.AUTO)
            ?.apply {
                to?.mComeFromPage = this
            }
        injector.getVariable(this, to, "scene_id", SceneIdType().type, String::class, ParameterType.AUTO)
            ?.apply {
                to?.mSceneId = this
            }
        injector.getVariable(this, to, "block", BlockType().type, Boolean::class, ParameterType.AUTO)
            ?.apply {
                to?.isBlock = this
            }
    }

    /**
     * Tells the injection framework that the target kind is a fragment.
     */
    override fun getType(): ComponentType = ComponentType.FRAGMENT
}
