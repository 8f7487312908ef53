/*
 * Shows a bottom-sheet dialog that loads purchasable products, keeps only those that
 * UnvisibleCardPriceView.CardMinutes.fromProduct accepts, and lets the user check one of up to
 * four price views. A non-presenter sends the checked product to PayMethodsActivity, while a
 * presenter buys it for the room's member through TacitGameManager.purchaseProduct. A presenter
 * also gets a second tab that lists consume records for the room, and each record row can invite
 * its member through the TeamOperationCallback. The products list, the id list, the price views
 * and selectedGoodsIndex all share one index space, so position i in one matches position i in the
 * others. onViewCreated runs initView, which starts both requests, and then setDetail, which wires
 * the button and the tabs.
 */
package com.daltavia.ui.live.video.widget.view

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import cn.iyidui.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.live.LiveMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity
import com.daltavia.ui.live.video.bean.UnvisibleCardConsumeRecord
import com.daltavia.ui.live.video.bean.VideoRoomMsg
import com.daltavia.ui.pay.PayMethodsActivity
import com.daltavia.ui.pay.bean.Product
import live.callback.TeamOperationCallback
import app.common2.ToastUtil
import app.relation.config.EmptyNetCallback
import app.relation.config.TacitGameManager
import app.util5.AppNavigator
import app.util5.ImageLoader
import utils.TextViewUtil
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.web.url.H5UrlConfig
import me.daltavia.databinding.LayoutUnvisibleCardDialogBinding
import app.logging.Logger2

/**
 * Every input arrives through the constructor. mContext builds the dialog and loads avatars, while
 * the clicks and requests use the fragment's own context.
 */
class UnvisibileCardDialog(private val mContext: Context, val roomId: String?, val member: LiveMember?, private val isMePresenter: Boolean, private val mlistener: TeamOperationCallback?) : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "UnsibileCardDialog"
        /**
         * Sent to PayMethodsActivity as the "pay_methods" extra.
         */
        private val pay_methods = arrayOf("weixin", "alipay")

    }

    /**
     * Stays null until onCreateView, and every access uses a safe call, so UI updates made before
     * then do nothing.
     */
    var binding: LayoutUnvisibleCardDialogBinding? = null
    /**
     * Captured in onCreateDialog and used in onStart to pin the sheet's state.
     */
    private var mBehavior: BottomSheetBehavior<FrameLayout>? = null
    /**
     * Created only for a presenter with a valid activity context; otherwise it stays null and the
     * record refresh skips notifying it.
     */
    private var recordsAdapter: CardConsumeRecordAdapter? = null
    /**
     * The adapter is given this same list instance, so the list is cleared and refilled in place
     * rather than replaced.
     */
    private val records = ArrayList<UnvisibleCardConsumeRecord>()
    /**
     * Holds the product ids in the same order as unvisibleCardProducts. It is replaced only when
     * the filtered result is non-empty, so an empty filtered result keeps the previous ids while
     * the product list becomes empty.
     */
    private val productIds = ArrayList<String>()
    private val unvisibleCardProducts = ArrayList<Product>()
    /**
     * -1 means nothing is checked. Price-view clicks set it to a position (0 to 3), and reloading
     * the products does not reset it.
     */
    private var selectedGoodsIndex: Int = -1
    /**
     * 1 is the price-card tab and 2 is the records tab; clickSensor and toRecommend read this
     * value.
     */
    private var tabIndex: Int = 1
    /**
     * The visible price views in product order, rebuilt by each showPrices call.
     */
    private val priceViews = ArrayList<UnvisibleCardPriceView>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Stores the behavior so that onStart can later fix the height and state of the sheet.
        val dialog = BottomSheetDialog(mContext, R.style.BottomLivingDialog)
        dialog.setCanceledOnTouchOutside(true)
        mBehavior = dialog.behavior
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.layout_unvisible_card_dialog, container, false)
        return binding?.root
    }

    /**
     * Sizes the sheet to the content's measured height and makes the material container
     * transparent, so the layout's own background shows.
     */
    override fun onStart() {
        super.onStart()
        var bottomSheet: FrameLayout? = null
        val dialog: Dialog? = this.dialog
        if (dialog is BottomSheetDialog) {
            val bottomSheetDialog: BottomSheetDialog = dialog
            bottomSheet = bottomSheetDialog.window?.findViewById(R.id.design_bottom_sheet)
        }
        if (bottomSheet != null) {
            bottomSheet.setBackgroundColor(Color.TRANSPARENT)
            // An unmeasured content view would report a height of 0. When the view is null, the
            // height falls back to 0.
            this@UnvisibileCardDialog.view?.measure(0, 0)
            val layoutParams = bottomSheet.layoutParams as CoordinatorLayout.LayoutParams
            layoutParams.height = this@UnvisibileCardDialog.view?.measuredHeight ?: 0
            bottomSheet.layoutParams = layoutParams
            // With hiding disabled, dragging the sheet down cannot collapse it out of view. The
            // user still closes it by touching outside.
            mBehavior?.setHideable(false)
            mBehavior?.setState(3)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first because it creates the adapter and starts loading; setDetail
        // then binds the button and the tab clicks.
        initView()
        setDetail()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Removes any instance that is already showing. The add runs only when the fragment is
        // detached and has no dialog, and commitAllowingStateLoss lets the transaction run even
        // after state has been saved.
        dismiss()
        if (!isAdded && dialog == null) {
            val mFragTransaction = manager.beginTransaction()
            mFragTransaction.add(this, tag)
            mFragTransaction.commitAllowingStateLoss()
        }
    }

    override fun dismiss() {
        // Closes the dialog directly with its dismiss listener removed, then removes the fragment
        // in its own transaction.
        if (dialog != null && dialog!!.isShowing) {
            // removing listener here to avoid callbacks to DialogFragment
            dialog?.setOnDismissListener(null)
            dialog?.dismiss()
        }
        if (isAdded) {
            val ft = requireFragmentManager().beginTransaction()
            ft.remove(this)
            ft.commitAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initView() {
        // The readme icon opens the discount page in the web activity whatever the role.
        binding?.ivDiscountReadme?.setOnClickListener { v: View ->
            QuickPayWebViewActivity.launch(context, H5UrlConfig.exclusiveDiscountUrl)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        if (isMePresenter) {
            val context: Context? = this.context
            if (context != null && ActivityUtils.isActivityValid(context)) {
                binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
                recordsAdapter = CardConsumeRecordAdapter(context, records)
                binding?.recyclerView?.adapter = recordsAdapter
                (binding?.recyclerView?.itemAnimator as DefaultItemAnimator).setSupportsChangeAnimations(false)
                binding?.tvTab2?.visibility = View.VISIBLE
                binding?.viewIndicator?.visibility = View.VISIBLE
            }
        } else {
            binding?.tvTab2?.visibility = View.GONE
            // INVISIBLE keeps the indicator's space in the layout, while GONE removes the second
            // tab entirely.
            binding?.viewIndicator?.visibility = View.INVISIBLE
        }
        // Always starts on the card tab. getRecords returns at once for a non-presenter.
        changeTabViews(1)
        apiGetUnvisibleCards()
        getRecords()
    }

    /**
     * 根据红娘身份获取邀请类型 key
     * @param isExclusiveCupid 是否是专属红娘
     * @param isWhiteCupid 是否是白牌红娘
     * @return 邀请类型 key，都不是时为 0
     */
    private fun getInviteKey(isExclusiveCupid: Boolean, isWhiteCupid: Boolean): Int {
        // Exclusive takes priority, so when both flags are true the hook key is returned.
        return when {
            isExclusiveCupid -> VideoRoomMsg.CupidInviteType.HOOK_CUPID_INVITE.key
            isWhiteCupid -> VideoRoomMsg.CupidInviteType.WHITE_CUPID_INVITE.key
            else -> 0
        }
    }


    /**
     * Loads the products, filters them, stores them and redraws the prices. For example, five
     * returned products with one that fromProduct rejects leave four products, which fill price
     * views 1 to 4.
     */
    private fun apiGetUnvisibleCards(isJumpToBuy: Boolean = false) {
        TacitGameManager.getPrivateMicCardProducts(context, object : EmptyNetCallback<ArrayList<Product>?>() {
            override fun onResponse(apiResult: ArrayList<Product>?) {
                super.onResponse(apiResult)
                // A null or empty response returns before anything is cleared, so the previous
                // products and price views remain.
                if (apiResult.isNullOrEmpty()) return
                val realApiResult = ArrayList<Product>()
                for (product: Product in apiResult) {
                    // Only products that map to a CardMinutes value are kept, so every stored
                    // product can fill a price view.
                    if (UnvisibleCardPriceView.CardMinutes.fromProduct(product) != null) {
                        realApiResult.add(product)
                    }
                }
                unvisibleCardProducts.clear()
                unvisibleCardProducts.addAll(realApiResult)
                Logger2.debug(TAG, "apiGetUnvisibleCards:: apiResult = $apiResult")

                val notNullIds: List<String> = unvisibleCardProducts.map {
                    it.id
                }
                if (notNullIds.isNotEmpty()) {
                    productIds.clear()
                    productIds.addAll(notNullIds)
                }
                showPrices()
                // Taken only from toBuy's reload path, and only when the earlier selection still
                // fits the new product list.
                if (isJumpToBuy && selectedGoodsIndex in unvisibleCardProducts.indices) {
                    jumpToBuy()
                }
            }
        })
    }

    /**
     * Hides all five price views, then shows a set chosen by the id count and wires each one to
     * set its position as the selection.
     */
    private fun showPrices() {
        priceViews.clear()
        binding?.includedCard?.priceView1?.visibility = View.INVISIBLE
        binding?.includedCard?.priceView2?.visibility = View.INVISIBLE
        binding?.includedCard?.priceView3?.visibility = View.INVISIBLE
        binding?.includedCard?.priceView4?.visibility = View.INVISIBLE
        binding?.includedCard?.priceView5?.visibility = View.INVISIBLE
        // The layout is chosen by the number of ids, not by the number of products.
        val ids = productIds.size
        when (ids) {
            1 -> {
                binding?.includedCard?.priceView1?.visibility = View.VISIBLE
                binding?.includedCard?.priceView1?.setOnClickListener {
                    selectedGoodsIndex = 0
                    changeSelected()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                binding?.includedCard?.priceView1?.let { priceViews.add(it) }
            }
            2 -> {
                binding?.includedCard?.priceView1?.visibility = View.VISIBLE
                binding?.includedCard?.priceView2?.visibility = View.VISIBLE
                binding?.includedCard?.priceView1?.setOnClickListener {
                    selectedGoodsIndex = 0
                    changeSelected()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                binding?.includedCard?.priceView2?.setOnClickListener {
                    selectedGoodsIndex = 1
                    changeSelected()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                binding?.includedCard?.priceView1?.let { priceViews.add(it) }
                binding?.includedCard?.priceView2?.let { priceViews.add(it) }
            }
            // With three products, the third one goes to priceView5 instead of priceView3.
            3 -> {
                binding?.includedCard?.priceView1?.visibility = View.VISIBLE
                binding?.includedCard?.priceView2?.visibility = View.VISIBLE
                binding?.includedCard?.priceView5?.visibility = View.VISIBLE
                binding?.includedCard?.priceView1?.setOnClickListener {
                    selectedGoodsIndex = 0
                    changeSelected()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                binding?.includedCard?.priceView2?.setOnClickListener {
                    selectedGoodsIndex = 1
                    changeSelected()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                binding?.includedCard?.priceView5?.setOnClickListener {
                    selectedGoodsIndex = 2
                    changeSelected()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                binding?.includedCard?.priceView1?.let { priceViews.add(it) }
                binding?.includedCard?.priceView2?.let { priceViews.add(it) }
                binding?.includedCard?.priceView5?.let { priceViews.add(it) }
            }
            4 -> {
                binding?.includedCard?.priceView1?.visibility = View.VISIBLE
                binding?.includedCard?.priceView2?.visibility = View.VISIBLE
                binding?.includedCard?.priceView3?.visibility = View.VISIBLE
                binding?.includedCard?.priceView4?.visibility = View.VISIBLE
                binding?.includedCard?.priceView1?.setOnClickListener {
                    selectedGoodsIndex = 0
                    changeSelected()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                binding?.includedCard?.priceView2?.setOnClickListener {
                    selectedGoodsIndex = 1
                    changeSelected()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                binding?.includedCard?.priceView3?.setOnClickListener {
                    selectedGoodsIndex = 2
                    changeSelected()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                binding?.includedCard?.priceView4?.setOnClickListener {
                    selectedGoodsIndex = 3
                    changeSelected()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                binding?.includedCard?.priceView1?.let { priceViews.add(it) }
                binding?.includedCard?.priceView2?.let { priceViews.add(it) }
                binding?.includedCard?.priceView3?.let { priceViews.add(it) }
                binding?.includedCard?.priceView4?.let { priceViews.add(it) }
            }
            else -> {
                // Reached with zero or more than four ids. All views stay hidden and priceViews
                // stays empty, so nothing can be selected.
                Logger2.warn(TAG, "showPrices() productIds = $productIds, it's size out of 4")
                return
            }
        }
        // Product i fills priceViews[i]. The null check repeats the filter applied when the
        // products were stored.
        unvisibleCardProducts.forEachIndexed { index: Int, product: Product ->
            val cardMinutes = UnvisibleCardPriceView.CardMinutes.fromProduct(product)
            if (cardMinutes != null) {
                priceViews[index].setMinutes(cardMinutes)
            }
        }
    }

    /**
     * Checks only the view at selectedGoodsIndex; when it is -1, every view is unchecked.
     */
    private fun changeSelected() {
        priceViews.forEachIndexed { index: Int, priceView: UnvisibleCardPriceView ->
            priceView.setChecked(index == selectedGoodsIndex)
        }
    }


    /**
     * The button label and its action both depend on the role. clickSensor runs after the action
     * whether or not the action went ahead.
     */
    private fun setDetail() {
        if (isMePresenter)
            binding?.btnControl?.setText(R.string.recommend_now)
        else
            binding?.btnControl?.setText(R.string.buy_now)
        binding?.btnControl?.setOnClickListener { view: View ->
            if (isMePresenter) {
                toRecommend()
            } else {
                toBuy()
            }
            clickSensor()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        setSelectedTabs()
    }


    private fun clickSensor() {
        // Sends nothing unless the selection is a valid id index.
        if (productIds.isEmpty()) return
        if (selectedGoodsIndex < 0 || selectedGoodsIndex >= productIds.size) return
        val des: String
        if (isMePresenter) {
            // For a presenter, the event also requires the card tab and a member with an id, which
            // are the same conditions toRecommend checks.
            if (tabIndex == 2) return
            if (member == null || StringUtils.isEmptyString(member.member_id)) return

            // Index 1 on the presenter path, for example, sends "立即推荐-35分钟". Any index past 3
            // returns without tracking.
            des = when (selectedGoodsIndex) {
                0 -> "立即推荐-5分钟"
                1 -> "立即推荐-35分钟"
                2 -> "立即推荐-130分钟"
                3 -> "立即推荐-7小时"
                else -> return
            }
        } else {
            des = when (selectedGoodsIndex) {
                0 -> "立即购买-5分钟"
                1 -> "立即购买-35分钟"
                2 -> "立即购买-130分钟"
                3 -> "立即购买-7小时"
                else -> return
            }
        }

        SensorsTracker.trackClickEvent("专属回馈折扣弹窗", "center", des)
    }

    private fun toBuy() {
        // Checks the index against productIds. Because an empty filtered reload leaves old ids in
        // place, this check can pass while the product list is empty.
        if (selectedGoodsIndex < 0 || selectedGoodsIndex >= productIds.size) {
            ToastUtil.showTextDefault("当前选择的折扣商品不可用")
            return
        }
        // With no products loaded, the list is reloaded and the purchase continues from the
        // response.
        if (unvisibleCardProducts.isEmpty()) {
            apiGetUnvisibleCards(true)
            return
        }
        jumpToBuy()
    }

    /**
     * Requires selectedGoodsIndex to be a valid index into unvisibleCardProducts. The product is
     * sent as JSON, along with an action source built from roomId.
     */
    private fun jumpToBuy() {
        val actionSource = "私密房间:private_duration_card:$roomId"
        val intent = Intent(context, PayMethodsActivity::class.java)
        intent.putExtra("product", unvisibleCardProducts[selectedGoodsIndex].toJson())
        intent.putExtra("pay_methods", pay_methods)
        intent.putExtra("page_from", "unvisible_card")
        intent.putExtra("action_source", actionSource)
        this.startActivity(intent)
        // Set after the activity start is requested.
        RoomTypeTracker.lastValue = "专属折扣立即抢购"
    }

    private fun toRecommend() {
        // Recommending is refused while on the records tab or when no valid product is checked.
        if (tabIndex == 2 || selectedGoodsIndex < 0 || selectedGoodsIndex >= productIds.size || productIds.isEmpty()) {
            ToastUtil.showTextDefault("请选择折扣商品")
            return
        }
        if (member == null || StringUtils.isEmptyString(member.member_id)) {
            Logger2.debug(TAG, "toRecommend() :: member is null or it's member_id is null")
            ToastUtil.showTextDefault("没有男嘉宾，不能推荐")
            return
        }
        // Buys the checked product for the member. RecommendCallback handles the response.
        TacitGameManager.purchaseProduct(context, productIds[selectedGoodsIndex], member.member_id!!, RecommendCallback())
    }

    private fun setSelectedTabs() {
        // A non-presenter's tabs get no click handling.
        if (!isMePresenter) {
            binding?.tvTab1?.setOnClickListener(null)
            return
        }
        // Tab 1 makes itself the active tab (15dp, bold, tab_color) and dims tab 2 (14dp,
        // regular). All of this, including the tab switch, is skipped when the context is null.
        binding?.tvTab1?.setOnClickListener { v: View ->
            val context: Context? = this.context
            if (context != null) {
                binding?.tvTab1?.setTextColor(ContextCompat.getColor(context, R.color.tab_color))
                binding?.tvTab1?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                binding?.tvTab1?.let { TextViewUtil.setBold(it, true) }
                binding?.tvTab2?.setTextColor(ContextCompat.getColor(context, R.color.light_tab_color))
                binding?.tvTab2?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                binding?.tvTab2?.let { TextViewUtil.setBold(it, false) }
                moveIndicator(1)
                changeTabViews(1)
                tabIndex = 1
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // Tab 2 does the reverse styling. Unlike tab 1, it switches panels and reloads the records
        // on every click even without a context.
        binding?.tvTab2?.setOnClickListener { v: View? ->
            val context: Context? = this.context
            if (context != null) {
                binding?.tvTab2?.setTextColor(ContextCompat.getColor(context, R.color.tab_color))
                binding?.tvTab2?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                binding?.tvTab2?.let { TextViewUtil.setBold(it, true) }
                binding?.tvTab1?.setTextColor(ContextCompat.getColor(context, R.color.light_tab_color))
                binding?.tvTab1?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                binding?.tvTab1?.let { TextViewUtil.setBold(it, false) }
            }
            moveIndicator(2)
            changeTabViews(2)
            tabIndex = 2
            apiGetRecordsList()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**************************************
     * 移动滑块
     **************************************/
    private fun moveIndicator(index: Int) {
        // Clears the indicator's horizontal constraints on a clone of the layout, then pins both
        // of its sides to the chosen tab's edges.
        val clBrand = binding?.containerLayout ?: return
        val set = ConstraintSet()
        set.clone(clBrand)
        set.clear(R.id.view_indicator, ConstraintSet.LEFT)
        set.clear(R.id.view_indicator, ConstraintSet.RIGHT)
        val id: Int = when (index) {
            1 -> R.id.tv_tab1
            2 -> R.id.tv_tab2
            else -> return
        }
        set.connect(R.id.view_indicator, ConstraintSet.LEFT, id, ConstraintSet.LEFT)
        set.connect(R.id.view_indicator, ConstraintSet.RIGHT, id, ConstraintSet.RIGHT)
        // Must come before applyTo so the constraint change animates.
        TransitionManager.beginDelayedTransition(clBrand)
        set.applyTo(clBrand)
    }

    private fun changeTabViews(index: Int) {
        // Shows the price card for tab 1 or the record list for tab 2. Any other index changes
        // nothing.
        if (index == 1) {
            binding?.includedCard?.rootLayout?.visibility = View.VISIBLE
            binding?.recyclerView?.visibility = View.GONE
        } else if (index == 2) {
            binding?.includedCard?.rootLayout?.visibility = View.GONE
            binding?.recyclerView?.visibility = View.VISIBLE
        }
    }


    private fun getRecords() {
        // Only a presenter loads records on open; tab 2 also reloads them on each click.
        if (!isMePresenter) return
        apiGetRecordsList()
    }

    private fun apiGetRecordsList() {
        Logger2.debug(TAG, "apiGetRecordsList():: roomId = $roomId")
        // roomId is passed as it is, even when it is null.
        TacitGameManager.getUnvisibleCardConsumeRecords(context, roomId, object : EmptyNetCallback<ArrayList<UnvisibleCardConsumeRecord>>() {
            override fun onResponse(apiResult: ArrayList<UnvisibleCardConsumeRecord>?) {
                super.onResponse(apiResult)
                Logger2.debug(TAG, "apiGetRecordsList::records = $apiResult")
                // The list is cleared before the empty check. An empty or null response therefore
                // leaves the list empty, and the adapter is notified either way.
                records.clear()
                if (!apiResult.isNullOrEmpty()) records.addAll(apiResult)
                recordsAdapter?.notifyDataSetChanged()
            }
        })
    }

    /**
     * 邀请记录中的用户上麦
     *  @param record 消费记录
     */
    private fun inviteMember(record: UnvisibleCardConsumeRecord) {
        val currentMember = ExtCurrentMember.mine(context)
        // Without a permission object the flag is false, and both cupid checks require it.
        val isFreeInviteRedeEnvelope = currentMember.permission?.free_invite_private_permission ?: false
        val isExclusiveCupid = isFreeInviteRedeEnvelope && currentMember.is_exclusive_cupid
        val isWhiteCupid = isFreeInviteRedeEnvelope && (currentMember.is_white_cupid)
        // The invite button calls this only when member_id is non-null.
        val memberIds = arrayListOf(record.member_id!!)
        // The list always holds exactly one id, so the choice depends only on the cupid flags.
        if (memberIds.size == 1 && (isExclusiveCupid || isWhiteCupid)) {
            // 有免费邀请权限的红娘直接邀请
            val inviteKey = getInviteKey(isExclusiveCupid, isWhiteCupid)
            mlistener?.inviteTeamMembersWithLimit(memberIds, 0, 5, memberIds, mlistener, inviteKey)
        } else {
            // 否则发送申请
            mlistener?.sendTeamApplication(memberIds, false, 0, 5, memberIds, 0, mlistener)
        }
    }


    /**
     * Reads the fragment's shared records list, so clearing and refilling that list and then
     * calling notifyDataSetChanged refreshes the rows.
     */
    inner class CardConsumeRecordAdapter(val context: Context, val records: ArrayList<UnvisibleCardConsumeRecord>) : RecyclerView.Adapter<ConsumeViewHolder>() {
        override fun onBindViewHolder(container: ConsumeViewHolder, position: Int) {
            val record = records[position]
            container.bind(record)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConsumeViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.layout_item_unvisible_consume_record, parent, false)
            return ConsumeViewHolder(view)
        }

        override fun getItemCount(): Int {
            return records.size
        }
    }

    /**
     * Views are looked up once per holder and are nullable, so bind uses safe calls.
     */
    inner class ConsumeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var avatarView: ImageView? = itemView.findViewById(R.id.iv_avatar)
        var nicknameView: TextView? = itemView.findViewById(R.id.tv_nickname)
        var recordTimesView: TextView? = itemView.findViewById(R.id.tv_record_times)
        var inviteButton: Button? = itemView.findViewById(R.id.btn_invite)

        fun bind(record: UnvisibleCardConsumeRecord) {
            // Falls back to the default avatar drawable when the image is not loaded.
            ImageLoader.getInstance().loadCircle(mContext, avatarView, record.avatar, R.drawable.mi_user_default_avatar)
            // Holders are reused, so the avatar listener is set or cleared on every bind; a
            // recycled row cannot keep the previous record's click.
            if (!StringUtils.isEmptyString(record.member_id)) {
                avatarView?.setOnClickListener { v: View ->
                    AppNavigator.openMemberDetail(context, record.member_id, null)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            } else {
                avatarView?.setOnClickListener(null)
            }
            nicknameView?.text = record.nickname ?: ""
            // A null count shows as "0". For example, use_count 20 and asset_count 35 give
            // "20分钟/35分钟".
            recordTimesView?.text = "${record.use_count
                    ?: "0"}分钟/${record.asset_count ?: "0"}分钟"
            inviteButton?.setOnClickListener { v: View ->
                val memberId = record.member_id
                // The invite and its tracking event run only for a record that has a member id,
                // while the view click is tracked in every case.
                if (memberId != null) {
                    Logger2.debug(TAG, "ConsumeViewHolder::setOnClickListener::record=$record")
                    inviteMember(record)
                    SensorsTracker.trackSensorsEvent("mutual_click_template", SensorsModel.build().element_content("邀请上麦").mutual_object_ID(memberId))
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }


    /**
     * Shows the success toast whenever onResponse runs, without reading apiResult.
     */
    private class RecommendCallback : EmptyNetCallback<ApiResult>() {
        override fun onResponse(apiResult: ApiResult?) {
            super.onResponse(apiResult)
            ToastUtil.showTextDefault("推荐成功")
        }
    }

}
