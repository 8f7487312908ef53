// Stand-in for the ByteDance effect SDK (com.bytedance.labcv), not served; its renderer is native code: its texture helper. No GL context is available here, so no texture is made (id 0).
package com.bytedance.labcv.core.util;

import com.bytedance.labcv.effectsdk.BytedEffectConstants;

public class ImageUtil {
    private static final int NO_TEXTURE = 0;

    public int prepareTexture(int width, int height) {
        return NO_TEXTURE;
    }

    public int transferTextureToTexture(int inputTexture, BytedEffectConstants.TextureFormat inputFormat,
                                        BytedEffectConstants.TextureFormat outputFormat, int width, int height,
                                        Transition transition) {
        return NO_TEXTURE;
    }

    public void release() {
    }

    public static class Transition {
        private boolean flipX;
        private boolean flipY;

        public Transition flip(boolean x, boolean y) {
            flipX = x;
            flipY = y;
            return this;
        }
    }
}
