/*
 * Subclass of BaseComponent that declares no members, adding nothing inherited.
 */
package compat

import app.eventbus.BaseComponent

class ReportCompat : BaseComponent() {

}
