/*
 * Shows a membership purchase dialog: the presenter loads products, the user picks a payment mode
 * and a product, and the pay button routes the checked product to an Alipay or WeChat payment
 * call. When products arrive, notifyProductsViewWithData creates the adapter once, picks a default
 * mode, then refreshes the product list and the payment-method views. Both refresh methods skip
 * work when their model equals mCurrProductsModel, so every caller runs them first and stores the
 * new model afterwards. The dialog registers on the event bus in onCreate and unregisters in its
 * dismiss listener, which also clears the protocol text and its click handling.
 */
package com.daltavia.ui.base.view.vip

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.core.uikit.component.UiKitBaseDialog
import com.daltavia.core.uikit.view.stateview.StateImageView
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.event.EventBusManager
import com.daltavia.event.EventVipDialogDismiss
import com.daltavia.model.config.BannerVipBean
import com.daltavia.model.config.NewBannerType
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.AutoPaidConfigInfo
import com.daltavia.ui.live.video.LiveInviteDialogActivity
import com.daltavia.ui.live.video.bean.EventABPost
import com.daltavia.ui.me.bean.Order
import com.daltavia.ui.pay.bean.Product
import com.daltavia.ui.pay.bean.ProductsResponse
import com.daltavia.ui.pay.module.bean.PayData
import com.daltavia.ui.webview.DetailWebViewActivity
import com.daltavia.view.common.NewBannerView

import me.daltavia.R

import app.InviteDialogGuard
import app.analytics2.SensorsTracker
import app.common2.ToastUtil
import app.imageurl.VipDataSourceImpl
import app.imageurl.VipPresenter
import app.imageurl.VipPresenterImpl
import app.imageurl.VipView
import app.jsbridge.WebBridgeUtils
import app.util5.GlobalConfigHolder
import app.web.url.H5UrlConfig
import com.daltavia.common.utils.dp
import app.common3.DeviceUtils
import text.isNullOrBlankLiteral
import app.logging.Logger2

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 购买会员弹窗
 */
class BuyVipCenterDialog(private val mContext: Context) : UiKitBaseDialog(mContext, cn.iyidui.R.style.Theme_BaseDialog), VipView {

    /**
     * The three payment modes the dialog switches between; mCurrProductsModel starts at 0, which
     * matches none of them.
     */
    companion object {
        const val ALI_AUTO_PRODUCTS_MODEL = 1
        const val ALI_NORMAL_PRODUCTS_MODEL = 2
        const val WEIXIN_NORMAL_PRODUCTS_MODEL = 3
    }

    private val TAG = BuyVipCenterDialog::class.java.simpleName

    //当前会员
    private val mCurrentMember = ExtCurrentMember.mine(mContext)

    private var mAdapter: VipProductsAdapter? = null

    private var mProducts: ProductsResponse? = null

    /**
     * Because 0 matches no mode, the first notify call always passes the equality guard. initView
     * does not assign this field, so it stays 0 until products arrive.
     */
    private var mCurrProductsModel: Int = 0 //当前页面展示的 products 模式: 自动续费商品、非自动续费包月商品

    /**
     * Forwarded only to the Alipay payment call.
     */
    private var mSwiperIndex: String? = null

    /**
     * Read by notifyBannerViewWithData, so setBannerDefaultItem must run before banners arrive to
     * take effect.
     */
    private var mBannerDefaultItem: Int = 0

    private var launchVip: String? = null

    /**
     * Receives this dialog as its view, so load results come back through the VipView overrides
     * below.
     */
    private val mPresenter: VipPresenter = VipPresenterImpl(this, VipDataSourceImpl())

    private var mCurrSelectedProduct: Product? = null

    /**
     * Nothing in this class assigns it, so loadVisitorRecords always receives false.
     */
    private var mIsBuySvip = false

    /**
     * Read once at construction, so both flags below stay fixed for the dialog's lifetime even if
     * the global config changes.
     */
    private val info = AutoPaidConfigInfo(GlobalConfigHolder.getV3Config())
    //是否为合规自动续费商品
    private val isCompliantAutoPayProduct = info.getCompliantAutoPaid() == 1
    //是否为屏蔽自动续费
    private val isBlockSetting = info.getBlockAutoProductPaid() == 1

    override fun getLayoutId(): Int {
        return cn.iyidui.R.layout.dialog_buy_vip_center
    }

    /**
     * 设置对话框显示前的配置
     */
    override fun setUiBeforShow() {
        setDialogSize(0.92, 0.0)
        setDialogRudis(16f)
    }


    /**
     * initView must run before initListener, because initListener attaches the payment-switch
     * click handler only if initView made that row visible.
     */
    override fun initDataAndView() {
        initView()
        initListener()
        //加载数据
        mPresenter.loadVisitorRecords(mIsBuySvip)
        // Requests products with category "withhold" and sku_type "0"; the result arrives later
        // through notifyProductsViewWithData.
        mPresenter.loadProducts(mapOf(Pair("category", "withhold"), Pair("sku_type", "0")))
        SensorsTracker.trackElement("会员弹窗", "center")

        // 设置顶部圆角
        findViewById<StateImageView>(R.id.buy_vip_dialog_iv_top_corner).run {
            // The Int dp value is converted to Float for setRadius.
            val radiusDp = 16.dp
            setRadius(radiusDp.toFloat()) // 圆角为16dp
        }
        findViewById<ConstraintLayout>(R.id.cl_buy_vip_center)
            .setBackgroundResource(cn.iyidui.R.drawable.bg_dialog_buy_vip_center)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister call in the dismiss listener set up in initListener.
        EventBusManager.register(this)
    }

    /**
     * Any EventABPost closes a showing dialog; the event's contents are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePayResultEvent(eventAbPost: EventABPost) {
        if (isShowing) {
            dismiss()
        }
    }

    private fun initView() {
        //标题
        findViewById<TextView>(R.id.tv_dialog_title).text =
            mContext.getString(cn.iyidui.R.string.dialog_buy_vip_title, mContext.getString(cn.iyidui.R.string.mi_app_name))

        //支付方式选择
        val currModel = calculateDefaultModel()
        // INVISIBLE keeps the row's space in the layout when WeChat Pay is unsupported, whereas
        // GONE would collapse it.
        if (DeviceUtils.isSupportWeixinPay(mContext)) {
            findViewById<LinearLayout>(R.id.buy_vip_dialog_ll_other).visibility =
                android.view.View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.buy_vip_dialog_ll_other).visibility = View.INVISIBLE
        }
        // Products have not loaded yet, so calculateDefaultModel can only return WEIXIN or
        // ALI_NORMAL here. With mCurrProductsModel still 0 the call runs fully and hides the
        // auto-pay row, because isAutoProductNotEmpty is false.
        notifySelectedViewWithModel(currModel)

        //支付协议
        findViewById<TextView>(R.id.buy_vip_dialog_protocol_button).movementMethod = LinkMovementMethod.getInstance()

        findViewById<TextView>(R.id.tv_dialog_subtitle).text = "立享10项特权"
    }

    private fun initListener() {
        //关闭弹窗
        findViewById<ImageView>(R.id.iv_close_dialog).setOnClickListener {
            dismiss()
        }

        //自动支付
        findViewById<ImageView>(R.id.buy_vip_dialog_auto_pay_bt).setOnClickListener {
            // The selected state is the one set in notifySelectedViewWithModel. A selected
            // checkbox means auto mode is active, so a click switches to normal Alipay; otherwise
            // it switches to auto.
            val model = if (findViewById<ImageView>(R.id.buy_vip_dialog_auto_pay_bt).isSelected) {
                ALI_NORMAL_PRODUCTS_MODEL
            } else {
                ALI_AUTO_PRODUCTS_MODEL
            }
            notifyProductsViewWithModel(model)
            notifySelectedViewWithModel(model)
            // Stored only after both notify calls, since they return early when the model already
            // equals this field.
            mCurrProductsModel = model
        }

        //支付方式交换
        if (findViewById<LinearLayout>(R.id.buy_vip_dialog_ll_other).visibility == View.VISIBLE) {
            findViewById<LinearLayout>(R.id.buy_vip_dialog_ll_other).setOnClickListener {
                // The sub-dialog receives the current mode; its chosen model is read back when it
                // closes.
                BuyVipPaySelectDialog(mContext, mCurrProductsModel).also {
                    it.setOnDismissListener {
                        if (it is BuyVipPaySelectDialog) {
                            val model = it.model
                            // Example for a non-VIP user on a device with auto pay, auto products
                            // present, config neither compliant nor blocked. Coming back from
                            // WEIXIN to Alipay gives AUTO through the first branch. Coming from
                            // ALI_NORMAL with the box unchecked fails both auto branches and stays
                            // ALI_NORMAL.
                            val currModel = if (model == WEIXIN_NORMAL_PRODUCTS_MODEL) {
                                WEIXIN_NORMAL_PRODUCTS_MODEL
                            } else {
                                val autoProductNotEmpty = isAutoProductNotEmpty()
                                if (autoProductNotEmpty && getMCanShowAutoProducts() &&
                                    (isCompliantAutoPayProduct || (mCurrProductsModel == WEIXIN_NORMAL_PRODUCTS_MODEL && !isBlockSetting))
                                ) {
                                    ALI_AUTO_PRODUCTS_MODEL
                                } else if (autoProductNotEmpty &&
                                    findViewById<ImageView>(R.id.buy_vip_dialog_auto_pay_bt).visibility == View.VISIBLE &&
                                    findViewById<ImageView>(R.id.buy_vip_dialog_auto_pay_bt).isSelected
                                ) {
                                    // 保持当前自动续费勾选状态
                                    ALI_AUTO_PRODUCTS_MODEL
                                } else {
                                    ALI_NORMAL_PRODUCTS_MODEL
                                }
                            }
                            notifyProductsViewWithModel(currModel)
                            notifySelectedViewWithModel(currModel)
                            mCurrProductsModel = currModel
                        }
                    }
                    it.show()
                }
            }
        }

        //立即支付
        findViewById<TextView>(R.id.buy_vip_dialog_button).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                //支付逻辑
                mAdapter?.getProducts()?.let {
                    //判断是否已选择商品
                    var itemPayAction: Product? = null
                    // Takes the first product whose checkItem is set. If none is checked, a toast
                    // is shown and nothing is paid.
                    for (i in it.indices) {
                        if (it[i].checkItem) {
                            itemPayAction = it[i]
                            break
                        }
                    }
                    if (itemPayAction == null) {
                        ToastUtil.showText("请先选择商品")
                        return
                    }
                    // 判断是否已同意协议
                    if (getEnablePrivacyConfirm() && !findViewById<CheckBox>(R.id.agree_term_cb).isChecked) {
                        if (itemPayAction.isAutoProduct) {
                            ToastUtil.showText("请先阅读并同意《会员购买协议》和《自动续费协议》")
                        } else {
                            ToastUtil.showText("请先阅读并同意《会员购买协议》")
                        }
                        return
                    }

                    //埋点
                    SensorsTracker.trackClickEvent("会员弹窗", "center", "立即获取")

                    // The route depends only on the stored mode. Both AUTO and ALI_NORMAL go to
                    // aliPay, which then picks the pay type.
                    if (mCurrProductsModel == WEIXIN_NORMAL_PRODUCTS_MODEL) {
                        wexinPay(itemPayAction)
                    } else {
                        aliPay(itemPayAction)
                    }
                }
            }
        })

        //弹窗关闭回调
        setOnDismissListener {
            // The dismiss event is posted only when the dialog lives in LiveInviteDialogActivity.
            if (mContext is LiveInviteDialogActivity) {
                EventBusManager.post(EventVipDialogDismiss())
            }
            EventBusManager.unregister(this)
            // Clearing the text and movement method drops the clickable spans whose handlers
            // reference this dialog.
            findViewById<TextView>(R.id.buy_vip_dialog_protocol_button).text = ""
            findViewById<TextView>(R.id.buy_vip_dialog_protocol_button).movementMethod = null
        }
    }

    override fun notifyBannerViewWithData(banners: MutableList<BannerVipBean>?) {
        findViewById<NewBannerView>(R.id.buy_vip_dialog_banner)?.setView(
            mContext, banners, 0f, mBannerDefaultItem
        )
    }


    /**
     * Can run more than once. The adapter is created only on the first call, but the default model
     * is recalculated with the new products each time.
     */
    override fun notifyProductsViewWithData(products: ProductsResponse?) {
        this.mProducts = products
        initProductsAdapter()

        val model = calculateDefaultModel()
        notifyProductsViewWithModel(model)
        notifySelectedViewWithModel(model)
        mCurrProductsModel = model
    }

    /**
     * @param model 需要展示的商品模式
     */
    private fun notifyProductsViewWithModel(model: Int) {
        // Logged at error level on every call, including the early-return case.
        Logger2.error(TAG, "vip_dialog -> notifyProductsViewWithModel :: model = $model, mCurrProductsModel = $mCurrProductsModel")
        // An unchanged model also skips the price-tag refresh below.
        if (mCurrProductsModel == model) {
            return
        }
        when (model) {
            // AUTO shows auto_products; every other mode shows the regular products list.
            ALI_AUTO_PRODUCTS_MODEL -> {
                mAdapter?.setProducts(mProducts?.auto_products?.asList())
            }

            else -> {
                // 支付宝与微信普通商品之间切换时，商品列表不变
                if (!(mCurrProductsModel == ALI_NORMAL_PRODUCTS_MODEL && model == WEIXIN_NORMAL_PRODUCTS_MODEL) &&
                    !(mCurrProductsModel == WEIXIN_NORMAL_PRODUCTS_MODEL && model == ALI_NORMAL_PRODUCTS_MODEL)
                ) {
                    mAdapter?.setProducts(mProducts?.products?.asList())
                }
            }
        }
        // Uses whatever the adapter reports as selected after the list change. The selection
        // listener calls the same method on later taps.
        updatePayTagText(mAdapter?.getSelectedProduct())

    }

    private fun updatePayTagText(selectedProduct: Product?) {
        // Returns quietly if the tag view is absent from the layout.
        val payTagView = findViewById<StateTextView>(R.id.buy_vip_dialog_price_tag) ?: return
        // Hides the tag when isNullOrBlankLiteral reports the title; otherwise shows it prefixed
        // with the yuan sign.
        if (selectedProduct?.title.isNullOrBlankLiteral()) {
            payTagView.text = ""
            payTagView.visibility = View.GONE
        } else {
            payTagView.text = "￥${selectedProduct?.title}"
            payTagView.visibility = View.VISIBLE
        }

    }


    /**
     * Rebuilds the payment-method area for a mode: auto-pay row and checkbox, method icon and
     * label, agreement checkbox, button text and protocol text.
     */
    private fun notifySelectedViewWithModel(model: Int) {
        Logger2.error(TAG, "vip_dialog -> notifySelectedViewWithModel :: model = $model, mCurrProductsModel = $mCurrProductsModel")
        if (mCurrProductsModel == model) {
            return
        }
        // The checkbox is ticked only for AUTO. For ALI_NORMAL the row stays visible (unticked)
        // when getMCanShowAutoProducts allows auto products, so the user can opt back in.
        var autoPayAvailable = false
        if (model == ALI_AUTO_PRODUCTS_MODEL) {
            autoPayAvailable = true
            findViewById<LinearLayout>(R.id.buy_vip_dialog_auto_pay_ll).visibility = android.view.View.VISIBLE
        } else if (model == ALI_NORMAL_PRODUCTS_MODEL && getMCanShowAutoProducts()) {
            autoPayAvailable = false
            findViewById<LinearLayout>(R.id.buy_vip_dialog_auto_pay_ll).visibility = android.view.View.VISIBLE
        } else {
            autoPayAvailable = false
            findViewById<LinearLayout>(R.id.buy_vip_dialog_auto_pay_ll).visibility = View.GONE
        }

        // This selected state is what the auto-pay click handler reads to decide the next mode.
        findViewById<ImageView>(R.id.buy_vip_dialog_auto_pay_bt).isSelected = autoPayAvailable

        if (model == WEIXIN_NORMAL_PRODUCTS_MODEL) {
            findViewById<ImageView>(R.id.buy_vip_dialog_iv_icon).setImageResource(cn.iyidui.R.drawable.daltavia_icon_wechat2)
            findViewById<TextView>(R.id.buy_vip_dialog_tv_method).text = "微信支付"
        } else {
            findViewById<ImageView>(R.id.buy_vip_dialog_iv_icon).setImageResource(cn.iyidui.R.drawable.daltavia_aliplay_icon)
            findViewById<TextView>(R.id.buy_vip_dialog_tv_method).text = "支付宝（随机立减）"
        }

        findViewById<ImageView>(R.id.buy_vip_dialog_auto_pay_bt).setImageResource(
            if (autoPayAvailable) cn.iyidui.R.drawable.ic_common_checkbox_checked else cn.iyidui.R.drawable.ic_common_checkbox
        )

        // Without auto products the row is hidden and unticked whatever the branches above set.
        if (!isAutoProductNotEmpty()) {
            findViewById<LinearLayout>(R.id.buy_vip_dialog_auto_pay_ll).visibility = android.view.View.GONE
            findViewById<ImageView>(R.id.buy_vip_dialog_auto_pay_bt).setSelected(false)
        }

        // 协议勾选框
        findViewById<CheckBox>(R.id.agree_term_cb).visibility = if (getEnablePrivacyConfirm()) View.VISIBLE else View.GONE
        // Reset on every mode change, so switching modes discards a tick the user made and
        // restores the configured default.
        findViewById<CheckBox>(R.id.agree_term_cb).isChecked = getDefaultSelectState()

        // 按配置设置购买按钮文案与底部协议文案
        if (isCompliantAutoPayProduct) {
            // 合规自动商品：隐藏自动续费选项，直接设置购买按钮文案+底部协议文案
            findViewById<LinearLayout>(R.id.buy_vip_dialog_auto_pay_ll).visibility = View.GONE
            findViewById<TextView>(R.id.buy_vip_dialog_auto_pay_desc).visibility =
                if (autoPayAvailable) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.buy_vip_dialog_button).text =
                if (!mCurrentMember.is_vip) "确认协议并支付" else "立即获取"
            findViewById<TextView>(R.id.buy_vip_dialog_protocol_button).visibility = View.VISIBLE
            updateBottomProtocolText(isShowAutoPayProtocol = autoPayAvailable)
        } else if (isBlockSetting) {
            // 屏蔽自动续费，隐藏自动续费说明
            findViewById<TextView>(R.id.buy_vip_dialog_auto_pay_desc).visibility = android.view.View.GONE
            findViewById<TextView>(R.id.buy_vip_dialog_button).text = "立即获取"
            findViewById<TextView>(R.id.buy_vip_dialog_protocol_button).visibility = View.VISIBLE
            updateBottomProtocolText(autoPayAvailable)
        } else {
            findViewById<TextView>(R.id.buy_vip_dialog_button).text = "立即获取"
            if (getEnablePrivacyConfirm()) {
                findViewById<TextView>(R.id.buy_vip_dialog_protocol_button).visibility = View.VISIBLE
                updateBottomProtocolText(isShowAutoPayProtocol = autoPayAvailable)
            }
        }
    }

    /**
     * Runs only once. If the RecyclerView is missing, mAdapter stays null and every later adapter
     * call becomes a no-op through the safe calls.
     */
    private fun initProductsAdapter() {
        if (mAdapter != null) {
            return
        }
        findViewById<RecyclerView>(R.id.buy_vip_dialog_list_rv)?.let {
            // 左右间距
            val itemSpace = 4.dp
            // 4dp on each side gives 8dp between neighbouring items in the horizontal list.
            it.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    outRect.right = itemSpace
                    outRect.left = itemSpace
                }
            })
            it.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            mAdapter = VipProductsAdapter(mContext, isCompliantAutoPayProduct, mAdapterListener)
            it.adapter = mAdapter
        }
    }


    private val mAdapterListener = object : VipProductsAdapter.ProductSelectListener {
        // Keeps the price tag in sync with the product the user taps.
        override fun onProductSelected(product: Product?, position: Int) {
            updatePayTagText(product)
        }

    }

    /**
     * False when products have not loaded, or when auto_products is null or empty.
     */
    private fun isAutoProductNotEmpty(): Boolean = mProducts?.auto_products?.isNotEmpty() ?: false

    private fun aliPay(product: Product) {
        // Only AUTO mode uses the agreement (recurring) order type; ALI_NORMAL uses the one-off
        // pay type.
        val payType = if (mCurrProductsModel == ALI_AUTO_PRODUCTS_MODEL) Order.AGREEMENT_MODE else Order.PAY_MODE
        Logger2.error(TAG, "vip_dialog -> aliPay :: payType = $payType, product ${product.id}")
        WebBridgeUtils.payByAlipay(
            getMActivity(), product.id, PayData.PayResultType.PayResultActivity,
            payType, mSwiperIndex, true
        )
    }

    private fun wexinPay(product: Product) {
        Logger2.error(TAG, "vip_dialog -> wexinPay :: payType = pay, product ${product.id}")
        WebBridgeUtils.payWeixinProduct(getMActivity(), product.id, PayData.PayResultType.PayResultActivity)
    }


    /**
     * Auto-renew products are offered only to non-VIP users on devices that support auto pay.
     */
    private fun getMCanShowAutoProducts(): Boolean {
        return (!mCurrentMember.is_vip && DeviceUtils.isSupportAutoPay(mContext))
    }

    /**
     * Falls back to the top activity when the dialog's context is not an Activity; the result may
     * be null.
     */
    private fun getMActivity(): Activity? {
        return if (mContext is Activity) {
            mContext
        } else {
            InviteDialogGuard.getTopActivity()
        }
    }

    /**
     * 计算本地需要显示的支付模式
     * @return 返回 支付模式对应的 CONSTANT，有如下几项：
     * @see ALI_AUTO_PRODUCTS_MODEL 自动续费商品
     * @see ALI_NORMAL_PRODUCTS_MODEL 支付宝包月商品
     * @see WEIXIN_NORMAL_PRODUCTS_MODEL 微信包月商品
     */
    private fun calculateDefaultModel(): Int {
        // Example: non-VIP, auto pay supported, auto products present, blocked and not compliant
        // gives ALI_NORMAL. With no auto products and WeChat supported, the result is WEIXIN.
        val autoProductsAvailable = isAutoProductNotEmpty()
        return if (autoProductsAvailable && getMCanShowAutoProducts()) {
            if (isCompliantAutoPayProduct || !isBlockSetting) ALI_AUTO_PRODUCTS_MODEL else ALI_NORMAL_PRODUCTS_MODEL
        } else {
            if (DeviceUtils.isSupportWeixinPay(mContext)) {  //判定是否支持微信支付
                WEIXIN_NORMAL_PRODUCTS_MODEL
            } else {
                ALI_NORMAL_PRODUCTS_MODEL
            }
        }
    }

    /**
     * 设置banner信息，默认item
     * @param default banner指定位置，范围参考 NewBannerType
     */
    fun setBannerDefaultItem(default: Int) {
        // Maps a banner type through BANNER_MAP; unknown keys fall back to position 0.
        this.mBannerDefaultItem = NewBannerType.BANNER_MAP[default] ?: 0
    }

    fun setLaunchVip(launchVip: String? = null) {
        this.launchVip = launchVip
    }

    fun setSwiperIndex(swiperId: String?) {
        mSwiperIndex = swiperId
    }

    /**
     * 更新底部协议文本内容
     * @param isShowAutoPayProtocol 是否需要在协议文本中新增自动续费协议
     */
    private fun updateBottomProtocolText(isShowAutoPayProtocol: Boolean = false) {
        // The lead-in differs depending on whether an explicit tick is required or purchase
        // implies consent.
        val protocolTitle = if (getEnablePrivacyConfirm()) "我已阅读并同意" else "点击购买即表示同意"
        val protocolText = "$protocolTitle${context.getString(cn.iyidui.R.string.mi_app_name)}"
        val protocolStyleText = SpannableStringBuilder(protocolText)
        val linkTextColorSpan = ForegroundColorSpan(context.resources.getColor(cn.iyidui.R.color.color_989898))
        if (isShowAutoPayProtocol) {
            protocolStyleText.append("《自动续费协议》")
            // The appended title is 8 characters including its two brackets. Starting at length-7
            // and ending (exclusive) at length-1 covers the six characters between the brackets.
            // This arithmetic assumes that exact title length.
            val autoPayProtocolStartIndex = protocolStyleText.length - 7
            val autoPayProtocolEndIndex = protocolStyleText.length - 1
            val startIntent = Intent(context, DetailWebViewActivity::class.java)
            startIntent.putExtra("url", H5UrlConfig.vipContinueUrl.toString())
            startIntent.putExtra("webpage_title_type", 0)
            protocolStyleText.appendStringSpan(
                start = autoPayProtocolStartIndex, end = autoPayProtocolEndIndex,
                textColorSpan = linkTextColorSpan, startIntent = startIntent
            )
            protocolStyleText.append("和")
        }

        protocolStyleText.append("《会员购买协议》")
        // Same offsets as above: the link covers only the text inside the brackets of this
        // 8-character title.
        val protocolStartIndex = protocolStyleText.length - 7
        val protocolEndIndex = protocolStyleText.length - 1
        val startIntent = Intent(context, DetailWebViewActivity::class.java)
        startIntent.putExtra("url", H5UrlConfig.vipUrl.toString())
        startIntent.putExtra("webpage_title_type", 0)
        protocolStyleText.appendStringSpan(
            start = protocolStartIndex, end = protocolEndIndex,
            textColorSpan = linkTextColorSpan, startIntent = startIntent
        )
        if (getEnablePrivacyConfirm()) {

            // The subscription notice is appended only when confirmation is enabled and the
            // currently checked product is an auto product.
            getCurrentProduct()?.let { product ->
                if (product.isAutoProduct) {
                    protocolStyleText.append(",开通连续订阅,并知晓可以随时取消")
                }
            }
        }
        findViewById<TextView>(R.id.buy_vip_dialog_protocol_button)
            .setText(protocolStyleText)

        // 使用简单换行策略
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            findViewById<TextView>(R.id.buy_vip_dialog_protocol_button)
                .breakStrategy = android.text.Layout.BREAK_STRATEGY_SIMPLE
        }
    }


    /**
     * Puts a click span and an underline span over the same range. The ForegroundColorSpan is
     * never attached to the text; only its colour is copied into the underline paint.
     */
    private fun SpannableStringBuilder.appendStringSpan(
        start: Int, end: Int,
        textColorSpan: ForegroundColorSpan, startIntent: Intent?
    ) {
        setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                // Does nothing if no activity can be found.
                getMActivity()?.let { it.startActivity(startIntent) }
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        setSpan(object : UnderlineSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = textColorSpan.foregroundColor
                super.updateDrawState(ds)
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Pre-ticks the agreement checkbox only when agreement_select_type is 1.
     */
    private fun getDefaultSelectState(): Boolean {
        val buyVipAgreementSelectSetting = GlobalConfigHolder.getV3ModuleConfig()
        return buyVipAgreementSelectSetting.buy_vip_agreement_select_setting?.agreement_select_type == 1
    }

    /**
     * 获取当前选中的商品
     */
    private fun getCurrentProduct(): Product? {
        // Uses the same rule as the pay button: the first product with checkItem set.
        return mAdapter?.getProducts()?.firstOrNull { it.checkItem }
    }


    /**
     * 获取是否启用隐私协议确认
     * 启用了隐私协议确认后，将会展示 用户协议勾选框
     */
    private fun getEnablePrivacyConfirm(): Boolean {
        // Type 1 shows the checkbox pre-ticked and type 2 shows it unticked. Any other value,
        // including a missing setting, hides it.
        val buyVipAgreementSelectSetting = GlobalConfigHolder.getV3ModuleConfig()
        val agreementSelectType = buyVipAgreementSelectSetting.buy_vip_agreement_select_setting?.agreement_select_type
        return agreementSelectType == 1 || agreementSelectType == 2
    }


}
