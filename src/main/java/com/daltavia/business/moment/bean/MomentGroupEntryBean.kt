/*
 * Wraps a list of MomentGroupBean under data.groups. The Data wrapper and the list may each be
 * null.
 */
package com.daltavia.business.moment.bean

import base.BaseBean
import java.io.Serializable

class MomentGroupEntryBean : BaseBean(), Serializable {
    var data: Data? = null

    class Data : BaseBean(), Serializable {
        var groups: List<MomentGroupBean>? = null
    }
}
