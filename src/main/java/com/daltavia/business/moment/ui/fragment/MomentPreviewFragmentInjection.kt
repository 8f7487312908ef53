/*
 * Copies eight route parameters into a MomentPreviewFragment's fields. Each key is read through
 * the VariableProvider with its Gson TypeToken type and Kotlin class. The Moment and VideoInfo
 * objects use the SERIALIZABLE parameter type, while the Int, Boolean and String values use AUTO.
 * A field is set only when the lookup returns a value and the cast to the fragment succeeded, so
 * absent keys keep the fragment's defaults.
 */
package com.daltavia.business.moment.ui.fragment

import androidx.annotation.Keep
import com.google.gson.reflect.TypeToken
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.business.moment.bean.VideoInfo
import app.component.ComponentType
import app.inject.MemberInjector
import app.param.ParameterType
import variable.lookup.VariableProvider

@Keep
class MomentPreviewFragmentInjection : MemberInjector<MomentPreviewFragment>() {

    override fun getType(): ComponentType {
        return ComponentType.FRAGMENT
    }

    // Reads the route parameters from the injector and applies the non-null ones to the fragment.
    override fun inject(target: Any, injector: VariableProvider) {
        // If the target is not a MomentPreviewFragment, each lookup still runs with a null target,
        // but nothing is assigned.
        val momentPreviewFragment = target as? MomentPreviewFragment
        val type = object : TypeToken<Moment>() {}.type
        // Kept in parameterType and reused for video_info below, so both object-valued keys share
        // SERIALIZABLE.
        val parameterType = ParameterType.SERIALIZABLE
        val variable = injector.getVariable(this, momentPreviewFragment, "moment", type, Moment::class, parameterType)
        if (variable != null && momentPreviewFragment != null) {
            momentPreviewFragment.moment = variable
        }
        // The primitive and String keys switch to AUTO. img_position and container_status_color
        // are read as Int, and container_immersive and can_scroll_to_member_detail as Boolean.
        val parameterType2 = ParameterType.AUTO
        val variable2 = injector.getVariable(this, momentPreviewFragment, "img_position", object : TypeToken<Int>() {}.type, Int::class, parameterType2)
        if (variable2 != null && momentPreviewFragment != null) {
            momentPreviewFragment.img_position = variable2
        }
        val variable3 = injector.getVariable(this, momentPreviewFragment, "container_immersive", object : TypeToken<Boolean>() {}.type, Boolean::class, parameterType2)
        if (variable3 != null && momentPreviewFragment != null) {
            momentPreviewFragment.container_immersive = variable3
        }
        val variable4 = injector.getVariable(this, momentPreviewFragment, "container_status_color", object : TypeToken<Int>() {}.type, Int::class, parameterType2)
        if (variable4 != null && momentPreviewFragment != null) {
            momentPreviewFragment.container_status_color = variable4
        }
        // video_info goes back to the SERIALIZABLE parameterType rather than parameterType2.
        val variable5 = injector.getVariable(this, momentPreviewFragment, "video_info", object : TypeToken<VideoInfo>() {}.type, VideoInfo::class, parameterType)
        if (variable5 != null && momentPreviewFragment != null) {
            momentPreviewFragment.videoInfo = variable5
        }
        val variable6 = injector.getVariable(this, momentPreviewFragment, "can_scroll_to_member_detail", object : TypeToken<Boolean>() {}.type, Boolean::class, parameterType2)
        if (variable6 != null && momentPreviewFragment != null) {
            momentPreviewFragment.canScrollToMemberDetail = variable6
        }
        val variable7 = injector.getVariable(this, momentPreviewFragment, "come_from_page", object : TypeToken<String>() {}.type, String::class, parameterType2)
        if (variable7 != null && momentPreviewFragment != null) {
            momentPreviewFragment.comeFromPage = variable7
        }
        val variable8 = injector.getVariable(this, momentPreviewFragment, "scene_id", object : TypeToken<String>() {}.type, String::class, parameterType2)
        if (variable8 != null && momentPreviewFragment != null) {
            momentPreviewFragment.sceneId = variable8
        }
    }
}
