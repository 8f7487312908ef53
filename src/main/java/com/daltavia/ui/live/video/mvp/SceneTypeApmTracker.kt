/*
 * Adds the current page's scene type to tracking parameters, using an empty string when none is
 * known.
 */
package com.daltavia.ui.live.video.mvp

import app.util.CurrentPageHolder

object SceneTypeApmTracker : (HashMap<String, String>) -> Unit {
    override fun invoke(params: HashMap<String, String>) {
        params["scence_type"] = CurrentPageHolder.getSceneType() ?: ""
    }
}
