/*
 * Keeps, for each calendar day, the set of member IDs saved through saveChatPeople, in MMKV string
 * sets whose key joins the current member ID, the date formatted as yyyy-MM-dd and a fixed suffix.
 * The count and membership reads rebuild the key from today's date, so entries saved on an earlier
 * day stop being seen once the date changes.
 */
package app.message

import app.InviteDialogGuard
import app.util5.MmkvPrefs
import com.daltavia.common.utils.DateUtil
import com.daltavia.model.ext.ExtCurrentMember
import java.util.Date

/**
 * 进行聊天的人的存储类
 */
object ChatPeopleCountStore {
    private const val keyChatPeopleCount = "has_chat_people_count"

    /**
     * Evaluated once, when the object is first initialized, and every key below is built from this
     * value.
     */
    private var currentMemberId = ExtCurrentMember.mine(InviteDialogGuard.getAppContext()).id

    /**
     * 保存当天匹配过的用户的id
     */
    @JvmStatic
    fun saveChatPeople(memberID: String?) {
        val dateStr = DateUtil.format2(Date(), "yyyy-MM-dd")
        // The key parts are joined with no separator.
        MmkvPrefs.addToStringSet(currentMemberId + dateStr + keyChatPeopleCount, memberID)
    }

    /**
     * 获取当天匹配过的人的数量
     */
    @JvmStatic
    fun getChatPeopleCount(): Int {
        val chatTodayPeopleSet = getTodayChatPeopleSet()
        // When no set has been stored for today, the count is 0.
        return chatTodayPeopleSet?.size ?: 0
    }

    fun getTodayChatPeopleSet(): Set<String>? {
        val dateStr = DateUtil.format2(Date(), "yyyy-MM-dd")
        return MmkvPrefs.getStringSet(currentMemberId + dateStr + keyChatPeopleCount)
    }

    @JvmStatic
    fun containsChatPeople(memberID: String?): Boolean {
        val chatTodayPeopleSet = getTodayChatPeopleSet()
        // A null memberID or a missing set for today both give false.
        return chatTodayPeopleSet != null && memberID?.let {
            chatTodayPeopleSet.contains(
                it
            )
        } == true
    }
}
