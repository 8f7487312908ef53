/*
 * Defines the room id, presenter id and mode that every live room exposes.
 */
package com.daltavia.ui.live.base.model

import base.BaseBean

abstract class LiveRoom : BaseBean() {

    abstract val roomId: String

    abstract val presenterId: String

    abstract val roomMode: String
}
