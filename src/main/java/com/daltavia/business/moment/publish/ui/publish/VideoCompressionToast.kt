/*
 * Shows the resource toast about video compression. It is a stateless singleton, so one instance
 * serves every call.
 */
package com.daltavia.business.moment.publish.ui.publish

import com.daltavia.business.moment.publish.R
import kotlin.jvm.internal.Lambda
import app.util.ToastUtils

internal object VideoCompressionToast : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        ToastUtils.showToastRes(R.string.moment_publish_create_moment_toast_video_compression)
    }
}
