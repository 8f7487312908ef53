/*
 * Hosts the media selector layout. onCreateView inflates its binding and returns the root, and
 * onDestroyView drops the binding. The binding getter is valid only between those two calls and
 * throws outside that window.
 */
package com.daltavia.core.uikit.component

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.daltavia.core.uikit.databinding.UikitComponentMediaSelectorBinding

class UiKitMediaSelectorFragment : Fragment() {
    private var _binding: UikitComponentMediaSelectorBinding? = null
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = UikitComponentMediaSelectorBinding.inflate(layoutInflater)
        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }
}
