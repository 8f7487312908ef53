package com.daltavia.ui.home.bean

import base.BaseBean
import com.google.gson.annotations.SerializedName

/**
 * Which popups the member gets before an action; for now the greeting popup.
 */
class MemberPopupConfigBean : BaseBean() {
    var data: MemberPopupConfigData? = null

    class MemberPopupConfigData : BaseBean() {
        var hello: Hello? = null
    }

    class Hello : BaseBean() {
        @SerializedName("is_popup")
        var isPopup: Boolean = false
    }
}
