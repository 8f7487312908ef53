/*
 * Contract for starting a face check and reporting success or a failure reason through a callback.
 */
package app.face

import android.app.Activity
import com.daltavia.feature.auth.webank.external.bean.WebankParam

interface FaceVerifier {

    fun startVerify(activity: Activity?, param: WebankParam, callback: (success: Boolean, errorReason: String?) -> Unit)

}
