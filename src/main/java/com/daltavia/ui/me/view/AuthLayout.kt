/*
 * Shows three verification rows (phone binding, real avatar check, real-name check) and routes
 * taps on them to the matching verification flow. The layout is inflated once into this view, and
 * the three row containers get this class as their click listener. setView stores the member and
 * paints each row's title, subtitle, icon, state text, colour and arrow from that member's fields.
 * onClick dispatches by view id to intentAuthPhone, intentAuthVideo or intentAuthID. These read
 * the member stored by the last setView call, so taps before any setView act as if nothing is
 * verified. The video path may make a network request before it starts the auth flow.
 */
package com.daltavia.ui.me.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.analytics2.SensorsTracker
import app.api.member.ClickThrottle
import app.common2.ToastUtil
import app.TrackHelper
import app.types.AuthMode
import app.util5.PrefUtils
import auth2.AuthLauncher
import api.ApiManager
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.ui.login.PhoneAuthActivity
import com.daltavia.ui.me.bean.CheckMeStatus
import com.daltavia.ui.me.bean.V2Member
import me.daltavia.R.id
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AuthLayout : LinearLayout, View.OnClickListener {
    /**
     * Member last passed to setView. setView is its only writer and every intent method reads it,
     * so it stays null until the host binds data.
     */
    private var mMember: V2Member? = null
    /**
     * Result of inflate. Because a root is passed, inflate returns this layout itself, and the
     * field also marks that initView has already run.
     */
    private var view: View? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    /**
     * Every constructor ends here. The null check stops the layout from being inflated, and the
     * listeners wired, a second time.
     */
    private fun initView() {
        if (view == null) {
            view = inflate(context, R.layout.daltavia_view_auth_layout, this)
            initListener()
        }
    }

    private fun initListener() {
        // Each row container is looked up in the inflated tree and given this class as its
        // listener, and onClick tells the rows apart by view id.
        view?.findViewById<View>(me.daltavia.R.id.item_phone)?.setOnClickListener(this)
        view?.findViewById<View>(me.daltavia.R.id.item_video)?.setOnClickListener(this)
        view?.findViewById<View>(me.daltavia.R.id.item_name)?.setOnClickListener(this)
    }

    /**
     * All rows reuse the same child ids (tv_big, tv_small, iv_certify_state, tv_certify_state,
     * iv_arrow), so each lookup first finds the row container and then the child inside it. Every
     * branch sets icon, text, colour and arrow, so calling setView again fully repaints a reused
     * view. A null member makes all three rows show the unverified look.
     */
    fun setView(member: V2Member?) {
        this.mMember = member
        // 手机认证
        view?.findViewById<View>(me.daltavia.R.id.item_phone)?.findViewById<TextView>(me.daltavia.R.id.tv_big)?.text = "手机绑定"
        view?.findViewById<View>(me.daltavia.R.id.item_phone)?.findViewById<TextView>(me.daltavia.R.id.tv_small)?.text =
            "防止账号丢失"
        // The comparison with true makes a null member or a null phone_validate count as
        // unverified.
        if (this.mMember?.phone_validate == true) {
            view?.findViewById<View>(me.daltavia.R.id.item_phone)?.findViewById<ImageView>(me.daltavia.R.id.iv_certify_state)
                ?.setImageResource(R.drawable.ic_auth_phone_t)
            view?.findViewById<View>(me.daltavia.R.id.item_phone)?.findViewById<TextView>(me.daltavia.R.id.tv_certify_state)?.text =
                "已认证"
            view?.findViewById<View>(me.daltavia.R.id.item_phone)?.findViewById<TextView>(me.daltavia.R.id.tv_certify_state)
                ?.setTextColor(resources.getColor(R.color.common_989898))
            view?.findViewById<View>(me.daltavia.R.id.item_phone)?.findViewById<ImageView>(me.daltavia.R.id.iv_arrow)
                ?.visibility = View.GONE
        } else {
            view?.findViewById<View>(me.daltavia.R.id.item_phone)?.findViewById<ImageView>(me.daltavia.R.id.iv_certify_state)
                ?.setImageResource(R.drawable.ic_auth_phone_f)
            view?.findViewById<View>(me.daltavia.R.id.item_phone)?.findViewById<TextView>(me.daltavia.R.id.tv_certify_state)?.text =
                "去认证"
            view?.findViewById<View>(me.daltavia.R.id.item_phone)?.findViewById<TextView>(me.daltavia.R.id.tv_certify_state)
                ?.setTextColor(Color.parseColor("#F7B500"))
            // The arrow is made visible in the unverified branch and hidden in the verified one,
            // so rebinding the same view to a verified member removes it.
            view?.findViewById<View>(me.daltavia.R.id.item_phone)?.findViewById<ImageView>(me.daltavia.R.id.iv_arrow)
                ?.visibility = View.VISIBLE
        }
        // 视频认证
        view?.findViewById<View>(me.daltavia.R.id.item_video)?.findViewById<TextView>(me.daltavia.R.id.tv_big)?.text = "真实头像"
        view?.findViewById<View>(me.daltavia.R.id.item_video)?.findViewById<TextView>(me.daltavia.R.id.tv_small)?.text =
            "提高交友成功率"
        // Only the exact status string "avaliable" counts as verified. "checking", null and any
        // other value get the unverified look here, although intentAuthVideo handles "checking" on
        // its own.
        if (this.mMember?.video_auth?.status == "avaliable") {
            view?.findViewById<View>(me.daltavia.R.id.item_video)?.findViewById<ImageView>(me.daltavia.R.id.iv_certify_state)
                ?.setImageResource(R.drawable.ic_auth_video_t_new)
            view?.findViewById<View>(me.daltavia.R.id.item_video)?.findViewById<TextView>(me.daltavia.R.id.tv_certify_state)?.text =
                "已认证"
            view?.findViewById<View>(me.daltavia.R.id.item_video)?.findViewById<TextView>(me.daltavia.R.id.tv_certify_state)
                ?.setTextColor(resources.getColor(R.color.common_989898))
            view?.findViewById<View>(me.daltavia.R.id.item_video)?.findViewById<ImageView>(me.daltavia.R.id.iv_arrow)
                ?.visibility = View.GONE
        } else {
            view?.findViewById<View>(me.daltavia.R.id.item_video)?.findViewById<ImageView>(me.daltavia.R.id.iv_certify_state)
                ?.setImageResource(R.drawable.ic_auth_video_f)
            view?.findViewById<View>(me.daltavia.R.id.item_video)?.findViewById<TextView>(me.daltavia.R.id.tv_certify_state)?.text =
                "去认证"
            view?.findViewById<View>(me.daltavia.R.id.item_video)?.findViewById<TextView>(me.daltavia.R.id.tv_certify_state)
                ?.setTextColor(Color.parseColor("#F7B500"))
            view?.findViewById<View>(me.daltavia.R.id.item_video)?.findViewById<ImageView>(me.daltavia.R.id.iv_arrow)
                ?.visibility = View.VISIBLE
        }
        // 身份证认证
        view?.findViewById<View>(me.daltavia.R.id.item_name)?.findViewById<TextView>(me.daltavia.R.id.tv_big)?.text = "实名认证"
        view?.findViewById<View>(me.daltavia.R.id.item_name)?.findViewById<TextView>(me.daltavia.R.id.tv_small)?.text =
            "提高交友成功率"

        // Only ZhimaAuth.PASS shows as verified. Any other value, or a null member, shows the call
        // to action.
        if (this.mMember?.zhima_auth == V2Member.ZhimaAuth.PASS) {
            view?.findViewById<View>(me.daltavia.R.id.item_name)?.findViewById<ImageView>(me.daltavia.R.id.iv_certify_state)
                ?.setImageResource(R.drawable.ic_auth_name_t)
            view?.findViewById<View>(me.daltavia.R.id.item_name)?.findViewById<TextView>(me.daltavia.R.id.tv_certify_state)?.text =
                "已认证"
            view?.findViewById<View>(me.daltavia.R.id.item_name)?.findViewById<TextView>(me.daltavia.R.id.tv_certify_state)
                ?.setTextColor(resources.getColor(R.color.common_989898))
            view?.findViewById<View>(me.daltavia.R.id.item_name)?.findViewById<ImageView>(me.daltavia.R.id.iv_arrow)
                ?.visibility = View.GONE
        } else {
            view?.findViewById<View>(me.daltavia.R.id.item_name)?.findViewById<ImageView>(me.daltavia.R.id.iv_certify_state)
                ?.setImageResource(R.drawable.ic_auth_name_f)
            view?.findViewById<View>(me.daltavia.R.id.item_name)?.findViewById<TextView>(me.daltavia.R.id.tv_certify_state)?.text =
                "去认证"
            view?.findViewById<View>(me.daltavia.R.id.item_name)?.findViewById<TextView>(me.daltavia.R.id.tv_certify_state)
                ?.setTextColor(Color.parseColor("#F7B500"))
            view?.findViewById<View>(me.daltavia.R.id.item_name)?.findViewById<ImageView>(me.daltavia.R.id.iv_arrow)
                ?.visibility = View.VISIBLE
        }
    }

    /**
     * Real-name tap: a member who has already passed only gets a toast. Otherwise the full auth
     * flow starts in RP_BIO_ONLY mode.
     */
    private fun intentAuthID() {
        if (mMember?.zhima_auth == V2Member.ZhimaAuth.PASS) {
            ToastUtil.showText("已认证")
        } else {
            // Falls back to true when no configuration model is stored or its realname_face is
            // null. For example, a missing config leads to startAuthFull(context, RP_BIO_ONLY,
            // true).
            val realnameFace = PrefUtils.getConfigurationModel(context)?.realname_face ?: true
            AuthLauncher.startAuthFull(context, AuthMode.RP_BIO_ONLY, realnameFace)
        }
    }

    /**
     * Opens PhoneAuthActivity whatever the current phone state is, while the other two rows stop
     * early with a toast when already verified.
     */
    private fun intentAuthPhone() {
        val intent = Intent()
        intent.setClass(context, PhoneAuthActivity::class.java)
        // The extra is added only when a member is bound. Its value is the member's phone, which
        // may itself be null.
        if (mMember != null) {
            intent.putExtra("validated_phone", mMember?.phone)
        }
        context.startActivity(intent)
    }

    /**
     * Video tap decision chain. A default avatar (a URL containing "/default/") must be replaced
     * first, so a dialog is shown. After that, "checking" and "avaliable" only show a toast. Any
     * other status, including null, asks the server whether the avatar is still under review.
     */
    private fun intentAuthVideo() {
        if (mMember?.avatar_url?.contains("/default/") == true) {
            showUploadAvatarDialog()
        } else {
            if ("checking" == mMember?.video_auth?.status) {
                ToastUtil.showText("审核中")
            } else if ("avaliable" == mMember?.video_auth?.status) {
                ToastUtil.showText("已认证")
            } else {
                checkAvatarStatus()
            }
        }
    }

    /**
     * 上传头像提示框
     */
    private fun showUploadAvatarDialog() {
        UploadAvatarDialog(context)
            .setDescText("头像审核通过后才能认证")
            .show()
    }

    /**
     * 视频认证
     */
    private fun checkAvatarStatus() {
        // Asynchronous Retrofit call. The result is handled in the callback, so any auth flow
        // starts after this method has returned.
        ApiManager.getInstance().getMemberChecking()
            .enqueue(object : Callback<CheckMeStatus> {
                override fun onResponse(
                    call: Call<CheckMeStatus>,
                    response: Response<CheckMeStatus>
                ) {
                    // An unsuccessful HTTP response ends silently, with no toast and no error
                    // dialog.
                    if (!response.isSuccessful) {
                        return
                    }
                    val body = response.body()!!
                    // Any non-zero avatar value means the avatar is still pending, so 1, for
                    // example, shows 头像审核中 and no flow starts. Only 0 goes on to tracking and
                    // launch.
                    if (body.avatar != 0) {
                        ToastUtil.showText("头像审核中")
                    } else {
                        // 视频认证前埋点
                        val trackEventName = TrackHelper.eventName
                        TrackHelper.trackEvent(trackEventName)
                        // Starts in FV_BIO_ONLY mode with false as the third argument and 1 as a
                        // fourth, while the real-name path passes the configured flag and no
                        // fourth argument.
                        AuthLauncher.startAuthFull(context, AuthMode.FV_BIO_ONLY, false, 1)
                    }
                }

                override fun onFailure(call: Call<CheckMeStatus>, t: Throwable) {
                    // When ActivityUtils.getValid returns false for the context, the error UI is
                    // skipped, since the callback can arrive after the screen is gone.
                    if (!ActivityUtils.getValid(context)) return
                    ApiManager.showNetworkError(context, "请求失败", t)
                }
            })
    }

    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        // Dispatches on the clicked view's id. Any other id skips the branches and reaches only
        // the tracking call below.
        when (view?.id) {
            R.id.item_phone -> {
                SensorsTracker.trackViewWithTitle("我的", "手机绑定")
                intentAuthPhone()
            }

            R.id.item_video -> {
                // Only the video row is throttled. When ClickThrottle.isClickAllowed returns
                // false, the tap does nothing except the final tracking call.
                if (ClickThrottle.isClickAllowed()) {
                    SensorsTracker.trackViewWithTitle("我的", "视频认证")
                    intentAuthVideo()
                }
            }

            R.id.item_name -> {
                SensorsTracker.trackViewWithTitle("我的", "实名认证")
                intentAuthID()
            }
        }
        // Runs after the when for every click, including throttled and unmatched ones.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }


}
