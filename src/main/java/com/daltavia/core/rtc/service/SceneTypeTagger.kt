/*
 * Adds the current scene type to a parameter map under "scence_type", using "unkown" when none is
 * available.
 */
package com.daltavia.core.rtc.service

import app.util.CurrentPageHolder

internal object SceneTypeTagger : (HashMap<String, String>) -> Unit {
    override fun invoke(params: HashMap<String, String>) {
        val scenceType = CurrentPageHolder.getSceneType()
        params["scence_type"] = scenceType ?: "unkown"
    }
}
