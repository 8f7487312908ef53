/*
 * Describes one live-video button: its icon, label text, the livetype it was queried for, its
 * ButtonType and an optional h5 link. livetype defaults to 0, which is not one of the documented
 * types 1 to 4.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

class LiveVideoButtonBean : BaseBean() {
    /**
     * 按钮icon
     */
    var icon: String? = null

    /**
     * 按钮显示文字
     */
    var title: String? = null

    /**
     * 查询类型
     * 1：真爱团（接到异性邀请）
     * 2：真爱团（没有接到异性邀请）
     * 3：相亲团
     * 4：游戏房(直播)
     */
    var livetype = 0

    /**
     * 按钮类型(枚举值)
     */
    var buttontype: ButtonType? = null

    /**
     * h5链接
     */
    var h5_link: String? = null

    /**
     * 按钮枚举类型
     */
    enum class ButtonType {
        GAME, GUEST, TOPIC, RECORDING, UPLOAD, POLITICE,ONLINE,BINDING,OPEN_MIC,CLOSE_MIC //游戏、连麦、话题牌、录播、上传录播、常见问题,在线点歌，绑定微信,开麦,闭麦
    }
}
