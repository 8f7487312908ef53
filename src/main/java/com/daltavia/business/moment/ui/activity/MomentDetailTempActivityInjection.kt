/*
 * Copies up to four values from a VariableProvider onto a MomentDetailTempActivity. Each lookup
 * passes this injector, the target, a key, a Gson TypeToken type, the Kotlin class and
 * ParameterType.AUTO. A field is assigned only when its lookup returns non-null, so a missing key
 * leaves that field at the activity's own value.
 */
package com.daltavia.business.moment.ui.activity

import androidx.annotation.Keep
import com.daltavia.business.moment.view.MomentCardView
import com.daltavia.feature.moment.common.bean.Moment
import app.component.ComponentType
import app.inject.MemberInjector
import app.param.ParameterType
import com.google.gson.reflect.TypeToken
import variable.lookup.VariableProvider

/**
 * Injects the page variables of [MomentDetailTempActivity].
 */
@Keep
class MomentDetailTempActivityInjection : MemberInjector<MomentDetailTempActivity>() {
    override fun getType(): ComponentType = ComponentType.ACTIVITY


    override fun inject(target: Any, injector: VariableProvider) {
        // If target is not that activity, this is null: the lookups still run, but every
        // activity?. assignment does nothing.
        val activity = target as? MomentDetailTempActivity

        injector.getVariable(this, activity, "moment", object : TypeToken<Moment>() {}.type, Moment::class, ParameterType.AUTO)?.let {
            activity?.moment = it
        }

        injector.getVariable(this, activity, "model", object : TypeToken<MomentCardView.MomentModel>() {}.type, MomentCardView.MomentModel::class, ParameterType.AUTO)?.let {
            activity?.model = it
        }

        injector.getVariable(this, activity, "delete_comment_from_page", object : TypeToken<String>() {}.type, String::class, ParameterType.AUTO)?.let {
            activity?.deleteCommentFromPage = it
        }

        // The key "scroll_to_title_position" is stored in mScrollToTitlePosition, so renaming
        // either side means updating this line.
        injector.getVariable(this, activity, "scroll_to_title_position", object : TypeToken<Boolean>() {}.type, Boolean::class, ParameterType.AUTO)?.let {
            activity?.mScrollToTitlePosition = it
        }
    }
}
