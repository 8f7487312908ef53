/*
 * A payload type that declares no fields of its own beyond BaseBean.
 */
package com.daltavia.ui.message.bean

import base.BaseBean

class FriendIntimacyScore : BaseBean()
