/*
 * Holds the noble VIP client settings: an open flag, a match rule, banner URLs, per-level display
 * settings and a privilege list. The companion object keeps one V3Configuration shared by all
 * callers. obtainNobleVipIcon and showLeaveRoom load it from PrefUtils only while it is null, then
 * read its noble_vip_client. Pure helpers map level strings to drawables or type constants.
 * isMatchRole combines four range checks, and each must pass.
 */
package com.daltavia.ui.me.bean

import android.content.Context
import android.content.Intent
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.config.V3Configuration
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.me.NobleVipActivity
import app.InviteDialogGuard
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.util5.PrefUtils
import base.BaseBean

class NobleVipClientBean : BaseBean() {

    companion object {
        /**
         * Shared cache for the companion methods; once set, they never reload it, so later
         * preference changes go unseen unless something resets it to null.
         */
        var v3Configuration: V3Configuration? = null

        // 老铁等级类型
        const val OTHER = -1
        const val GOLD = 0
        const val PLATINUM = 1
        const val DIAMOBDS = 2
        @JvmStatic
        fun nobleVipIcon(level: String?): Int {
            // Null or unknown levels give 0, so callers should test for 0 before using the result
            // as a drawable id.
            return when (level) {
                "gold" -> R.drawable.noble_gold_icon
                "platinum" -> R.drawable.noble_platinum
                "diamonds" -> R.drawable.noble_diamonds
                else -> 0
            }
        }

        @JvmStatic
        fun obtainNobleVipIcon(level: String?, context: Context?): NobleVipBean? {
            // A null context returns null at once, without loading the configuration.
            if (context != null) {
                // 未获取到 v3_configuration 重新保存
                if (v3Configuration == null) {
                    v3Configuration = PrefUtils.getV3Configuration(context)
                }

                if (!StringUtils.isEmptyString(level)) {
                    // Scans the map entries for a key equal to level and returns the first match;
                    // returns null when the configuration, the client or its map is missing or no
                    // key matches.
                    val nobleVipClient = v3Configuration?.noble_vip_client
                    nobleVipClient?.noble_vip?.forEach {
                        if (it.key == level) {
                            return it.value
                        }
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun nobleMessageIcon(level: String?): Int {
            return when (level) {
                "gold" -> R.drawable.noble_gold_message_icon
                "platinum" -> R.drawable.noble_message_platinum
                "diamonds" -> R.drawable.noble_message_diamonds
                else -> 0
            }
        }

        // 业务处理 level
        @JvmStatic
        fun showType(level: String?): Int {
            // Example: "platinum" gives PLATINUM (1), while null or "silver" gives OTHER (-1).
            return when (level) {
                "gold" -> GOLD
                "platinum" -> PLATINUM
                "diamonds" -> DIAMOBDS
                else -> OTHER
            }
        }

        // 退房弹框显示
        @JvmStatic
        fun showLeaveRoom() {
            val topActivity = InviteDialogGuard.getTopActivity()
            // Shows nothing unless the top activity is valid; the dialog is bound to that
            // activity.
            if (ActivityUtils.isActivityValid(topActivity) && topActivity != null) {
                // 未获取到 v3_configuration 重新保存
                if (v3Configuration == null) {
                    v3Configuration = topActivity?.let { PrefUtils.getV3Configuration(topActivity) }
                }

                val nobleVipClient = v3Configuration?.noble_vip_client
                // A missing client makes this comparison false, so the dialog only appears when
                // the configuration explicitly sets open to 1.
                if (nobleVipClient?.open == 1) {
                    CustomTextHintDialog(topActivity)
                            .setSingleBtText("成为老铁")
                            .setTitleText("成为老铁，\u0020红娘无法将您踢出直播间")
                            .setOnClickListener(object : CustomTextHintDialog.ClickListener {
                                override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                                    // Dismisses before starting NobleVipActivity, so the dialog is
                                    // not left over the old screen.
                                    customTextHintDialog.dismiss()
                                    // 成为老铁跳转会员页
                                    topActivity?.startActivity(Intent(topActivity, NobleVipActivity::class.java)
                                            .putExtra("nobel_vip_room", true)
                                            .putExtra("nobel_vip_currentItem", 2))
                                    // Room-type tracking is updated before the click event is
                                    // sent.
                                    RoomTypeTracker.setLastValue(RoomTypeTracker.ClickEvent.NOBLE_VIP_MY_CLICK.value)
                                    RoomTypeTracker.setRoomType(RoomTypeTracker.RoomType.NOBLE_VIP_MY)
                                    trackEventClick("common_popup_click")
                                }

                                override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {

                                }
                            })
                            .show()
                    // The exposure event is sent as soon as the dialog is shown, whether or not
                    // the user taps it.
                    trackEventClick("common_popup_expose")
                }
            }
        }

        /**
         * @param bean：命中规则
         * @param member：当前用户信息
         */
        @JvmStatic
        fun isMatchRole(bean: MatchRoleBean?, member: CurrentMember?): Boolean {
            // 命中规则,并且性别、城市、年龄、财富都在范围内
            return isSex(bean, member) && isCity(bean, member) && isAge(bean, member) && isWealth(bean, member)
        }

        /**
         * Passes when any rule entry parses to an Int equal to the member's sex; for example,
         * ["1","2"] with sex 2 finds "2" and returns true.
         */
        fun isSex(bean: MatchRoleBean?, member: CurrentMember?): Boolean {
            // 没控制就认为在范围内，不拦截
            val size = bean?.sex?.size ?: 0
            if (size <= 0) return true

            // 接口返回性别和user接口性别一致，拦截
            val first = bean?.sex?.find { sex -> sex.toIntOrNull() == member?.sex }
            return !StringUtils.isEmptyString(first)
        }

        /**
         * Matches by substring: the rule entry must contain the member's city, so a rule "Beijing
         * City" matches a member city "Beijing". A null member city fails.
         */
        fun isCity(bean: MatchRoleBean?, member: CurrentMember?): Boolean {
            //不控制就认为在范围内，不拦截
            val size = bean?.city?.size ?: 0
            if (size <= 0) return true

            // 接口返回城市在user接口城市中，拦截
            val currentCity = member?.current_location?.city
            var match = false
            currentCity?.let {
                bean?.city?.run {
                    val first = find { city -> city.contains(it) }
                    if (!StringUtils.isEmptyString(first)) {
                        match = true
                    }
                }
            }
            return match
        }

        /**
         * Only the first two entries are used, as an inclusive range. ["18","30"] passes ages 18
         * to 30. A single-entry list, an unparseable bound or a missing age (taken as -1) fails.
         */
        fun isAge(bean: MatchRoleBean?, member: CurrentMember?): Boolean {
            //不控制就认为在范围内，不拦截
            val size = bean?.age?.size ?: 0
            if (size <= 0) return true
            // 接口返回年龄和用户年龄在user接口年龄范围中，拦截
            var match = false
            if (size >= 2) {
                val firstAge = bean?.age?.get(0)?.toIntOrNull()
                val secondAge = bean?.age?.get(1)?.toIntOrNull()
                firstAge?.let { fa ->
                    secondAge?.let { sa ->
                        if ((member?.age ?: -1) >= fa && (member?.age ?: -1) <= sa) {
                            match = true
                        }
                    }
                }
            }
            return match
        }

        /**
         * Unlike the other checks, a missing or short wealth list fails. Member wealth is parsed
         * as a Float and the bounds as Ints. An unparseable bound becomes 0, so ["100","abc"]
         * gives 100..0 and nothing passes. Unparseable member wealth also fails.
         */
        fun isWealth(bean: MatchRoleBean?, member: CurrentMember?): Boolean {
            val size = bean?.wealth?.size ?: 0
            var match = false
            if (size >= 2) {
                val currentWw = member?.wealth?.toFloatOrNull()
                val startWw = bean?.wealth?.get(0)?.toIntOrNull()
                val endWw = bean?.wealth?.get(1)?.toIntOrNull()
                currentWw?.let { cww ->
                    val ww1 = startWw ?: 0
                    val ww2 = endWw ?: 0
                    if (cww >= ww1 && cww <= ww2) {
                        match = true
                    }
                }
            }
            return match
        }

        /**
         * Used for both the exposure and the click event, with the same fixed button text and
         * popup type. Referrer and page name come from SensorsTracker at call time.
         */
        fun trackEventClick(event: String) {
            SensorsTracker.apply {
                trackSensorsEvent(event, SensorsModel
                        .build()
                        .common_popup_button_content("成为老铁")
                        .common_popup_type("防踢老铁引导")
                        .common_popup_expose_refer_event(getCurrentReferEvent())
                        .title(getCurrentPageName()))
            }
        }
    }

    /**
     * Per-level display settings, stored as the values of noble_vip.
     */
    class NobleVipBean : BaseBean() {
        var im_nickname_color: String? = null

        /**私信页大图背景*/
        var im_bg: String? = null

        /**直播间聊天等级字体颜色*/
        var im_color: String? = null

        /**直播间聊天背景颜色*/
        var chat_bg: String? = null

        /**等级*/
        var cn_name: String? = null

        /**直播间col信息icon*/
        var info_icon: String? = null

        /**col info 跳转页面url*/
        var info_noble_url: String? = null

        var live_info_url: String? = null

        /**权益*/
        var privilege_list: ArrayList<String>? = null
    }

    /**
     * showLeaveRoom shows its dialog only when this is 1.
     */
    var open = 0
    var match_role: MatchRoleBean? = null

    /**
     * Every value is kept as text and parsed by the check methods. Entries that fail to parse are
     * treated as a mismatch or, for wealth bounds, as 0.
     */
    class MatchRoleBean : BaseBean() {
        /**性别*/
        var sex: ArrayList<String>? = null

        /**城市*/
        var city: ArrayList<String>? = null

        /**年龄：最小、最大*/
        var age: ArrayList<String>? = null

        /**财富值:最小、最大*/
        var wealth: ArrayList<String>? = null
    }

    var gift_banner_url: String? = null

    var pay_banner_url: String? = null

    /**
     * Keyed by level string such as "gold"; obtainNobleVipIcon searches it by key.
     */
    var noble_vip: HashMap<String?, NobleVipBean>? = null

    var privilege_list: ArrayList<NobleNameBean>? = null

    /**
     * Equality and hashCode cover all six constructor properties, including isClick, which
     * defaults to false.
     */
    data class NobleNameBean(var name: String? = null, var desc: String? = null,
                             var icon: String? = null, var url: String? = null,
                             var details: String? = null,var isClick:Boolean=false) : BaseBean() {
    }
}
