/*
 * Pairs a nullable description with a nullable image, both defaulting to null.
 */
package com.daltavia.ui.pay.bean

import base.BaseBean

data class PaysInfo(
        val desc: String? = null,
        val image: String? = null
): BaseBean()
