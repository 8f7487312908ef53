/*
 * Shows a fixed toast telling the user the video is too short and to choose another.
 */
package com.daltavia.business.moment.publish.ui.publish

import kotlin.jvm.internal.Lambda
import app.util.ToastUtils

internal object VideoTooShortToast : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        ToastUtils.showToast("视频太短，请重新选择视频")
    }
}
