/*
 * Declares three auth modes, each with a string value, and parses strings back into a mode through
 * fromValue.
 */
package app.types

enum class AuthMode(
    val value: String
) {

    FD_BIO_ONLY("fdbioonly"),
    FV_BIO_ONLY("fvbioonly"),
    RP_BIO_ONLY("RPBioOnly");

    companion object {

        /**
         * Matching is exact and case-sensitive, and two extra aliases map onto existing modes.
         * Null or any unknown string falls back to FV_BIO_ONLY, so the call always returns a mode.
         * Example: "fdbioonly" gives FD_BIO_ONLY, while "FDBIOONLY" gives FV_BIO_ONLY.
         */
        fun fromValue(value: String?): AuthMode {
            return when (value) {
                "RPBioOnly" -> {
                    RP_BIO_ONLY
                }
                "rq_real_auth" -> {
                    RP_BIO_ONLY
                }
                "fdbioonly" -> {
                    FD_BIO_ONLY
                }
                "fvbioonly" -> {
                    FV_BIO_ONLY
                }
                "rq_video_auth" -> {
                    FV_BIO_ONLY
                }
                else -> {
                    FV_BIO_ONLY
                }
            }
        }
    }
}
