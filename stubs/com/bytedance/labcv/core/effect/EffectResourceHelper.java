// Stand-in for the ByteDance effect SDK (com.bytedance.labcv), not served; its renderer is native code: the locator of its resource files.
package com.bytedance.labcv.core.effect;

import android.content.Context;

public class EffectResourceHelper {
    private final String resourceRoot;

    public EffectResourceHelper(Context context, String resourceRoot) {
        this.resourceRoot = resourceRoot;
    }

    public String getResourceRoot() {
        return resourceRoot;
    }
}
