/*
 * Copies launch parameters into a MomentInputTextActivity's properties. inject asks the
 * VariableProvider for each value by its string key, passing a Gson TypeToken type, a KClass and
 * ParameterType.AUTO, and writes every non-null result to the matching property. A null result
 * leaves that property as it was, so the activity's own defaults survive a missing key. Each key
 * here must match the key the value was stored under, or that value is silently dropped.
 */
package com.daltavia.business.moment.ui.activity

import androidx.annotation.Keep
import app.component.ComponentType
import app.inject.MemberInjector
import app.param.ParameterType
import com.daltavia.business.moment.view.input.MomentInputTextView
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.feature.moment.common.bean.MomentComment
import com.google.gson.reflect.TypeToken
import variable.lookup.VariableProvider

@Keep
class MomentInputTextActivityInjection : MemberInjector<MomentInputTextActivity>() {
    override fun getType(): ComponentType {
        return ComponentType.ACTIVITY
    }

    override fun inject(target: Any, injector: VariableProvider) {
        // as? gives null for any other target type; every lookup below still runs, but the
        // safe-call assignments then do nothing.
        val activity: MomentInputTextActivity? = target as? MomentInputTextActivity
        // The anonymous TypeToken subclass keeps the full generic type at runtime, which a plain
        // Class cannot carry; for a simple type like String it names the same type as the KClass.
        injector.getVariable(this, activity, "from_page", object : TypeToken<String>() {}.type, String::class, ParameterType.AUTO)?.let {
            activity?.mFromPage = it
        }
        injector.getVariable(this, activity, "moment", object : TypeToken<Moment>() {}.type, Moment::class, ParameterType.AUTO)?.let {
            activity?.mMoment = it
        }
        injector.getVariable(this, activity, "moment_position", object : TypeToken<Int>() {}.type, Int::class, ParameterType.AUTO)?.let {
            activity?.mMomentPosition = it
        }
        injector.getVariable(this, activity, "comment", object : TypeToken<MomentComment>() {}.type, MomentComment::class, ParameterType.AUTO)?.let {
            activity?.mComment = it
        }
        // CommentTarget is a type nested in MomentInputTextView, requested with the same pattern
        // as the bean types above.
        injector.getVariable(this, activity, "comment_model", object : TypeToken<MomentInputTextView.CommentTarget>() {}.type, MomentInputTextView.CommentTarget::class, ParameterType.AUTO)?.let {
            activity?.mCommentModel = it
        }
        injector.getVariable(this, activity, "edit_default_text", object : TypeToken<String>() {}.type, String::class, ParameterType.AUTO)?.let {
            activity?.mEditDefaultText = it
        }
        injector.getVariable(this, activity, "edit_hint_text", object : TypeToken<String>() {}.type, String::class, ParameterType.AUTO)?.let {
            activity?.mEditHintText = it
        }
        // The Boolean arrives boxed; let runs only on a non-null value, so a missing key leaves
        // mIsEmojiStatus at its initial value.
        injector.getVariable(this, activity, "is_emoji_status", object : TypeToken<Boolean>() {}.type, Boolean::class, ParameterType.AUTO)?.let {
            activity?.mIsEmojiStatus = it
        }
        injector.getVariable(this, activity, "recom_stat_page", object : TypeToken<String>() {}.type, String::class, ParameterType.AUTO)?.let {
            activity?.mRecomStatPage = it
        }
        injector.getVariable(this, activity, "recom_stat_id", object : TypeToken<String>() {}.type, String::class, ParameterType.AUTO)?.let {
            activity?.mRecomStatId = it
        }
        // rid and exp_id are written to properties named exactly like their keys.
        injector.getVariable(this, activity, "rid", object : TypeToken<String>() {}.type, String::class, ParameterType.AUTO)?.let {
            activity?.rid = it
        }
        injector.getVariable(this, activity, "exp_id", object : TypeToken<String>() {}.type, String::class, ParameterType.AUTO)?.let {
            activity?.exp_id = it
        }
    }
}
