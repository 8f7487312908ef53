/*
 * Shows a fragment with a three-column grid of noble VIP privileges, two optional privilege cards
 * with remaining and total counts, and two payment rows. Callers pass the bean, the noble flags,
 * the level string and the room flag through setData before the view is created, because
 * onViewCreated runs initView and then iniData, which read those fields. After that, setUpDataData
 * refreshes only the two cards, while the grid adapter keeps the list built on the first pass. A
 * tap on a payment row sends the choice out through PayTypeCallback. setPayType only changes the
 * check icons.
 */
package com.daltavia.ui.me

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import cn.iyidui.R.id.tv_content
import cn.iyidui.R.id.tv_title
import cn.iyidui.R.id.tv_use
import com.daltavia.common.utils.StringUtils
import com.daltavia.common.utils.ThrottleHandler
import com.daltavia.model.config.V3Configuration
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.base.view.ScrollViewWithRecycleView
import com.daltavia.ui.me.adapter.NobleVipAdapter
import com.daltavia.ui.me.bean.NobleVipClientBean
import com.daltavia.ui.me.bean.ProductsNobleVipBean
import com.daltavia.ui.me.view.NobleVipDialog
import ui.vip.PlayType
import app.util.ToastUtils
import app.analytics2.SensorsTracker
import app.util5.PrefUtils
import me.daltavia.R
import me.daltavia.R.id.iv_wx_check
import me.daltavia.R.id.iv_zfb_check
import me.daltavia.R.id.ll_top

class NobleVipFragment : BaseFragment() {

    private var noble: ProductsNobleVipBean.NobleBean? = null
    private var nobelVip: ProductsNobleVipBean? = null
    private var adapter: NobleVipAdapter? = null
    private var onPlayType: PayTypeCallback? = null
    private var mNobelVip: String? = null
    private var v3Configuration: V3Configuration? = null
    private var mHandler: ThrottleHandler? = ThrottleHandler(Looper.getMainLooper())
    private var nobleVipRoom: Boolean? = false

    override fun getDataWithRefresh() {}

    override fun getLayoutId() = cn.iyidui.R.layout.fragment_noble_vip

    /**
     * Reads the configuration once, fills the cards, then builds the grid from the configured
     * privilege list. Each entry's flag comes from privilegeList, based on mNobelVip at this
     * moment.
     */
    fun iniData() {
        v3Configuration = PrefUtils.getV3Configuration(context)
        upDataView()
        mView?.findViewById<ScrollViewWithRecycleView>(R.id.scrollview_view)
            ?.layoutManager = GridLayoutManager(context, 3)
        // The adapter gets nobleVipRoom and the list only here. Later calls to setUpDataData do
        // not change what the grid shows.
        adapter = NobleVipAdapter(nobleVipRoom,activity,privilegeList(v3Configuration?.noble_vip_client?.privilege_list, mNobelVip))
        mView?.findViewById<ScrollViewWithRecycleView>(R.id.scrollview_view)?.adapter = adapter
        mView?.findViewById<View>(R.id.noble_top)?.findViewById<TextView>(tv_use)?.setOnClickListener {
            // A missing surplus_count counts as 0, so a bean without angel data always shows the
            // toast.
            val surplus_count = if (nobelVip?.privilege?.angel?.surplus_count == null) 0L else nobelVip?.privilege?.angel?.surplus_count!!
            val count = if (nobelVip?.privilege?.angel?.count == null) 0L else nobelVip?.privilege?.angel?.count!!
            // The dialog opens only while surplus_count is above zero. A surplus of zero or
            // below takes the toast branch.
            if (surplus_count > 0L){

                // The dialog needs a non-null context. Without one, a positive surplus does
                // nothing and shows no toast.
                if (context != null) {
                    NobleVipDialog(context!!, true).show()
                    SensorsTracker.instance.trackViewEvent("天使场加场")
                }
            }else{
                ToastUtils.showText("无剩余场次")
            }

        }
        // Follows the same rule as the top card but reads no_ban and passes false to the dialog.
        // The whole check sits inside the context test, so a null context shows no toast either.
        mView?.findViewById<View>(R.id.noble_bottom)?.findViewById<TextView>(tv_use)?.setOnClickListener {
            if (context != null) {
                val surplus_count = if ( nobelVip?.privilege?.no_ban?.surplus_count == null) 0L else nobelVip?.privilege?.no_ban?.surplus_count!!
                val count = if (nobelVip?.privilege?.no_ban?.count == null) 0L else nobelVip?.privilege?.no_ban?.count!!
                if (surplus_count > 0L){

                    NobleVipDialog(context!!, false).show()
                    SensorsTracker.instance.trackViewEvent("开播卡")
                }else{
                    ToastUtils.showText("无剩余场次")
                }
            }
        }
    }

    override fun initDataAndView() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null as the token removes every pending callback and message on this handler.
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null
    }

    /**
     * initView must set the click listeners, and iniData must bind data, only after the base view
     * exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        iniData()
    }

    /**
     * Each payment row marks its own check icon, hides the other one, and reports the choice
     * together with the current noble bean.
     */
    private fun initView() {
        mView?.findViewById<RelativeLayout>(R.id.rl_wx)?.setOnClickListener {
            view!!.findViewById<ImageView>(iv_wx_check)?.visibility = View.VISIBLE
            view!!.findViewById<ImageView>(iv_zfb_check)?.visibility = View.GONE
            onPlayType?.onPayTypeSelected(PlayType.WATCH, noble)
        }
        mView?.findViewById<RelativeLayout>(R.id.rl_zhf)?.setOnClickListener {
            view!!.findViewById<ImageView>(iv_wx_check)?.visibility = View.GONE
            view!!.findViewById<ImageView>(iv_zfb_check)?.visibility = View.VISIBLE
            onPlayType?.onPayTypeSelected(PlayType.ALIPLAY, noble)
        }

    }

    /**
     * Only stores the values. Nothing is redrawn, so call it before the view is created or follow
     * it with setUpDataData.
     */
    fun setData(nobelVip: ProductsNobleVipBean?, noble: ProductsNobleVipBean.NobleBean?, mNobelVip: String?,nobleVipRoom: Boolean? = false) {
        this.mNobelVip = mNobelVip
        this.noble = noble
        this.nobelVip = nobelVip
        this.nobleVipRoom  = nobleVipRoom
    }

    fun setPay(onPlayType: PayTypeCallback?) {
        this.onPlayType = onPlayType
    }


    /**
     * Changes only the icons and does not call onPayTypeSelected, so setting the type from outside
     * does not echo back to the caller. Any other PlayType leaves both icons unchanged.
     */
    fun setPayType(playType: PlayType) {
        if ( playType  == PlayType.WATCH){
            mView?.findViewById<ImageView>(iv_wx_check)?.visibility = View.VISIBLE
            mView?.findViewById<ImageView>(iv_zfb_check)?.visibility = View.GONE
        }else if(playType == PlayType.ALIPLAY){
            mView?.findViewById<ImageView>(iv_wx_check)?.visibility = View.GONE
            mView?.findViewById<ImageView>(iv_zfb_check)?.visibility = View.VISIBLE
        }
    }

    interface PayTypeCallback {
        fun onPayTypeSelected(playType: PlayType, noble: ProductsNobleVipBean.NobleBean?)
    }

    /**
     * Stores the same four values as setData and then redraws both cards right away. The privilege
     * grid is not rebuilt.
     */
    fun setUpDataData(
        nobelVip: ProductsNobleVipBean?,
        noble: ProductsNobleVipBean.NobleBean?,
        mNobelVip: String?,
        nobleVipRoom: Boolean? = false
    ) {
        this.nobleVipRoom = nobleVipRoom
        this.mNobelVip = mNobelVip
        this.noble = noble
        this.nobelVip = nobelVip
        this.nobleVipRoom = nobleVipRoom
        upDataView()
    }

    /**
     * A card shows only when its noble flag is true and StringUtils.isEmptyObject does not treat
     * its count as empty. For example, surplus_count 2 and count 5 gives the title "(2/5)", and a
     * null surplus_count gives "(0/5)".
     */
    fun upDataView(){
        if (noble?.angel == true  && !StringUtils.isEmptyObject(nobelVip?.privilege?.angel?.count)){
            // ll_top is made visible here and in the no_ban branch but is never hidden. If both
            // cards are gone, it keeps whatever visibility it had before.
            mView?.findViewById<LinearLayout>(ll_top)?.visibility = View.VISIBLE
            mView?.findViewById<View>(R.id.noble_top)?.visibility = View.VISIBLE
            mView?.findViewById<View>(R.id.noble_top)?.findViewById<TextView>(tv_title)?.text  = "天使场加场(${if (nobelVip?.privilege?.angel?.surplus_count == null) 0L else nobelVip?.privilege?.angel?.surplus_count}/${if (nobelVip?.privilege?.angel?.count == null) 0L else nobelVip?.privilege?.angel?.count})"
            mView?.findViewById<View>(R.id.noble_top)?.findViewById<TextView>(tv_content)?.text   = "每个月可以给红娘/月老增加${if (nobelVip?.privilege?.angel?.count == null) 0L else nobelVip?.privilege?.angel?.count}场天使场"
        }else{
            mView?.findViewById<View>(R.id.noble_top)?.visibility = View.GONE
        }

        // The no_ban card follows the same rule, with its own flag and counts.
        if (noble?.no_ban == true && !StringUtils.isEmptyObject(nobelVip?.privilege?.no_ban?.count)){
            mView?.findViewById<LinearLayout>(ll_top)?.visibility = View.VISIBLE
            mView?.findViewById<View>(R.id.noble_bottom)?.visibility = View.VISIBLE
            mView?.findViewById<View>(R.id.noble_bottom)?.findViewById<TextView>(tv_title)?.text  = "开播卡(${if (nobelVip?.privilege?.no_ban?.surplus_count == null) 0L else nobelVip?.privilege?.no_ban?.surplus_count}/${if (nobelVip?.privilege?.no_ban?.count == null) 0L else nobelVip?.privilege?.no_ban?.count})"
            mView?.findViewById<View>(R.id.noble_bottom)?.findViewById<TextView>(tv_content)?.text   = "每个月有${if (nobelVip?.privilege?.no_ban?.count == null) 0L else nobelVip?.privilege?.no_ban?.count}次机会给红娘/月老解封账号"
        }else{
            mView?.findViewById<View>(R.id.noble_bottom)?.visibility = View.GONE
        }
    }


    // Entries at or beyond the number of privileges of the given vip level get the flag set
    fun privilegeList(mPrivilegeList: ArrayList<NobleVipClientBean.NobleNameBean>?, nobel: String?): ArrayList<NobleVipClientBean.NobleNameBean> {
        // If the lookup result or its list is null, the limit is 0 and every entry is flagged. For
        // example, with 4 privileges for the level and 6 configured entries, indices 4 and 5 get
        // isClick true. A null input list gives an empty list.
        val privilege_list = NobleVipClientBean.obtainNobleVipIcon(nobel, context)
        return ArrayList(mPrivilegeList?.mapIndexed { index, bean ->
            bean.copy(isClick = index >= privilege_list?.privilege_list?.size?:0)
        }?.toList() ?: emptyList())
    }

}
