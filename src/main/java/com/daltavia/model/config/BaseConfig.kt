/*
 * Holds integer call-limit, reward and age-cap settings, each defaulting to zero.
 */
package com.daltavia.model.config

import base.BaseBean

class BaseConfig : BaseBean() {
    var audio_call_max_count = 0
    var blind_date_duration_reward = 0
    var first_login_reward = 0
    var max_baby_cupid_age = 0
    var video_blind_date_reward = 0
}
