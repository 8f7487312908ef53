package message

import app.util5.AppNavigator
import route.Route2

object MessageRoute {

    @JvmStatic
    fun startConversation(route: Route2): Any? {
        AppNavigator.gotoConversation(route.getString("conversation_id"))
        return null
    }
}
