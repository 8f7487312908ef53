/*
 * Shows the user's dedicated customer-service page. It loads the contact's nickname, WeChat id,
 * gift and banners from the API and shows them, and it wires buttons for copying the id, online
 * support and a phone call. onCreateView inflates the layout once, then calls init to attach
 * listeners and getData to start the request. getData's callback stores the result in
 * privateCustomer, which refreshData and the copy handlers read later. Until a response arrives,
 * privateCustomer is null, so the copy buttons do nothing.
 */
package com.daltavia.ui.me

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import app.analytics2.SensorsTracker
import app.container.ContainerLauncher
import app.util.ToastUtils
import app.util5.AppNavigator
import app.util5.ImageLoader

import api.ApiManager

import cn.iyidui.R

import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.DaltaviaBaseFragment
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.me.bean.PrivateCustomer
import com.daltavia.view.common.BannerPagerView
import com.daltavia.view.common.TitleBar2
import com.daltavia.core.uikit.view.stateview.StateLinearLayout
import com.daltavia.core.uikit.view.stateview.StateTextView

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 专属客服
 */
class PrivateCustomeFragment : DaltaviaBaseFragment() {
    /**
     * Cached root view. It is reused if onCreateView runs again, so inflation happens only once
     * per fragment instance.
     */
    private var mView: View? = null
    private var privateCustomer: PrivateCustomer? = null
    /**
     * Used both as the dial URI and as the confirmation dialog's title.
     */
    private val PHONE_NUMBER = "400-000-0000"

    companion object {
        /**
         * Opens this fragment in a container only when the context is an alive activity; otherwise
         * the call does nothing. The bundle is empty, so the fragment takes no arguments.
         */
        @JvmStatic fun start(context: Context?) {
            val bundle = Bundle()
            if (ActivityUtils.isActivityAlive(context) && context != null) {
                ContainerLauncher.startFragment(context, PrivateCustomeFragment::class.java, bundle)
            }
        }
    }

    /**
     * Even when mView is reused, init re-attaches the listeners and getData sends a fresh request
     * each time the view is created.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (null == mView) {
            mView = inflater.inflate(R.layout.fragment_private_custome, container, false)
        }
        init()
        getData()
        return mView
    }

    override fun getDataWithRefresh() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Stops banner auto-play before the fragment goes away.
        mView?.findViewById<BannerPagerView>(R.id.banner_view)?.stopPlay()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        SensorsTracker.trackPage("专属客服中心")
        super.onResume()
    }

    /**
     * 初始化
     */
    private fun init() {
        mView?.findViewById<TitleBar2>(R.id.titleBar)?.setMiddleTitle("专属客服中心")
        mView?.findViewById<TitleBar2>(R.id.titleBar)?.leftImg?.setOnClickListener {
            activity?.finish()
        }

        // The toast is shown only when there is a WeChat id. This matches copyWechat's guard, so
        // the user never sees "copied" when nothing was copied.
        mView?.findViewById<StateTextView>(R.id.text_copy)?.setOnClickListener {
            SensorsTracker.trackViewEvent("专属客服微信复制")
            copyWechat()
            if (!StringUtils.isEmptyString(privateCustomer?.member?.wechat)) {
                ToastUtils.showToast(activity?.getString(R.string.private_customer_wechat_copy_desc))
            }
        }

        // Runs the same copy action as the copy button and differs only in the tracking event and
        // the toast text.
        mView?.findViewById<StateTextView>(R.id.text_receive)?.setOnClickListener {
            SensorsTracker.trackViewEvent("特权礼物前往领")
            copyWechat()
            if (!StringUtils.isEmptyString(privateCustomer?.member?.wechat)) {
                ToastUtils.showToast(activity?.getString(R.string.private_customer_gift_receive_desc))
            }
        }

        mView?.findViewById<StateLinearLayout>(R.id.layout_online_customer)?.setOnClickListener {
            SensorsTracker.trackViewEvent("在线客服")
            // Passes whether the current member is a matchmaker, read from the locally cached
            // member.
            AppNavigator.fetchGhbToken(activity, ExtCurrentMember.mine(activity).isMatchmaker)
        }

        mView?.findViewById<StateLinearLayout>(R.id.layout_phone_customer)?.setOnClickListener {
            SensorsTracker.trackViewEvent("拨打客服电话")
            showCallPhoneDialog()
        }
    }

    private fun copyWechat() {
        // With no data loaded yet or an empty id, the clipboard is left untouched, and the caller
        // shows no success toast.
        if (!StringUtils.isEmptyString(privateCustomer?.member?.wechat)) {
            // The as? cast gives null if the service isn't a ClipboardManager; clipboard?.text
            // then skips the write.
            val clipboard: ClipboardManager? = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            clipboard?.text = privateCustomer?.member?.wechat
        }
    }

    /**
     * 获取专属客服信息
     */
    private fun getData() {
        // The request runs asynchronously. Each callback checks that the activity is still alive
        // before touching the UI, so late responses after leaving the screen are dropped.
        ApiManager.getInstance().blindCustomerService.enqueue(object : Callback<PrivateCustomer> {
            override fun onResponse(call: Call<PrivateCustomer>, response: Response<PrivateCustomer>) {
                if (!ActivityUtils.isActivityAlive(activity)) {
                    return
                }

                // A successful response with an empty body leaves privateCustomer null and skips
                // refreshData, so the views keep their layout defaults.
                if (response.isSuccessful) {
                    privateCustomer = response.body()
                    if (null != privateCustomer) {
                        refreshData()
                    }
                } else {
                    // Non-2xx responses are handed to the shared error handler instead of updating
                    // the page.
                    ApiManager.handleResponseSimple(activity, response)
                }
            }

            override fun onFailure(call: Call<PrivateCustomer>, t: Throwable) {
                if (!ActivityUtils.isActivityAlive(activity)) {
                    return
                }

                ApiManager.showNetworkError(activity, "请求失败：", t)
            }
        })
    }

    /**
     * 刷新数据
     */
    private fun refreshData() {
        if (privateCustomer == null) {
            mView?.findViewById<LinearLayout>(R.id.layout_content)?.visibility = View.GONE
            return
        } else {
            mView?.findViewById<LinearLayout>(R.id.layout_content)?.visibility = View.VISIBLE
        }

        // Missing nested fields fall back to empty strings, so the views show blank instead of
        // "null".
        mView?.findViewById<TextView>(R.id.text_nickname)?.text = privateCustomer?.member?.nickname ?: ""
        var wechat = privateCustomer?.member?.wechat ?: ""

        if (null != mView?.findViewById<TextView>(R.id.text_wechat)) {
            // The id is shortened only for display; copyWechat still copies the full value.
            // Example: a 14-character id shows its first 11 characters plus "..."; an 11-character
            // id is shown unchanged.
            if (wechat.length > 11) {
                wechat = wechat.substring(0, 11) + "..."
            }
            mView?.findViewById<TextView>(R.id.text_wechat)?.text = wechat
        }

        // The avatar gets a 10dp value converted to pixels; the gift image and its text come from
        // the gift object.
        ImageLoader.getInstance().loadPlaceholder(activity, mView?.findViewById(R.id.image_avatar), privateCustomer?.member?.avatar_url, DensityUtils.dp2px(10f))
        ImageLoader.getInstance().loadUrl(activity, mView?.findViewById(R.id.image_gift), privateCustomer?.gift?.url)
        mView?.findViewById<TextView>(R.id.text_gift_title)?.text = privateCustomer?.gift?.title ?: ""
        mView?.findViewById<TextView>(R.id.text_gift_desc)?.text = privateCustomer?.gift?.content ?: ""

        // The banner is visible only when the list is non-null and has at least one entry.
        mView?.findViewById<BannerPagerView>(R.id.banner_view)?.visibility = if (null != privateCustomer?.banners && privateCustomer?.banners?.size ?: 0 > 0) View.VISIBLE else View.GONE
        activity?.let {
            mView?.findViewById<BannerPagerView>(R.id.banner_view)?.setView(it, privateCustomer?.banners, 8f)
        }
        // Auto-play starts only with two or more banners. A single banner is shown static.
        if ((privateCustomer?.banners?.size ?: 0) > 1) {
            mView?.findViewById<BannerPagerView>(R.id.banner_view)?.setAutoPlay()
        }
    }


    /**
     * 显示拨打客服电话弹窗
     */
    private fun showCallPhoneDialog() {
        // With no attached activity the dialog is null, and the ?. chain skips every setter and
        // show().
        val dialog: CustomTextHintDialog? = activity?.let { CustomTextHintDialog(it) }
        dialog?.setPositiveText("呼叫")
                ?.setNegativeText("取消")
                ?.setOnClickListener(object : CustomTextHintDialog.ClickListener {
                    override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                        val intent = Intent()
                        // ACTION_DIAL opens the dialer with the number filled in; the user still
                        // has to place the call.
                        intent.action = Intent.ACTION_DIAL
                        intent.data = Uri.parse("tel:$PHONE_NUMBER")
                        activity?.startActivity(intent)
                    }

                    override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {

                    }
                })
                ?.setTitleText(PHONE_NUMBER)
                ?.setContentText(activity?.getString(R.string.private_customer_phone_desc) ?: "")
                ?.show()
    }


}
