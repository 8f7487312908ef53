/*
 * Speaker reporting config: a speak_report integer plus an interval defaulting to 2.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean as BaseModel

class SpeakersConfigEntity: BaseModel() {
    var speak_report: Int = 0
    // 间隔时间，默认 2
    var interval: Int = 2
}
