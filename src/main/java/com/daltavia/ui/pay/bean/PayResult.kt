package com.daltavia.ui.pay.bean

/**
 * The result map that the Alipay SDK's payV2 returns: resultStatus is "9000" on success.
 */
class PayResult(rawResult: Map<String?, String?>?) {
    val resultStatus: String? = rawResult?.get("resultStatus")
    val result: String? = rawResult?.get("result")
}
