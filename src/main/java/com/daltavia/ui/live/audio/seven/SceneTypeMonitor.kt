/*
 * Sets scence_type in monitoring parameters to the current page name, or to an empty string when
 * there is none.
 */
package com.daltavia.ui.live.audio.seven

import app.util.CurrentPageHolder

object SceneTypeMonitor : (HashMap<String, String>) -> Unit {
    override fun invoke(params: HashMap<String, String>) {
        params["scence_type"] = CurrentPageHolder.getCurrentPage() ?: ""
    }
}
