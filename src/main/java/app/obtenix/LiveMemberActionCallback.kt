package app.obtenix

import com.daltavia.model.live.LiveMember

interface LiveMemberActionCallback {
    /**
     * cb receives a success flag and an optional result.
     */
    fun onMemberAction(
        giftId: String?,
        sceneId: String?,
        member: LiveMember?,
        sceneType: String?,
        boxCategory: String?,
        cb: (Boolean, Any?) -> Unit
    )
}
