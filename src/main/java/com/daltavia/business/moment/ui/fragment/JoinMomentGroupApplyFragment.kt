/*
 * Collects a typed reason for joining a group and posts it as a join application. onViewCreated
 * creates the binding first, and only then does initView set up the input field and title bar and
 * initListener wire the apply button. A non-blank reason leads to postApply, which enqueues the
 * request. On success it closes the host activity; otherwise it passes the error response or
 * exception to the shared error handler.
 */
package com.daltavia.business.moment.ui.fragment

import network.ApiClientManager

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.Fragment

import com.daltavia.business.moment.R
import com.daltavia.business.moment.databinding.MomentGroupJoinApplyFragmentBinding
import com.daltavia.core.common.api.ApiResult

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import com.daltavia.common.utils.StringUtils
import api.callback.ApiErrorHandler as HttpErrorHandler
import app.util.ToastUtils
import moment.api.MomentApi

class JoinMomentGroupApplyFragment : Fragment(R.layout.moment_group_join_apply_fragment) {
    /**
     * This stays null until onViewCreated, and every access is null-safe, so view calls made
     * before then do nothing.
     */
    private var binding: MomentGroupJoinApplyFragmentBinding? = null

    private fun initListener() {
        binding?.buttonApply?.setOnClickListener {
            // The text is trimmed before the emptiness check, so a reason of only spaces, such as
            // "   ", becomes empty and is rejected, even though the button is enabled.
            val applyText = binding?.editText?.text?.trim()
            if (StringUtils.isEmpty(applyText.toString())) {
                ToastUtils.showToast("请填写申请加入群组的理由")
                return@setOnClickListener
            }

            postApply()
        }
    }

    private fun initView() {
        setEditText()
        setTitle()
    }

    private fun postApply() {
        // The group id comes from the fragment arguments; if the key is missing, the request gets
        // null.
        val groupId = arguments?.getString("momeng_group_id")
        // The request sends the raw, untrimmed text, while the check above used the trimmed text.
        ApiClientManager.getService(MomentApi::class.java)
                .applyJoinGroup(groupId, 1, binding?.editText?.text.toString())
                .enqueue(object : Callback<ApiResult> {
                    override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
                        // Any non-2xx response falls through to the error handler, and the screen
                        // stays open.
                        if (response.isSuccessful) {
                            activity?.finish()
                            return
                        }
                        HttpErrorHandler.handleResponseError(context, response)
                    }

                    override fun onFailure(call: Call<ApiResult>, t: Throwable) {
                        HttpErrorHandler.handleException(context, t, "请求失败")
                    }

                })


    }

    private fun setEditText() {
        // With the length filter, input can never pass 200 characters, so the counter tops out at
        // "200/200".
        binding?.editText?.filters = arrayOf(InputFilter.LengthFilter(200))

        binding?.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The counter uses the field's current length; for example, typing "abc" shows
                // "3/200" and enables the button.
                var text = binding?.editText?.length() ?: 0
                binding?.textLimitHint?.text = "$text/200"

                // The button is enabled, and uses the darker text color, only while the field has
                // at least one character; clearing it disables the button again.
                if (text > 0) {
                    binding?.buttonApply?.isEnabled = true
                    binding?.buttonApply?.setTextColor(Color.parseColor("#303030"))
                } else {
                    binding?.buttonApply?.isEnabled = false
                    binding?.buttonApply?.setTextColor(Color.parseColor("#ACA37F"))
                }
            }

            override fun afterTextChanged(editable: Editable) {

            }

        })
    }

    private fun setTitle() {
        // The title-bar back icon finishes the whole host activity, not just this fragment.
        binding?.titleBar?.setMiddleTitle("填写申请理由")?.getLeftImg()?.setOnClickListener {
            activity?.finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binding must exist before initView and initListener run, because both work only
        // through it.
        binding = MomentGroupJoinApplyFragmentBinding.bind(view)
        initView()
        initListener()
    }
}
