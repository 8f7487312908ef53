/*
 * Copies six route parameters into a MomentPreviewFragmentWrapper's public fields, which its
 * onViewCreated later reads. Each key is read through the VariableProvider with a Gson TypeToken
 * type, a Kotlin class and a parameter type: moment and video_info as SERIALIZABLE, the rest as
 * AUTO. A field is set only when the lookup and the cast both yield non-null values, so missing
 * keys keep the wrapper's defaults.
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
class MomentPreviewFragmentWrapperInjection : MemberInjector<MomentPreviewFragmentWrapper>() {

    override fun getType(): ComponentType {
        return ComponentType.FRAGMENT
    }

    // Reads the route parameters from the injector and applies the non-null ones to the wrapper.
    override fun inject(target: Any, injector: VariableProvider) {
        // If the target is not a wrapper, the lookups still run with a null target, but no field
        // is set.
        val momentPreviewFragmentWrapper = target as? MomentPreviewFragmentWrapper
        val type = object : TypeToken<Moment>() {}.type
        val parameterType = ParameterType.SERIALIZABLE
        val variable = injector.getVariable(this, momentPreviewFragmentWrapper, "moment", type, Moment::class, parameterType)
        if (variable != null && momentPreviewFragmentWrapper != null) {
            momentPreviewFragmentWrapper.moment = variable
        }
        val parameterType2 = ParameterType.AUTO
        val variable2 = injector.getVariable(this, momentPreviewFragmentWrapper, "img_position", object : TypeToken<Int>() {}.type, Int::class, parameterType2)
        if (variable2 != null && momentPreviewFragmentWrapper != null) {
            momentPreviewFragmentWrapper.img_position = variable2
        }
        val variable3 = injector.getVariable(this, momentPreviewFragmentWrapper, "container_immersive", object : TypeToken<Boolean>() {}.type, Boolean::class, parameterType2)
        if (variable3 != null && momentPreviewFragmentWrapper != null) {
            momentPreviewFragmentWrapper.container_immersive = variable3
        }
        val variable4 = injector.getVariable(this, momentPreviewFragmentWrapper, "container_status_color", object : TypeToken<Int>() {}.type, Int::class, parameterType2)
        if (variable4 != null && momentPreviewFragmentWrapper != null) {
            momentPreviewFragmentWrapper.container_status_color = variable4
        }
        // video_info reuses the SERIALIZABLE parameterType declared for moment.
        val variable5 = injector.getVariable(this, momentPreviewFragmentWrapper, "video_info", object : TypeToken<VideoInfo>() {}.type, VideoInfo::class, parameterType)
        if (variable5 != null && momentPreviewFragmentWrapper != null) {
            momentPreviewFragmentWrapper.videoInfo = variable5
        }
        // The come_from key fills mComeFrom, which decides whether the wrapper adds the member
        // detail page. Without this key the default keeps that page.
        val variable6 = injector.getVariable(this, momentPreviewFragmentWrapper, "come_from", object : TypeToken<String>() {}.type, String::class, parameterType2)
        if (variable6 != null && momentPreviewFragmentWrapper != null) {
            momentPreviewFragmentWrapper.mComeFrom = variable6
        }
    }
}
