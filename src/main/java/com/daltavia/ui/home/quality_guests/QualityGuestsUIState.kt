/*
 * One emission for the guest screen: a LoadState plus the member list, which may be null.
 */
package com.daltavia.ui.home.quality_guests

import app.serial.JsonSerializable
import com.daltavia.ui.me.bean.V2Member

data class QualityGuestsUIState(val state: LoadState, val result: List<V2Member>?) : JsonSerializable()
