/*
 * Replaces the fragment's audience list with the fetched online members. While the contribution
 * list is below its default size, it tops that list up from the audience, then tells the fragment
 * the audience changed. Errors are only logged.
 */
package com.daltavia.ui.live.audio.seven

import app.callback.Callback
import im.member.Role
import com.daltavia.core.im.bean.ImChatRoomMember
import app.util5.logDebug
import app.util5.logWarning
/**
 * online member callback
 *
 */
class OnlineMembersCallback(private val fragment: SevensRoomFragment) : Callback<List<ImChatRoomMember>> {

    override fun onSuccess(param: List<ImChatRoomMember>) {
        fragment.audienceList.clear()
        // filterNotNull drops null entries, so audienceList holds only non-null members after each
        // refresh.
        fragment.audienceList.addAll(param.filterNotNull())
        logWarning(
            fragment.TAG,
            "onlineMembersRunnable :: param size = $param, contributionList size = ${fragment.contributionList.size}, " +
                    "audienceList size = ${fragment.audienceList.size}"
        )
        // The size is checked once, before the loop, and the loop adds every qualifying member
        // without checking the size again.
        if (fragment.contributionList.size < fragment.DEFAULT_CONTRIBUTION_LIST_COUNT) {
            fragment.audienceList.forEach {
                // A member qualifies when its account is not yet in contributionIds and its type
                // is not the creator role. Each added account is recorded, so later refreshes skip
                // it; a null account is recorded as an empty string.
                if ((fragment.contributionIds.size == 0 || !fragment.contributionIds.contains(
                        it?.account
                    )) && it?.type != Role.CREATOR.toString()
                ) {
                    fragment.contributionList.add(it)
                    fragment.contributionIds.add(it?.account ?: "")
                }
            }
        }
        fragment.notifyAudienceListChanged()
    }

    override fun onError() {
        super.onError()
    }

    override fun onException(e: Throwable?) {
        logDebug(
            fragment.TAG,
            "getNimMembers-exception:" + e?.message
        )
    }

    override fun onFailed(errorCode: Int) {
        logDebug(
            fragment.TAG,
            "getNimMembers-failed:$errorCode"
        )
    }
}
