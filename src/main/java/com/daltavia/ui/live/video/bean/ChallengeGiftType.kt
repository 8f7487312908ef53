/*
 * Holds one nullable challenge gift type string for a response.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

class ChallengeGiftType : BaseBean() {
    var challenge_gift_type: String? = null
}
