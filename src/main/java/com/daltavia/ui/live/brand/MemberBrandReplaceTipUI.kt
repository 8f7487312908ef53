/*
 * Shows a dialog that asks the user whether to wear a garland, using a BrandReplaceUIBean taken
 * from the fragment arguments or later posted on the event bus. Every assignment to mData runs
 * bindUI through the observable delegate, which fills in both avatars, the decoration image or
 * SVGA animation, the text and the price. The accept button records the click, sends a wear
 * request with the gift id and closes the dialog. The fragment registers on the event bus in
 * onCreate and unregisters in onDestroy.
 */
package com.daltavia.ui.live.brand

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.AppDelegate
import app.analytics2.SensorsTracker
import app.common2.ToastUtil
import app.image.GlideImageLoader
import app.live2.LiveLoggerHolder
import api.callback.ResponseCallback
import brand.BrandGarlandApi
import cn.iyidui.R
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.core.uikit.containers.BaseDialogFragment
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.ExtCurrentMember
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import me.daltavia.databinding.UiMemberBrandReplaceTipBinding
import network.ApiClientManager
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import text.isNullOrBlankLiteral
import kotlin.properties.Delegates.observable

class MemberBrandReplaceTipUI : BaseDialogFragment() {
    private val TAG = MemberBrandReplaceTipUI::class.java.simpleName
    /**
     * The observer does not compare the old and new values, so assigning the same bean or null
     * still runs bindUI again.
     */
    private var mData: BrandReplaceUIBean? by observable(null) { _, _, data -> bindUI(data) }
    private var mBinding: UiMemberBrandReplaceTipBinding? = null

    private fun initView() {
        // This assignment comes after mBinding is set, so the bind calls reach the views. A
        // missing or wrong-typed "data" argument becomes null, which shows empty text and a price
        // of 0.
        mData = (arguments?.getSerializable("data") as? BrandReplaceUIBean)
        mBinding?.apply {
            closeImage.setOnClickListener {
                dismissAllowingStateLoss()
            }
            cancelText.setOnClickListener {
                SensorsTracker.trackPopupClick("赠送花环替换", "center", "暂时不戴")
                dismissAllowingStateLoss()
            }
            acceptText.setOnClickListener {
                SensorsTracker.trackPopupClick("赠送花环替换", "center", "马上佩戴")
                // When giftId is null, no request is sent, but the dialog still closes.
                mData?.giftId?.toInt()?.let { dressWreath(it) }
                dismissAllowingStateLoss()
            }
        }

        SensorsTracker.trackPopupExpose("赠送花环替换", "center")
    }

    private fun dressWreath(id: Int) {
        // The call is not tied to the dialog's lifecycle, so dismissing on the next line does not
        // cancel it.
        GlobalScope.launch {
            ApiClientManager.instance.getService(BrandGarlandApi::class.java).wearGarland(id)
                .enqueue(object : ResponseCallback<Any>() {
                    override fun onSuccess(
                        call: Call<ResponseBaseBean<Any>>,
                        response: Any?
                    ) {

                    }

                    override fun onApiError(
                        call: Call<ResponseBaseBean<Any>>,
                        error: ApiResult?
                    ) {
                        // Only an API error with a non-blank message is shown to the user. Success
                        // and transport failures are ignored without any feedback.
                        if (!error?.error.isNullOrBlankLiteral()) {
                            ToastUtil.showText(error?.error)
                        }
                    }

                    override fun onRequestFailed(call: Call<ResponseBaseBean<Any>>, t: Throwable) {

                    }


                })
        }
    }

    private fun bindUI(data: BrandReplaceUIBean?) {
        // The left avatar is always the signed-in member's own avatar, whatever data holds.
        bindHeadAndBrand(
            ExtCurrentMember.mine(AppDelegate.requireApplication()).avatar_url,
            data?.targetAvatarUrl,
            data?.svgName,
            data?.decorate
        )
        bindContent(data?.content)
        bindPrice(data?.price)
    }

    private fun bindHeadAndBrand(
        headImg: String?,
        garlandImg: String?,
        svgName: String?,
        decorateImg: String?
    ) {
        GlideImageLoader.loadUrlIntoViewWithDefaults(mBinding?.headImage, headImg, isCircle = true)
        GlideImageLoader.loadUrlIntoViewWithDefaults(
            mBinding?.targetHeadImage,
            garlandImg,
            R.drawable.icon_circle_head_default,
            true
        )
        // With no decoration URL, brandImage keeps whatever visibility it already had.
        if (!decorateImg.isNullOrBlankLiteral()) {
            mBinding?.brandImage?.setVisibility(View.VISIBLE)
            GlideImageLoader.loadUrlIntoViewWithDefaults(mBinding?.brandImage, decorateImg, isCircle = true)
        }
        // When the file svga_res/<svgName> resolves to a path, the animation replaces the static
        // image and is given a loop count of -1. Otherwise brandImage is shown, even if no
        // decoration was loaded into it.
        if (!svgName.isNullOrBlankLiteral()) {
            // 动画
            val effectFileUri =
                FileUtils.getFilePath(AppDelegate.requireApplication(), "svga_res/$svgName")
            if (effectFileUri != null && !StringUtils.isEmptyString(effectFileUri)) {
                mBinding?.brandImage?.setVisibility(View.GONE)
                mBinding?.brandSvg?.setVisibility(View.VISIBLE)
                mBinding?.brandSvg?.setmLoops(-1)
                mBinding?.brandSvg?.showEffectWithPath(effectFileUri, null, null, null)
            } else {

                mBinding?.brandImage?.setVisibility(View.VISIBLE)
            }
        }

    }

    private fun bindContent(content: String?) {
        // A null value clears any text left from an earlier bind.
        mBinding?.introText?.text = content ?: ""
    }

    @SuppressLint("SetTextI18n")
    private fun bindPrice(price: Int?) {
        // A null price shows as "价格：0玫瑰".
        mBinding?.priceText?.text = "价格：${price ?: 0}玫瑰"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusManager.register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is inflated only once. Later calls return the same root and do not run
        // initView again.
        if (mBinding == null) {
            mBinding = UiMemberBrandReplaceTipBinding.inflateMemberBrandReplaceTip(inflater, container,false)
            initView()
        }
        return mBinding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.unregister(this)
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdate(event: BrandReplaceUIBean) {
        LiveLoggerHolder.getLogger().info(TAG, "MemberBrandReplaceTipUI onUpdate = ")
        mData = event
    }
}
