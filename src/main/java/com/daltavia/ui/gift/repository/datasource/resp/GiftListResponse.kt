/*
 * Groups an optional guide, a rose_count defaulting to 0, and nullable tabs of panels.
 */
package com.daltavia.ui.gift.repository.datasource.resp

import androidx.annotation.Keep

@Keep
class GiftListResponse {
    var guide: GiftGuideBean? = null
    var rose_count: Int = 0
    var tabs: List<GiftPanelBean>? = null
}
