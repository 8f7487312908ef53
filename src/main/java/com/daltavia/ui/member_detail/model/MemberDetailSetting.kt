/*
 * Holds two nullable flags, each null until assigned.
 */
package com.daltavia.ui.member_detail.model

import base.BaseBean

class MemberDetailSetting : BaseBean() {
    var ab: Boolean? = null
    var fold: Boolean? = null
}
