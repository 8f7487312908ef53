/*
 * BaseComponent event carrying one nullable, mutable string value.
 */
package app.gray

import app.eventbus.BaseComponent

class GrayStringEvent(var value: String?): BaseComponent()
