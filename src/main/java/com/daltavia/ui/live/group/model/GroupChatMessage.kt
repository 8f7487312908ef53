/*
 * Chat payload; sendTextMessage fills content and attaches it as body meta.
 */
package com.daltavia.ui.live.group.model

import base.BaseBean

class GroupChatMessage : BaseBean() {
    var content: String? = null
    var url: String? = null
}
