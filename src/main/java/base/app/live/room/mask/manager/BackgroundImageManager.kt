/*
 * Loads the room background only when it changes.
 */
package base.app.live.room.mask.manager

import android.view.View
import android.widget.ImageView
import app.image.GlideImageLoader as ImageLoader

/**
 * 蒙面房背景图：房间给出新的背景地址时换图
 */
class BackgroundImageManager(private val baseView: View?, private val imageView: ImageView?) {

    private var currentUrl: String? = null
    private var currentRoomId: String? = null

    fun updateBackground(url: String?, roomId: String?) {
        // An empty url is ignored and the old image stays. The same url counts as new if the room
        // id differs, so entering a new room loads it again.
        if (url.isNullOrEmpty() || (url == currentUrl && roomId == currentRoomId)) {
            return
        }
        currentUrl = url
        currentRoomId = roomId
        ImageLoader.load(imageView, url)
        imageView?.visibility = View.VISIBLE
    }
}
