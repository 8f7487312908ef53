/*
 * Copies navigation parameters into a UiKitMediaPreviewFragment by asking the VariableProvider for
 * each key, passing its type and parameter kind. Each assignment runs only when the returned value
 * is non-null, so missing keys leave the fragment's defaults in place. List values are cast
 * unchecked to List<String> and List<Uri>, and the URI list is requested as a parcelable list.
 */
package com.daltavia.core.uikit.component

import android.net.Uri
import androidx.annotation.Keep
import app.component.ComponentType
import com.google.gson.reflect.TypeToken
import app.inject.MemberInjector
import app.param.ParameterType
import variable.lookup.VariableProvider

@Keep
class UiKitMediaPreviewFragmentInjection : MemberInjector<UiKitMediaPreviewFragment>() {
    /**
     * Reports that this injector targets a fragment.
     */
    override fun getType() = ComponentType.FRAGMENT

    override fun inject(target: Any, injector: VariableProvider) {
        // A target of any other type becomes null: the lookups still run, but no field is
        // assigned.
        val instance = target as? UiKitMediaPreviewFragment

        // The names cross over: "imgurl" fills oldImageUrl and "images" fills imageUrl, and
        // initImage prefers oldImageUrl.
        injector.getVariable(this, instance, "imgurl", object : TypeToken<String>() {}.type, String::class, ParameterType.AUTO)?.let { value ->
            instance?.oldImageUrl = value
        }
        injector.getVariable(this, instance, "images", object : TypeToken<String>() {}.type, String::class, ParameterType.AUTO)?.let { value ->
            instance?.imageUrl = value
        }
        (injector.getVariable(this, instance, "imgList", object : TypeToken<List<String>>() {}.type, List::class, ParameterType.AUTO) as List<String>?)?.let { value ->
            instance?.imgList = value
        }
        (injector.getVariable(this, instance, "imgUriList", object : TypeToken<List<out Uri>>() {}.type, List::class, ParameterType.PARCELABLE_LIST) as List<Uri>?)?.let { value ->
            instance?.imageUriList = value
        }
        // Selects the page the preview opens on and highlights first.
        injector.getVariable(this, instance, "position", object : TypeToken<Int>() {}.type, Int::class, ParameterType.AUTO)?.let { value ->
            instance?.position = value
        }
        injector.getVariable(this, instance, "video_path", object : TypeToken<String>() {}.type, String::class, ParameterType.AUTO)?.let { value ->
            instance?.videoPath = value
        }
        // A value of 1 turns on the video margins in initVideo.
        injector.getVariable(this, instance, "from", object : TypeToken<Int>() {}.type, Int::class, ParameterType.AUTO)?.let { value ->
            instance?.from = value
        }
        injector.getVariable(this, instance, "videoImageBgUrl", object : TypeToken<String>() {}.type, String::class, ParameterType.AUTO)?.let { value ->
            instance?.videoImageBgUrl = value
        }
    }
}
