/*
 * Registers the two media Fragments of the UI kit, crop and preview, with the router, along with
 * their injection classes and one consumer. Each read of meta builds a new RouteTable holding the
 * same fixed entries.
 */
package com.daltavia.core.router.apt.modules

import androidx.annotation.Keep
import app.component.ComponentType
import com.daltavia.core.router.apt.consumers.FragmentLauncherStartFragmentConsumer
import com.daltavia.core.uikit.component.UiKitMediaCropFragment
import com.daltavia.core.uikit.component.UiKitMediaCropFragmentInjection
import com.daltavia.core.uikit.component.UiKitMediaPreviewFragment
import com.daltavia.core.uikit.component.UiKitMediaPreviewFragmentInjection
import core.module.RouterModule
import router2.ConsumerInfo
import router2.InjectionInfo
import router2.RouteInfo
import router2.RouteTable

@Keep
class UikitModule : RouterModule {

    override val meta: RouteTable get() {
        return RouteTable().apply {
            version = -1
            routes["/media/crop"] = RouteInfo("/media/crop", ComponentType.FRAGMENT, UiKitMediaCropFragment::class.java)
            routes["/media/preview"] = RouteInfo("/media/preview", ComponentType.FRAGMENT, UiKitMediaPreviewFragment::class.java)
            // Injection entries are keyed by the Fragment's fully qualified name written out as a
            // string, which does not follow a rename of the class the way the class reference
            // beside it does.
            injections["com.daltavia.core.uikit.component.UiKitMediaCropFragment"] = InjectionInfo(UiKitMediaCropFragment::class.java, UiKitMediaCropFragmentInjection::class.java)
            injections["com.daltavia.core.uikit.component.UiKitMediaPreviewFragment"] = InjectionInfo(UiKitMediaPreviewFragment::class.java, UiKitMediaPreviewFragmentInjection::class.java)
            consumers.add(ConsumerInfo(FragmentLauncherStartFragmentConsumer::class.java))
        }
    }
}
