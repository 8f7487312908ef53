/*
 * Supplies the data and checks behind a feature driven by the like_me_opt and chat_likes_me
 * configuration: pools of blurred avatar drawables and teaser lines, random windows into those
 * pools, index-wrapping lookups, and gating checks. Every gating check reduces a member id to its
 * last digit and tests that digit against a configured list, so members are enrolled by id suffix.
 * refreshFennoRiaCounts fetches counts from the server. It stores a positive total in preferences
 * and publishes the total under an event bus key. The pools are public mutable vars on a
 * singleton, so any caller that edits them changes what the sampling methods return afterwards.
 */
package app.fennoria

import android.content.Context
import api.ApiManager
import cn.iyidui.R
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.core.common.utils.lifecycle.LifecycleEventBus
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.abtest.zalroto.bean.EventFennoRiaPreviewCountChanged
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.RequestFennoRiaCounts
import kotlin.random.Random
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.isNullOrBlankLiteral
import app.util5.PrefUtils

object FennoRiaHelper {
    /**
     * Sixty blurred avatar drawable ids. JvmField exposes this mutable list to Java as a plain
     * static field, so callers in either language can read or replace it directly.
     */
    @JvmField
    var blurAvatarIds = arrayListOf<Int>(
            R.drawable.daltavia_icon_blur_avatar1,
            R.drawable.daltavia_icon_blur_avatar2,
            R.drawable.daltavia_icon_blur_avatar3,
            R.drawable.daltavia_icon_blur_avatar4,
            R.drawable.daltavia_icon_blur_avatar5,
            R.drawable.daltavia_icon_blur_avatar6,
            R.drawable.daltavia_icon_blur_avatar7,
            R.drawable.daltavia_icon_blur_avatar8,
            R.drawable.daltavia_icon_blur_avatar9,
            R.drawable.daltavia_icon_blur_avatar10,
            R.drawable.daltavia_icon_blur_avatar11,
            R.drawable.daltavia_icon_blur_avatar12,
            R.drawable.daltavia_icon_blur_avatar13,
            R.drawable.daltavia_icon_blur_avatar14,
            R.drawable.daltavia_icon_blur_avatar15,
            R.drawable.daltavia_icon_blur_avatar16,
            R.drawable.daltavia_icon_blur_avatar17,
            R.drawable.daltavia_icon_blur_avatar18,
            R.drawable.daltavia_icon_blur_avatar19,
            R.drawable.daltavia_icon_blur_avatar20,
            R.drawable.daltavia_icon_blur_avatar21,
            R.drawable.daltavia_icon_blur_avatar22,
            R.drawable.daltavia_icon_blur_avatar23,
            R.drawable.daltavia_icon_blur_avatar24,
            R.drawable.daltavia_icon_blur_avatar25,
            R.drawable.daltavia_icon_blur_avatar26,
            R.drawable.daltavia_icon_blur_avatar27,
            R.drawable.daltavia_icon_blur_avatar28,
            R.drawable.daltavia_icon_blur_avatar29,
            R.drawable.daltavia_icon_blur_avatar30,
            R.drawable.daltavia_icon_blur_avatar31,
            R.drawable.daltavia_icon_blur_avatar32,
            R.drawable.daltavia_icon_blur_avatar33,
            R.drawable.daltavia_icon_blur_avatar34,
            R.drawable.daltavia_icon_blur_avatar35,
            R.drawable.daltavia_icon_blur_avatar36,
            R.drawable.daltavia_icon_blur_avatar37,
            R.drawable.daltavia_icon_blur_avatar38,
            R.drawable.daltavia_icon_blur_avatar39,
            R.drawable.daltavia_icon_blur_avatar40,
            R.drawable.daltavia_icon_blur_avatar41,
            R.drawable.daltavia_icon_blur_avatar42,
            R.drawable.daltavia_icon_blur_avatar43,
            R.drawable.daltavia_icon_blur_avatar44,
            R.drawable.daltavia_icon_blur_avatar45,
            R.drawable.daltavia_icon_blur_avatar46,
            R.drawable.daltavia_icon_blur_avatar47,
            R.drawable.daltavia_icon_blur_avatar48,
            R.drawable.daltavia_icon_blur_avatar49,
            R.drawable.daltavia_icon_blur_avatar50,
            R.drawable.daltavia_icon_blur_avatar51,
            R.drawable.daltavia_icon_blur_avatar52,
            R.drawable.daltavia_icon_blur_avatar53,
            R.drawable.daltavia_icon_blur_avatar54,
            R.drawable.daltavia_icon_blur_avatar55,
            R.drawable.daltavia_icon_blur_avatar56,
            R.drawable.daltavia_icon_blur_avatar57,
            R.drawable.daltavia_icon_blur_avatar58,
            R.drawable.daltavia_icon_blur_avatar59,
            R.drawable.daltavia_icon_blur_avatar60
    )

    /**
     * Male counterpart of blurAvatarIds, also sixty entries, sampled by getBlurAvatarMaleIds with
     * the same windowing rule.
     */
    @JvmField
    var blurAvatarMaleIds = arrayListOf<Int>(
            R.drawable.daltavia_icon_blur_avatar_male1,
            R.drawable.daltavia_icon_blur_avatar_male2,
            R.drawable.daltavia_icon_blur_avatar_male3,
            R.drawable.daltavia_icon_blur_avatar_male4,
            R.drawable.daltavia_icon_blur_avatar_male5,
            R.drawable.daltavia_icon_blur_avatar_male6,
            R.drawable.daltavia_icon_blur_avatar_male7,
            R.drawable.daltavia_icon_blur_avatar_male8,
            R.drawable.daltavia_icon_blur_avatar_male9,
            R.drawable.daltavia_icon_blur_avatar_male10,
            R.drawable.daltavia_icon_blur_avatar_male11,
            R.drawable.daltavia_icon_blur_avatar_male12,
            R.drawable.daltavia_icon_blur_avatar_male13,
            R.drawable.daltavia_icon_blur_avatar_male14,
            R.drawable.daltavia_icon_blur_avatar_male15,
            R.drawable.daltavia_icon_blur_avatar_male16,
            R.drawable.daltavia_icon_blur_avatar_male17,
            R.drawable.daltavia_icon_blur_avatar_male18,
            R.drawable.daltavia_icon_blur_avatar_male19,
            R.drawable.daltavia_icon_blur_avatar_male20,
            R.drawable.daltavia_icon_blur_avatar_male21,
            R.drawable.daltavia_icon_blur_avatar_male22,
            R.drawable.daltavia_icon_blur_avatar_male23,
            R.drawable.daltavia_icon_blur_avatar_male24,
            R.drawable.daltavia_icon_blur_avatar_male25,
            R.drawable.daltavia_icon_blur_avatar_male26,
            R.drawable.daltavia_icon_blur_avatar_male27,
            R.drawable.daltavia_icon_blur_avatar_male28,
            R.drawable.daltavia_icon_blur_avatar_male29,
            R.drawable.daltavia_icon_blur_avatar_male30,
            R.drawable.daltavia_icon_blur_avatar_male31,
            R.drawable.daltavia_icon_blur_avatar_male32,
            R.drawable.daltavia_icon_blur_avatar_male33,
            R.drawable.daltavia_icon_blur_avatar_male34,
            R.drawable.daltavia_icon_blur_avatar_male35,
            R.drawable.daltavia_icon_blur_avatar_male36,
            R.drawable.daltavia_icon_blur_avatar_male37,
            R.drawable.daltavia_icon_blur_avatar_male38,
            R.drawable.daltavia_icon_blur_avatar_male39,
            R.drawable.daltavia_icon_blur_avatar_male40,
            R.drawable.daltavia_icon_blur_avatar_male41,
            R.drawable.daltavia_icon_blur_avatar_male42,
            R.drawable.daltavia_icon_blur_avatar_male43,
            R.drawable.daltavia_icon_blur_avatar_male44,
            R.drawable.daltavia_icon_blur_avatar_male45,
            R.drawable.daltavia_icon_blur_avatar_male46,
            R.drawable.daltavia_icon_blur_avatar_male47,
            R.drawable.daltavia_icon_blur_avatar_male48,
            R.drawable.daltavia_icon_blur_avatar_male49,
            R.drawable.daltavia_icon_blur_avatar_male50,
            R.drawable.daltavia_icon_blur_avatar_male51,
            R.drawable.daltavia_icon_blur_avatar_male52,
            R.drawable.daltavia_icon_blur_avatar_male53,
            R.drawable.daltavia_icon_blur_avatar_male54,
            R.drawable.daltavia_icon_blur_avatar_male55,
            R.drawable.daltavia_icon_blur_avatar_male56,
            R.drawable.daltavia_icon_blur_avatar_male57,
            R.drawable.daltavia_icon_blur_avatar_male58,
            R.drawable.daltavia_icon_blur_avatar_male59,
            R.drawable.daltavia_icon_blur_avatar_male60
    )

    /**
     * Twenty-two teaser lines. getFlowMessages returns a random window of them, and getStringAt
     * can pick one by wrapping an index.
     */
    @JvmField
    var flowMessages = arrayListOf<String>(
            "她再等你5分钟，不然就不理你了",
            "有时间联系她吧，等你",
            "她比较害羞，你愿意先联系她吗？",
            "都说男人应该更主动，她已经暗示你了",
            "虽然女追男隔层纱，但是你愿不愿意跨个山？",
            "你再向前一步，你们就会有故事",
            "在吗，不打算跟她聊聊吗",
            "再不说话她走了哦",
            "嗨，她刚刚看到你了，觉得你很好",
            "你俩都不主动，可能就会错过了",
            "她刚刚看了你，觉得你挺不错的，快来联系我吧",
            "Hi,她觉得你不错，要不要聊聊",
            "相遇就是缘分，有空回个话",
            "机会给你了，抓住她吧~",
            "她看了37个人，才选出了你",
            "她可是很挑剔的，看了这么久，就觉得你最合适",
            "她暗示得还不够明显吗，赶紧来找她吧",
            "你要是还不来找她，她就继续来来去去",
            "她看了你一遍还不够，又看了一遍",
            "她看了你这么多次，你是不是也应该看看她的空间页？",
            "你是她喜欢的样子，我是你喜欢的样子吗？",
            "她来看看你已经成了一种习惯，希望你能看到"

    )
    /**
     * 是否打开喜欢我的功能（当前始终关闭）
     */
    fun isFennoRiaEnabled(context: Context?, member: CurrentMember?) = false

    /**
     * True only when the like_me_opt switch equals 2. A null configuration, a missing like_me_opt
     * or a null switch all give false.
     */
    @JvmStatic
    fun isLikeMeOptOn(configuration: V3Configuration?): Boolean =
        configuration?.like_me_opt?.switch == 2

    /**
     * Requires all four conditions: the like_me_opt switch is on, the last digit of the member id
     * is in memberTailId, the member is male and the member is not VIP. Example: id "10237" gives
     * tail 7, so with memberTailId [3, 7] a male non-VIP member is blurred. A null member gives
     * tail -1 and fails the male check, so the result is false.
     */
    @JvmStatic
    fun shouldBlurForMember(configuration: V3Configuration?, member: CurrentMember?): Boolean {
        val id = parseMemberTailId(member?.member_id)
        val inIds = configuration?.like_me_opt?.memberTailId?.contains(id) == true

        // member can be used without a safe call here because member?.isMale == true has already
        // ruled out null.
        return isLikeMeOptOn(configuration) && inIds &&
                member?.isMale == true && !member.is_vip
    }

    /**
     * Uses the same tail-digit rule as shouldBlurForMember, but against the gotoCashier list. It
     * ignores sex and VIP status, so any enrolled member qualifies while the switch is on.
     */
    @JvmStatic
    fun shouldGoToCashier(configuration: V3Configuration?, member: CurrentMember?): Boolean {
        val id = parseMemberTailId(member?.member_id)
        val inIds = configuration?.like_me_opt?.gotoCashier?.contains(id) == true
        return isLikeMeOptOn(configuration) && inIds
    }

    /**
     * Reads a separate config, chat_likes_me from the module config held by PrefUtils, rather than
     * a V3Configuration. It matches when that switch is true, the member's sex equals the
     * configured sex, and the last id digit is in member_suffix_id. When no member is passed, the
     * member from ExtCurrentMember.mine is used instead.
     */
    @JvmStatic
    fun isChatLikesMeMatched(context: Context?, member: CurrentMember? = null): Boolean {
        try {
            val currentMember = member ?: ExtCurrentMember.mine(context)
            // A null member id returns false before any parsing.
            val memberId = currentMember.member_id ?: return false
            val sex = currentMember.sex
            // 取会员 id 的最后一位
            val id = memberId.last().toString().toInt()
            val moduleConfig = PrefUtils.getV3ModuleConfig(context)
            val chatLikesMeConfig = moduleConfig?.chat_likes_me ?: return false
            return chatLikesMeConfig.switch == true &&
                    sex == chatLikesMeConfig.sex &&
                    chatLikesMeConfig.member_suffix_id?.contains(id) == true
        } catch (e: Exception) {
            // Any exception thrown inside the block is printed, and the method then falls through
            // to false.
            e.printStackTrace()
        }

        return false
    }

    /**
     * Returns the last character of the id as a digit. It returns -1 when the id is null, when
     * isNullOrBlankLiteral holds, or when the last character is not a digit. Example: "48215"
     * gives 5 and "4821x" gives -1.
     */
    @JvmStatic
    fun parseMemberTailId(zmId: String?): Int {
        if (zmId == null || zmId.isNullOrBlankLiteral()) {
            return -1
        }
        return zmId.takeLast(1).toIntOrNull() ?: -1
    }

    /**
     * Takes the index modulo the list size, so callers can pass an ever-growing counter. Example:
     * with size 60, index 65 gives element 5. A null list returns 0. A negative index leaves a
     * negative remainder (-1 % 60 is -1), which fails the range check and also returns 0.
     */
    fun getIntAt(integerList: List<Int>?, index: Int): Int {
        if (integerList == null) {
            return 0
        }
        val size = integerList.size
        val realIndex = index % size

        val isInRange = realIndex in 0 until size
        return if (isInRange) integerList[realIndex] else 0
    }

    /**
     * Random.nextInt(0, 40) yields 0..39. With the 60-entry list, every offset from 1 to 39 passes
     * it + 20 < size, so the result is a 20-id window starting there; offset 5 gives indices
     * 5..24. Only offset 0 returns the whole list. subList is a view backed by blurAvatarIds, so
     * later changes to that list show through the returned window.
     */
    fun getBlurAvatarIds(): List<Int> = Random.nextInt(0, 40).let {
        if (it > 0 && it + 20 < blurAvatarIds.size) {
            blurAvatarIds.subList(it, it + 20)
        } else {
            blurAvatarIds
        }
    }

    /**
     * Same windowing as getBlurAvatarIds, applied to the male pool. Each call draws its own
     * offset, so the two windows are independent of each other.
     */
    fun getBlurAvatarMaleIds(): List<Int> = Random.nextInt(0, 40).let {
        if (it > 0 && it + 20 < blurAvatarMaleIds.size) {
            blurAvatarMaleIds.subList(it, it + 20)
        } else {
            blurAvatarMaleIds
        }
    }

    /**
     * String version of getIntAt: it wraps the index by the list size and returns an empty string
     * for a null list or a negative index.
     */
    fun getStringAt(stringList: List<String>?, index: Int): String {
        if (stringList == null) {
            return ""
        }
        val size = stringList.size
        val realIndex = index % size
        val isInRange = realIndex in 0 until size
        return if (isInRange) stringList[realIndex] else ""
    }

    /**
     * Draws an offset of 0..4, which always lies within the 22-entry list. It returns the view
     * from that offset up to index size - 1, exclusive. Example: offset 3 gives indices 3..20,
     * which is 18 lines. The full-list branch applies only if flowMessages shrinks below five
     * entries.
     */
    fun getFlowMessages(): List<String> = Random.nextInt(0, 5).let {
        if (it in 0 until flowMessages.size) {
            flowMessages.subList(it, flowMessages.size - 1)
        } else {
            flowMessages
        }
    }

    @JvmStatic
    fun refreshFennoRiaCounts(context: Context) {
        // The request runs asynchronously via enqueue. A failure is ignored, leaving the stored
        // count and any observers untouched.
        ApiManager.getInstance().getFennoRiaCounts().enqueue(object : Callback<RequestFennoRiaCounts> {
            override fun onFailure(call: Call<RequestFennoRiaCounts>?, t: Throwable?) {
            }

            override fun onResponse(
                call: Call<RequestFennoRiaCounts>?,
                response: Response<RequestFennoRiaCounts>?
            ) {
                // The context must still belong to a live activity; otherwise the response is
                // dropped without saving or publishing anything.
                if (!ActivityUtils.isActivityAlive(context)) return
                // An unsuccessful HTTP status also publishes nothing. A null body makes every
                // count 0.
                if (response != null && response.isSuccessful) {
                    val body = response.body()
                    val lookNum = body?.look_num ?: 0
                    val likeds_num = body?.likeds_num ?: 0
                    val pass_num = body?.pass_num ?: 0
                    val total_num = body?.total_num ?: 0

                    // Only a positive total overwrites the saved preview count. A zero total
                    // therefore keeps the previously stored value, while the event below still
                    // carries 0.
                    if (total_num > 0) {
                        PrefUtils.saveInt("liked_me_msg_preview_count", total_num)
                    }
                    // Observers of the ZalroToUtil_COUNT_UPDATE key receive the new total, so the
                    // key string on the observing side has to be identical.
                    val value = LifecycleEventBus.liveDataFor<EventFennoRiaPreviewCountChanged>("ZalroToUtil_COUNT_UPDATE")
                    value.setValue(EventFennoRiaPreviewCountChanged(total_num))
                }
            }
        })
    }

}
