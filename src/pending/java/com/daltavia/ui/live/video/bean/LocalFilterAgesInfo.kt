package com.daltavia.ui.live.video.bean

import mf.BaseBean

/**
 * Both bounds are nullable, and neither is checked against the other.
 */
class LocalFilterAgesInfo(var startAge: Int? = null, var endAge: Int? = null) : BaseBean()
