/*
 * Declares an interface that extends ImClient and adds no members of its own.
 */
package app.im.nim

import app.im.ImClient

interface ConnectStatusListener : ImClient {

}
