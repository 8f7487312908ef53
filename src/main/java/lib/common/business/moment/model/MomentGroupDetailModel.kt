package lib.common.business.moment.model

import com.daltavia.business.moment.bean.MomentGroupDetailBean

class MomentGroupDetailModel {

    /** The tree names no endpoint for this. */
    fun getGroupDetail(groupUuid: String?, callback: (MomentGroupDetailBean?) -> Unit) {
        callback(null)
    }

    /** The tree names no endpoint for this. */
    fun getAdmins(groupUuid: String?, callback: (List<String>) -> Unit) {
        callback(emptyList())
    }

    /** The tree names no endpoint for this. */
    fun joinGroup(groupUuid: String?, callback: (Boolean) -> Unit) {
        callback(false)
    }

    /** The tree names no endpoint for this. */
    fun exitGroup(groupUuid: String?, callback: (Boolean) -> Unit) {
        callback(false)
    }

    /** The tree names no endpoint for this. */
    fun applyForAdmin(groupUuid: String?, callback: (Boolean) -> Unit) {
        callback(false)
    }
}
