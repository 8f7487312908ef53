/*
 * Runs a face-liveness check through the Tencent cloud face SDK and reports the outcome to one
 * callback. The request fields from the parameter object, plus a credential formatted from the
 * auth mode that biz maps to, go into an input object that is placed in a Bundle with display
 * options. The SDK is initialised with that Bundle, and the verification screen is launched only
 * after login succeeds. Each terminal branch invokes the callback and then releases the SDK
 * instance.
 */
package app.face

import android.app.Activity
import android.os.Bundle
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus
import com.daltavia.feature.auth.webank.external.bean.WebankParam
import app.types.AuthMode
import scene.SceneLabeler
import app.logging.Logger

class WebankFaceVerifier(private val credentialProvider: SceneLabeler, private val logger: Logger) : FaceVerifier {

    private val tag: String = WebankFaceVerifier::class.java.simpleName

    override fun startVerify(activity: Activity?, param: WebankParam, callback: (success: Boolean, errorReason: String?) -> Unit) {
        val credential = credentialProvider.format(AuthMode.fromValue(param.biz))
        // 设置要传给SDK的InputData对象
        // 活体检测模式：FaceVerifyStatus.Mode.GRADE - 动作活体
        val inputData = WbCloudFaceVerifySdk.InputData(param.face_id,
                param.order_no, param.app_id, param.version, param.nonce_str, param.uuid, param.sign,
                FaceVerifyStatus.Mode.GRADE, credential)
        val bundle = Bundle()
        bundle.putSerializable("inputData", inputData)
        // 是否显示成功界面
        bundle.putBoolean("showSuccessPage", true)
        // 是否显示失败界面
        bundle.putBoolean("showFailPage", true)
        // 界面样式
        bundle.putString("colorMode", "white")
        // 设置是否开启录制上传视频
        bundle.putBoolean("videoUpload", param.has_video)
        // 设置是否动作活体检测过程中播放语音
        bundle.putBoolean("playVoice", true)
        // 人脸核身活体检测前，调用初始化
        WbCloudFaceVerifySdk.getInstance().initSdk(activity, bundle, object : WbCloudFaceVerifyLoginListener {
            override fun onLoginSuccess() {
                // 拉起人脸核身界面
                logger.log(tag, "start :: onLoginSuccess", true)
                // The activity is checked only here, after login, because the verify screen is
                // launched with it; initSdk above is still called with the activity even when it
                // is null.
                if (activity == null) {
                    logger.e(tag, "start :: context is null")
                    callback.invoke(false, "type: webank, errorReason: context is null")
                    WbCloudFaceVerifySdk.getInstance().release()
                    return
                }
                WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(activity) { result ->
                    logger.log(tag, "start :: onLoginSuccess : onFinish : result = ${result.isSuccess}, error = ${result.error}, orderNo = ${result.orderNo}", true)
                    // errorReason is null on success; on failure it packs the SDK error's reason
                    // and code into one string, and these read "null" when the error object is
                    // absent.
                    callback.invoke(result.isSuccess, if (result.isSuccess) null else "type: webank, errorReason: ${result.error?.reason}, errorCode: ${result.error?.code}")
                    WbCloudFaceVerifySdk.getInstance().release()
                }
            }

            // A login failure never opens the verify screen: the callback gets false with the
            // error details, and the SDK is released.
            override fun onLoginFailed(error: WbFaceError?) {
                logger.i(tag, "start :: onLoginFailed : reason = ${error?.reason}, code = ${error?.code}, desc = ${error?.desc}", true)
                callback.invoke(false, "type: webank, errorReason: ${error?.reason}, errorCode: ${error?.code}")
                WbCloudFaceVerifySdk.getInstance().release()
            }
        })
    }
}
