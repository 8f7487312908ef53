/*
 * Shows a bottom-anchored, transparent and undimmed dialog telling the current member that a brand
 * item is expiring, using an ExceedRepoBean read from the "data" argument for the icon, price,
 * text and expiry time. The renew button opens a confirmation dialog, and confirming posts a
 * send-gift event built from the bean's gift id. The update button posts a request to open the
 * gift panel instead. Both paths choose their delivery channel from the "mode" argument, and every
 * view and click is reported to SensorsTracker.
 */
package com.daltavia.ui.live.brand

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.AppDelegate
import app.analytics2.SensorsTracker
import com.daltavia.common.utils.DateUtil
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.common.utils.lifecycle.LifecycleEventBus
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.gift.bean.EventSendGiftH5
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.live.video.bean.ShowGiftPanelBean
import gift.apm.PageNameHolder
import me.daltavia.databinding.UiMemberBrandExceedTimeBinding
import java.util.Date

/**
 * 用户花环过期续费
 */
class MemberBrandExceedTimeUI : DialogFragment() {

    /**
     * Falls back to 1 only when there are no arguments at all; if arguments exist without "mode",
     * Bundle.getInt returns 0, so events go through LifecycleEventBus.
     */
    private val mMode: Int /* = kotlin.Int */ by lazy {
        arguments?.getInt("mode") ?: 1  // 1---通过EventBusManager发送  其他---通过LifecycleEventBus发送
    }
    /**
     * Set in initView; stays null when "data" is missing or is not an ExceedRepoBean, and the bind
     * methods then show their defaults.
     */
    private var mBean: ExceedRepoBean? = null

    private var mBinding: UiMemberBrandExceedTimeBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is kept across view recreation, so initView, with its listeners and
        // tracking, runs only on the first creation.
        if (mBinding == null) {
            mBinding =
                UiMemberBrandExceedTimeBinding.inflateMemberBrandExceedTime(inflater, container, false)
            initView()
        }
        return mBinding?.root
    }

    override fun onStart() {
        super.onStart()
        // Window tweaks are made here because the dialog window exists by onStart; together they
        // give a full-width, bottom-docked panel with no dim behind it.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setDimAmount(0f)
        dialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        val attributes = dialog?.window?.attributes
        attributes?.gravity = Gravity.BOTTOM
        dialog?.window?.attributes = attributes
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    private fun initView() {
        mBean = arguments?.getSerializable("data") as? ExceedRepoBean

        mBinding?.closeImage?.setOnClickListener {
            dismissAllowingStateLoss()
        }
        mBinding?.acceptText?.setOnClickListener {
            SensorsTracker.instance.trackClickEvent("花环到期提醒", "bottom", "续费")
            showDialog()
        }
        // The member is read once at init, so the update click posts this snapshot, while the
        // renew confirmation reads the member again when clicked.
        val member = ExtCurrentMember.mine(AppDelegate.requireApplication())
        val v2Member = member.convertToV2Member()
        mBinding?.updateText?.setOnClickListener {
            SensorsTracker.instance.trackClickEvent("花环到期提醒", "bottom", "换新")

            val bean = ShowGiftPanelBean(
                v2Member,
                SendGiftsView.GiftMode.AVATAR
            )
            // Mode 1 uses EventBusManager; any other value posts to the "tab_gift_show_panel"
            // LiveData key.
            if (mMode == 1) {
                EventBusManager.post(bean)
            } else {
                LifecycleEventBus.liveDataFor<ShowGiftPanelBean>("tab_gift_show_panel").postValue(bean)
            }
            dismissAllowingStateLoss()
        }
        bindName(member.nickname)
        bindHeadAndBrand(member.avatar_url, mBean?.svgName, mBean?.decorate)
        bindInfo(mBean?.content, mBean?.price, mBean?.expireTime)

        SensorsTracker.instance.trackElementExpose("花环到期提醒", "bottom")
    }

    private fun bindHeadAndBrand(avatar: String?, svgName: String?, decorate: String?) {
        mBinding?.avatarView?.setAvatar(avatar)
        // The icon is only replaced when a non-empty file path resolves for the svga_res entry.
        val svgPath = FileUtils.getFilePath(AppDelegate.requireApplication(), "svga_res/$svgName")
        if (svgPath != null && !StringUtils.isEmptyString(svgPath)) {
            mBinding?.avatarView?.setStartSvgIcon(svgPath, decorate)
        }
    }

    private fun bindName(name: String?) {
        mBinding?.nameText?.text = name ?: ""
    }

    private fun bindInfo(content: String?, price: Int?, expireTime: Long?) {
        mBinding?.infoText?.text = content
        // A null price is shown as 0, for example "价格：0玫瑰".
        mBinding?.priceText?.text = "价格：${price ?: 0}玫瑰"
        // expireTime is in seconds and is scaled to milliseconds for Date, so 90 becomes 90000 ms;
        // a null value formats the epoch.
        val date = DateUtil.format2(Date(1000 * (expireTime ?: 0L)), "yyyy.MM.dd HH:mm")
        mBinding?.dateText?.text = "有效期：$date"
    }

    private fun showDialog() {
        val dialog = CustomTextHintDialog(requireContext())
        dialog.setOnClickListener(object : CustomTextHintDialog.OnClickListenerImpl() {
            override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                // The page name is set before the event is posted, so it is already current when
                // the event is handled.
                PageNameHolder.currentPage = PageNameHolder.ApmPageType.BRAND_EXCEED_TIP.value
                SensorsTracker.instance.trackClickEvent("花环续费", "center", "确认")
                val gift = Gift()
                // Gift id becomes 0 when no bean was supplied.
                gift.gift_id = mBean?.mGiftId ?: 0
                val v1Member =
                    ExtCurrentMember.mine(AppDelegate.requireApplication()).convertToMember()
                val event = EventSendGiftH5(gift, false, v1Member, false)
                if (mMode == 1) {
                    EventBusManager.post(event)
                } else {
                    // This path uses the "tab_gift" key typed as Any, not the panel key used by
                    // the update button.
                    LifecycleEventBus.liveDataFor<Any>("tab_gift").postValue(event)
                }
                dismissAllowingStateLoss()
            }

            override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                super.onNegativeClick(customTextHintDialog)
                SensorsTracker.instance.trackClickEvent("花环续费", "center", "取消")
            }
        })
        dialog.setTitleText("确认消耗${mBean?.price}玫瑰续费【${mBean?.giftName ?: ""}】吗？")
            .setNegativeText("取消").setPositiveText("确认")
        dialog.show()

        // The exposure is tracked after show, once per time the renew button opens the dialog.
        SensorsTracker.instance.trackElementExpose("赠送花环替换", "center")
    }

}
