/*
 * Reports message-module card counts, three running totals and three increments, as six integer
 * fields of the msg_mudule_card_element event, all always present.
 */
package app.event2

import analytics.event.BaseEvent

class MsgModuleCardEvent(backviewsCnt: Int, viewsCnt: Int, sayhiCnt: Int, backviewsAdd: Int, viewsAdd: Int, sayhiAdd: Int) : BaseEvent("msg_mudule_card_element") {
  init {
    put("backviews_cnt", backviewsCnt)
    put("views_cnt", viewsCnt)
    put("sayhi_cnt", sayhiCnt)
    put("backviews_add", backviewsAdd)
    put("views_add", viewsAdd)
    put("sayhi_add", sayhiAdd)
  }
}
