package com.daltavia.ui.wallet.model

import base.BaseBean

/**
 * A matchmaker exam: its form link, the score to pass, and the score reached (-1 before taking it).
 */
class CupidExamCenterList : BaseBean() {
    var title: String? = null
    var jinshuju_link: String? = null
    var is_forced: Boolean? = null
    var score: Int = 0
    var exam_score: Int = -1
}
