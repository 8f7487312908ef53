/*
 * Body pairing a live id and type with a SpeakerData list that starts empty; SpeakerData declares
 * no fields of its own.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean as BaseModel
import java.util.ArrayList

class SpeakerReportBody : BaseModel() {
    var live_id: String? = ""
    var live_type: String = ""
    var data: ArrayList<SpeakerData> = arrayListOf()

    class SpeakerData : BaseModel()
}
