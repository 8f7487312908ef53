package reception

import com.daltavia.ui.login.bean.RegisterLiveReceptionBean

/**
 * 注册接待 API 接口
 */
interface RegisterReceptionApi {
    
    /**
     * 获取注册接待信息
     *
     * @param phoneNumber 可选，默认为空字符串
     * @param onResult 回调函数，接收是否成功和响应数据
     */
    fun getRegisterReceptionInfo(
        phoneNumber: String = "",
        onResult: ((
            Boolean,
            RegisterLiveReceptionBean?,
        ) -> Unit)? = null
    )

    fun checkAccount(phoneNumber: String?)
}
