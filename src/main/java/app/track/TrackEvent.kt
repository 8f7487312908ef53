/*
 * Adds chainable setters over BaseEvent. Each one stores one value under a fixed key through put
 * and returns the same instance. The base is built with an empty string argument.
 */
package app.track

import analytics.event.BaseEvent

open class TrackEvent : BaseEvent("") {

    fun setAction(action: String?): TrackEvent {
        put("action", action)
        return this
    }

    fun setCostTime(costTime: Long): TrackEvent {
        put("costTime", costTime)
        return this
    }

    /**
     * The key written is exp_id; numberType is passed to put as its third argument.
     */
    fun setExtId(expId: String?, numberType: Boolean = false): TrackEvent {
        put("exp_id", expId, numberType)
        return this
    }

    fun setMsg(msg: String?): TrackEvent {
        put("msg", msg)
        return this
    }

    fun setPage(page: String?): TrackEvent {
        put("page", page)
        return this
    }

    /**
     * The parameter is named roomId, but the value is stored under recom_id.
     */
    fun setRecomId(roomId: String?, numberType: Boolean = false): TrackEvent {
        put("recom_id", roomId, numberType)
        return this
    }

    fun setReferPage(referPage: String?): TrackEvent {
        put("referPage", referPage)
        return this
    }

    /**
     * Writes key rid; setRid below delegates here, so both setters fill the same key.
     */
    fun setResId(roomId: String?, numberType: Boolean = false): TrackEvent {
        put("rid", roomId, numberType)
        return this
    }

    fun setRtype(rtype: String?): TrackEvent {
        put("rtype", rtype)
        return this
    }

    /**
     * Same effect as setResId, including the numberType flag.
     */
    fun setRid(rid: String?, numberType: Boolean = false): TrackEvent = setResId(rid, numberType)

    fun setScene(scene: String?): TrackEvent {
        put("scene", scene)
        return this
    }

    fun setMemberId(memberId: String?): TrackEvent {
        put("member_id", memberId)
        return this
    }

    fun setTargetId(targetId: String?): TrackEvent {
        put("target_id", targetId)
        return this
    }
}
