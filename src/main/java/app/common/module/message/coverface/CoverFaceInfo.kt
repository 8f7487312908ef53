/*
 * Beans holding, for each member of a masked conversation, the member id plus nickname and avatar
 * ids.
 */
package app.common.module.message.coverface

import base.BaseBean

/**
 * 蒙面会话双方的蒙面信息
 */
class CoverFaceInfo : BaseBean() {
    var member_group: List<CoverFaceMember>? = null
}

class CoverFaceMember : BaseBean() {
    var member_id: String? = null
    var nickname_id: String? = null
    var avatar_id: String? = null
}
