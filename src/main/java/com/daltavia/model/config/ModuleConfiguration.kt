/*
 * Holds configuration for the home, me and pay modules and derives pay page URLs from it. Both URL
 * getters go through `getPayData`, so a missing pay block or data gives null. Region and `Childen`
 * entries feed a picker, which shows their name.
 */
package com.daltavia.model.config

import com.daltavia.ui.me.bean.ProfileInfoTips
import base.BaseBean
import picker.PickerItemData

class ModuleConfiguration : BaseBean() {
    var home: Home? = null
    var me: Me? = null
    var pay: Pay? = null

    fun getPayData(): Pay.Data? {
        return pay?.data
    }

    /**
     * Returns `vip_center_url` only when `pay_type_modify` is 1. Any other value gives null even
     * if the URL is set.
     */
    fun getBuyVipH5() =
            getPayData()?.let {
                if (it.pay_type_modify == 1) {
                    it.vip_center_url
                } else null
            }

    /**
     * Unlike `getBuyVipH5`, this is not gated on `pay_type_modify`.
     */
    fun getCasherH5() = getPayData()?.cashier_h5_url

    class Me : BaseBean() {
        var monologue_texts: ArrayList<MonologueEditTips>? = null
        var region: ArrayList<Region>? = null
        var profile_info_tips: ProfileInfoTips? = null

        class Region : BaseBean(), PickerItemData {
            var id: String? = null
            var name: String? = null
            /**
             * Second picker level under this region. It may be null.
             */
            var childen: ArrayList<Childen>? = null

            /**
             * A null name shows as an empty picker label instead of failing.
             */
            override fun getPickerViewText(): String {
                return name ?: ""
            }
        }

        class Childen : BaseBean(), PickerItemData {
            var id: String? = null
            var name: String? = null

            override fun getPickerViewText(): String {
                // Same empty-label fallback as `Region`.
                return name ?: ""
            }
        }

        class MonologueEditTips : BaseBean() {
            var content: String? = null
            var id: String? = null
        }
    }

    class Home : BaseBean() {
        var data: Data? = null
        var version: String = ""

        class Data : BaseBean() {
            /**
             * Nullable, so callers must treat null as distinct from false.
             */
            var small_team: Boolean? = false
        }
    }

    class Pay : BaseBean() {
        var data: Data? = null
        var version: String? = null

        class Data : BaseBean() {
            var pay_type_modify: Int = 0
            var cashier_h5_url: String? = null
            var vip_center_url: String? = null
        }
    }
}
