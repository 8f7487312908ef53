/*
 * Copies launch parameters into a MomentPreviewActivity's fields, one lookup per key. moment and
 * video_info are requested as SERIALIZABLE and the rest as AUTO. Only non-null results are
 * written, so fields keep their initial values otherwise. initView later reads these fields, and
 * forwards several of them to the preview fragment under the same keys.
 */
package com.daltavia.business.moment.ui.activity

import androidx.annotation.Keep
import app.component.ComponentType
import app.inject.MemberInjector
import app.param.ParameterType
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.business.moment.bean.VideoInfo
import com.google.gson.reflect.TypeToken
import variable.lookup.VariableProvider

@Keep
class MomentPreviewActivityInjection : MemberInjector<MomentPreviewActivity>() {
    override fun getType(): ComponentType {
        return ComponentType.ACTIVITY
    }

    override fun inject(target: Any, injector: VariableProvider) {
        // as? gives null for any other target, and each assignment below then does nothing.
        val activity: MomentPreviewActivity? = target as? MomentPreviewActivity
        // Requested as SERIALIZABLE, the same type initView uses when passing moment on to the
        // preview fragment.
        injector.getVariable(this, activity, "moment", object : TypeToken<Moment>() {}.type, Moment::class, ParameterType.SERIALIZABLE)?.let {
            activity?.moment = it
        }
        injector.getVariable(this, activity, "img_position", object : TypeToken<Int>() {}.type, Int::class, ParameterType.AUTO)?.let {
            activity?.img_position = it
        }
        injector.getVariable(this, activity, "container_immersive", object : TypeToken<Boolean>() {}.type, Boolean::class, ParameterType.AUTO)?.let {
            activity?.container_immersive = it
        }
        injector.getVariable(this, activity, "container_status_color", object : TypeToken<Int>() {}.type, Int::class, ParameterType.AUTO)?.let {
            activity?.container_status_color = it
        }
        injector.getVariable(this, activity, "video_info", object : TypeToken<VideoInfo>() {}.type, VideoInfo::class, ParameterType.SERIALIZABLE)?.let {
            activity?.videoInfo = it
        }
        // A missing come_from keeps "page_recom_moment", while any other supplied value stops the
        // detail page from being added.
        injector.getVariable(this, activity, "come_from", object : TypeToken<String>() {}.type, String::class, ParameterType.AUTO)?.let {
            activity?.mComeFrom = it
        }
        injector.getVariable(this, activity, "come_from_page", object : TypeToken<String>() {}.type, String::class, ParameterType.AUTO)?.let {
            activity?.mComeFromPage = it
        }
        injector.getVariable(this, activity, "scene_id", object : TypeToken<String>() {}.type, String::class, ParameterType.AUTO)?.let {
            activity?.sceneId = it
        }
    }
}
