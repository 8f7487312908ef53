/*
 * A dialog for entering a matchmaker ID, checking it through NobleDialogPresenter, and then
 * confirming either an extra angel session or a broadcast card for that member, depending on
 * isAngle. One layout switches between two states: resetView shows the ID input with a verify
 * button, and showDatView shows the found member with change-ID and confirm buttons. A valid ID is
 * encrypted into memberId, tracked and passed to loadMember. onResponse turns a V2Member into the
 * member state, and turns an ApiResult into a refresh event followed by closing the dialog.
 */
package com.daltavia.ui.me.view

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cn.iyidui.R
import me.daltavia.R.id as ViewIds
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.AesUtil
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.view.BaseDialog
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.me.events.EventRefreashNobleVip
import com.daltavia.core.uikit.view.stateview.StateButton
import app.analytics2.SensorsTracker
import app.common2.ToastUtil
import app.util5.ImageLoader
import ui.vip.NobleDialogPresenter

class NobleVipDialog(var mContext: Context, var isAngle: Boolean) : BaseDialog(mContext),
    View.OnClickListener {

    /**
     * Created in initDataAndView; every use goes through ?., so calls made before then do nothing.
     */
    private var nobleVipDialogPresenter: NobleDialogPresenter? = null
    /**
     * Encrypted form of the last validated ID. validationView sets it, resetView clears it, and a
     * confirm click does nothing while it is empty.
     */
    private var memberId: String? = null

    override fun getLayoutId(): Int {
        return R.layout.noble_vip_dialog_item
    }

    /**
     * Returns to the input state and clears memberId, so confirm has no effect until a new ID is
     * validated.
     */
    private fun resetView() {
        findViewById<TextView>(ViewIds.tv_name)?.visibility = View.GONE
        findViewById<TextView>(ViewIds.tv_city_age)?.visibility = View.GONE
        findViewById<TextView>(ViewIds.tv_content)?.text =
            context.resources.getString(R.string.nobel_please_presenter_id)

        findViewById<EditText>(ViewIds.et_presenterId)?.visibility = View.VISIBLE
        findViewById<StateButton>(ViewIds.bt_positive)?.visibility = View.VISIBLE
        findViewById<StateButton>(ViewIds.bt_positive)?.text = "验证"
        findViewById<StateButton>(ViewIds.bt_cancel)?.visibility = View.GONE
        findViewById<StateButton>(ViewIds.bt_confirm)?.visibility = View.GONE
        findViewById<ImageView>(ViewIds.iv_name)?.setImageResource(R.drawable.noble_icon_def)
        memberId = null
    }

    /**
     * Switches to the member state; type becomes the tv_content text, and onResponse picks it from
     * isAngle.
     */
    private fun showDatView(mObject: V2Member?, type: String?) {
        ImageLoader.getInstance().loadCircle(
            context,
            findViewById<ImageView>(ViewIds.iv_name),
            mObject?.avatar_url,
            R.drawable.noble_icon_def
        )
        findViewById<TextView>(ViewIds.tv_name)?.visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.tv_city_age)?.visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.tv_content)?.visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.tv_name)?.text = mObject?.nickname

        // A missing or non-positive age falls back to a fixed value: age null or 0 gives "25岁",
        // and age 30 gives "30岁".
        val ageStr = if ((mObject?.age ?: 0) > 0) "${mObject?.age}岁" else "25岁"
        val location = mObject?.locationWithProvince
        // The " | " separator is used only when both parts are non-empty; for example, age 30 with
        // location "A" shows "30岁 | A".
        val header =
            if (StringUtils.isEmptyString(
                    ageStr
                ) || StringUtils.isEmptyString(location)
            ) "" else " | "
        findViewById<TextView>(ViewIds.tv_city_age)?.text =
            "${ageStr}${header}${location ?: ""}"

        findViewById<TextView>(ViewIds.tv_content)?.text = type
        findViewById<StateButton>(ViewIds.bt_cancel)?.visibility = View.VISIBLE
        findViewById<StateButton>(ViewIds.bt_cancel)?.text = "修改ID"
        findViewById<StateButton>(ViewIds.bt_confirm)?.text = "确认"
        findViewById<StateButton>(ViewIds.bt_confirm)?.visibility = View.VISIBLE

        findViewById<EditText>(ViewIds.et_presenterId)?.visibility = View.GONE
        findViewById<StateButton>(ViewIds.bt_positive)?.visibility = View.GONE
    }

    /**
     * 验证输入的红娘/月老ID，并查询该成员
     */
    private fun validationView() {
        // The checks run in order: empty input shows a toast, then a value that is non-numeric or
        // below 1000 shows another. For example, "abc" becomes 0 through toLongOrNull and is
        // rejected, "999" is rejected, and "1000" passes.
        val presenterId = findViewById<EditText>(ViewIds.et_presenterId)?.text?.toString()
        if (StringUtils.isEmptyString(presenterId)) {
            ToastUtil.showText("请输入红娘/月老ID")
            return
        }
        val idLong = presenterId?.toLongOrNull() ?: 0L
        if (idLong < 1000) {
            ToastUtil.showText("请输入正确的红娘/月老ID")
            return
        }
        // The raw ID is encrypted with the MEMBER key, and only this encrypted value is used for
        // tracking, the lookup and the later confirm call.
        memberId = AesUtil.encrypt(presenterId, AesUtil.AesKeys.MEMBER)
        // The tracking label depends on the dialog mode; the success flag is always false at this
        // point.
        if (isAngle) {
            nobleVipDialogPresenter?.trackMutualClick("天使场加场验证", false, memberId ?: "")
        } else {
            nobleVipDialogPresenter?.trackMutualClick("开播卡验证", false, memberId ?: "")
        }
        nobleVipDialogPresenter?.loadMember(memberId ?: "")
    }

    //神策点击埋点
    fun mutual_click_template(
        elementContent: String?,
        isSuccess: Boolean = false,
        objectID: String?,
    ) {
        SensorsTracker.trackSensorsEvent(
            "mutual_click_template",
            SensorsModel.build()
                .mutual_click_type("点击")
                .mutual_object_type("member")
                .mutual_click_refer_page(SensorsTracker.currentReferPage)
                .element_content(elementContent)
                .is_success(isSuccess)
                .mutual_object_ID(objectID)
        )
    }

    override fun initDataAndView() {
        //绑定presenter
        nobleVipDialogPresenter = NobleDialogPresenter()
        // The dialog always opens in the input state.
        resetView()
    }

    override fun setUiBeforShow() {
        // Attaches the presenter before the dialog is shown; onAttachedToWindow attaches it again,
        // and onDetachedFromWindow is the matching detach.
        nobleVipDialogPresenter?.attach(this, mContext)
        findViewById<ImageView>(ViewIds.iv_close)?.setOnClickListener(this)
        findViewById<StateButton>(ViewIds.bt_positive)?.setOnClickListener(this)
        findViewById<StateButton>(ViewIds.bt_cancel)?.setOnClickListener(this)
        findViewById<StateButton>(ViewIds.bt_confirm)?.setOnClickListener(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        nobleVipDialogPresenter?.attach(this, mContext)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        nobleVipDialogPresenter?.detach()
    }

    /**
     * These presenter callbacks do nothing in this dialog.
     */
    fun onRequestStart() {}

    fun onRequestEnd() {}

    fun onResponse(data: Any?) {
        // An ApiResult comes from a confirm call. Code 0 sets the success text and any other code
        // shows its msg, but both cases post the refresh event and close the dialog.
        if (data is ApiResult) {
            if (data.code == 0) {
                findViewById<TextView>(ViewIds.tv_content)?.text = "赠送成功"
            } else {
                ToastUtil.showText(data.msg)
            }
            EventBusManager.post(EventRefreashNobleVip())
            dismiss()
        } else if (data is V2Member) {
            // Only matchmakers move to the member state; for anyone else a toast appears and the
            // input state stays.
            if (data.is_matchmaker) {
                if (isAngle) {
                    showDatView(data, "为她增加一场")
                } else {
                    showDatView(data, "赠送开播卡")
                }
            } else {
                ToastUtil.showText("输入的ID不是红娘/月老，请重新输入")
            }
        }
    }

    fun onFailure(message: String?) {}


    fun onNobleResponse(data: Any?) {}

    fun onNobleFailure(message: String?) {}

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_close -> {
                dismiss()
            }
            R.id.bt_positive -> {
                validationView()
            }
            R.id.bt_cancel -> {
                resetView()
            }
            R.id.bt_confirm -> {
                // Without a validated memberId, the click is only tracked. trackViewOnClick runs
                // on both exit paths, so each click is reported exactly once.
                if (StringUtils.isEmptyString(memberId)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                if (isAngle) {
                    nobleVipDialogPresenter?.confirmAngelField(memberId ?: "")
                } else {
                    nobleVipDialogPresenter?.confirmBroadcastCard(memberId ?: "")
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
