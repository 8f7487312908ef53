/*
 * Fills the fields of a MomentCommentFragment from a VariableProvider, one lookup per string key.
 * Each lookup passes this injector, the target, the key, the Gson Type from the matching TypeToken
 * class, the Kotlin class and ParameterType.AUTO. A non-null result is assigned to the matching
 * field, and a null result leaves that field's current value in place. The lookups run in a fixed
 * sequence, but each writes a different field, so none depends on another.
 */
package com.daltavia.business.moment.ui.fragment

import androidx.annotation.Keep
import app.component.ComponentType
import app.inject.MemberInjector
import app.param.ParameterType
import com.daltavia.business.moment.view.MomentCardView
import com.daltavia.feature.moment.common.bean.Moment
import variable.lookup.VariableProvider

/**
 * Keep stops code shrinking from removing this class, so it is still present when it is looked up
 * at runtime.
 */
@Keep
class MomentCommentFragmentInjection : MemberInjector<MomentCommentFragment>() {
    /**
     * Declares that this injector targets a fragment component.
     */
    override fun getType(): ComponentType {
        return ComponentType.FRAGMENT
    }

    override fun inject(target: Any, injector: VariableProvider) {
        // A target that is not a MomentCommentFragment gives null here. The lookups still run with
        // a null component, but every assignment is skipped.
        val mComponent = target as? MomentCommentFragment
        // All fourteen lookups share the same AUTO parameter type.
        val parameterType = ParameterType.AUTO
        // The "moment" key is the only lookup typed as Moment. "model" is typed as MomentModel,
        // and every other key is read as a String.
        injector.getVariable<Moment?>(
            this,
            mComponent,
            "moment",
            MomentTypeToken().type,
            Moment::class,
            parameterType
        )?.let {
            mComponent?.mMoment = it
        }
        // The key "model" maps to mModel, and its Type comes from MomentCardModelType.
        injector.getVariable<MomentCardView.MomentModel?>(
            this,
            mComponent,
            "model",
            MomentCardModelType().type,
            MomentCardView.MomentModel::class,
            parameterType
        )?.let {
            mComponent?.mModel = it
        }
        injector.getVariable<String?>(
            this,
            mComponent,
            "comment_id",
            CommentIdType().type,
            String::class,
            parameterType
        )?.let {
            mComponent?.mCommentId = it
        }
        // The show, scroll and delete flags are injected as Strings, not Booleans, so any parsing
        // is left to the fragment.
        injector.getVariable<String?>(
            this,
            mComponent,
            "show_moment_card",
            ShowMomentCardType().type,
            String::class,
            parameterType
        )?.let {
            mComponent?.mShowMomentCard = it
        }
        injector.getVariable<String?>(
            this,
            mComponent,
            "show_comment_total",
            ShowCommentTotalType().type,
            String::class,
            parameterType
        )?.let {
            mComponent?.mShowCommentTotal = it
        }
        injector.getVariable<String?>(
            this,
            mComponent,
            "comment_total_scroll",
            CommentTotalScrollType().type,
            String::class,
            parameterType
        )?.let {
            mComponent?.mCommentTotalScroll = it
        }
        injector.getVariable<String?>(
            this,
            mComponent,
            "delete_comment_from_page",
            DeleteCommentFromPageType().type,
            String::class,
            parameterType
        )?.let {
            mComponent?.mDeleteCommentFromPage = it
        }
        injector.getVariable<String?>(
            this,
            mComponent,
            "scroll_to_title_position",
            ScrollToTitlePositionType().type,
            String::class,
            parameterType
        )?.let {
            mComponent?.mScrollToTitlePosition = it
        }
        // From this key on, fields without the m prefix are set: dotPage, recomId, rid, ext5,
        // comeFromPage and sceneId.
        injector.getVariable<String?>(
            this,
            mComponent,
            "dot_page",
            DotPageType().type,
            String::class,
            parameterType
        )?.let {
            mComponent?.dotPage = it
        }
        injector.getVariable<String?>(
            this,
            mComponent,
            "recom_id",
            RecomIdType().type,
            String::class,
            parameterType
        )?.let {
            mComponent?.recomId = it
        }
        injector.getVariable<String?>(
            this,
            mComponent,
            "rid",
            RidType().type,
            String::class,
            parameterType
        )?.let {
            mComponent?.rid = it
        }
        injector.getVariable<String?>(
            this,
            mComponent,
            "ext5",
            Ext5Type().type,
            String::class,
            parameterType
        )?.let {
            mComponent?.ext5 = it
        }
        injector.getVariable<String?>(
            this,
            mComponent,
            "come_from_page",
            ComeFromPageType().type,
            String::class,
            parameterType
        )?.let {
            mComponent?.comeFromPage = it
        }
        injector.getVariable<String?>(
            this,
            mComponent,
            "scene_id",
            SceneIdType().type,
            String::class,
            parameterType
        )?.let {
            mComponent?.sceneId = it
        }
    }
}
