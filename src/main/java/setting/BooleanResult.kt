/*
 * Event component carrying one boolean value, fixed at construction.
 */
package setting

import app.eventbus.BaseComponent

class BooleanResult(val value: Boolean) : BaseComponent()
