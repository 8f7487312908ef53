/*
 * Copies two named values from the injector onto a MoreTagsActivity. "member_more_tags" is read as
 * ArrayList<InterestTag> using TagListTypeToken's generic type, and "member_id" is read as a
 * String. Each field is assigned only when both the value and the cast target are non-null, so any
 * earlier value is otherwise kept.
 */
package com.daltavia.ui.member_detail

import androidx.annotation.Keep
import app.inject.MemberInjector as BaseInjection
import variable.lookup.VariableProvider as Injector
import app.param.ParameterType as InjectionMode
import app.component.ComponentType as TargetType
import com.daltavia.home_common.bean.InterestTag

@Keep
class MoreTagsActivityInjection : BaseInjection<MoreTagsActivity>() {
    override fun inject(target: Any, injector: Injector) {
        // Safe cast: if the target is any other type, activity is null and nothing is assigned.
        val activity = target as? MoreTagsActivity

        val tagList =
            injector.getVariable(this, activity, "member_more_tags", TagListTypeToken().type, ArrayList::class,
                InjectionMode.AUTO)
                    as ArrayList<InterestTag>?
        if (tagList != null && activity != null) {
            activity.mTagList = tagList
        }

        val targetId =
            injector.getVariable(this, activity, "member_id", StringTypeToken().type, String::class,
                InjectionMode.AUTO)
        if (targetId != null && activity != null) {
            activity.mTargetId = targetId
        }
    }


    /**
     * Marks this injection as applying to an activity.
     */
    override fun getType(): TargetType = TargetType.ACTIVITY

}
