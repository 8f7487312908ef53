/*
 * Bean carrying a single nullable chat_id.
 */
package com.daltavia.ui.message.bean

import base.BaseBean

class CommonBean : BaseBean(){
    var chat_id: String? = null
}
