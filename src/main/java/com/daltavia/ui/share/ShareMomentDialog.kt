/*
 * Bottom sheet of share targets for a page in a web view. The menu names passed in decide which
 * rows become visible; each row, when tapped, calls a JavaScript function of the same name in the
 * web view and uses the JSON it returns. That result either opens the moment publish page, starts
 * the invite-friend list, or is shared to WeChat friends or moments through ShareFriendsHelper.
 * The web view is fetched in initDataAndView before initView attaches the listeners, and a failed
 * parse of any result shows a failure toast.
 */
package com.daltavia.ui.share

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import cn.iyidui.R
import com.google.gson.Gson
import com.daltavia.common.utils.StringUtils
import com.daltavia.business.moment.bean.RecommendEntity
import com.daltavia.ui.base.view.BaseDialog
import com.daltavia.ui.live.group.InviteFriendListActivity
import com.daltavia.ui.share.bean.ShareFriendsData
import com.daltavia.ui.webview.view.CustomWebView
import com.daltavia.ui.webview.view.MiWebView
import app.common3.DeviceUtils
import router.Router
import sharefriends.ShareFriendsHelper
import app.common2.ToastUtil
import app.util5.logDebug
/** 动态分享弹窗 */
class ShareMomentDialog(
    val mContext: Context,
    private val mCustomWebView: CustomWebView?,
    private val mListString: List<String>?
) : BaseDialog(mContext) {
    /**
     * Set from mCustomWebView in initDataAndView; when it is null, every row tap skips the
     * JavaScript call.
     */
    private var mMiWebView: MiWebView? = null

    /**
     * Only the "circle" scene changes the data, to TIMELINE; for other scenes share_scene stays as
     * parsed from the JSON. The path scene is always TOPIC.
     */
    private fun initData(scene: String, data: ShareFriendsData) {
        if ("circle" == scene) {
            data.share_scene = ShareFriendsData.ShareScene.TIMELINE
        }
        val shareFriendsHelper = ShareFriendsHelper(mContext)
        shareFriendsHelper.handlePathShareScene(ShareFriendsHelper.ShareScene.TOPIC)
        shareFriendsHelper.shareModularDataFromDialog(data)
    }

    @SuppressLint("NewApi")
    private fun initView() {
        // A row is made visible only if its name appears in the list; unknown names are ignored,
        // duplicates only repeat the same call, and the two WeChat rows are never made visible on
        // a restricted device.
        if (mListString != null) {
            val size = mListString.size
            for (i in 0 until size) {
                if (mListString[i] == "onMenuShareDaltaviaMoments") {
                    findViewById<LinearLayout>(me.daltavia.R.id.ll_my_comment_root).visibility = View.VISIBLE
                } else if (mListString[i] == "onMenuShareDaltaviaFriends") {
                    findViewById<LinearLayout>(me.daltavia.R.id.ll_my_friend).visibility = View.VISIBLE
                } else if (mListString[i] == "onMenuShareWxFriends" && !DeviceUtils.isRestricted()) {
                    findViewById<LinearLayout>(me.daltavia.R.id.ll_my_wechat).visibility = View.VISIBLE
                } else if (mListString[i] == "onMenuShareWxMoments" && !DeviceUtils.isRestricted()) {
                    findViewById<LinearLayout>(me.daltavia.R.id.ll_my_circle).visibility = View.VISIBLE
                }
            }
        }

        findViewById<LinearLayout>(me.daltavia.R.id.ll_my_comment_root).setOnClickListener {
            if (mMiWebView != null) {
                // The result is parsed as a RecommendEntity and passed to the publish route; an
                // exception from parsing or navigation is caught and shown as the failure toast.
                mMiWebView!!.evaluateJavascript("onMenuShareDaltaviaMoments()") { result ->
                    logDebug(
                        "onMenuShareDaltaviaMoments",
                        result
                    )
                    try {
                        if (!StringUtils.isEmptyString(result)) {
                            Router.navigateWithParams(
                                "/moment/publish",
                                "share_topic_data" to Gson()
                                    .fromJson(result, RecommendEntity::class.java),
                                "creat_moment_refer_page" to "topic"
                            )
                        }
                    } catch (e: Exception) {
                        ToastUtil.showResId(R.string.moment_toast_share_fail)
                    }
                    // Unlike the other rows, this one dismisses inside the callback, after the
                    // result has been handled.
                    dismiss()
                }
            }
        }

        findViewById<LinearLayout>(me.daltavia.R.id.ll_my_friend).setOnClickListener {
            if (mMiWebView != null) {
                // The parsed entity supplies only its id, put in the intent extra for
                // InviteFriendListActivity.
                mMiWebView!!.evaluateJavascript("onMenuShareDaltaviaFriends()") { result ->
                    try {
                        if (!StringUtils.isEmptyString(result)) {
                            val intent = Intent(
                                mContext,
                                InviteFriendListActivity::class.java
                            )
                            intent.putExtra(
                                "share_recommand_tag_id",
                                Gson().fromJson(result, RecommendEntity::class.java)
                                    .id
                            )
                            mContext.startActivity(intent)
                        }
                    } catch (e: Exception) {
                        ToastUtil.showResId(R.string.moment_toast_share_fail)
                    }
                }
            }
            // This dismiss runs right after the JavaScript call is queued, before its callback
            // gets the result.
            dismiss()
        }

        findViewById<LinearLayout>(me.daltavia.R.id.ll_my_wechat).setOnClickListener {
            if (mMiWebView != null) {
                mMiWebView!!.evaluateJavascript("onMenuShareWxFriends()") { result ->
                    try {
                        if (!StringUtils.isEmptyString(result)) {
                            val shareFriendsData = Gson().fromJson(
                                result,
                                ShareFriendsData::class.java
                            )
                            // If Gson yields null, the !! throws a NullPointerException, which the
                            // catch turns into the failure toast.
                            initData("wechat", shareFriendsData!!)
                        }
                    } catch (e: Exception) {
                        ToastUtil.showResId(R.string.moment_toast_share_fail)
                    }
                }
            }
            dismiss()
        }

        findViewById<LinearLayout>(me.daltavia.R.id.ll_my_circle).setOnClickListener {
            if (mMiWebView != null) {
                mMiWebView!!.evaluateJavascript("onMenuShareWxMoments()") { result ->
                    try {
                        if (!StringUtils.isEmptyString(result)) {
                            val shareFriendsData = Gson().fromJson(
                                result,
                                ShareFriendsData::class.java
                            )
                            // Passing "circle" makes initData set the TIMELINE scene, which
                            // separates this row from the WeChat friends row.
                            initData("circle", shareFriendsData!!)
                        }
                    } catch (e: Exception) {
                        ToastUtil.showResId(R.string.moment_toast_share_fail)
                    }
                }
            }
            dismiss()
        }
    }

    override fun initDataAndView() {
        // Must run before initView, since the visibility and listener setup there rely on
        // mMiWebView having been fetched first.
        mMiWebView = mCustomWebView?.getWebView()
        initView()
    }

    override fun setUiBeforShow() {
        setLocation(1)
        setDialogSize(1.0, 0.0)
        setBackgroundColor(ContextCompat.getColor(mContext, R.color.daltavia_text_gray_color_5))
    }

    /**
     * Layout holding the four share rows that initView looks up by id.
     */
    override fun getLayoutId(): Int {
        return R.layout.daltavia_dialog_share_bottom
    }
}
