/*
 * Runs when storage permission is denied: cancels the pending web file request and shows a toast.
 */
package com.daltavia.ui.webview.manager

import app.util.ToastUtils
class GalleryPermissionDeniedCallback(private val manager: FileChooserManager) : (List<String>) -> Unit {
    override fun invoke(p1: List<String>) {
        manager.cancelCallback()
        ToastUtils.showDefaultToast("请开启本地相册权限")
    }
}
