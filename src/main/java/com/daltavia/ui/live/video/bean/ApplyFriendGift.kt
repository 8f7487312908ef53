/*
 * Gift configuration that decides which confession button to show. Companion helpers match the
 * current member's member_id suffix against configured suffix lists, and isplan also checks the
 * register time against the timestamp in condition index 1.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean
import com.daltavia.model.config.V3Configuration
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.me.bean.CurrentMember

class ApplyFriendGift : BaseBean() {
    
    var condition: ArrayList<V3Configuration.Condition>? = null
//    可一起表白的礼物
    var apply_friend_gift: ArrayList<Gift>? = null
//    表白映票礼物
    var apply_friend_rose: Gift? = null
    var add_friend_wealth: String? = null

    
    companion object {
//        标识符
        var TEAM_GIF_FRIEND = 1 // 一起表白的礼物
        var TEAM_GIF_ROSE = 2 // 表白的映票礼物
        var TEAM_GIF = 3 // 其他礼物
        
        //        判断是否显示一起表白按钮
        fun isShowAddFriend(applyFriendGifSuffixId: ArrayList<String>?, currentMember: CurrentMember?) : Boolean {
            applyFriendGifSuffixId?.forEach {
                if (currentMember?.member_id?.endsWith(it) == true) {
                    return true
                }
            }
            return false
        }
        
//        判断那种礼物要显示映票表白按钮
        fun isplan(giftShowFanceSuffixId: ApplyFriendGift?, currentMember: CurrentMember?): Int {
            val registerTime = currentMember?.register_at?.toLongOrNull()
            val yQTimeLimit = if (giftShowFanceSuffixId != null) {
                if (giftShowFanceSuffixId.condition?.size?:0 > 1) {
                    giftShowFanceSuffixId.condition?.get(1)?.timestamp?.toLongOrNull()
                } else null
            } else return TEAM_GIF
            if (yQTimeLimit != null && yQTimeLimit < (registerTime ?: 0L)) {
//                确定显示映票表白按钮ID
                giftShowFanceSuffixId?.condition?.get(1)?.member_suffix_id?.forEach { Id ->
                    if (currentMember?.member_id?.endsWith(Id) == true) {
                        return TEAM_GIF_ROSE
                    }
                }

                return TEAM_GIF
            }
//            判断currentMember member_id 结尾是否符合条件 符合 显示映票表白按钮
            return TEAM_GIF
        }

        /**
         * The closure runs only when no element is null, and it gets the elements in their given
         * order.
         */
        fun <T : Any> ifLet(vararg elements: T?, closure: (List<T>) -> Unit) {
            if (elements.all { it != null }) {
                closure(elements.filterNotNull())
            }
        }


        fun <T1: Any, T2: Any> ifNotNull(value1: T1?, value2: T2?, bothNotNull: (T1, T2) -> Unit) {
            if (value1 != null && value2 != null) bothNotNull(value1, value2)
        }
    }

}
