/*
 * Copies named parameters from a VariableProvider onto a UiKitMediaCropFragment's settings fields.
 * For each key, inject builds a Gson TypeToken for the field's type and asks the provider for the
 * value. It assigns the value only when it is non-null and the target really is the fragment, so
 * absent keys keep the fragment's defaults. Keys use snake case names that differ from some field
 * names, such as input_uri for input and max_file_size for maxFileSize.
 */
package com.daltavia.core.uikit.component

import androidx.annotation.Keep
import app.component.ComponentType
import app.inject.MemberInjector
import app.param.ParameterType
import com.google.gson.reflect.TypeToken
import variable.lookup.VariableProvider

@Keep
class UiKitMediaCropFragmentInjection : MemberInjector<UiKitMediaCropFragment>() {
    override fun getType(): ComponentType {
        // Reports that the injected target is a fragment.
        return ComponentType.FRAGMENT
    }


    override fun inject(target: Any, injector: VariableProvider) {
        // A target of another type yields null here; getVariable is still called for each key, but
        // nothing is assigned.
        val compulsory: UiKitMediaCropFragment? = target as? UiKitMediaCropFragment
        // The anonymous TypeToken subclass captures the full java.lang.reflect.Type, which is
        // passed along with the KClass and ParameterType.AUTO.
        object : TypeToken<String>() {}.type.let { type ->
            injector.getVariable(this, compulsory, "format", type, String::class, ParameterType.AUTO)
        }?.also { value ->
            compulsory?.also {
                it.format = value
            }
        }
        object : TypeToken<Int>() {}.type.let { type ->
            injector.getVariable(this, compulsory, "quality", type, Int::class, ParameterType.AUTO)
        }?.also { value ->
            compulsory?.also {
                it.quality = value
            }
        }
        // input_uri and output_uri fill input and output, which validateArguments later requires
        // to contain ':' after index 0.
        object : TypeToken<String>() {}.type.let { type ->
            injector.getVariable(this, compulsory, "input_uri", type, String::class, ParameterType.AUTO)
        }?.also { value ->
            compulsory?.also {
                it.input = value
            }
        }
        object : TypeToken<String>() {}.type.let { type ->
            injector.getVariable(this, compulsory, "output_uri", type, String::class, ParameterType.AUTO)
        }?.also { value ->
            compulsory?.also {
                it.output = value
            }
        }
        // A provided aspect of 0 or below is stored as given here and only replaced with 4/3 later
        // in validateArguments.
        object : TypeToken<Float>() {}.type.let { type ->
            injector.getVariable(this, compulsory, "aspect", type, Float::class, ParameterType.AUTO)
        }?.also { value ->
            compulsory?.also {
                it.aspect = value
            }
        }
        object : TypeToken<Int>() {}.type.let { type ->
            injector.getVariable(this, compulsory, "max_width", type, Int::class, ParameterType.AUTO)
        }?.also { value ->
            compulsory?.also {
                it.maxWidth = value
            }
        }
        object : TypeToken<Int>() {}.type.let { type ->
            injector.getVariable(this, compulsory, "max_height", type, Int::class, ParameterType.AUTO)
        }?.also { value ->
            compulsory?.also {
                it.maxHeight = value
            }
        }
        // max_file_size fills maxFileSize, which the fragment hands to the crop view as
        // maxBitmapSize.
        object : TypeToken<Int>() {}.type.let { type ->
            injector.getVariable(this, compulsory, "max_file_size", type, Int::class, ParameterType.AUTO)
        }?.also { value ->
            compulsory?.also {
                it.maxFileSize = value
            }
        }
        object : TypeToken<Boolean>() {}.type.let { type ->
            injector.getVariable(this, compulsory, "enable_rotate", type, Boolean::class, ParameterType.AUTO)
        }?.also { value ->
            compulsory?.also {
                it.enableRotate = value
            }
        }
        object : TypeToken<Boolean>() {}.type.let { type ->
            injector.getVariable(this, compulsory, "enable_scale", type, Boolean::class, ParameterType.AUTO)
        }?.also { value ->
            compulsory?.also {
                it.enableScale = value
            }
        }
    }

}
