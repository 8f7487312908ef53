/*
 * Supports a female gift experiment: it submits a gift through ApiManager, maps gift types to
 * names and drawables, and reads female_send_gift_exp to pick a round and check the member's
 * province. Both config readers fall back to ExtCurrentMember.mine when no member is passed, and
 * they return null or false when the config is absent.
 */
package app.gift2

import android.content.Context
import api.ApiManager
import api.callback2.ApiResultCallback
import cn.iyidui.R
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.me.bean.CurrentMember
import app.util5.PrefUtils
import app.common3.ResultCode

/**
 * 女性礼物管理
 *
 */
object FemaleGiftManager {

    private val giftIconMap: HashMap<Int, Int> = hashMapOf(
            1 to R.drawable.daltavia_icon_female_gift1,
            2 to R.drawable.daltavia_icon_female_gift2,
            3 to R.drawable.daltavia_icon_female_gift3,
            4 to R.drawable.daltavia_icon_female_gift4
    )

    private val giftNameMap = hashMapOf(
            1 to "温暖假日",
            2 to "欢乐气球",
            3 to "荧光棒",
            4 to "比心老铁"
    )

    fun submitGift(context: Context, giftId: String?, memberId: String?, callback: (Boolean) -> Unit) {
        ApiManager.getInstance().submitFemaleGift(giftId,memberId)
                .enqueue(SubmitCallback(context, callback))
    }

    fun getValidRound(context: Context,member: CurrentMember?): Int? {
        val mine = member ?: ExtCurrentMember.mine(context)
        val config = PrefUtils.getV3ModuleConfig(context)?.female_send_gift_exp ?: return null
        fun getRound(mid:String): Int? {
            val maxRound = config.max_valid_round
            val minRound = config.min_valid_round
            // Round is member_id mod (max - min + 1), plus min, plus add_round; e.g. id 12345, min
            // 2, max 5 and no add_round give 12345 rem 4 = 1, so round 3. A missing min or max
            // returns null.
            return if (maxRound == null || minRound == null) null
            else mid.toInt().rem(maxRound.minus(minRound).plus(1)).plus(minRound).plus(config.add_round ?: 0)
        }
        return try {
            // An empty or non-numeric member_id makes toInt throw, as does a zero range; both
            // return null here.
            getRound(mine.member_id.orEmpty())
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getGiftName(giftType: Int): String? {
        // An unknown type falls back to gift 1.
        return if (giftNameMap.keys.contains(giftType))
            giftNameMap[giftType]
        else giftNameMap[1]
    }

    fun getGiftIcon(giftType: Int): Int? {
        // An unknown type falls back to icon 1.
        return if (giftIconMap.keys.contains(giftType))
            giftIconMap[giftType]
        else giftIconMap[1]
    }

    fun isInProvince(context: Context,member: CurrentMember? ): Boolean {
        val mine = member ?: ExtCurrentMember.mine(context)
        val config = PrefUtils.getV3ModuleConfig(context)?.female_send_gift_exp ?: return false
        // A missing province list returns false.
        return mine.location_id in (config.province_id ?: return false)
    }

    internal class SubmitCallback(context: Context?, private val callback: (Boolean) -> Unit) : ApiResultCallback<ApiResult, Any>(context) {
        override fun onIResult(result: ApiResult?, result1: ApiResult?, i: Int):Boolean {
            // The callback gets true only for the success code with a non-null, successful result;
            // every other case, including a null result, gets false.
            if (i == ResultCode.SUCCESS_CODE.code && result != null && result.success) {
                callback.invoke(true)
                return false
            }
            callback.invoke(false)
            return false
        }
    }
}
