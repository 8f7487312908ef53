/*
 * Keeps the guest recommendation flag as an int in a MemberStore, which by default comes from
 * AccountCache.
 */
package guest.recommend

import app.account.AccountCache
import member2.MemberStore

class GuestRecommendStore(
    private val dataSource: MemberStore = AccountCache.getStore(),
) : GuestRecommendSettings {

    /**
     * A missing key counts as 1, so the flag starts enabled; any stored value other than 1 reads
     * as false.
     */
    override var isEnabled: Boolean
        get() = dataSource.getInt(key = "guest_recommend_switch", default = 1) == 1
        set(value) {
            dataSource.putInt(key = "guest_recommend_switch", value = if (value) 1 else 0)
        }
}
