/*
 * Holds a nullable map from string keys to chat id strings.
 */
package com.daltavia.ui.message.bean.v2

import base.BaseBean

class ExclusiveGroupChatBean : BaseBean() {
    var chat_id: HashMap<String, String>? = null
}
