package rose

import java.text.DecimalFormat

object RoseCountUtil {

    /**
     * A count of 10000 or more is shown in units of ten thousand with one decimal ("1.2万");
     * smaller counts are shown as they are.
     */
    @JvmStatic
    fun roseTranslateUnit(count: Int): String {
        return if (count >= 10000) {
            DecimalFormat("0.0").format(count / 10000f) + "万"
        } else {
            count.toString()
        }
    }
}
