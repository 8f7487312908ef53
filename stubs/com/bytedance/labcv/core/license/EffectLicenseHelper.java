// Stand-in for the ByteDance effect SDK (com.bytedance.labcv), not served; its renderer is native code: the locator of its licence.
package com.bytedance.labcv.core.license;

import android.content.Context;

public class EffectLicenseHelper {
    private final String resourceRoot;

    private EffectLicenseHelper(String resourceRoot) {
        this.resourceRoot = resourceRoot;
    }

    public static EffectLicenseHelper getInstance(Context context, String resourceRoot) {
        return new EffectLicenseHelper(resourceRoot);
    }

    public String getResourceRoot() {
        return resourceRoot;
    }
}
