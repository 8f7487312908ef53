/*
 * Copies the routing parameters onto the public fields of a MomentDetailActivity. Each key is
 * looked up through the VariableProvider, given a Gson TypeToken for the nullable type and the
 * Kotlin class. A value is written only when the lookup returns non-null, so fields keep their
 * declared defaults, such as model staying RECOMMEND_MOMENT and deleteCommentFromPage keeping its
 * preset text. Several keys are snake_case and differ from the field names they fill.
 */
package com.daltavia.business.moment.ui.activity

import androidx.annotation.Keep
import app.component.ComponentType
import app.inject.MemberInjector
import app.param.ParameterType
import com.google.gson.reflect.TypeToken
import com.daltavia.business.moment.view.MomentCardView
import com.daltavia.feature.moment.common.bean.Moment
import variable.lookup.VariableProvider

@Keep
class MomentDetailActivityInjection: MemberInjector<MomentDetailActivity>() {

    /**
     * Tells the injection framework that the target is an activity.
     */
    override fun getType(): ComponentType {
        return ComponentType.ACTIVITY
    }

    /**
     * With a target of another type, component is null: every lookup still runs, but no field is
     * written.
     */
    override fun inject(target: Any, injector: VariableProvider) {
        val component = target as? MomentDetailActivity

        var moment: com.daltavia.feature.moment.common.bean.Moment?
        val momentType = object: TypeToken<Moment?>() {}.type
        // An absent moment leaves the field null, which makes the activity finish in onCreate.
        moment = injector.getVariable(this, component, "moment", momentType, Moment::class, ParameterType.AUTO)
        if (moment != null) {
            component?.moment = moment
        }

        var model: com.daltavia.business.moment.view.MomentCardView.MomentModel?
        val modelType = object: TypeToken<com.daltavia.business.moment.view.MomentCardView.MomentModel?>() {}.type
        model = injector.getVariable(
            this,
            component,
            "model",
            modelType,
            com.daltavia.business.moment.view.MomentCardView.MomentModel::class,
            ParameterType.AUTO
        )
        // On a null result the activity's RECOMMEND_MOMENT default stays.
        if (model != null) {
            component?.model = model
        }

        var commentId: String?
        val commentIdType = object: TypeToken<String?>() {}.type
        // The key "comment_id" fills the field commentId; the activity later passes it on under
        // the same key.
        commentId = injector.getVariable(this, component, "comment_id", commentIdType, String::class, ParameterType.AUTO)
        if (commentId != null) {
            component?.commentId = commentId
        }

        var dotPage: String?
        val dotPageType = object: TypeToken<String?>() {}.type
        dotPage = injector.getVariable(this, component, "dot_page", dotPageType, String::class, ParameterType.AUTO)
        if (dotPage != null) {
            component?.dotPage = dotPage
        }

        var recomId: String?
        val recomIdType = object: TypeToken<String?>() {}.type
        recomId = injector.getVariable(this, component, "recom_id", recomIdType, String::class, ParameterType.AUTO)
        if (recomId != null) {
            component?.recomId = recomId
        }

        var rid: String?
        val ridType = object: TypeToken<String?>() {}.type
        rid = injector.getVariable(this, component, "rid", ridType, String::class, ParameterType.AUTO)
        if (rid != null) {
            component?.rid = rid
        }

        var ext5: String?
        val ext5Type = object: TypeToken<String?>() {}.type
        ext5 = injector.getVariable(this, component, "ext5", ext5Type, String::class, ParameterType.AUTO)
        if (ext5 != null) {
            component?.ext5 = ext5
        }

        var comeFromPage: String?
        val comeFromPageType = object: TypeToken<String?>() {}.type
        comeFromPage = injector.getVariable(this, component, "come_from_page", comeFromPageType, String::class, ParameterType.AUTO)
        if (comeFromPage != null) {
            component?.comeFromPage = comeFromPage
        }

        var sceneId: String?
        val sceneIdType = object: TypeToken<String?>() {}.type
        sceneId = injector.getVariable(this, component, "scene_id", sceneIdType, String::class, ParameterType.AUTO)
        if (sceneId != null) {
            component?.sceneId = sceneId
        }

        var deleteCommentFromPage: String?
        val deleteCommentFromPageType = object: TypeToken<String?>() {}.type
        // Without this key the activity's preset default text is kept.
        deleteCommentFromPage = injector.getVariable(this, component, "delete_comment_from_page", deleteCommentFromPageType, String::class, ParameterType.AUTO)
        if (deleteCommentFromPage != null) {
            component?.deleteCommentFromPage = deleteCommentFromPage
        }

        var mScrollToTitlePosition: Boolean?
        val mScrollToTitlePositionType = object: TypeToken<Boolean?>() {}.type
        // Read as a Boolean here, though the activity sends it on to the fragment as a
        // "true"/"false" string under the same key.
        mScrollToTitlePosition = injector.getVariable(this, component, "scroll_to_title_position", mScrollToTitlePositionType, Boolean::class, ParameterType.AUTO)
        if (mScrollToTitlePosition != null) {
            component?.mScrollToTitlePosition = mScrollToTitlePosition
        }
    }

}
