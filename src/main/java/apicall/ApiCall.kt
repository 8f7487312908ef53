package apicall

import route.Route

/**
 * One dispatch of a route to the consumer that claims it. A consumer reads the route's parameters,
 * brackets its work with begin and end, and records whether the call succeeded or failed, with a
 * code and message on failure.
 */
class ApiCall<T> private constructor(val route: Route) {

    var targetRoute: Route = route

    var state: Int = 0
        private set
    var code: Int = 0
        private set
    var message: String? = null
        private set
    var isStarted: Boolean = false
        private set
    var isFinished: Boolean = false
        private set
    var isSuccessful: Boolean = false
        private set

    fun params(): Route = targetRoute

    fun begin() {
        isStarted = true
    }

    fun end() {
        isFinished = true
    }

    fun setState(state: Int) {
        this.state = state
    }

    fun succeed() {
        isSuccessful = true
        code = 0
        message = null
    }

    fun fail(code: Int, msg: String?) {
        isSuccessful = false
        this.code = code
        message = msg
    }

    override fun toString(): String {
        return "ApiCall(route=$route, state=$state, code=$code, message=$message)"
    }

    companion object {
        @JvmStatic
        fun <T> create(route: Route): ApiCall<T> = ApiCall(route)
    }
}
