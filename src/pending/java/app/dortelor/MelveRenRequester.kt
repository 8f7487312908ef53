package app.dortelor

import com.daltavia.ui.live.love_video.bean.MelveRenRoom

interface MelveRenRequester {
    /**
     * The callback and all reference arguments may be null.
     */
    fun requestMelveRen(from: String?, type: Int, room: MelveRenRoom?, requireType: Int, requestId: String?, callback: Function2<Boolean?, Any?, Unit?>?)
}
