package pay

import app.AppDelegate
import com.daltavia.model.ext.ExtCurrentMember

object FirstPayManager {

    /**
     * True once the current member has a first-payment time.
     */
    @JvmStatic
    fun hasFirstPaid(): Boolean = !ExtCurrentMember.mine(AppDelegate.getContext()).first_paid_at.isNullOrBlank()
}
