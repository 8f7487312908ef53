/*
 * Holds share switches for live video and two share-moment guide timings, which start at 60 and 5.
 */
package com.daltavia.model.config

import base.BaseBean

class LiveBottomShareConfig : BaseBean() {
    var video_shareFriend = false
    var video_shareMoment = false
    var video_shareMoment_guide_anchorPop = false
    var video_shareMoment_guide_userPop = false
    var video_shareMoment_guide_userPop_time = 60
    var video_shareMoment_guide_anchorPop_time = 5
}
