/*
 * Wrapper bean holding a nullable array of AbGroup entries.
 */
package com.daltavia.ab.bean

import base.BaseBean

data class AbGroups(
    var group: Array<AbGroup>? = null
) : BaseBean()
