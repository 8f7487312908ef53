package com.daltavia.ui.login.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet of the registration form: the subclass names its layout and fills the inflated
 * [mView] in [initView].
 */
abstract class BaseBottomRegisterDialog : BottomSheetDialogFragment() {

    protected var mView: View? = null

    abstract fun getLayoutId(): Int

    abstract fun initView()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(getLayoutId(), container, false)
        initView()
        return mView
    }
}
