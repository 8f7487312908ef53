/*
 * Declares three VIP actions with empty default bodies, so implementers override only the ones
 * they need.
 */
package ui.vip

interface VipActionContract {
    fun loadMember(memberId: String) {}

    fun confirmAngelField(target_id: String) {}

    fun confirmBroadcastCard(target_id: String) {}
}
