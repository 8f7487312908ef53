package com.daltavia.ui.abtest.medal.bean

import base.BaseBean

/**
 * The member's medal: its icon, its wallet icon, and the page that explains it.
 */
class MedalBean : BaseBean() {
    var icon_url: String? = null
    var wallet_icon_url: String? = null
    var web_url: String? = null
}
