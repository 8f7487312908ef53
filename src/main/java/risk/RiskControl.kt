package risk

/**
 * The risk-control sign sent with each request as the RcSign header. No risk-control service
 * issues one here, so the sign stays empty; reset clears it with the rest of the network state.
 */
object RiskControl {

    @Volatile
    private var sign: String = ""

    @JvmStatic
    fun getSign(): String = sign

    @JvmStatic
    fun reset() {
        sign = ""
    }
}
