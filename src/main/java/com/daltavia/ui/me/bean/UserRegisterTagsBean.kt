/*
 * Wraps the nullable list of interest tag categories used for registration.
 */
package com.daltavia.ui.me.bean

import base.BaseBean

data class UserRegisterTagsBean(
        var result: List<InterestTagCategory>?
) : BaseBean()
