package api.sign

import com.daltavia.ui.wallet.model.SignInfo
import q40.b
import t40.f_2
import t40.t_2

/**
 * Returns the call object for SignInfo. The from value is passed to the request as given.
 */
interface SignStatusApi {
    /**
     * 获取签到信息
     */
    @f_2("v3/cupids/sing_status")
    fun signStatus(@t_2("from") from: Int): b<SignInfo>
}
