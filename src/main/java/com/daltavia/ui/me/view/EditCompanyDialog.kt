/*
 * Full-screen dialog for editing a company name, seeded from the COMPANY_NAME and IS_CUPID_EDIT
 * arguments, which are read once in onCreateView. On confirm, if a listener is set, the trimmed
 * text goes to it and the dialog closes with no network call. Otherwise updateCompany checks the
 * text, sends it to the member update API, and on success calls onUpdateCompanySuccess and closes.
 * Tapping the back image or the area outside the content closes without saving.
 */
package com.daltavia.ui.me.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import api.ApiManager
import cn.iyidui.R
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.MemberSmall
import app.util5.logWarning
import me.daltavia.databinding.DialogEditCompanyBinding
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.isNullOrBlankLiteral
import app.util.ToastUtils
class EditCompanyDialog : DialogFragment() {

    private var binding: DialogEditCompanyBinding? = null
    private var mCompany: String? = null
    /**
     * When true, the title and hint switch to the company wording and the description is hidden.
     */
    private var isCupidEdit = false

    /**
     * When non-null, this takes precedence over the server update on confirm.
     */
    var listener: CompanyListener? = null

    /**
     * Invoked only after a successful server response, with the same trimmed string that was sent.
     */
    var onUpdateCompanySuccess: ((String) -> Unit)? = null

    private fun initView() {
        binding?.also {
            // 初始化 内容
            if (!mCompany.isNullOrBlankLiteral()) it.companyEdit.setText(mCompany)
            if (isCupidEdit) {
                it.titleText.text = "公司"
                it.companyEdit.hint = "请输入公司名称"
                it.descText.visibility = View.GONE
            }

            // 点击 - 关闭窗口
            it.backImage.setOnClickListener { dismiss() }
            // 点击 - 关闭窗口
            it.rootLayout.setOnClickListener { dismiss() }
            // 点击 - 内容部分，无显示效果
            it.contentLayout.setOnClickListener { }
            // 点击 - 完成修改 / 确认
            it.finishButton.setOnClickListener {
                // also returns the non-null listener, so the run branch is reached only when
                // listener is null.
                listener?.also { listener ->
                    // 通知维护页面 - 确实公司名称
                    val company = binding?.companyEdit?.text?.toString()?.trim() ?: ""
                    listener.onCompanyConfirm(company)
                    dismissAllowingStateLoss()
                } ?: run {
                    // 更新数据
                    updateCompany()
                }
            }
        }
    }

    private fun updateCompany() {
        val company = binding?.companyEdit?.text?.toString()?.trim() ?: ""
        // Blank input shows a toast and sends no request.
        if (company.isNullOrBlankLiteral()) {
            ToastUtils.showText("请输入公司名称")
            return
        }
        val editParams = HashMap<String, String>()
        // The company is sent as a nested form field under member_detail, with an empty map as the
        // other parameter set.
        editParams["member_detail[company]"] = company
        val currentMember = ExtCurrentMember.mine(context)
        val call = ApiManager.getInstance().updateMemberWithToken(currentMember?.id, currentMember?.token, HashMap(), editParams)
        call.enqueue(object : Callback<MemberSmall> {
            override fun onResponse(call: Call<MemberSmall>, response: Response<MemberSmall>?) {
                TAG.logWarning("updateEditInfo :: onResponse ::")
                // The response may arrive after the host has gone away; in that case the UI work
                // is skipped.
                if (!ActivityUtils.isValidContext(context)) return
                if (response?.isSuccessful == true) {
                    ToastUtils.showText("修改成功")
                    val body = response.body()
                    TAG.logWarning("updateEditInfo :: onResponse ::\nbody = $body")
                    onUpdateCompanySuccess?.invoke(company)
                    dismissAllowingStateLoss()
                } else {
                    // A null response ends without any message.
                    response ?: return
                    ApiManager.handleResponseSimple(context, response)
                }
            }

            override fun onFailure(call: Call<MemberSmall>, throwable: Throwable) {
                if (!ActivityUtils.isValidContext(context)) return
                ApiManager.showNetworkError(context, "请求失败", throwable)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogFullScreen2)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding survives view recreation, so inflating, reading arguments and wiring
        // listeners happen only on the first call; later calls return the same root.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.dialog_edit_company, container, false)
            mCompany = arguments?.getString(COMPANY_NAME)
            isCupidEdit = arguments?.getBoolean(IS_CUPID_EDIT) ?: false
            initView()
        }
        return binding?.root
    }

    override fun onStart() {
        super.onStart()
        // Dims the content behind the dialog to 30%.
        dialog?.window?.setDimAmount(0.3f)
    }

    companion object {
        /**
         * Argument keys the caller puts in the dialog's arguments Bundle.
         */
        const val COMPANY_NAME = "company_name"
        const val IS_CUPID_EDIT = "is_cupid_edit"
        val TAG: String = EditCompanyDialog::class.java.simpleName
    }

    interface CompanyListener {
        fun onCompanyConfirm(companyName: String?)
    }
}
