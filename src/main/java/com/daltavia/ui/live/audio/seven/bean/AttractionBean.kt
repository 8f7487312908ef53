/*
 * Pairs an attraction rank with an optional display name for that rank.
 */
package com.daltavia.ui.live.audio.seven.bean

import base.BaseBean

class AttractionBean(var rank: AttractionRankBean, var rankName: String?) : BaseBean()
