/*
 * Lets the member type the greeting sent in their name and saves it. A submit tap rejects blank
 * input and sends the text through ApiManager as the member_hello[hello] field. On success the
 * text goes into the locally stored current member, a GrayStringEvent is posted and the dialog
 * closes. The dialog width comes from the screen width in dp.
 */
package com.daltavia.ui.home.dialog

import android.content.Context
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import api.ApiManager
import app.eventbus.EventBusHelper
import app.gray.GrayStringEvent
import app.util.ToastUtils
import app.util5.PrefUtils
import cn.iyidui.R
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.BaseDialog
import com.daltavia.ui.me.bean.HelloModel
import com.daltavia.ui.me.bean.MemberSmall
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 自定义打招呼内容弹窗: the member writes the greeting sent in their name and saves it.
 */
class CustomSayHiDialog(val mContext: Context) : BaseDialog(mContext) {

    override fun getLayoutId(): Int {
        return R.layout.dialog_custom_say_hi
    }

    override fun initDataAndView() {
        val input = findViewById<EditText>(me.daltavia.R.id.et_say_hi)
        input.hint = PrefUtils.getV3Configuration(mContext)?.custom_say_hi_setting?.dialog_input_hint
        findViewById<ImageView>(me.daltavia.R.id.iv_close).setOnClickListener { dismiss() }
        findViewById<TextView>(me.daltavia.R.id.text_submit).setOnClickListener {
            val text = input.text.toString()
            // Trimming is used only for this check. Whitespace-only input is refused, but the
            // untrimmed text is what gets sent and stored.
            if (StringUtils.isEmptyString(text.trim())) {
                ToastUtils.showToastRes(R.string.edit_info_toast_input_valid_say_hi)
                return@setOnClickListener
            }
            // Read once per tap. The callback updates and saves this same object, together with
            // the text captured here.
            val currentMember = ExtCurrentMember.mine(mContext)
            val data = hashMapOf("member_hello[hello]" to text)
            ApiManager.getInstance()
                .updateMemberWithToken(currentMember.id, currentMember.token, hashMapOf(), data)
                .enqueue(object : Callback<MemberSmall> {
                    override fun onFailure(call: Call<MemberSmall>, t: Throwable) {
                        ApiManager.showNetworkError(mContext, "请求失败", t)
                    }

                    override fun onResponse(call: Call<MemberSmall>, response: Response<MemberSmall>) {
                        if (response.isSuccessful) {
                            // A member who has never set a greeting has a null hello, so one is
                            // created before the text is set.
                            if (currentMember.hello == null) {
                                currentMember.hello = HelloModel()
                            }
                            currentMember.hello?.setHello_content(text)
                            ExtCurrentMember.save(mContext, currentMember)
                            // Reached only on a successful response, after the local save.
                            EventBusHelper.post(GrayStringEvent(text))
                            dismiss()
                        } else {
                            // On an error response the dialog stays open, so the typed text is
                            // kept for another try.
                            ApiManager.handleResponseSimple(mContext, response)
                        }
                    }
                })
        }
    }

    override fun setUiBeforShow() {
        // The screen width in dp minus a 72 dp margin, so a 360 dp screen gives 288. A result that
        // is not positive falls back to 288.
        val width = (DisplayUtils.px2dp(DisplayUtils.getScreenWidth(mContext)) - 72).takeIf { it > 0 } ?: 288
        setDialogSize(widthDp = width, heightDp = 0)
    }
}
