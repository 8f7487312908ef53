/*
 * Pairs a member id with an optional avatar URL; id defaults to empty.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

data class BoostCupidAvatarBean(
        var id: String = "",
        var avatar_url: String? = null
) : BaseBean()
