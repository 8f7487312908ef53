package e20

object MathUtils {

    /**
     * Divides as doubles; a zero divisor gives 0.
     */
    @JvmStatic
    fun divide(dividend: Int, divisor: Int): Double {
        return if (divisor == 0) 0.0 else dividend.toDouble() / divisor
    }

    @JvmStatic
    fun min(a: Double, b: Double): Double = Math.min(a, b)
}
