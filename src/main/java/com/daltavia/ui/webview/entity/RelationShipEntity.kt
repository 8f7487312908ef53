/*
 * Pairs an integer category, zero by default, with a nullable target id.
 */
package com.daltavia.ui.webview.entity

import base.BaseBean

class RelationShipEntity(var category:Int=0) : BaseBean(){
     var target_id:String? = null
}
