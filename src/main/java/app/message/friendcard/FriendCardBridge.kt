/*
 * Declares an empty friend card component that adds nothing to BaseComponent.
 */
package app.message.friendcard

import app.eventbus.BaseComponent

class FriendCardBridge : BaseComponent()
