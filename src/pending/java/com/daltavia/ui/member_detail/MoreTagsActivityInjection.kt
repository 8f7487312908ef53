package com.daltavia.ui.member_detail

import androidx.annotation.Keep
import lib.core.base.route.inject.BaseInjection
import lib.core.base.route.inject.Injector
import lib.core.base.route.mode.InjectionMode
import lib.core.base.route.target.TargetType
import com.daltavia.ui.me.bean.InterestTag

@Keep
class MoreTagsActivityInjection : BaseInjection<MoreTagsActivity>() {
    /**
     * Copies the "member_more_tags" and "member_id" extras into the activity; a missing extra or a
     * target that is not a MoreTagsActivity leaves the field unchanged.
     */
    override fun inject(target: Any, injector: Injector) {
        val activity = target as? MoreTagsActivity

        // The type token carries the generic element type, which ArrayList::class alone cannot
        // express.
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
                    as String?
        if (targetId != null && activity != null) {
            activity.mTargetId = targetId
        }
    }


    override fun getType(): TargetType = TargetType.ACTIVITY

}
