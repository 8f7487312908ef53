package app.dortelor

import com.daltavia.ui.live.love_video.bean.MelveRenRoom

interface MelveRenRequester {
    /**
     * All reference arguments may be null.
     */
    fun requestMelveRen(from: String?, type: Int, room: MelveRenRoom?, requireType: Int, requestId: String?, callback: (Boolean, Any?) -> Unit)
}
