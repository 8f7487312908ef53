/*
 * Opens the conversation whose id the route carries under "conversation_id" and returns null as
 * the route's result.
 */
package message

import app.util5.AppNavigator
import route.Route

object MessageRoute {

    @JvmStatic
    fun startConversation(route: Route): Any? {
        AppNavigator.gotoConversation(route.getString("conversation_id"))
        return null
    }
}
