/*
 * Holds extra app settings supplied by the server, mostly plain fields whose initial values stand
 * when the payload leaves them out. The two report-option properties build a new list of
 * ReportOptions from their category maps on every read. Each map entry becomes one option made
 * from its key and value, and a null map gives an empty list.
 */
package com.daltavia.model.config

import com.daltavia.ui.live.video.bean.LiveCommentTitleTag
import com.daltavia.ui.message.bean.SuperLikeDialogConfig
import com.daltavia.ui.report_center.bean.ReportOptions
import com.daltavia.ui.webview.entity.CommonWebEntity
import base.BaseBean

class ConfigurationAdded : BaseBean() {
    var activity_config: ActivityConfig? = null
    var recommend_dialog_type: Int = 1
    var live_moment_more: String? = null

    /** 打招呼次数限制 */
    var nearby_times: Int = 20

    var enter_app_dialog_limit: Int = 30
    var private_pay_rose_time: Int = 0
    /** 是否开启了独身限制的弹窗 */
    var non_singleton_limit_dialog: Boolean = false
    var warn_dialog_residence: Long = 0
    var is_show_foot_flag: Boolean = false
    var only_local_music: Int = 0
    /** 高价礼物xxx 小黄条显示 */
    var gift_msg_of_price: Int = 0
    var ktv_switch: Int = 1
    /** 更多设定 */
    var more_configs: ConfigurationMore? = null
    var audience_comment: LiveCommentTitleTag? = null
    var common_comment: LiveCommentTitleTag? = null
    var home_act_url: CommonWebEntity? = null
    /** 举报分类 */
    var common_report_category: Map<String, String>? = null
    /** 搭讪专区举报分类 */
    var cupid_report_category: Map<String, String>? = null
    var check_member_info: List<Int>? = null
    var trust_url: java.util.ArrayList<String>? = null
    var send_image_realname_desc: String = ""
    var force_close_room: Int = 0
    var member_setting: MemberSetting? = null
    /**
     * The order follows the map's iteration order, and a new ArrayList is returned on each read,
     * so changes to it never reach the map.
     */
    val commonReportOptions: List<ReportOptions>
        get() {
            val tempList = ArrayList<ReportOptions>()
            common_report_category?.forEach {
                val key = it.key
                val value = it.value
                tempList.add(ReportOptions(key, value))
            }
            return tempList
        }
    /**
     * Same conversion as commonReportOptions, but it reads the cupid category map.
     */
    val cupidReportOptions: List<ReportOptions>
        get() {
            val tempList = ArrayList<ReportOptions>()
            cupid_report_category?.forEach {
                val key = it.key
                val value = it.value
                tempList.add(ReportOptions(key, value))
            }
            return tempList
        }

    /** 超级喜欢开通弹窗配置 */
    var super_like_alert_config: SuperLikeDialogConfig? = null
    /** 聊天室房间 推荐 公告 */
    var room_notice: java.util.ArrayList<String>? = null
    /** 直播房模式顺序 */
    var room_mode_order: java.util.ArrayList<String>? = null
    var min_male_give_gift_duration: Int = 3
    /** 分享房间到聊天的标题*/
    var live_share_title: java.util.ArrayList<String>? = null
    /** 聊天室关闭sdk消息同步的开关*/
    var msg_service_switch: Int = 0
}
