/*
 * Screen hooks the presenter drives: loading, error display, exit with result.
 */
package app.auth5

interface AuthView {

    fun setLoading(shown: Boolean)

    fun setError(shown: Boolean)

    fun exit(success: Boolean)
}
