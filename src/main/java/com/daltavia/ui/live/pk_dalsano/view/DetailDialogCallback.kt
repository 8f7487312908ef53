/*
 * Passes the given string to the top view's listener to open the detail dialog; does nothing
 * without a listener.
 */
package com.daltavia.ui.live.pk_dalsano.view

class DetailDialogCallback(
    private val topView: PkLiveTopView,
) : Function1<String, Unit> {

    override fun invoke(string: String) {
        topView.listener?.onClickShowDetailDialog(string)
    }

}
