/*
 * Describes one nearby-user entry. choose() picks the adapter item class that renders it, and
 * equality and hashing use only id.
 */
package com.daltavia.ui.message.bean

import app.serial.JsonSerializable
import com.daltavia.core.uikit.view.recycleview.adapter.UiKitBaseStrategyAdapter
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.message.adapter.NearbyCardItem
import com.daltavia.ui.message.adapter.NearbyLiveStatusItem
import com.daltavia.ui.message.adapter.NearbyOnlineItem

class NearbyBean : JsonSerializable(), UiKitBaseStrategyAdapter.ItemChooser {

    companion object {
        const val TYPE_ONLINE = 1
        const val TYPE_CERTIFICATION = 2
        const val TYPE_1V1 = 3
        const val TYPE_SMART = 4
        const val TYPE_OTHER_FEMALE = 5
        const val TYPE_ON_MIC = 6
    }

    var id: String? = null
    var type: Int? = null
    var avatar_url: String? = null
    var age: Int? = null
    var distance = 0
    var label: String? = null
    var location: String? = null
    var online: Int? = null
    var live_status: LiveStatus? = null
    /**
     * The first matching branch wins. A non-null live_status yields NearbyLiveStatusItem even if
     * online is in NearbyCardItem.validTypes. The result is the Class toString form, such as
     * "class " followed by the full item class name.
     */
    override fun choose(): String {
        return when {
            live_status != null -> {
                NearbyLiveStatusItem::class.java.toString()
            }
            NearbyCardItem.validTypes.contains(online) -> {
                NearbyOnlineItem::class.java.toString()
            }
            else -> {
                NearbyCardItem::class.java.toString()
            }
        }
    }

    /**
     * The exact-class check makes subclass instances unequal. Because only id is compared, two
     * beans with null ids are equal and both hash to 0.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != NearbyBean::class.java) return false

        other as NearbyBean

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }
}
