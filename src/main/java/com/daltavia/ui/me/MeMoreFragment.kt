/*
 * Builds a "more" page for the signed-in member: a list of FragMeLineItem rows (VIP, wallet, auth,
 * skin store, settings, share, private service, contact, qualifications) plus an ID row with a
 * copy button. onViewCreated first starts an asynchronous member fetch, then wires the title, the
 * rows and any push-driven shortcut. Row setup runs once right away, while mV2Member is still
 * null. It runs again through notifyView when the fetch succeeds. The fragment shares mV2Member
 * and lineItems across these steps, and it keeps red-dot and first-click state in
 * shared-preference flags. An EventBus subscription redraws the VIP row when EventHideMeRedDot
 * arrives.
 */
package com.daltavia.ui.me

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.os.SystemClock
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.util5.ImageLoader
import app.util.ToastUtils
import com.daltavia.common.utils.StringUtils
import app.fennoria.FennoRiaHelper
import app.common.module.me.items.LineItemsProvider
import app.api.member.SayHiDialogHelper as MemberHelper
import app.common.module.me.setting.SettingRedDotHelper
import money.MoneyFormatter
import app.web.url.H5UrlConfig
import router.Router as ActivityInjector
import com.daltavia.utils.LogUtils
import app.util5.AppNavigator
import app.common.utils.SpUtils
import app.common.utils.skin.SkinStoreUtils
import api.ApiManager
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import com.daltavia.model.config.ModuleConfiguration
import com.daltavia.model.config.V3ModuleConfig
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.me.events.EventHideMeRedDot
import com.daltavia.ui.me.widget.FragMeLineItem
import com.daltavia.ui.wallet.MyWalletActivity
import com.daltavia.ui.webview.DetailWebViewActivity
import com.daltavia.view.common.TitleBar2
import me.daltavia.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Response
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class MeMoreFragment : BaseFragment() {
    /**
     * Stays null until a successful fetch response arrives, and a failed fetch leaves it
     * unchanged. Every row reads it, so rows set up before the response show the non-VIP,
     * unauthenticated and hidden-private-service defaults until refreshItems runs.
     */
    private var mV2Member: V2Member? = null
    private val TAG: String = MeMoreFragment::class.java.simpleName
    /**
     * Read once when the fragment is constructed. The shown code uses it only to decide whether
     * the VIP purchase URL gets the experiment parameter in initEvent.
     */
    private val currentMember: CurrentMember

    private var lineItems: LineItemsProvider? = null

    init {
        currentMember = ExtCurrentMember.mine(context)
    }

    override fun getLayoutId(): Int {
        return cn.iyidui.R.layout.fragment_me_more
    }

    /**
     * Left empty; all setup starts from onViewCreated instead.
     */
    override fun initDataAndView() {}

    override fun isUseEventBus(): Boolean {
        return true
    }

    /**
     * On a transport failure or a non-successful response, the error is reported through
     * ApiManager and nothing on screen changes. Only a response with a non-null body triggers a
     * redraw.
     */
    private fun initData() {
        MemberHelper.fetchCurrentMember(context, object : MemberHelper.MemberCallback {
            override fun onFailure(call: Call<V2Member>?, throwable: Throwable?) {
                ApiManager.showNetworkError(context, "请求错误", throwable)
            }

            override fun onResponse(call: Call<V2Member>?, response: Response<V2Member>?) {
                if (response == null || !response.isSuccessful) {
                    ApiManager.showResponseResult(context, response)
                    return
                }
                mV2Member = response.body()
                // The callback can arrive after the view is gone; notifyView calls requireView,
                // which throws with no view, so the redraw is skipped in that case.
                if (mV2Member != null && view != null) {
                    notifyView()
                }
            }
        })
    }

    /**
     * A non-empty ID makes the row visible and fills the label. Otherwise the row is INVISIBLE,
     * which keeps its space in the layout. The copy listener is bound in both cases and captures
     * the ID read at this moment.
     */
    private fun initIdView() {
        val daltaviaId: String? = mV2Member?.getDaltaviaID()
        if (!StringUtils.isEmpty(daltaviaId)) {
            val daltaviaIdLayout = requireView().findViewById<LinearLayout>(R.id.daltaviaIdLayout)
            daltaviaIdLayout?.visibility = View.VISIBLE
            val idView = requireView().findViewById<TextView>(R.id.text_id)
            idView?.text = "伊对ID: " + daltaviaId
        } else {
            val daltaviaIdLayout = requireView().findViewById<LinearLayout>(R.id.daltaviaIdLayout)
            daltaviaIdLayout?.visibility = View.INVISIBLE
        }
        requireView().findViewById<Button>(R.id.btn_copy)?.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                // Clipboard or toast failures are caught and printed, so the click-tracking call
                // after the try block still runs.
                try {
                    val manager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                    manager?.text = daltaviaId
                    ToastUtils.show("已复制到粘贴板")
                    SensorsTracker.trackClick("我的", "复制")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
    }

    /**
     * Reads a push key from the hosting activity's intent and acts as if the matching row were
     * tapped, by starting that row's clickIntent. For example, "mine_wallet" starts money_item's
     * intent, which initEvent set to MyWalletActivity. A null or unknown key does nothing, and
     * "mine_uploadavatar" only stores a flag.
     */
    private fun initIntentKey() {
        val intentKey = activity?.intent?.getStringExtra("intent_key_push")
        LogUtils.debug(TAG, "initIntentKey :: intentKey = $intentKey")
        intentKey?.let {
            when (it) {
                "mine_vip" -> {
                    context?.let {
                        val linItem = requireView().findViewById<FragMeLineItem>(R.id.vip_item)
                        it.startActivity(linItem?.clickIntent)
                    }
                }
                "mine_wallet" -> {
                    context?.let {
                        val linItem = requireView().findViewById<FragMeLineItem>(R.id.money_item)
                        it.startActivity(linItem?.clickIntent)
                    }

                }
                "mine_uploadavatar" -> {
                    SpUtils.putBoolean("is_me", true)
                }
                "mine_setting" -> {
                    context?.let {
                        val linItem = requireView().findViewById<FragMeLineItem>(R.id.setting_item)
                        it.startActivity(linItem?.clickIntent)
                    }
                }
                "mine_auth" -> {
                    context?.let {
                        val linItem = requireView().findViewById<FragMeLineItem>(R.id.auth_item)
                        it.startActivity(linItem?.clickIntent)
                    }
                }
                "mine_complaint" -> {
                    context?.let {
                        val linItem = requireView().findViewById<FragMeLineItem>(R.id.contact_item)
                        it.startActivity(linItem?.clickIntent)
                    }
                }
                else -> {

                }
            }
        }
    }

    /**
     * Building LineItems runs initEvent at once through its init block, so every row gets its
     * intent and listeners before member data exists.
     */
    private fun initItemView() {
        lineItems = LineItems()
    }

    private fun initTitleView() {
        val titleBar = requireView().findViewById<TitleBar2>(R.id.titleBar)
        titleBar.setMiddleTitle("更多").leftImg.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                activity?.finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
    }

    /**
     * The order matters because initIntentKey launches the clickIntents that initItemView has just
     * assigned; swapping the two would start activities from unset intents.
     */
    private fun initView() {
        initTitleView()
        initItemView()
        initIntentKey()
    }

    /**
     * Redraws the rows from the fetched member first, then shows or hides the ID row.
     */
    private fun notifyView() {
        lineItems?.refreshItems()
        initIdView()
    }

    /**
     * Counts as verified only when all three hold: phone validated, video auth status exactly
     * "avaliable", and zhima auth PASS. Example: phone validated but video status anything else
     * leads to the fall-through, as does a null member, so the red dot shows and the unverified
     * label is set.
     */
    private fun setAuthState(member: V2Member?) {
        member?.apply {
            if (phone_validate && video_auth?.status == "avaliable" && zhima_auth == V2Member.ZhimaAuth.PASS) {
                requireView().findViewById<FragMeLineItem>(R.id.auth_item)?.imgRedPoint?.visibility = View.GONE
                requireView().findViewById<FragMeLineItem>(R.id.auth_item)?.txtRight?.text = "已认证"
                return
            }
        }
        requireView().findViewById<FragMeLineItem>(R.id.auth_item)?.imgRedPoint?.visibility = View.VISIBLE
        requireView().findViewById<FragMeLineItem>(R.id.auth_item)?.txtRight?.text = "未认证"
    }

    /**
     * The entry appears only when the stored V3 config has app_invite_entrance with switch equal
     * to "on". In that case money_item is also given location 1, and the row's title, right text
     * and icon come from the config.
     */
    private fun setShareView() {
        val v3Config: V3ModuleConfig? = SpUtils.getV3ModuleConfig(context)
        val app_invite_entrance: V3ModuleConfig.ShareEnterConfig? = v3Config?.app_invite_entrance
        if (app_invite_entrance != null && "on" == app_invite_entrance.switch) {
            requireView().findViewById<FragMeLineItem>(R.id.configurable_item)?.setSensorsTitle("我的")
            requireView().findViewById<FragMeLineItem>(R.id.configurable_item)?.setElementContent("领红包")
            requireView().findViewById<FragMeLineItem>(R.id.configurable_item)?.setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(v: View?) {
                    val intent = Intent(context, DetailWebViewActivity::class.java)
                    // Appends a "t" query value holding the current milliseconds, so each tap
                    // opens a distinct URL.
                    intent.putExtra("url", app_invite_entrance.redirect_url + "?t=" + System.currentTimeMillis())
                    context?.startActivity(intent)
                    SensorsTracker.trackClick(SensorsTracker.currentPage(), app_invite_entrance.title)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            })
            requireView().findViewById<FragMeLineItem>(R.id.configurable_item)?.visibility = View.VISIBLE
            requireView().findViewById<FragMeLineItem>(R.id.money_item)?.setItemLocation(1)
            requireView().findViewById<FragMeLineItem>(R.id.configurable_item)?.txtTitle?.text = app_invite_entrance.title
            requireView().findViewById<FragMeLineItem>(R.id.configurable_item)?.txtRight?.text = app_invite_entrance.content
            // The icon arrives through a callback that may run later, and a null bitmap leaves the
            // default icon in place.
            ImageLoader.getInstance().loadBitmapCallback(context, app_invite_entrance.icon) { bitmap: Bitmap? ->
                bitmap?.let {
                    requireView().findViewById<FragMeLineItem>(R.id.configurable_item)?.imgIcon?.setImageBitmap(it)
                }
            }
        } else {
            requireView().findViewById<FragMeLineItem>(R.id.configurable_item)?.visibility = View.GONE
        }
    }

    /**
     * Used only when the skin store is disabled. If the "clicked_skin_store" flag is still false,
     * the first-click right text is shown. The pre-click hook hides the red dot and stores the
     * flag, so the text stays off on later redraws.
     */
    private fun setSkinStore() {
        val isFirstClick: Boolean = SpUtils.getBoolean(context, "clicked_skin_store")
        requireView().findViewById<FragMeLineItem>(R.id.skin_store)?.setFirstClickTxtRight(!isFirstClick)
        requireView().findViewById<FragMeLineItem>(R.id.skin_store)?.setBeforeOnClickedListener(object : FragMeLineItem.BeforeOnClickListener {
            override fun onBeforeClick(sensorsTitle: String?, elementContent: String?) {
                requireView().findViewById<FragMeLineItem>(R.id.skin_store)?.setRedPointVisible(false)
                SpUtils.putBoolean(context, "clicked_skin_store", true)
            }
        })
    }

    /**
     * Text precedence from lowest to highest: the default string resource, a non-empty stored
     * "vip_activity_desc", then remaining days for VIP members. Example: is_vip with vip_remain 30
     * formats the remaining-days string with "30". The red dot is only ever switched on here,
     * never hidden.
     */
    private fun setVipView() {
        var vipDesc = getString(cn.iyidui.R.string.mi_view_privilege_service)
        val spVipDesc = SpUtils.getString(context, "vip_activity_desc", "")
        LogUtils.debug(TAG, "setVipView :: spVipDesc = $spVipDesc")
        if (!StringUtils.isEmpty(spVipDesc)) {
            vipDesc = spVipDesc!!
        }
        mV2Member?.apply {
            if (is_vip) {
                vipDesc = getString(cn.iyidui.R.string.mi_remain_days, mV2Member?.vip_remain.toString())
            }
        }
        if (SpUtils.getBoolean(context, "vip_show_dot", false)) {
            requireView().findViewById<FragMeLineItem>(R.id.vip_item)?.imgRedPoint?.visibility = View.VISIBLE
        }
        LogUtils.debug(TAG, "setVipView :: vipDesc = $vipDesc")
        requireView().findViewById<FragMeLineItem>(R.id.vip_item)?.setTxtRight(vipDesc)
    }

    /**
     * Copies the named database from the app's databases directory under the data directory to
     * backupname.db in the app-specific external files dir. It uses a channel transfer, and `use`
     * closes both channels. Only IOException is caught, and a toast reports the result or which
     * check failed.
     */
    fun copyDb2Sdcard(dbName: String) {
        try {
            val sd = context?.getExternalFilesDir(null) //SdCard上本应用专属目录的路径
            val data = Environment.getDataDirectory() //内置存储器 /data 路径
            if (sd != null && sd.canWrite()) {
                val sourceDBPath = "//data//" + context?.packageName + "//databases//" + dbName + ""
                val dbFile = File(data, sourceDBPath)
                val exportFile = File(sd, "backupname.db")
                if (dbFile.exists()) {
                    FileInputStream(dbFile).channel.use { src ->
                        FileOutputStream(exportFile).channel.use { dst ->
                            dst.transferFrom(src, 0, src.size())
                        }
                    }
                    ToastUtils.show("数据库复制到" + exportFile.path)
                } else {
                    ToastUtils.show("未找到数据库文件!")
                }
            } else {
                ToastUtils.show("SD card 不可写")
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Only an event with isHide true redraws the VIP row; a false or null event is just logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(vipEvent: EventHideMeRedDot?) {
        LogUtils.debug(TAG, "onMessageEvent ::\nvipEvent = $vipEvent")
        vipEvent?.apply {
            if (isHide) {
                if (requireView().findViewById<FragMeLineItem>(R.id.vip_item) != null) {
                    setVipView()
                }
            }
        }
    }

    /**
     * The elapsed time of the super call plus page tracking is recorded as "onPause".
     */
    override fun onPause() {
        val startTime = SystemClock.elapsedRealtime()
        super.onPause()
        SensorsTracker.endPage(SensorsTracker.buildPageParams("更多"))
        val endTime = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onPause", startTime, endTime)
    }

    /**
     * Starts and tracks the page, and the elapsed time is recorded as "onResume".
     */
    override fun onResume() {
        val startTime = SystemClock.elapsedRealtime()
        super.onResume()
        SensorsTracker.startPage("更多")
        SensorsTracker.trackPage("更多")
        val endTime = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onResume", startTime, endTime)
    }

    /**
     * initData does not block, so initView runs before the member arrives and row setup uses
     * null-member defaults first.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val startTime = SystemClock.elapsedRealtime()
        super.onViewCreated(view, savedInstanceState)
        initData()
        initView()
        val endTime = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onViewCreated", startTime, endTime)
    }

    /**
     * Being an inner class gives it direct access to the fragment's views, mV2Member and helper
     * methods. It is the LineItemsProvider that notifyView calls.
     */
    inner class LineItems : LineItemsProvider {
        init {
            initEvent()
        }

        /**
         * The wallet text is empty when money is null or not above zero. Otherwise it is the
         * MoneyFormatter output followed by the currency suffix. initEvent runs again so that
         * intents and visibility pick up the fetched member.
         */
        override fun refreshItems() {
            LogUtils.debug(TAG, "LineItems -> initData ::")
            setVipView()
            requireView().findViewById<FragMeLineItem>(R.id.money_item)?.setTxtRight(if (mV2Member?.money ?: 0 > 0) "${MoneyFormatter.format(mV2Member?.money ?: 0)}元" else "")
            initEvent()
        }

        fun initEvent() {
            LogUtils.debug(TAG, "LineItems -> initEvent ::")
            // With the skin store enabled, a click listener routes to the web view route and
            // clears the first-click state itself. Otherwise the row gets a clickIntent plus the
            // pre-click hook from setSkinStore.
            if (SkinStoreUtils.isSkinStoreEnabled()) {
                requireView().findViewById<FragMeLineItem>(R.id.skin_store)?.setOnClickListener(object : View.OnClickListener {
                    @SensorsDataInstrumented
                    override fun onClick(v: View) {
                        val routeBuilder = ActivityInjector.create("/webview")
                        routeBuilder.put("page_url", H5UrlConfig.skinIndexUrl)
                        routeBuilder.put("appbar_type", -1)
                        routeBuilder.put("flag_is_translucent", true)
                        routeBuilder.go()
                        SensorsTracker.trackClick("我的", "个性装扮_我的")
                        requireView().findViewById<FragMeLineItem>(R.id.skin_store)?.setRedPointVisible(false)
                        SpUtils.putBoolean(context, "clicked_skin_store", true)
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    }
                })
                val isFirstClick = SpUtils.getBoolean(context, "clicked_skin_store")
                requireView().findViewById<FragMeLineItem>(R.id.skin_store)?.setFirstClickTxtRight(!isFirstClick)
            } else {
                requireView().findViewById<FragMeLineItem>(R.id.skin_store)?.clickIntent = Intent(context, DetailWebViewActivity::class.java)
                requireView().findViewById<FragMeLineItem>(R.id.skin_store)?.clickIntent?.putExtra("webpage_title_type", -1)
                requireView().findViewById<FragMeLineItem>(R.id.skin_store)?.clickIntent?.putExtra("url", H5UrlConfig.skinIndexUrl)
                requireView().findViewById<FragMeLineItem>(R.id.skin_store)?.setSensorsTitle("我的")
                requireView().findViewById<FragMeLineItem>(R.id.skin_store)?.setElementContent("个性装扮_我的")
                setSkinStore()
            }
            // The auth intent carries whatever mV2Member is at this moment, which is null on the
            // first pass and the fetched member after refreshItems.
            requireView().findViewById<FragMeLineItem>(R.id.auth_item)?.clickIntent = Intent(context, AuthCenterActivity::class.java)
            requireView().findViewById<FragMeLineItem>(R.id.auth_item)?.clickIntent?.putExtra("member", mV2Member)
            requireView().findViewById<FragMeLineItem>(R.id.auth_item)?.setSensorsTitle("我的")
            requireView().findViewById<FragMeLineItem>(R.id.auth_item)?.setElementContent("认证中心")
            setAuthState(mV2Member)
            // Defaults to ProductVipsActivity. A non-empty buy-VIP URL in the module configuration
            // swaps this for a web view. The URL gets a launch_vip parameter, and it also gets
            // is_fennoria_opt_exp=1 when FennoRiaHelper matches currentMember.
            requireView().findViewById<FragMeLineItem>(R.id.vip_item)?.clickIntent = Intent(context, ProductVipsActivity::class.java)
            val configuration: ModuleConfiguration? = SpUtils.getModuleConfiguration(context)
            LogUtils.debug(TAG, "initEvent ::\nconfiguration = $configuration")
            val buyVipH5: String? = configuration?.getBuyVipH5()
            if (!StringUtils.isEmpty(buyVipH5)) {
                requireView().findViewById<FragMeLineItem>(R.id.vip_item)?.clickIntent = Intent(context, DetailWebViewActivity::class.java)
                var url = AppNavigator.appendUrlParam(buyVipH5, "launch_vip", RoomTypeTracker.ClickEvent.CLICK_VIP_CENTER.value)
                if (FennoRiaHelper.isChatLikesMeMatched(context, currentMember)) {
                    url = AppNavigator.appendUrlParam(url, "is_fennoria_opt_exp", "1")
                }
                requireView().findViewById<FragMeLineItem>(R.id.vip_item)?.clickIntent?.putExtra("url", url)
            }
            requireView().findViewById<FragMeLineItem>(R.id.vip_item)?.setSensorsTitle("我的")
            requireView().findViewById<FragMeLineItem>(R.id.vip_item)?.setElementContent("VIP会员")
            requireView().findViewById<FragMeLineItem>(R.id.money_item)?.clickIntent = Intent(context, MyWalletActivity::class.java)
            requireView().findViewById<FragMeLineItem>(R.id.money_item)?.setSensorsTitle("我的")
            requireView().findViewById<FragMeLineItem>(R.id.money_item)?.setElementContent("我的钱包")
            // The private service row is visible only when rich_r is true. Its red dot stays on
            // until the click handler stores "pref_key_private_custome_click".
            requireView().findViewById<FragMeLineItem>(R.id.private_custome_item)?.visibility = if (mV2Member?.rich_r == true) View.VISIBLE else View.GONE
            requireView().findViewById<FragMeLineItem>(R.id.private_custome_item)?.setRedPointVisible(!SpUtils.getBoolean(context, "pref_key_private_custome_click", false))
            requireView().findViewById<FragMeLineItem>(R.id.private_custome_item)?.setSensorsTitle("我的")
            requireView().findViewById<FragMeLineItem>(R.id.private_custome_item)?.setElementContent("专属客服特权")
            requireView().findViewById<FragMeLineItem>(R.id.private_custome_item)?.setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(v: View) {
                    SpUtils.putBoolean("pref_key_private_custome_click", true)
                    SpUtils.commit()
                    requireView().findViewById<FragMeLineItem>(R.id.private_custome_item)?.setRedPointVisible(false)
                    PrivateCustomeFragment.start(context)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            })
            // Share row setup reads config fresh on every initEvent pass, so a changed switch
            // takes effect on the next refresh.
            setShareView()
            // The settings red dot mirrors SettingRedDotHelper.isShow() each time the rows are set
            // up.
            requireView().findViewById<FragMeLineItem>(R.id.setting_item)?.setRedPointVisible(SettingRedDotHelper.isShow())
            requireView().findViewById<FragMeLineItem>(R.id.setting_item)?.clickIntent = Intent(context, SettingActivity::class.java)
            requireView().findViewById<FragMeLineItem>(R.id.setting_item)?.setSensorsTitle("我的")
            requireView().findViewById<FragMeLineItem>(R.id.setting_item)?.setElementContent("设置")
            // A tap requests a token through AppNavigator, passing whether the current member is a
            // matchmaker, and records the click.
            requireView().findViewById<FragMeLineItem>(R.id.contact_item)?.setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(v: View) {
                    AppNavigator.fetchGhbToken(context, ExtCurrentMember.mine(context).isMatchmaker)
                    SensorsTracker.trackClick("我的", "投诉与反馈")
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            })
            // 长按导出数据库文件
            requireView().findViewById<FragMeLineItem>(R.id.contact_item)?.setOnLongClickListener(object : View.OnLongClickListener {
                // In a build without FLAG_DEBUGGABLE this returns false, so the long press is not
                // consumed and no export happens. Only debuggable builds copy the database.
                override fun onLongClick(view: View?): Boolean {
                    if (((context?.applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
                        return false
                    }
                    copyDb2Sdcard("daltavia.db")
                    return true
                }
            })
            // Opens QualificationsActivity directly, without going through a clickIntent.
            requireView().findViewById<FragMeLineItem>(R.id.platform_qualification)?.setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(v: View?) {
                    context?.startActivity(Intent(context, QualificationsActivity::class.java))
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            })
        }
    }
}
