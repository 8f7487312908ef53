/*
 * Cached daily record of guide pops: date, owner pop count, viewer room IDs.
 */
package com.daltavia.ui.live.share.tasks

import androidx.annotation.Keep
import base.BaseBean

@Keep
data class LiveSharePopBean(
    var date: String = "",
    var presenterCount: Int = 0,
    var otherRooms: HashSet<String?> = hashSetOf()
) : BaseBean()
