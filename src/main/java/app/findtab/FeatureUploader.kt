/*
 * Uploads the guard SDK's parallel features to the server and uses the boolean pref
 * upload_parallel_feats as a done flag. Control passes from the flag check, through
 * ThreadUtils.postOrRun with 5000, to the SDK callback, which wraps the data in a JSON body and
 * enqueues a Retrofit call. The flag is committed only after a successful response while the
 * context is still valid. Any failure just logs and leaves the flag false, so a later call runs
 * the whole upload again.
 */
package app.findtab

import android.content.Context
import api.ApiManager
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.model.net.ApiResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sdk.core.SdkManager
import app.util5.ThreadUtils
import app.util5.PrefUtils
import app.util5.logAssert
import app.util5.logVerbose

/**
 * Feature 数据上传逻辑
 *
 */
object FeatureUploader {

    private const val TAG = "FKUtil"

    @JvmStatic
    fun uploadParallelFeatures(context: Context?) {

        if (context == null) return // return when null context

        // A true flag means an earlier upload succeeded and was saved; a missing key defaults to
        // false, so the first call proceeds.
        val uploaded = PrefUtils.getBooleanWithDefault(context, "upload_parallel_feats", false)
        if (uploaded) {
            logVerbose(TAG, "uploadPlFeats :: already upload, just ignore")
            return
        }

        logVerbose(TAG, "uploadPlFeats :: collecting features ...")

        ThreadUtils.postOrRun(5000) {
            SdkManager.getGuardInstance().getParallelFeatures { data ->

                logVerbose(TAG, "uploadPlFeats :: features data = $data")
                logVerbose(TAG, "uploadPlFeats :: uploading ...")

                // The body is built by string interpolation with data as the value of a single
                // data field, e.g. data abc gives {"data": "abc"}.
                ApiManager.getInstance().uploadFeatures("{\"data\": \"$data\"}").enqueue(
                    object : Callback<ApiResult> {

                        override fun onResponse(call: Call<ApiResult>?, response: Response<ApiResult>?) {
                            // isSuccessful covers HTTP 2xx codes; a null response counts as a
                            // failure.
                            val isSuccess = response?.isSuccessful() == true

                            if (isSuccess) {

                                // 尝试改变本地状态
                                val isLocalUpdated = if (ActivityUtils.isContextValid(context)) {
                                    // The flag is written only on this success path, so error
                                    // responses leave it false and the next uploadParallelFeatures
                                    // call retries.
                                    PrefUtils.commitBoolean(context, "upload_parallel_feats", true)
                                    true
                                } else {
                                    false
                                }

                                if (isLocalUpdated) {
                                    // 记录
                                    logVerbose(TAG, "uploadPlFeats :: onResponse : upload success")
                                } else {
                                    // The server has the data but the flag is unsaved, so a later
                                    // call will upload again.
                                    logAssert(TAG, "uploadPlFeats :: onResponse : upload success but local state not save")
                                }
                            } else {
                                // 记录
                                logVerbose(TAG, "uploadPlFeats :: onResponse : upload error, code = ${response?.code()}, body = ${response?.body()}")
                            }
                        }

                        // Network or conversion failures are only logged; the flag stays false.
                        override fun onFailure(call: Call<ApiResult>?, e: Throwable?) {
                            // 记录
                            logVerbose(TAG, "uploadFeats :: onFailure : exception = ${e?.message}")
                        }
                    })

            }
        }
    }

}
