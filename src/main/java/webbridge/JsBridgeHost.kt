/*
 * Interface a web page host implements so H5 calls can reach native code. Every method has an
 * empty default except getActivity and getPageURL, so hosts override only what they handle.
 */
package webbridge

import androidx.appcompat.app.AppCompatActivity
import com.daltavia.ui.webview.entity.WebNavData

/**
 * JsBridgeHost
 * 提供h5与native通信能力
 */

interface JsBridgeHost {

    /**
     * 获取宿主activity
     */
    fun getActivity(): AppCompatActivity?

    fun setDefaultTitle(title: String?) {}
    fun setFuctionName(functionName: String?) {}
    fun showShareDialog() {}

    fun callJSMethod(name: String?, data: String?) {}
    /**
     * The result arrives through the async lambda, and the default body never calls it.
     */
    fun callJSMethodAsync(functionName: String?, async: (String) -> Unit) {}

    fun updateAndroidNaviRight(text: String?, backgroundUrl: String?) {}
    fun updateAndroidNavConfig(data: WebNavData?) {}

    /**
     * Abstract like getActivity, so each host must supply it.
     */
    fun getPageURL(): String?

    fun setRightButton(value: List<String>?, callback: String?) {}

    fun updateAndroidNaviLeft(isHidden: Boolean, imageUrl: String?, callback: String?) {}

    /**
     * native获取H5宽高
     */
    fun getTopNoContentHeight() {}

    /**
     * H5上传自定义数据给native页面
     * 不同流程再native处理
     */
    fun passH5DataToNativePage(data: String, type: String) {}

    fun setApplyModeId(id: Int) {}

    fun openMemberMoment() {}

    fun joinMoment(momentId: String?) {}

    fun closePage() {}

    fun closeApp() {}

}
