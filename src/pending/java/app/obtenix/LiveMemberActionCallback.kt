package app.obtenix

import com.daltavia.model.live.LiveMember

interface LiveMemberActionCallback {
    /**
     * callback receives a success flag and an optional result; it may be null.
     */
    fun onMemberAction(
        targetId: String?,
        roomId: String?,
        liveMember: LiveMember?,
        source: String?,
        extra: String?,
        callback: ((Boolean, Any?) -> Unit)?
    )
}
