// Stand-in for the ByteDance effect SDK (com.bytedance.labcv), not served; its renderer is native code: the effect manager. No licence can be verified here, so initialization fails with the invalid-licence code and
// no frame is processed.
package com.bytedance.labcv.core.effect;

import android.content.Context;
import com.bytedance.labcv.core.license.EffectLicenseHelper;
import com.bytedance.labcv.effectsdk.BytedEffectConstants;
import com.bytedance.labcv.effectsdk.RenderManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EffectManager {
    private final List<String> composeNodes = new ArrayList<>();
    private OnEffectListener onEffectListener;
    private MessageListener messageListener;

    public EffectManager(Context context, EffectResourceHelper resourceHelper, EffectLicenseHelper licenseHelper) {
    }

    /**
     * Both listeners are only stored; nothing in this stub ever calls them.
     */
    public void setOnEffectListener(OnEffectListener listener) {
        onEffectListener = listener;
    }

    public void addMessageListener(MessageListener listener) {
        messageListener = listener;
    }

    public int init() {
        return RenderManager.BEF_RESULT_INVALID_LICENSE;
    }

    public boolean process(int srcTexture, int dstTexture, int width, int height, BytedEffectConstants.Rotation rotation,
                           long timestamp) {
        return false;
    }

    public boolean setComposeNodes(String[] nodes) {
        composeNodes.clear();
        composeNodes.addAll(Arrays.asList(nodes));
        return true;
    }

    public boolean appendComposeNodes(String[] nodes) {
        composeNodes.addAll(Arrays.asList(nodes));
        return true;
    }

    public boolean removeComposeNodes(String[] nodes) {
        return composeNodes.removeAll(Arrays.asList(nodes));
    }

    public int appendComposeNodesSticker(String[] nodes) {
        return RenderManager.BEF_RESULT_INVALID_LICENSE;
    }

    public int removeComposeNodesSticker(String[] nodes) {
        return RenderManager.BEF_RESULT_INVALID_LICENSE;
    }

    /**
     * Gives true only when the path is among the held nodes; no intensity is applied or kept.
     */
    public boolean updateComposerNodeIntensity(String path, String key, float value) {
        return composeNodes.contains(path);
    }

    public void destroy() {
        composeNodes.clear();
        onEffectListener = null;
        messageListener = null;
    }

    public interface OnEffectListener {
        void onEffectInitialized();
    }

    public interface MessageListener {
        void onMessageReceived(int msgId, int arg1, int arg2, String arg3);
    }
}
