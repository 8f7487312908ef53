/*
 * Callback interface receiving a gift countdown's total time and interval, and its end.
 */
package gift

interface GiftTimeListener {
    /**
     * millisInFuture：总倒数时间
     */
    fun onGiftSetTime(millisInFuture: Int, countDownInterval: Int)
    /**
     * onFinish：倒计时结束
     */
    fun onGiftSetTimeFinish(onFinish: Int)
}
