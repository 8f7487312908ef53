/*
 * One batch of V2HttpMsgBean messages with a nullable is_over flag.
 */
package com.daltavia.ui.message.bean.v2

import base.BaseBean

class SyncMsgBean : BaseBean() {

    var msgs: List<V2HttpMsgBean>? = null

    var is_over: Boolean? = false
}
