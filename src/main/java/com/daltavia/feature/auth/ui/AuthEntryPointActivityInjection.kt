/*
 * Copies six named values from a VariableProvider into an AuthEntryPointActivity's public fields:
 * service_type, scene, face, source, auth_tip and button_text. Each lookup is typed with a
 * TypeToken and a Kotlin class. A field is written only when the value is non-null and the target
 * really is an AuthEntryPointActivity, so absent keys keep the activity's defaults. @Keep stops
 * code shrinking from removing or renaming the class.
 */
package com.daltavia.feature.auth.ui

import androidx.annotation.Keep
import app.component.ComponentType
import app.inject.MemberInjector
import app.param.ParameterType
import com.google.gson.reflect.TypeToken
import variable.lookup.VariableProvider

@Keep
class AuthEntryPointActivityInjection : MemberInjector<AuthEntryPointActivity>() {
    /**
     * Marks this injector as serving an activity.
     */
    override fun getType(): ComponentType = ComponentType.ACTIVITY

    override fun inject(target: Any, injector: VariableProvider) {
        // A target of any other type gives null here; the lookups still run, but nothing is
        // written.
        val activity = target as? AuthEntryPointActivity?
        val serviceTypeType = object : TypeToken<String>() {}.type
        val serviceTypeValue = injector.getVariable(
            this, activity, "service_type", serviceTypeType, String::class, ParameterType.AUTO
        )
        // For example, without a service_type value, authServiceTypeValue stays null.
        if (serviceTypeValue != null && activity != null) {
            activity.authServiceTypeValue = serviceTypeValue
        }
        val sceneType = object : TypeToken<String>() {}.type
        val sceneValue = injector.getVariable(
            this, activity, "scene", sceneType, String::class, ParameterType.AUTO
        )
        // Without a scene value, authSceneValue stays FV_BIO_ONLY.value and the activity starts
        // auth immediately.
        if (sceneValue != null && activity != null) {
            activity.authSceneValue = sceneValue
        }
        val faceType = object : TypeToken<Boolean>() {}.type
        val faceValue = injector.getVariable(
            this, activity, "face", faceType, Boolean::class, ParameterType.AUTO
        )
        if (faceValue != null && activity != null) {
            activity.face = faceValue
        }
        val sourceType = object : TypeToken<Int>() {}.type
        val sourceValue = injector.getVariable(
            this, activity, "source", sourceType, Int::class, ParameterType.AUTO
        )
        // In the same way, source stays 0 and authTip and buttonText stay empty strings when their
        // keys are missing.
        if (sourceValue != null && activity != null) {
            activity.source = sourceValue
        }
        val authTipType = object : TypeToken<String>() {}.type
        val authTipValue = injector.getVariable(
            this, activity, "auth_tip", authTipType, String::class, ParameterType.AUTO
        )
        if (authTipValue != null && activity != null) {
            activity.authTip = authTipValue
        }
        val buttonTextType = object : TypeToken<String>() {}.type
        val buttonTextValue = injector.getVariable(
            this, activity, "button_text", buttonTextType, String::class, ParameterType.AUTO
        )
        if (buttonTextValue != null && activity != null) {
            activity.buttonText = buttonTextValue
        }
    }
}
