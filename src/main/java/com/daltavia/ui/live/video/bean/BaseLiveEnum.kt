package com.daltavia.ui.live.video.bean

/**
 * An enum of live messages that travels as an integer code.
 */
interface BaseLiveEnum<T> {
    /** The code this constant travels as. */
    fun serialize(): Int

    /** The constant that [code] stands for. */
    fun deserialize(code: Int): T
}
