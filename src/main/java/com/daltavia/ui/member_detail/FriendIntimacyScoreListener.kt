/*
 * Singleton function object for any place that needs a FriendIntimacyScore callback.
 */
package com.daltavia.ui.member_detail

import com.daltavia.ui.message.bean.FriendIntimacyScore

object FriendIntimacyScoreListener : Function1<FriendIntimacyScore?, Unit> {
    // The score result is ignored.
    override fun invoke(friendIntimacyScore: FriendIntimacyScore?) {}
}
