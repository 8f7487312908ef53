/*
 * Holds install attribution fields as nullable strings, all defaulting to null.
 */
package com.daltavia.core.market.model

data class HuaweiAttributionBean(
    var legacyCid:String?=null,
    var clickTime:String?=null,
    var installTime:String?=null,
    var downloadTime:String?=null,
    var trackId :String?=null
)
