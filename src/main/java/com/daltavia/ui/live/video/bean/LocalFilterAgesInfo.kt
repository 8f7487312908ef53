/*
 * Age range filter whose start and end bounds both default to null.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

class LocalFilterAgesInfo(var startAge: Int? = null, var endAge: Int? = null) : BaseBean()
