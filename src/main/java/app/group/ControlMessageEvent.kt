/*
 * Event component that carries a possibly null ControlMsgContent.
 */
package app.group

import app.eventbus.BaseComponent
import com.daltavia.ui.message.bean.v2.ControlMsgContent

class ControlMessageEvent(val content: ControlMsgContent?) : BaseComponent()
