/*
 * Fills the tracking map for a bundle result with the manager's log tag as scene plus success, url
 * and msg as strings; a null url or msg becomes the text "null".
 */
package com.daltavia.ui.gift

import java.util.HashMap

class TrackBundleParams(
    private val success: Boolean,
    private val url: String?,
    private val msg: String?
) : ((HashMap<String, String>) -> Unit) {
    override fun invoke(track: HashMap<String, String>) {
        track["scene"] = FaceunityBundleManager.getLogTag()
        track["success"] = success.toString()
        track["url"] = url.toString()
        track["msg"] = msg.toString()
    }
}
