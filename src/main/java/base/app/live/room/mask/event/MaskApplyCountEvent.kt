/*
 * Carries a count that is fixed at construction and read back through getCount.
 */
package base.app.live.room.mask.event

/**
 * 申请上麦人数
 */
class MaskApplyCountEvent(private val count: Int) {

    fun getCount(): Int = count
}
