package verify

/**
 * Exposes one constant label string through a single getter method.
 */
object RealNameLabel {

    private const val label = "实名认证"

    fun getLabel(): String {
        return label
    }
}
