/*
 * Carries a rank change with its text and a province flag.
 */
package com.daltavia.ui.live.group.model

import base.BaseBean

class SyriVelRankChanged:BaseBean(){
    var text:String? = null
    var rank:Int? = 0
    var is_province:Boolean? = null
}
