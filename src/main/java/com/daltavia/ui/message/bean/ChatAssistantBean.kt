/*
 * Bean with a title and a nullable list of user message strings.
 */
package com.daltavia.ui.message.bean

import base.BaseBean

class ChatAssistantBean : BaseBean() {

    var title: String? = null
    var user_msg_list: ArrayList<String>? = null
}
