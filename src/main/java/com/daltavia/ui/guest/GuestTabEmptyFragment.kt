/*
 * Serves as the placeholder page for tabs a guest cannot use, building its view in code as a
 * centered TextView that asks the user to log in.
 */
package com.daltavia.ui.guest

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * 空置的 Tab Fragment
 */
class GuestTabEmptyFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return TextView(requireContext()).apply {
            text = "请登陆后查看内容"
            gravity = Gravity.CENTER
        }
    }
}
