/*
 * Pairs a message id with its ApplyHead, both nullable, as one result.
 */
package com.daltavia.ui.message.bean

import base.BaseBean

class ApplyHeadResultBean(
    var msgId: String?,
    var applyHead: ApplyHead?
) : BaseBean()
