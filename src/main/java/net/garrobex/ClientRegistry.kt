/*
 * Holds ApiClientBase instances in a mutable list that callers fill and clear directly.
 */
package net.garrobex

class ClientRegistry {

    val clients = ArrayList<ApiClientBase>()

    fun clearClients() {
        clients.clear()
    }

}
