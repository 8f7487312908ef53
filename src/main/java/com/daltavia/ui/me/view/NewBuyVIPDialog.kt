/*
 * Shows a centred VIP purchase dialog with a feature banner, a horizontal list of products, a
 * choice between Alipay and WeChat, and the two agreement links. onCreateView sizes the views,
 * then initView loads the member and config, attaches BuyVipPresenter with this dialog as its
 * view, and requests products and liked members. The public showNewBuyVipUi, hideNewBuyVipUi and
 * showMeMember take in loaded data. listProd, productType and playType are shared by the
 * listeners, and together they decide which product id goes to which payment bridge. Call
 * setLaunchVip and setcurrent before showing the dialog, because initView, onStart and
 * showMeMember read those values.
 */
package com.daltavia.ui.me.view

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.iyidui.R

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.event.EventBusManager
import com.daltavia.model.config.BannerType
import com.daltavia.model.config.BannerViewImageConfig
import com.daltavia.model.config.BannerVipBean
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.adapter.BuyVipAdapter
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.FennoRiaMember
import com.daltavia.ui.me.bean.RequestMemberList
import com.daltavia.ui.me.events.EventAddFriend
import com.daltavia.ui.pay.bean.Product
import com.daltavia.ui.pay.bean.ProductsResponse
import com.daltavia.ui.pay.module.bean.PayData
import com.daltavia.ui.webview.DetailWebViewActivity

import me.daltavia.databinding.DialogNewBuyVipItemBinding

import app.pay.PayManager

import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.common2.ToastUtil
import app.jsbridge.WebBridgeUtils
import app.util5.PrefUtils
import app.util5.logWarning
import app.web.url.H5UrlConfig
import ui.vip.BuyVipPresenter
import ui.vip.PlayType

class NewBuyVIPDialog : DialogFragment() {
    private var mBinding: DialogNewBuyVipItemBinding? = null
    private var mPresenter: BuyVipPresenter? = null
    private var mAdapter: BuyVipAdapter? = null
    /**
     * This is the same list instance handed to BuyVipAdapter, so clearing it or adding to it and
     * then calling notifyDataSetChanged is how the product row gets updated.
     */
    private var listProd: ArrayList<Product>? = null
    private var manager: LinearLayoutManager? = null
    private var wxPayManager: PayManager? = null
    /**
     * The selected product. It stays null until showNewBuyVipUi receives at least two products or
     * the user picks one, and while it is null the pay button only dismisses the dialog.
     */
    private var productType: Product? = null
    private var v3Config: V3Configuration? = null
    private var bannerList: ArrayList<BannerVipBean>? = null
    private var mCurrentMember: CurrentMember? = null
    /**
     * The current payment method, which the pay button reads. It starts as Alipay and is changed
     * by the two method buttons, by product selection and by the default in the product response.
     */
    private var playType: PlayType = PlayType.ALIPLAY
    private var TAG = NewBuyVIPDialog::class.java.simpleName
    private var current = 0//banner默认显示第几项
    private var launchVip: String? = null //购买vip的位置


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun setLaunchVip(launchVip: String? = null) {
        this.launchVip = launchVip
    }

    fun setcurrent(current: Int = 0) {
        this.current = current
    }

    /**
     * Removes any pending instance of this fragment in a separate transaction before showing it.
     * Any exception from the commit or the show is caught and only printed, so in that case the
     * dialog simply does not appear.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val transaction = manager.beginTransaction()
            transaction.remove(this)
            transaction.commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Window settings are applied here because the dialog window exists by onStart. The add-friend
     * row is refreshed on every start, after initView has already loaded v3Config.
     */
    override fun onStart() {
        super.onStart()
        val params = dialog?.window?.attributes
        dialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        //设置灰色背景
        params?.dimAmount = 0.3f
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.window?.setWindowAnimations(R.style.dialog_zoom)
        dialog?.window?.attributes = params
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        initAddFriendView()
    }

    /**
     * 根据 v3 配置判断加好友入口是否开启，并设置文案
     */
    private fun initAddFriendView(){
        // The row is shown only when the dialog was opened from CHAT_VIP_ADD_FRIENDS and
        // svip_config has add_friend_open set to true. A missing config hides it.
        val isOpenAddFriend =
            (launchVip == RoomTypeTracker.ClickEvent.CHAT_VIP_ADD_FRIENDS.index && v3Config?.svip_config != null && v3Config?.svip_config?.add_friend_open == true)
        if(isOpenAddFriend){
            mBinding?.rlVipFriends?.visibility = View.VISIBLE
            // If the configuration has no rose count, the label falls back to 20.
            mBinding?.tvVipTv?.text = " | ${PrefUtils.getConfigurationModel(context)?.friend_request_rose_count ?: 20}玫瑰"
        }else{
            mBinding?.rlVipFriends?.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The order matters: initData sizes views from the binding, initView needs the binding and
        // starts loading, and initListener wires the views that exist by then.
        mBinding = DialogNewBuyVipItemBinding.inflate(inflater, container, false)
        initData()
        initView()
        initListener()
        return mBinding?.root
    }


    override fun onDestroy() {
        super.onDestroy()
        // Detaching the presenter here ends its link to this dialog when the fragment is
        // destroyed.
        mPresenter?.detach()
    }


    private fun initData() {
        // 图片适配屏幕
        var mScreenWidth = resources.displayMetrics.widthPixels
        // If displayMetrics reports a width of 0, the width stored in preferences is used instead.
        if(mScreenWidth==0){
            mScreenWidth = PrefUtils.getScreenWidth(context)
        }
        val width = mScreenWidth - DisplayUtils.dp2px( 32f)
        // The content is 32dp narrower than the screen and keeps a 1.76:1 ratio. For example, on a
        // 1080px screen where 32dp is 96px, width is 984, height is 559 and the banner is 655px
        // tall.
        val height = (width / 1.76).toInt()
        val bannerHeight = height + DisplayUtils.dp2px(32f)
        mBinding?.bannerView?.layoutParams?.height = bannerHeight
        mBinding?.conLayout?.layoutParams?.width = width
    }


    private fun initView() {
        mCurrentMember = ExtCurrentMember.mine(context)
        v3Config = PrefUtils.getV3Configuration(context)
        mBinding?.loading?.show()
        listProd = arrayListOf()
        mPresenter = BuyVipPresenter()
        context?.let {
            mPresenter?.attach(view = this, mContext = it)
        }
        manager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // The adapter reports taps through viewHolderListener, which updates the selection that
        // the pay button uses.
        mAdapter = BuyVipAdapter(context = context, products = listProd, listener = viewHolderListener)
        mBinding?.recyclerView?.adapter = mAdapter
        mBinding?.recyclerView?.layoutManager = manager
        // sku_type "0" is the only query parameter sent with the product request.
        mPresenter?.loadProducts(hashMapOf<String, String>().apply {
            put("sku_type", "0")
        })
        mPresenter?.fetchLikedMembers()
        //设置对应协议
        mBinding?.tvContent?.text = "同意"
        // The clickable span runs from 1 to length-1, so only the text inside the 《》 brackets
        // reacts to taps. For this 8-character string that means indices 1 to 7.
        val protocolSpan = SpannableString("《自动续费协议》")
        protocolSpan.setSpan(object : ClickableSpan() {
            @SensorsDataInstrumented
            override fun onClick(widget: View) {
                val webIntent = Intent(context, DetailWebViewActivity::class.java)
                webIntent.putExtra("url", H5UrlConfig.vipContinueUrl.toString())
                webIntent.putExtra("webpage_title_type", 0)
                startActivity(webIntent)
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
            }

        }, 1, protocolSpan.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        protocolSpan.setSpan(StyleSpan(8), 0, protocolSpan.length - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        // The style and colour spans cover 0 to length-1, which includes the opening bracket but
        // leaves out the closing one. If the context is null, a null span is passed.
        protocolSpan.setSpan(context?.resources?.getColor(R.color.color_989898)?.let { ForegroundColorSpan(it) }, 0, protocolSpan.length - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        mBinding?.tvContent?.append(protocolSpan)
        mBinding?.tvContent?.append("和")
        val memberProtocolSpan = SpannableString("《会员购买协议》")
        memberProtocolSpan.setSpan(object : ClickableSpan() {
            @SensorsDataInstrumented
            override fun onClick(widget: View) {
                val webIntent = Intent(context, DetailWebViewActivity::class.java)
                webIntent.putExtra("url", H5UrlConfig.vipUrl.toString())
                webIntent.putExtra("webpage_title_type", 0)
                startActivity(webIntent)
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
            }
        }, 1, memberProtocolSpan.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        memberProtocolSpan.setSpan(StyleSpan(8), 0, memberProtocolSpan.length - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        memberProtocolSpan.setSpan(context?.resources?.getColor(R.color.color_989898)?.let { ForegroundColorSpan(it) }, 0, memberProtocolSpan.length - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        mBinding?.tvContent?.append(memberProtocolSpan)
        mBinding?.tvContent?.append("到期后将自动扣费，可随时取消")
        // LinkMovementMethod is needed for the ClickableSpans to receive taps at all.
        mBinding?.tvContent?.movementMethod = LinkMovementMethod.getInstance()

        // The page view is reported with the label that trackEventData derives from launchVip.
        // That call also writes RoomTypeTracker state.
        SensorsTracker.instance.trackSensorsEvent(
            "AppPageView",
            SensorsModel.build()
                .title("会员收银台")
                .common_refer_event(
                    trackEventData(launchVip)
                )
        )
    }

    /**
     * banner数据处理
     */
    fun showMeMember(likedMembers: MutableList<FennoRiaMember>?, dataType: RequestMemberList?) {
        // Each call rebuilds the banner list from scratch: visitors, then likes, then eight fixed
        // feature entries, for ten items in all.
        bannerList = arrayListOf()

        //谁看过我
        val visitorBean = BannerVipBean()
        visitorBean.type = BannerType.VISITORS_TYPE
        visitorBean.title = "谁看过我"
        visitorBean.list = likedMembers
        // Male users get the base image constant, while every other user, including an unknown
        // member, gets the _MALE variant.
        visitorBean.image_url = if (mCurrentMember?.isMale == true) {
            BannerViewImageConfig.VISITORS_TYPE
        } else {
            BannerViewImageConfig.VISITORS_TYPE_MALE
        }

        if ((likedMembers?.size ?: 0) > 0) {
            val recentCount = likedMembers?.get(0)?.recent_count ?: 0
            // Only a recent_count above 10 on the first member shows the highlighted count. For
            // example, 11 shows the count and 10 shows the generic line, as does an empty or null
            // list.
            if (recentCount > 10) {
                visitorBean.content = "有<font color=#F7B500>${recentCount}</font>来访问过你！快来解锁认识ta"
            } else {
                visitorBean.content = "让你不错过任何一个有缘人"
            }
        } else {
            visitorBean.content = "让你不错过任何一个有缘人"
        }

        bannerList?.add(visitorBean)
        //喜欢我的人
        val likeMeBean = BannerVipBean()
        likeMeBean.type = BannerType.LIKE_ME_TYPE
        likeMeBean.title = "喜欢我的人"
        likeMeBean.image_url = if (mCurrentMember?.isMale == true) {
            BannerViewImageConfig.LIKE_ME_TYPE
        } else {
            BannerViewImageConfig.LIKE_ME_TYPE_MALE
        }
        likeMeBean.total_count = dataType?.likes_count ?: 0

        // The elvis operator binds tighter than <, so a null likes_count counts as 0 and gets the
        // footprint text. At 10 or more, the count itself is shown.
        if (dataType?.likes_count ?: 0 < 10) {
            likeMeBean.content =
                " 一个\"足迹\"就能找到${if (mCurrentMember?.isFemale == true) "他" else "她"}"
        } else {
            likeMeBean.content =
                "有<font color=#F7B500>${dataType?.likes_count}</font>来打过招呼！快来解锁认识ta"
        }

        bannerList?.add(likeMeBean)
        //超级曝光
        setDataBannerVip(
            BannerType.VIP_EXPOSURE_TYPE,
            if (mCurrentMember?.isMale == true) {
                BannerViewImageConfig.VIP_EXPOSURE_TYPE
            } else {
                BannerViewImageConfig.VIP_EXPOSURE_TYPE_MALE
            },
            "超级曝光",
            "让合适的人优先看到你，每周免费${v3Config?.svip_config?.vip_friend_request_every_day
                ?: 2}次"
        )
        //尊贵标识
        setDataBannerVip(
            BannerType.VIP_ICON_TYPE,
            BannerViewImageConfig.VIP_ICON_TYPE,
            "尊贵标识",
            "帅气！点亮VIP哦"
        )
        //专属gif
        setDataBannerVip(
            BannerType.EXCLUSIVE_GIF_TYPE,
            BannerViewImageConfig.EXCLUSIVE_GIF_TYPE,
            "专属礼物",
            "太炫酷了！我超喜欢~"
        )
        //语音房弹幕
        setDataBannerVip(
            BannerType.VOICE_ROOM_BARRAGE_TYPE,
            BannerViewImageConfig.VOICE_ROOM_BARRAGE_TYPE,
            "语音房间弹幕",
            "嘉宾好靓~ 我要弹一个~"
        )
        //消息回执
        setDataBannerVip(
            BannerType.MESSAGE_TYPE,
            BannerViewImageConfig.MESSAGE_TYPE,
            "消息回执",
            "消息已读！看到了~"
        )
        //聊天气泡
        setDataBannerVip(
            BannerType.CHAT_TYPE,
            BannerViewImageConfig.CHAT_TYPE,
            "聊天气泡",
            "超个性，有颜更有趣~"
        )
        //主页背景
        setDataBannerVip(
            BannerType.HOME_PAGE_BG_TYPE,
            BannerViewImageConfig.HOME_PAGE_BG_TYPE,
            "主页背景",
            "太秀了，就是与众不同"
        )
        //好友申请
        setDataBannerVip(
            BannerType.HOME_PAGE_FRIENDS_TYPE,
            if (mCurrentMember?.isMale == true) {
                BannerViewImageConfig.HOME_PAGE_FRIENDS_TYPE
            } else {
                BannerViewImageConfig.HOME_PAGE_FRIENDS_TYPE_MALE
            },
            "加好友",
            "可以让对方优先看到你（每天${v3Config?.svip_config?.vip_friend_request_every_day
                ?: 2}次）"
        )

        context?.let {
            // current picks the page the banner opens on. Nothing is shown if the context is gone.
            mBinding?.bannerView?.setView(it, bannerList, 0f, current)
        }
    }

    /**
     * Appends one fixed entry to bannerList. It does nothing if bannerList has not been created
     * yet by showMeMember.
     */
    private fun setDataBannerVip(type: Int, image_url: String, title: String, content: String) {
        val bannerVipBean = BannerVipBean()
        bannerVipBean.type = type
        bannerVipBean.image_url = image_url
        bannerVipBean.title = title
        bannerVipBean.content = content
        bannerList?.add(bannerVipBean)
    }

    private fun initListener() {
        // Payment starts only when a product is selected, and the method decides which bridge
        // runs. The dialog is dismissed in every case, with or without a product.
        mBinding?.tvVip?.setOnClickListener {
            if (productType != null) {
                if (playType == PlayType.ALIPLAY) {
                    web_payAli()
                }
                if (playType == PlayType.WATCH) {
                    web_payWechat()
                }
                SensorsTracker.instance.trackSensorsEvent(
                    "AppClickEvent",
                    SensorsModel.build()
                        .common_refer_event(
                            trackEventData(launchVip)
                        )
                        .mutual_click_type("点击")
                        .element_content(if (mCurrentMember?.is_vip == true) "续费会员" else "成为会员")
                        .title("会员收银台")
                )
            }
            dismissAllowingStateLoss()
        }
        mBinding?.tvWechat?.setOnClickListener {
            // An auto-renew product, where isChat is false, blocks WeChat with a toast. With no
            // product selected, or with an isChat product, WeChat becomes the method.
            if (productType != null && !productType!!.isChat) {
                ToastUtil.showText("微信暂不支持自动续费，请选择支付宝")
            } else {
                mBinding?.tvWechat?.setBackgroundResource(R.drawable.bg_vip_item_bg)
                mBinding?.tvAli?.setBackgroundResource(R.drawable.bg_check_vip_item_bg)
                playType = PlayType.WATCH
            }
        }
        mBinding?.tvAli?.setOnClickListener {
            mBinding?.tvAli?.setBackgroundResource(R.drawable.bg_vip_item_bg)
            mBinding?.tvWechat?.setBackgroundResource(R.drawable.bg_check_vip_item_bg)
            playType = PlayType.ALIPLAY
        }
        // The content area takes its own taps so they do not reach root, whose listener dismisses
        // the dialog.
        mBinding?.conLayout?.setOnClickListener { }//处理弹窗无点击事件
        mBinding?.root?.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // 添加好友点赞 监听
        mBinding?.rlVipFriends?.setOnClickListener {
            // Posts EventAddFriend on the event bus and closes the dialog without starting a
            // payment.
            EventBusManager.post(EventAddFriend())
            dismissAllowingStateLoss()
        }
    }

    private val viewHolderListener = object : BuyVipAdapter.BuyVipListener {
        // Every product is unchecked and then any product with the chosen id is checked again, so
        // products sharing an id would all show as checked.
        override fun onProductChosen(product: Product?) {
            productType = product
            listProd?.forEach {
                it.checkItem = false
                if (product?.id == it.id) {
                    it.checkItem = true
                }
                // Choosing a product that is not isChat (auto-renew) resets the payment method to
                // Alipay, since WeChat does not support it.
                if (product?.id == it.id && !it.isChat) {
                    mBinding?.tvAli?.setBackgroundResource(R.drawable.bg_vip_item_bg)
                    mBinding?.tvWechat?.setBackgroundResource(R.drawable.bg_check_vip_item_bg)
                    playType = PlayType.ALIPLAY
                }
            }
            mAdapter?.notifyDataSetChanged()
        }
    }


    fun showNewBuyVipUi(mData: ProductsResponse?) {
        mBinding?.loading?.hide()
        // The method buttons are only ever made visible here, never hidden, and only for the exact
        // strings "weixin" and "alipay".
        mData?.pay_methods?.forEach { s ->
            if (s == "weixin") {
                mBinding?.tvWechat?.visibility = View.VISIBLE
            }
            if (s == "alipay") {
                mBinding?.tvAli?.visibility = View.VISIBLE
            }
        }
        listProd?.clear()
        // Auto-renew products come first and are marked isChat = false. Products from the products
        // field keep the isChat value they arrived with.
        mData?.auto_products?.let { it ->
            it.forEach {
                it.isChat = false
            }
            listProd?.addAll(it)
        }

        mData?.products?.let {
            listProd?.addAll(elements = it)
        }

        // The second item is preselected. For example, auto [A, B] and products [C] give [A, B, C]
        // with B selected, and a single-item list leaves nothing selected.
        listProd?.forEachIndexed { index, product ->
            if (index == 1) {
                product.checkItem = true
                productType = product
            }
        }
        mAdapter?.notifyDataSetChanged()

        // WeChat becomes the default only when the response asks for it and the preselected
        // product is isChat. Otherwise Alipay is used, which also covers a null response.
        if (mData?.default_pay_method == "weixin" && (productType != null && productType!!.isChat)) {
            mBinding?.tvWechat?.setBackgroundResource(R.drawable.bg_vip_item_bg)
            mBinding?.tvAli?.setBackgroundResource(R.drawable.bg_check_vip_item_bg)
            playType = PlayType.WATCH
        } else {
            mBinding?.tvAli?.setBackgroundResource(R.drawable.bg_vip_item_bg)
            mBinding?.tvWechat?.setBackgroundResource(R.drawable.bg_check_vip_item_bg)
            playType = PlayType.ALIPLAY
        }
    }

    /**
     * On failure, the spinner is hidden and errorMsg goes unused.
     */
    fun hideNewBuyVipUi(errorMsg: String?) {
        mBinding?.loading?.hide()
    }

    /**
     * Maps launchVip to an analytics label. Every branch also records a last value in
     * RoomTypeTracker and sets its room type to BANNER_VIP, so each call changes tracker state,
     * both on page view and on pay click.
     */
    fun trackEventData(type: String?): String {
        return if (type == RoomTypeTracker.ClickEvent.CLICK_RECENT_VISITOR.index) {
            RoomTypeTracker.instance.setLastValue("解锁访客")
            RoomTypeTracker.instance.roomType = RoomTypeTracker.RoomType.BANNER_VIP
            "解锁访客"
        } else if (type == RoomTypeTracker.ClickEvent.CLICK_LIKE_ME_PEOPLE.index
            || type == RoomTypeTracker.ClickEvent.CLICK_SAY_HELLO.index
            || type == RoomTypeTracker.ClickEvent.CLICK_LOOK_AND_LOOK.index
            || type == RoomTypeTracker.ClickEvent.CLICK_PASSING_BY.index
        ) {
            RoomTypeTracker.instance.setLastValue("喜欢我的人")
            RoomTypeTracker.instance.roomType = RoomTypeTracker.RoomType.BANNER_VIP
            "喜欢我的人"
        } else if (type == RoomTypeTracker.ClickEvent.NOBLE_VIP_SUPERLIGHT.index) {
            RoomTypeTracker.instance.setLastValue("超级曝光")
            RoomTypeTracker.instance.roomType = RoomTypeTracker.RoomType.BANNER_VIP
            // These two branches return the enum's value instead of a literal label.
            RoomTypeTracker.ClickEvent.NOBLE_VIP_SUPERLIGHT.value
        } else if (type == RoomTypeTracker.ClickEvent.NOBLE_VIP_SCREENING.index) {
            RoomTypeTracker.instance.setLastValue("高级筛选")
            RoomTypeTracker.instance.roomType = RoomTypeTracker.RoomType.BANNER_VIP
            RoomTypeTracker.ClickEvent.NOBLE_VIP_SCREENING.value
        } else {
            RoomTypeTracker.instance
                .setLastValue(RoomTypeTracker.ClickEvent.OTHER.value)
            RoomTypeTracker.instance.roomType = RoomTypeTracker.RoomType.BANNER_VIP
            "其他"
        }
    }

    /**
     * Does nothing once the fragment is detached from its activity. productType's id may be null
     * here only if this is called from outside the pay button.
     */
    fun web_payAli() {
        activity?.let {
            WebBridgeUtils.payByAlipay(
                it,
                productType?.id,
                PayData.PayResultType.PayResultActivity
            )
        }
    }

    fun web_payWechat() {
        activity?.let {
            val manager = WebBridgeUtils.payWeixinProduct(
                it,
                productType?.id,
                PayData.PayResultType.PayResultActivity
            )
            // Only the first PayManager returned is kept, and later WeChat payments do not replace
            // it.
            if (wxPayManager == null) {
                wxPayManager = manager
            }
        }
    }

    fun handleWxPayResult() {
        // While wxPayManager is null this only logs, as on the first resume before any WeChat
        // payment.
        logWarning(TAG, "handleWxPayResult ::")
        wxPayManager?.run {
            // No analytics here: the click event was already tracked when the pay button was
            // tapped.
            handleWxPayResult(false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume, including a return from the payment app, asks the stored PayManager to
        // handle the WeChat result.
        handleWxPayResult()
    }
}
