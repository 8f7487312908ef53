/*
 * Checks that an end index does not exceed a size.
 */
package collection

internal open class RangeChecks{
    companion object{
        /**
         * A toIndex equal to the size passes, e.g. 5 with size 5; negatives are not checked.
         */
        @JvmStatic
        internal fun checkToIndex(toIndex : Int, size : Int){
            if (toIndex > size) throw IndexOutOfBoundsException(
                    "toIndex ($toIndex) is greater than size ($size)."
            )
        }
    }
}
