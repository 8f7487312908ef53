/*
 * Wraps one group chat message in a nullable meta field.
 */
package com.daltavia.ui.live.group.model

import base.BaseBean

class GroupChatMessageBody : BaseBean() {

    var meta : GroupChatMessage? = null
}
