/*
 * Challenge and intimacy-medal switches, both off unless set true.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

class NewYearChallengeConfig : BaseBean(){
    var new_year_challenge: Boolean = false // 是否开启新年主播挑战，true表示开启
    var medal: Boolean = false // true表示已记录亲密度，展示亲密度icon
}
