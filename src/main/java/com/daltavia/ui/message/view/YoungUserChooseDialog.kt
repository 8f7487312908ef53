/*
 * Supplies the young-user choose layout to BaseDialog. Both setup hooks are left empty.
 */
package com.daltavia.ui.message.view

import android.content.Context
import cn.iyidui.R
import com.daltavia.ui.base.view.BaseDialog

class YoungUserChooseDialog(baseContext: Context) : BaseDialog(baseContext) {

    override fun getLayoutId(): Int {
        return R.layout.dialog_young_user_choose
    }

    override fun setUiBeforShow() {

    }

    override fun initDataAndView() {

    }
}
