/*
 * Holds one page of conversations, with a total count and a cursor string, all nullable.
 */
package app.misc

import com.daltavia.ui.message.bean.v2.V2ConversationBean

class ConversationPage {
    var conversations: List<V2ConversationBean>? = null
    var count: Int? = null
    var cursor: String? = null
}
