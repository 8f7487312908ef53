/*
 * Shows a screen of privacy switches for the current member and keeps each switch in step with the
 * statuses handled by SecretPresenter. onCreate builds the views, attaches the listeners and then
 * asks the presenter to reload. The activity is passed to the presenter and implements
 * ProfileButtonStatusListener, and status strings arrive through its set and toggle overrides,
 * where only "1" means opened. When the user flips a switch, its listener sends a fixed category
 * code plus a status computed from the switch's current isOpened: "0" when opened and "1"
 * otherwise. Some toggles also send tracking events, change the visibility of explanation text, or
 * send members without a privilege to NobleVipActivity.
 */
package com.daltavia.ui.me

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import app.analytics2.SensorsTracker
import app.api.member.PersonalizeRecommendation
import app.me.SecretPresenter
import app.util5.PrefUtils
import app.util5.logWarning
import app.web.url.H5UrlConfig
import profile.ui.ProfileButtonStatusListener

import me.daltavia.R

import com.daltavia.common.utils.StatusBarUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.group.view.SwitchButton
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.NobleVipClientBean
import com.daltavia.ui.me.events.EventWreathOpen
import com.daltavia.ui.webview.DetailWebViewActivity
import com.daltavia.view.common.TitleBar

import org.greenrobot.eventbus.EventBus

/**
 * Secret activity.
 *
 * @property currentMember CurrentMember
 * @property v3Configuration V3Configuration
 * @property presenter SecretPresenter
 */
class SecretActivity :
    AppCompatActivity(), ProfileButtonStatusListener {

    /**
     * Read from ExtCurrentMember.mine in initView and read again each time the invisibility switch
     * is turned on, so that check sees the latest privilege name.
     */
    private var currentMember: CurrentMember? = null
    /**
     * Read once in initView. Only its noble_vip_client.open flag is used, to decide whether the
     * invisibility row is shown.
     */
    private var v3Configuration: V3Configuration? = null

    /**
     * Built at construction with this activity as both arguments, so the presenter can report
     * statuses back through the listener overrides below.
     */
    private val presenter = SecretPresenter(this, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(cn.iyidui.R.layout.activity_secret)
        StatusBarUtils.setStatusBarColorAndTextDark(this, Color.WHITE, true)
        initView()
        initListeners()
        // Reload runs last, after initView and initListeners, so the views and listeners already
        // exist when statuses are applied.
        presenter.reload()
    }

    override fun onResume() {
        super.onResume()
        // This starts the page timer that onPause reads back by the same label, so the label
        // strings in onResume and onPause must match.
        SensorsTracker.instance.trackPage("隐私设置")
        SensorsTracker.instance.trackEvent("隐私设置")
        SensorsTracker.instance.trackPageStart("隐私设置")
    }

    override fun onPause() {
        super.onPause()
        // The stay duration is the time since the "隐私设置" timer started in onResume.
        SensorsTracker.instance.trackScreenStayDuration(SensorsTracker.instance.getEventCount("隐私设置"))
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 设置查看功能
     */
    private fun initListeners() {
        // 守护
        findViewById<SwitchButton>(R.id.sbSetGuardSwitch)?.setOnStateChangedListener(object :
            SwitchButton.OnStateChangedListener {
            // Both directions make the same call. The status comes from nextGuardSwitchStatus, so
            // the value depends on isOpened when the callback runs, not on which callback fired.
            override fun toggleToOn(sb: SwitchButton?) {
                presenter.updatePrivacyStatus("2", nextGuardSwitchStatus())
            }

            override fun toggleToOff(sb: SwitchButton?) {
                presenter.updatePrivacyStatus("2", nextGuardSwitchStatus())
            }
        })

        // 个性化推荐
        findViewById<SwitchButton>(R.id.item_recommendation_switch_btn)?.apply {
            setOnStateChangedListener(object : SwitchButton.OnStateChangedListener {
                override fun toggleToOn(sb: SwitchButton?) {
                    presenter.updatePrivacyStatus("4", nextRecommendSwitchStatus())
                    // Turning recommendations on hides the two explanation lines that toggleToOff
                    // and toggleRecommendationSwitch make visible.
                    this@SecretActivity.findViewById<TextView>(R.id.close_recomment_title_tv).visibility = View.GONE
                    this@SecretActivity.findViewById<TextView>(R.id.close_recomment_msg_tv).visibility = View.GONE
                }

                override fun toggleToOff(sb: SwitchButton?) {
                    presenter.updatePrivacyStatus("4", nextRecommendSwitchStatus())
                    this@SecretActivity.findViewById<TextView>(R.id.close_recomment_title_tv).visibility = View.VISIBLE
                    this@SecretActivity.findViewById<TextView>(R.id.close_recomment_msg_tv).visibility = View.VISIBLE
                }
            })
        }

        // 免打扰
        findViewById<SwitchButton>(R.id.item_ignore_disturb_switch_btn)?.apply {
            setOnStateChangedListener(object : SwitchButton.OnStateChangedListener {

                override fun toggleToOn(sb: SwitchButton?) {
                    presenter.updatePrivacyStatus("9", nextIgnoreDisturbSwitchStatus())
                }

                override fun toggleToOff(sb: SwitchButton?) {
                    presenter.updatePrivacyStatus("9", nextIgnoreDisturbSwitchStatus())
                }
            })
        }

        // 花环
        findViewById<SwitchButton>(R.id.item_wreath_switch_btn)?.apply {
            setOnStateChangedListener(object : SwitchButton.OnStateChangedListener {

                override fun toggleToOn(sb: SwitchButton?) {
                    presenter.updatePrivacyStatus("3", nextWreathSwitchStatus())
                    SensorsTracker.instance.trackViewEvent("花环展示_开")
                }

                override fun toggleToOff(sb: SwitchButton?) {
                    presenter.updatePrivacyStatus("3", nextWreathSwitchStatus())
                    SensorsTracker.instance.trackViewEvent("花环展示_关")
                }
            })
        }

        // 小队荣誉特效
        findViewById<SwitchButton>(R.id.item_syrivel_honor_switch_btn)?.apply {
            setOnStateChangedListener(object : SwitchButton.OnStateChangedListener {

                override fun toggleToOn(sb: SwitchButton?) {
                    presenter.updatePrivacyStatus("5", nextSyriVelHonorRankSwitchStatus())
                    SensorsTracker.instance.trackViewEvent("小队荣誉特效展示_开启")
                }

                override fun toggleToOff(sb: SwitchButton?) {
                    presenter.updatePrivacyStatus("5", nextSyriVelHonorRankSwitchStatus())
                    SensorsTracker.instance.trackViewEvent("小队荣誉特效展示_关闭")
                }
            })
        }

        // 小队花环
        findViewById<SwitchButton>(R.id.item_syrivel_team_wreath_switch_btn)?.apply {
            setOnStateChangedListener(object : SwitchButton.OnStateChangedListener {

                override fun toggleToOn(sb: SwitchButton?) {
                    presenter.updatePrivacyStatus("6", nextSyriVelWreathSwitchStatus())
                    SensorsTracker.instance.trackViewEvent("小队花环展示_开")
                }

                override fun toggleToOff(sb: SwitchButton?) {
                    presenter.updatePrivacyStatus("6", nextSyriVelWreathSwitchStatus())
                    SensorsTracker.instance.trackViewEvent("小队花环展示_关")
                }
            })
        }

        // 歌神花环
        findViewById<SwitchButton>(R.id.item_syrivel_singer_wreath_switch_btn)?.apply {
            setOnStateChangedListener(object : SwitchButton.OnStateChangedListener {

                override fun toggleToOn(sb: SwitchButton?) {
                    presenter.updatePrivacyStatus("7", nextSyriVelSingerWreathSwitchStatus())
                    SensorsTracker.instance.trackViewEvent("歌神花环展示_开")
                }

                override fun toggleToOff(sb: SwitchButton?) {
                    presenter.updatePrivacyStatus("7", nextSyriVelSingerWreathSwitchStatus())
                    SensorsTracker.instance.trackViewEvent("歌神花环展示_关")
                }
            })
        }

        // 推荐的详细说明
        findViewById<TextView>(R.id.item_recommend_msg_tv)?.apply {
            setOnClickListener {
                // Opens the algorithm explanation page in DetailWebViewActivity, with title type 0
                // and the title not hidden.
                startActivity(Intent(this@SecretActivity, DetailWebViewActivity::class.java).apply {
                    putExtra("url", H5UrlConfig.algorithmPrincipleUrl)
                    putExtra("webpage_title_type", 0)
                    putExtra("webpage_title_hide", false)
                })
            }
        }

        // 隐身模式
        findViewById<SwitchButton>(R.id.button_privacy)?.apply {
            setOnStateChangedListener(object : SwitchButton.OnStateChangedListener {

                override fun toggleToOn(sb: SwitchButton?) {
                    // The member is read again here so that a privilege gained since initView
                    // counts. showType turns the privilege name into a number, and only a value
                    // above 0 lets the change reach the presenter.
                    currentMember = ExtCurrentMember.mine(this@SecretActivity)
                    val show = NobleVipClientBean.showType(
                        currentMember?.member_privilege?.name
                    )
                    if (show > 0) {
                        presenter.updatePrivacyStatus(
                            "8",
                            nextSyriVelSingerNobleSwitchStatus()
                        )

                    } else { // 取消操作 恢复状态
                        // Without the privilege, the switch is forced back to closed locally and
                        // no update is sent. NobleVipActivity then opens with the room flag set
                        // and item index 1. The tracking event below still fires in both branches.
                        setSyriVelSingerNobleStatus("0")
                        startActivity(
                            Intent(
                                this@SecretActivity,
                                NobleVipActivity::class.java
                            ).putExtra("nobel_vip_room", true)
                                .putExtra("nobel_vip_currentItem", 1)
                        )
                    }
                    SensorsTracker.instance.trackViewEvent("隐身模式_开")
                }

                override fun toggleToOff(sb: SwitchButton?) {
                    // Turning invisibility off needs no privilege check.
                    presenter.updatePrivacyStatus("8", nextSyriVelSingerNobleSwitchStatus())
                    SensorsTracker.instance.trackViewEvent("隐身模式_关")
                }
            })
        }
    }

    /**
     * 初始化view
     */
    private fun initView() {
        v3Configuration = PrefUtils.getV3Configuration(this)
        currentMember = ExtCurrentMember.mine(this)
        //设置点击滑块触发状态改变
        findViewById<SwitchButton>(R.id.sbSetGuardSwitch)?.responseClickWhenClose = true
        findViewById<SwitchButton>(R.id.item_recommendation_switch_btn)?.responseClickWhenClose =
            true
        findViewById<SwitchButton>(R.id.item_ignore_disturb_switch_btn)?.responseClickWhenClose =
            true
        findViewById<SwitchButton>(R.id.item_wreath_switch_btn)?.responseClickWhenClose =
            true

        // 设置标题栏
        findViewById<TitleBar>(R.id.titleBar).setLeftImg(0).setMiddleTitle("隐私设置")
        // The title bar's left image closes the screen.
        findViewById<TitleBar>(R.id.titleBar).leftImg.setOnClickListener {
            finish()
        }

        //设置小队歌神隐身
        val isNobleVip =
            v3Configuration?.noble_vip_client?.open == 1 //房间贵族隐身模式开关
        // The invisibility row is made visible only here, when the config flag is 1 or the member
        // has a non-empty privilege name. Otherwise its visibility stays as the layout sets it.
        if (isNobleVip || !StringUtils.isEmptyString(currentMember?.member_privilege?.name)) {
            findViewById<RelativeLayout>(R.id.rl_privacy)?.visibility = View.VISIBLE
        }
    }

    /**
     * 切换后的守护开关状态：当前打开时为"0"，否则为"1"。
     *
     * @return String
     */
    private fun nextGuardSwitchStatus(): String =
        if (findViewById<SwitchButton>(R.id.sbSetGuardSwitch)?.isOpened == true) "0" else "1"

    /**
     * Each of these helpers inverts one switch: isOpened true gives "0", and false or a missing
     * view gives "1". For example, a closed do-not-disturb switch makes its listener call
     * updatePrivacyStatus("9", "1").
     */
    private fun nextIgnoreDisturbSwitchStatus(): String =
        if (findViewById<SwitchButton>(R.id.item_ignore_disturb_switch_btn)?.isOpened == true) "0" else "1"

    private fun nextRecommendSwitchStatus(): String =
        if (findViewById<SwitchButton>(R.id.item_recommendation_switch_btn)?.isOpened == true) "0" else "1"

    private fun nextSyriVelHonorRankSwitchStatus(): String =
        if (findViewById<SwitchButton>(R.id.item_syrivel_honor_switch_btn)?.isOpened == true) "0" else "1"

    /**
     * Used by the invisibility switch with code "8". When turning it on, this helper is reached
     * only after the privilege check passes.
     */
    private fun nextSyriVelSingerNobleSwitchStatus(): String =
        if (findViewById<SwitchButton>(R.id.button_privacy)?.isOpened == true) "0" else "1"

    private fun nextSyriVelSingerWreathSwitchStatus(): String =
        if (findViewById<SwitchButton>(R.id.item_syrivel_singer_wreath_switch_btn)?.isOpened == true) "0" else "1"

    private fun nextSyriVelWreathSwitchStatus(): String =
        if (findViewById<SwitchButton>(R.id.item_syrivel_team_wreath_switch_btn)?.isOpened == true) "0" else "1"

    private fun nextWreathSwitchStatus(): String =
        if (findViewById<SwitchButton>(R.id.item_wreath_switch_btn)?.isOpened == true) "0" else "1"

    override fun setGuardBtnStatus(status: String) {
        logWarning(TAG, "setGuardBtnStatus ,status = $status")
        // Only "1" opens the switch; "0", an empty string or any other value closes it. For
        // example, a reload that reports "0" leaves the guard switch closed, so the next tap sends
        // code "2" with "1".
        findViewById<SwitchButton>(R.id.sbSetGuardSwitch)?.isOpened = status == "1"
    }

    override fun setWreathBtnStatus(status: String) {
        logWarning(TAG, "setWreathBtnStatus ,status = $status")
        findViewById<SwitchButton>(R.id.item_wreath_switch_btn)?.isOpened = status == "1"
        // Other subscribers learn the wreath state through EventBus. The event is posted on every
        // call, even when the value has not changed.
        EventBus.getDefault().post(EventWreathOpen(status == "1"))
    }

    override fun setSyriVelWreathStatus(status: String) {
        findViewById<SwitchButton>(R.id.item_syrivel_team_wreath_switch_btn).isOpened =
            status == "1"

    }

    /**
     * When show is false, the row is hidden and the status argument is ignored, so the switch
     * keeps its previous state.
     */
    override fun toggleIgnoreDisturbSwitch(status: String, show: Boolean) {
        if (show) {
            findViewById<RelativeLayout>(R.id.item_ignore_disturb)?.visibility = View.VISIBLE
            findViewById<SwitchButton>(R.id.item_ignore_disturb_switch_btn)?.isOpened =
                status == "1"
        } else {
            findViewById<RelativeLayout>(R.id.item_ignore_disturb)?.visibility = View.GONE
        }
    }

    override fun setGravitationBtnStatus(status: String) {

    }

    override fun setSyriVelHonorRankStatus(status: String) {
        logWarning(TAG, "setSyriVelHonorRankStatus ,status = $status")
        findViewById<SwitchButton>(R.id.item_syrivel_honor_switch_btn).isOpened =
            status == "1"
    }

    override fun setSyriVelSingerNobleStatus(status: String) {
        // Also called from the invisibility listener with "0" to undo a toggle the member is not
        // allowed to make.
        findViewById<SwitchButton>(R.id.button_privacy).isOpened =
            status == "1"
    }

    override fun setSyriVelSingerWreathStatus(status: String) {
        findViewById<SwitchButton>(R.id.item_syrivel_singer_wreath_switch_btn).isOpened =
            status == "1"
    }

    override fun toggleRecommendationSwitch(status: String, show: Boolean) {
        findViewById<SwitchButton>(R.id.item_recommendation_switch_btn)?.isOpened =
            status == "1"
        // 展示 explanation
        if (status == "0") {
            // Only status "0" changes these views here; any other value leaves them as they were.
            // Hiding them is left to the recommendation switch's toggleToOn.
            findViewById<TextView>(R.id.close_recomment_title_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.close_recomment_msg_tv).visibility = View.VISIBLE
        }
        // On every call, passes the opened state, the show flag and this screen's label on to
        // PersonalizeRecommendation.
        PersonalizeRecommendation.setRecommendationStatus(
            status == "1",
            show,
            "隐私设置"
        )
    }

    companion object {
        /**
         * Log tag for the logWarning calls in the status setters.
         */
        private const val TAG = "SecretActivity"
    }
}
