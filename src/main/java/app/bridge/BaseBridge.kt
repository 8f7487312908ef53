/*
 * Declares an empty component that adds nothing to BaseComponent.
 */
package app.bridge

import app.eventbus.BaseComponent

class BaseBridge : BaseComponent()
