/*
 * A bottom dialog offers four team live-room actions: share or invite, boost to hot, send a
 * notice, and notify teammates. Every click goes through onClick, which calls the matching
 * ButtonsListener callback or opens a share dialog, then always dismisses the dialog. setData
 * supplies the team that the handlers, tracking and setView read. show calls setView, which
 * reveals the leader-only rows and decides the red dot from a stored preference flag. Sending a
 * notice is limited to one accepted click per 10 seconds, and the slogan is fetched from the
 * server when the cached one is empty.
 */
package com.daltavia.ui.live.group.view

import app.analytics2.SensorsTracker
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import api.ApiManager
import api.callback2.ApiResultCallback
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.view.CustomBottomDialog
import com.daltavia.ui.base.view.CustomImageTextView
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.share.ShareBottomDialog
import com.daltavia.ui.share.bean.ShareFriendsData
import me.daltavia.R.id
import app.common3.ResultCode
import sharefriends.ShareFriendsHelper
import app.common2.ToastUtil
import app.util5.PrefUtils
import app.util5.logWarning

class LiveGroupButtonsDialog(
    private val mContext: Context,
    private val listner: ButtonsListener? = null
) :
    CustomBottomDialog(mContext), View.OnClickListener {

    private val TAG = LiveGroupButtonsDialog::class.java.simpleName
    private var syriVel: SyriVel? = null
    /**
     * Time in epoch milliseconds of the last accepted send-notice click; starting at 0 lets the
     * first click through.
     */
    private var beforeSendNoticeTime = 0L

    interface ButtonsListener {
        /* 上热门点击 */
        fun onHotClick()

        /* 通知队友点击 */
        fun onNoticePartnerClick()

        /* 发送公告点击 */
        fun onSendNotice(slogan: String?)
    }

    /**
     * Runs only when the cached slogan is empty. It copies a non-empty server slogan into
     * syriVel before passing it on, so later clicks skip the request. A failed call or an empty
     * slogan shows the "no notice" toast instead.
     */
    private fun fetchSyriVelRoom() {
        // The team id comes from the cached syriVel, so the request is made with a null id when
        // setData was never called or was given null.
        val b = ApiManager.getInstance().getSyriVel(syriVel?.small_team_id, false, null, null, null)
        b.enqueue(object : ApiResultCallback<SyriVel, Any>(mContext) {
            override fun onIResult(teamResponse: SyriVel?, result: ApiResult?, code: Int): Boolean {
                logWarning(TAG, "fetchSyriVelRoom :: onIResult :: code = $code\nresult = $result\nslogan = ${teamResponse?.slogan}")
                if (code == ResultCode.SUCCESS_CODE.code && !StringUtils.isEmptyString(teamResponse?.slogan)) {
                    syriVel?.slogan = teamResponse?.slogan
                    listner?.onSendNotice(syriVel?.slogan)
                } else {
                    ToastUtil.showResId(R.string.live_group_toast_no_notice)
                }
                return false
            }
        })
    }

    private fun initListener() {
        findViewById<CustomImageTextView>(id.ll_group_share_invite_button).setOnClickListener(this)
        findViewById<CustomImageTextView>(id.ll_group_to_hot_button).setOnClickListener(this)
        findViewById<CustomImageTextView>(id.ll_group_send_notice_button).setOnClickListener(this)
        findViewById<CustomImageTextView>(id.ll_group_notice_partner_button)
            .setOnClickListener(this)
    }

    private fun initView() {

        initListener()
    }

    /**
     * Labels the room mode for tracking by checking KTV first, then music, then default, so a team
     * matching several modes reports the first match; with no match or no team the label is an
     * empty string.
     */
    private fun sensorsClick(item: String?) {
        val trackingMode =
            if (null != syriVel && syriVel!!.checkMode(SyriVel.KTV_MODE)) "KTV"
            else if (null != syriVel && syriVel!!.checkMode(SyriVel.MUSIC_MODE)) "听歌"
            else if (null != syriVel && syriVel!!.checkMode(SyriVel.DEFAULT_MODE)) "聊天"
            else ""

        SensorsTracker.trackSyriVelLiveClick(trackingMode, syriVel?.small_team_id, item)
    }

    private fun setView() {
        // Only a leader gets the send-notice and notify-teammates rows; for any other role, or
        // with no team, those rows keep their layout visibility.
        if (null != syriVel && syriVel?.checkRole(SyriVel.LEADER) == true) {
            findViewById<LinearLayout>(id.ll_group_send_notice)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(id.ll_group_notice_partner)?.visibility = View.VISIBLE

            // The flag is committed as true on the first hot click, so the red dot shows on every
            // opening until then.
            val showedRedDot = PrefUtils.getBoolean(context, "showed_red_dot_on_group_tohot")

            findViewById<View>(id.v_group_red_dot)?.visibility = if (showedRedDot) View.GONE else View.VISIBLE
        }

    }

    private fun shoreToFriends() {
        SensorsTracker.trackViewWithTitle("小队直播间", "转发")
        sensorsClick("分享")

        // With no team nothing is shared, but both tracking calls above have already been sent.
        syriVel?.apply team@{
            val data = ShareFriendsData().apply {
                title = this@team.title ?: mContext.getString(R.string.mi_app_name)
                description = this@team.desc
                image_url = this@team.icon_url
                // A share_to of 0 means a web page; any other value, including a different number,
                // means a mini program.
                share_type = if (this@team.share_to == 0) ShareFriendsData.ShareType.WEBPAGE else ShareFriendsData.ShareType.MINI_PROGRAM
                // An empty link leaves webpage_url at whatever ShareFriendsData sets by default.
                if (!StringUtils.isEmptyString(this@team.link_url)) {
                    webpage_url = this@team.link_url!!
                }
            }
            val dialog = ShareBottomDialog(mContext, data, ShareFriendsHelper.ShareScene.SYRIVEL,this@team.small_team_id)
            dialog.show()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ll_group_share_invite_button -> shoreToFriends()
            R.id.ll_group_to_hot_button -> {
                listner?.onHotClick()
                findViewById<View>(id.v_group_red_dot)?.visibility = View.GONE
                PrefUtils.commitBoolean(mContext, "showed_red_dot_on_group_tohot", true)
            }
            R.id.ll_group_send_notice_button -> {
                val currentTime = System.currentTimeMillis()
                // Example: a notice accepted at 100000 ms blocks a click at 108000 (a gap of 8000)
                // with the limit toast, while a click at 110001 passes. The time is stored before
                // fetching, so a failed fetch still uses up the window.
                if (currentTime - beforeSendNoticeTime > 10000L) {
                    beforeSendNoticeTime = currentTime
                    if (StringUtils.isEmptyString(syriVel?.slogan)) {
                        fetchSyriVelRoom()
                    } else {
                        listner?.onSendNotice(syriVel?.slogan)
                    }

                } else {
                    ToastUtil.showResId(R.string.live_group_toast_limit_to_send_notice)
                }
            }
            R.id.ll_group_notice_partner_button -> {
                listner?.onNoticePartnerClick()
            }
        }
        // Runs for every click, including throttled ones and ones still waiting on
        // fetchSyriVelRoom, so that callback fires after the dialog has closed.
        dismiss()
    }

    override fun onBindContentLayout(): Int {
        return R.layout.live_group_buttons_dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    fun setData(syriVel: SyriVel?) {
        this.syriVel = syriVel
    }

    /**
     * Switches the notify button between its plain and already-notified icon, colour and label.
     */
    fun setIfNoticedMembers(ifSend: Boolean) {
        if (!ifSend) {
            findViewById<CustomImageTextView>(id.ll_group_notice_partner_button)?.setIconImage(R.drawable.small_team_icon_notice_partner)?.setTextColor(R.color.color_ccffff)?.setText(
                "通知队友")
        } else {
            findViewById<CustomImageTextView>(id.ll_group_notice_partner_button)?.setIconImage(R.drawable.small_team_icon_noticed_partner)?.setTextColor(R.color.live_group_btn_noticed_member)?.setText(
                "已通知队友")
        }
    }

    override fun show() {
        // Showing first creates the dialog and its content view, so setView can find the rows.
        super.show()
        setView()
    }
}
