/*
 * Picks and shows at most one tip on an account page: a profile-edit hint driven by the stored
 * configuration, or a skin-decoration guide gated by a one-day cooldown and a network check.
 * initData is the entry point. It resolves the signed-in member into mV2Member, which later steps
 * read for the score and id, then tries the edit hint before falling back to the skin guide. Both
 * tips go through addContentView, so each replaces the other, and the last click listener set on
 * the view wins.
 */
package com.daltavia.ui.me.view

import app.account.AccountInfoManager
import app.analytics2.SensorsTracker
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import api.ApiManager
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.DateUtil
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.me.BasicInfoActivity
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.member_detail.model.ThemeControlData
import com.daltavia.ui.webview.DetailWebViewActivity
import app.apm.config.ModuleConfigManager
import me.daltavia.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import router.Router
import app.util5.PrefUtils
import app.util5.AppNavigator
import app.util5.logWarning
import app.web.url.H5UrlConfig

/**
 * Shows one tip at a time: a profile-edit hint or a skin-decoration guide. Every path that shows
 * neither sets the view to GONE.
 */
class TipsEditView : RelativeLayout {
    private var mView: View? = null
    /**
     * Signed-in member resolved by initData; memberGuideViewShow and the async callback in
     * checkSkinDecorate both read it.
     */
    private var mV2Member: V2Member? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Clearing first keeps the two tip layouts from stacking when one replaces the other. With
     * this view as root, inflate attaches the layout and returns the root, so findViewById on the
     * result searches the new children.
     */
    private fun addContentView(layout: Int): View {
        this.removeAllViews()
        return inflate(context, layout, this)
    }

    private fun checkSkinDecorate(member: V2Member?) {
        var lastShowDate = PrefUtils.getString(context, "last_show_skin_decorate_guide")
        var hasShownWithIn1Day = false
        try {
            hasShownWithIn1Day = DateUtil.isWithinDays(1, lastShowDate)
        } catch (e: Exception) {
            PrefUtils.commitString(context, "last_show_skin_decorate_guide", null)
        }
        if (!hasShownWithIn1Day && ThemeControlData.theme_id > 0) {
            ApiManager.getInstance().withScene("profile").enqueue(object : Callback<ApiResult> {
                override fun onResponse(call: Call<ApiResult>?, response: Response<ApiResult>?) {
                    if (response != null && response.isSuccessful) {
                        val data = response.body()
                        // && binds before ||, so this hides the view when the body has decorate
                        // true, or when the passed member's id equals the signed-in id. From
                        // initData's fallback path those ids differed when the call started, so
                        // only decorate decides; from the dismissed-today path the member may be
                        // the signed-in user.
                        if (data != null && data.decorate || member?.id == mV2Member?.id) {
                            visibility = View.GONE
                            return
                        } else {
                            skinDecorateShow()
                        }
                    } else {
                        visibility = View.GONE
                    }
                }

                override fun onFailure(call: Call<ApiResult>?, t: Throwable?) {
                    visibility = View.GONE
                }
            })
        } else {
            visibility = View.GONE
        }
    }

    /**
     * True when avatar_status is 1, or when it is 0 and the URL lacks "/default/". A null member,
     * or status 0 with a null URL, gives false because null == false is false.
     */
    private fun isValidImage(member: V2Member?): Boolean {
        return member?.avatar_status == 0 && member?.avatar_url?.contains("/default/") == false || member?.avatar_status == 1
    }

    /**
     * 修改资料提示展示
     */
    private fun memberGuideViewShow(member: V2Member?): Boolean {
        val configurationModel = PrefUtils.getConfigurationModel(context)
        // 资料分
        logWarning("TipsEditView", "memberGuideViewShow :: info_score" + mV2Member?.info_score)
        // The baseline falls back to 50 when the configuration or its field is missing; e.g. a
        // score of 40 takes the first branch, while 50 or more goes on to the avatar check.
        val info_score = configurationModel?.member_info_scores ?: 50
        if ((mV2Member?.info_score ?: 0) < info_score) {
            // 当前资料分低于资料分基准线
            if ((configurationModel?.member_info_tip?.size
                            ?: 0) >= 2) {
                // Index 0 fills the title and index 1 the content, so fewer than two entries hides
                // the view before get(1) is reached.
                mView = addContentView(cn.iyidui.R.layout.view_tips_edit)
                val tvHintTitle = mView?.findViewById<TextView>(R.id.tv_hint_title)
                tvHintTitle?.text = configurationModel?.member_info_tip?.get(0)
                val tvHintContent = mView?.findViewById<TextView>(R.id.tv_hint_content)
                tvHintContent?.text = configurationModel?.member_info_tip?.get(1)
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        } else if (mV2Member?.info_score ?: 0 >= info_score && !isValidImage(member)) {
            // 当前资料分大于及等于资料分基准线
            if ((configurationModel?.member_info_avatar_tip?.size
                            ?: 0) >= 2) {
                // Reached only after the score test above failed, so its comparison always holds
                // and this branch turns on the avatar check alone.
                mView = addContentView(cn.iyidui.R.layout.view_tips_edit)
                val tvHintTitle = mView?.findViewById<TextView>(R.id.tv_hint_title)
                tvHintTitle?.text = configurationModel?.member_info_avatar_tip?.get(0)
                val tvHintContent = mView?.findViewById<TextView>(R.id.tv_hint_content)
                tvHintContent?.text = configurationModel?.member_info_avatar_tip?.get(1)
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        } else {
            visibility = View.GONE
        }
        // When neither branch ran, the view is hidden. The listeners are still
        // attached, and the result reflects that hidden state.
        setOnClickListener {
            // The whole view is the click target, and skinDecorateShow replaces this listener if
            // it runs afterwards.
            context.startActivity(Intent(context, BasicInfoActivity::class.java))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // The close button stamps today's date, which initData compares to skip this hint for the
        // rest of the day.
        mView?.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            visibility = View.GONE
            PrefUtils.commitString(context, "is_today_showed_member_hint", DateUtil.today())
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        return visibility == View.VISIBLE
    }

    /**
     * 皮肤装扮的提示
     */
    private fun skinDecorateShow() {
        mView = addContentView(cn.iyidui.R.layout.skin_decorate_tips_view)
        visibility = View.VISIBLE
        // Clicking opens the skin page with is_new_halfVip=3, through the router or a plain
        // activity depending on the webview switch, and stores epoch seconds under the key that
        // checkSkinDecorate reads for its one-day cooldown.
        setOnClickListener {
            visibility = View.GONE
            if (ModuleConfigManager.isWebviewEnabled()) {
                val skinWebPageUrl = AppNavigator.appendUrlParam(H5UrlConfig.skinIndexUrl, "is_new_halfVip", "3")
                Router.build("/webview")
                        .addParameter("page_url", skinWebPageUrl)
                        .addParameter("appbar_type", -1)
                        .addParameter("flag_is_translucent", true)
                        .execute()
            } else {
                val intent = Intent(context, DetailWebViewActivity::class.java)
                intent.putExtra("webpage_title_type", -1)
                intent.putExtra("url", AppNavigator.appendUrlParam(H5UrlConfig.skinIndexUrl, "is_new_halfVip", "3"))
                context.startActivity(intent)
            }
            PrefUtils.commitString(context, "last_show_skin_decorate_guide", (System.currentTimeMillis() / 1000).toString())
            val sensorsTracker = SensorsTracker
            sensorsTracker.trackViewWithTitle(sensorsTracker.currentPageName, "设置个性背景_个人页")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * A null member, or one whose id matches the signed-in id, hides the view. The exception is
     * when the hint was already dismissed today; then the skin check runs for any member. The
     * signed-in member falls back to ExtCurrentMember when the account copy is null or has an
     * empty id.
     */
    fun initData(member: V2Member?) {
        mV2Member = AccountInfoManager.getMemberInfoAs(V2Member::class.java)
        if (mV2Member == null || StringUtils.isEmptyString(mV2Member!!.id)) {
            mV2Member = ExtCurrentMember.mine(context).convertToV2Member()
        }
        val isShowed = PrefUtils.getString(context, "is_today_showed_member_hint")
        if (DateUtil.today() != isShowed) {
            if (member != null && member.id != mV2Member?.id) {
                if (!memberGuideViewShow(mV2Member)) {
                    checkSkinDecorate(member)
                }
            } else {
                visibility = View.GONE
            }
        } else {
            checkSkinDecorate(member)
        }
    }
}
