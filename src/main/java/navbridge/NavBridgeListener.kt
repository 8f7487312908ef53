package navbridge

import com.daltavia.ui.webview.entity.WebNavData

/**
 * What an H5 page asks of the page or dialog that hosts it; each host answers the requests it
 * supports.
 */
interface NavBridgeListener {
    fun onClose() {}
    fun onCloseAll() {}
    fun onFinishAll() {}
    fun onDismiss() {}
    fun onTranslucentStatus() {}
    fun onApplyModelId(modelId: Int) {}
    fun onFunctionName(functionName: String?) {}
    fun onShareList(shareList: List<String>?, actionType: String?) {}
    fun onNavDataJson(data: String?) {}
    fun onNavData(navData: WebNavData?) {}
    fun onNavLeft(left_back: Boolean, left_url: String?, left_text: String?) {}
    fun onNavRight(right_url: String?, right_text: String?) {}
    fun openMyMoment(json: String?) {}
}
