/*
 * BaseComponent event carrying a tab and a sub-tab, both non-null.
 */
package app.gray

import app.eventbus.BaseComponent

class GrayTabEvent(val tab: String, val subTab: String): BaseComponent()
