/*
 * Bottom sheet that offers up to four share targets and, when one is tapped, asks the web page for
 * the share data before acting on it. mListString picks which rows are shown. Each row's click
 * calls a named JavaScript function through the JsBridgeHost and parses the returned JSON with
 * Gson in the async callback. Moments data opens the publish screen, friends data opens the invite
 * list, and WeChat data goes to ShareFriendsHelper through initData. An empty result does nothing,
 * and a parse error shows a failure toast.
 */
package com.daltavia.ui.web.view

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import app.AppUtils
import app.common2.ToastUtil
import app.common3.DeviceUtils
import app.util5.logDebug
import cn.iyidui.R
import com.google.gson.Gson
import com.daltavia.common.utils.StringUtils
import com.daltavia.business.moment.bean.RecommendEntity
import com.daltavia.ui.live.group.InviteFriendListActivity
import com.daltavia.ui.share.bean.ShareFriendsData
import kotlinx.android.synthetic.main.daltavia_dialog_share_bottom.*
import router.Router
import sharefriends.ShareFriendsHelper
import webbridge.JsBridgeHost

class ShareMomentDialog constructor(
        val mContext: Context, private val mJavascriptCallback: JsBridgeHost?,
        private val mListString: List<String>?) : AlertDialog(mContext) {

    /**
     * Only the type circle changes the scene, to TIMELINE; wechat keeps whatever share_scene the
     * parsed data carried. The helper is always told the path scene is TOPIC before sharing.
     */
    fun initData(type: String, data: ShareFriendsData) {
        if ("circle" == type) {
            data.share_scene = ShareFriendsData.ShareScene.TIMELINE
        }
        ShareFriendsHelper(mContext).apply {
            handlePathShareScene(ShareFriendsHelper.ShareScene.TOPIC)
            shareModularDataFromDialog(data)
        }
    }

    @SuppressLint("NewApi")
    private fun initView() {
        // Names not matched below are ignored, and a null list shows no row beyond what the layout
        // itself makes visible. The two WeChat rows also stay hidden while DeviceUtils reports
        // WeChat sharing as disabled.
        if (mListString != null) {
            (0 until mListString.size).forEach { index ->
                if (mListString[index] == "onMenuShareDaltaviaMoments") ll_my_comment_root.visibility = View.VISIBLE
                else if (mListString[index] == "onMenuShareDaltaviaFriends") ll_my_friend.visibility = View.VISIBLE
                else if (mListString[index] == "onMenuShareWxFriends" && !DeviceUtils.isWechatShareDisabled()) ll_my_wechat.visibility = View.VISIBLE
                else if (mListString[index] == "onMenuShareWxMoments" && !DeviceUtils.isWechatShareDisabled()) ll_my_circle.visibility = View.VISIBLE
            }
        }
        ll_my_comment_root.setOnClickListener {
            // Unlike the other three rows, this one dismisses inside the callback, so with no host
            // the dialog stays open.
            mJavascriptCallback?.callJSMethodAsync("onMenuShareDaltaviaMoments()") {
                logDebug("onMenuShareDaltaviaMoments", it)
                try {
                    if (!StringUtils.isEmptyString(it)) Router.navigateWithParams("/moment/publish", ("share_topic_data" to Gson().fromJson(it, RecommendEntity::class.java)), ("creat_moment_refer_page" to "topic"))
                } catch (e: Exception) {
                    ToastUtil.showResId(R.string.moment_toast_share_fail)
                }
                dismiss()
            }
        }
        ll_my_friend.setOnClickListener {
            mJavascriptCallback?.callJSMethodAsync("onMenuShareDaltaviaFriends()") {
                try {
                    if (!StringUtils.isEmptyString(it)) mContext.startActivity(Intent(mContext, InviteFriendListActivity::class.java).apply { putExtra("share_recommand_tag_id", Gson().fromJson(it, RecommendEntity::class.java).id) })
                } catch (e: Exception) {
                    ToastUtil.showResId(R.string.moment_toast_share_fail)
                }
            }
            // Dismissed right after the call is made, without waiting for the page's answer.
            dismiss()
        }
        ll_my_wechat.setOnClickListener {
            mJavascriptCallback?.callJSMethodAsync("onMenuShareWxFriends()") {
                try {
                    if (!StringUtils.isEmptyString(it)) initData("wechat", Gson().fromJson(it, ShareFriendsData::class.java))
                } catch (e: Exception) {
                    ToastUtil.showResId(R.string.moment_toast_share_fail)
                }
            }
            dismiss()
        }
        ll_my_circle.setOnClickListener {
            mJavascriptCallback?.callJSMethodAsync("onMenuShareWxMoments()") {
                try {
                    if (!StringUtils.isEmptyString(it)) initData("circle", Gson().fromJson(it, ShareFriendsData::class.java))
                } catch (e: Exception) {
                    ToastUtil.showResId(R.string.moment_toast_share_fail)
                }
            }
            dismiss()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.daltavia_dialog_share_bottom)
        window?.setGravity(Gravity.BOTTOM)
        // Full width with a height fraction of 0.27, anchored to the bottom. initView runs last
        // because the synthetic row views can only be reached after setContentView.
        AppUtils.setDialogSize(this, 1.0, 0.27, R.drawable.daltavia_shape_share_bottom_dialog)
        initView()
    }
}
