package com.daltavia.ui.live.video.bean

import base.BaseBean

class MemberAvatarFramesBean : BaseBean() {
    var id: String? = null // 头像框ID
    var relation_id: String? = null // 头像框对应svg文件地址
    var rank: String? = null // 头像框名称描述
    var decorate: String? = null //头像框等级
    var svga_name: String? = null //头像框svg名称
    /**
     * Holds a type code from 0 to 2, not a price, despite the name.
     */
    var relation_ptice: Int? = null //0普通头像 1魅力值头像 2亲密度头像
}
