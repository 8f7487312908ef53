/*
 * Shows a bottom sheet with the signed-in member's gravity level: a header with nickname, level
 * icon, progress and privilege count, seven tier cards from level 10 to 50, and a banner strip
 * loaded from the server. Everything is built in onCreateView, where initView fills the header
 * from the constructor's GravityInfoBean, setData builds one GravityLevelDetailsBean per tier, and
 * initData requests banners whose response feeds showOperationBanner. onCreateDialog stores the
 * sheet's behavior, and onStart later uses it to fix the sheet at 80% of the screen height and
 * keep it from hiding. Card and banner clicks are reported to SensorsTracker, and the privilege
 * links also go to getService and NobleVipActivity.
 */
package com.daltavia.ui.live.video.widget.view

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.model.config.BannerModel
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.video.bean.GravityInfoBean
import com.daltavia.ui.live.video.bean.GravityLevelDetailsBean
import com.daltavia.ui.live.video.bean.VideoBannerModel
import com.daltavia.ui.me.NobleVipActivity
import com.daltavia.ui.me.bean.CurrentMember
import api.ApiManager
import app.AppDelegate
import app.analytics2.SensorsTracker
import app.analytics3.AnalyticsSdk
import app.sensors.AnalyticsService
import analytics.event.BaseEvent
import app.live.floating.GravityIconUtils
import cn.iyidui.R
import me.daltavia.databinding.DialogGravityLevelDetailsItemBinding
import functional.UnaryCallback

/**
 * All four values arrive only through this constructor and live in these fields. mContext, not the
 * attached context, builds the dialog and starts the privilege activity, and data drives both the
 * header and each tier's unlocked flag.
 */
class GravityLevelDetailsDialog(
    var mContext: Context,
    var data: GravityInfoBean?,
    var title: String? = null,
    var roomId: String? = null
) : BottomSheetDialogFragment() {

    /** The system's rebuild uses this one; onCreate then closes the sheet. */
    constructor() : this(AppDelegate.requireApplication(), null)

    /**
     * Assigned in initView from ExtCurrentMember.mine; its id goes into the banner request and the
     * analytics event, so both carry null when no member is returned.
     */
    var me: CurrentMember? = null

    /**
     * Set in onCreateView; every view access goes through ?., so a call made before inflation does
     * nothing.
     */
    private var mBinding: DialogGravityLevelDetailsItemBinding? = null
    /**
     * Taken from the BottomSheetDialog in onCreateDialog, which the fragment runs before onStart
     * reads it.
     */
    private var mBehavior: BottomSheetBehavior<FrameLayout>? = null

    private fun initData() {
        // Sends me?.id with the fixed key "level", so me must already be assigned. Only a
        // successful HTTP response reaches showOperationBanner; error codes and network failures
        // leave the banner untouched.
        ApiManager.getInstance().getVideoRoomOperation(me?.id, "level")
            .enqueue(object : retrofit2.Callback<VideoBannerModel> {
                override fun onResponse(
                    call: retrofit2.Call<VideoBannerModel>,
                    response: retrofit2.Response<VideoBannerModel>
                ) {
                    if (response.isSuccessful()) {
                        showOperationBanner(response.body()?.data)
                    }
                }

                override fun onFailure(
                    call: retrofit2.Call<VideoBannerModel>,
                    t: Throwable
                ) {

                }
            })
    }

    private fun initListener() {
        // The root holds the whole sheet content, so a tap that no child view consumes closes the
        // sheet. The state-loss variant does not throw if the tap lands after state is saved.
        mBinding?.root?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // Read before setData and initData below, because initData sends this member's id.
        me = ExtCurrentMember.mine(mContext)
        mBinding?.tvName?.text = me?.nickname
       // With null data the header keeps its layout values apart from the nickname, and setData
       // and initData still run.
       data?.let {

           val expTotal = it.gravity
           // percent is a fraction scaled to a whole percent and truncated: 0.456 becomes 45.6,
           // then 45. A null percent shows 0.
           val toInt = it.percent?.times(100)?.toInt() ?: 0

           mBinding?.ivProgress?.progress = toInt
           mBinding?.ivLevelIcon?.setImageResource(GravityIconUtils.getGravityIcon(it.level))
           mBinding?.tvLevel?.text = "Lv.${it.level}"
           mBinding?.ivGravity?.text = "距离升级还差${it.left}经验"

           // Levels 0 to 9, or a null level, give 0 and hide the line; otherwise the count is
           // looked up again for the text.
           if (gravityLevelPrivilege(it.level) > 0){
               mBinding?.tvGravityPrivilege?.visibility = View.VISIBLE
               mBinding?.tvGravityPrivilege?.text = "已获得${gravityLevelPrivilege(it.level)}项特权"
           }else{
               mBinding?.tvGravityPrivilege?.visibility = View.GONE

           }


       }
        setData()
        initData()
    }



    /**
     * 展示权益中心banner
     */
    private fun showOperationBanner(data: List<VideoBannerModel.DataBean>?) {
        // A null body or null list skips the banner, while an empty list still reaches setView
        // with no pages.
        data ?: return

        val newDatas: MutableList<BannerModel> = ArrayList()
        for (bean in data) {
            val model = BannerModel()
            model.url = bean.skip_url
            model.image_url = bean.img_url
            newDatas.add(model)
        }

        // Checked after the list is built: once the fragment is detached, context is null and the
        // banner is left alone.
        val thisContext = context ?: return
        mBinding?.bannerView?.visibility = View.VISIBLE
        mBinding?.bannerView?.setView(thisContext, newDatas, 20f, 3.28f)
        // Auto-scroll runs only with two or more pages; a single page or an empty list is stopped.
        if (newDatas.size > 1) {
            mBinding?.bannerView?.setAutoPlay()
        } else {
            mBinding?.bannerView?.stopPlay()
        }

        // Every banner click records the same event under the dialog title, whatever the position.
        mBinding?.bannerView?.clickListener = object : UnaryCallback<Int> {
            override fun call(position: Int) {
                SensorsTracker.trackViewWithTitle(title, "权益中心banner")
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The context, level data, title and room come only from the constructor, so a sheet that
        // the system rebuilds (a configuration change, a process restart) has none and closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Built from the constructor's mContext with the BottomLivingDialog style, not from the
        // host's context.
        val bottomSheetDialog = BottomSheetDialog(mContext, R.style.BottomLivingDialog)
         //点击空白部分消失
        bottomSheetDialog.setCanceledOnTouchOutside(true)
        mBehavior = bottomSheetDialog.behavior
        return bottomSheetDialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching; the returned root becomes the sheet's content. initView and
        // initListener read mBinding, so they must come after this.
        mBinding = DialogGravityLevelDetailsItemBinding.inflate(inflater, container, false)
        initView()
        initListener()
        return mBinding?.root
    }

    override fun onStart() {
        super.onStart()
        // design_bottom_sheet is the Material container that wraps the returned view, and it is
        // looked up here because the dialog's content is in place by onStart.
        val mView =
            (dialog as? BottomSheetDialog)?.window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        mView?.apply {
            //这里设置弹窗的背景为透明
            setBackgroundColor(Color.TRANSPARENT)
            view?.measure(0, 0)
            val params = layoutParams
            // The cast throws if the container's layout params are not CoordinatorLayout ones;
            // Material's sheet layout places it inside a CoordinatorLayout.
            params as CoordinatorLayout.LayoutParams
            //设置弹窗的高为屏幕高度的80%
            params.height = (DisplayUtils.getScreenHeight(this@GravityLevelDetailsDialog.context) * 0.8f).toInt()
            layoutParams = params

            // Not hideable means a downward drag cannot dismiss the sheet, and state 3 is
            // BottomSheetBehavior.STATE_EXPANDED, so it opens fully at that fixed height.
            mBehavior?.run {
                isHideable = false
                setState(3)
            }
        }
    }

     /**
      * Builds one bean per tier threshold (leave) and hands it to the matching card. Each bean
      * sets openLeave to true only when data's level is at least that threshold; level 27 marks
      * the 10, 20 and 25 cards. Which slots are filled (gravity_for, gravity_one, gravity_oneTwo,
      * gravity_two, gravity_three) differs by tier, and only the 20, 30 and 40 cards override
      * onGravityOneClick.
      */
     fun setData(){

       val gravityLevelDetailsBean10 = GravityLevelDetailsBean().apply {
             data?.level?.let {
                 if (it >= 10){
                     openLeave = true
                 }
             }
             leave = 10
             gravity_for = GravityLevelDetailsBean.GravityLevelType().apply {
                 name = "解锁专属礼物 · 荣耀王冠"
                 details = "价值999玫瑰"
                 int = R.drawable.gravity_leve_10
             }
         }

        // The empty listener object leaves every click on this card to GravityLevelListener's own
        // behaviour.
        mBinding?.gravityView10?.setView(gravityLevelDetailsBean10,gravityLevelListener = object : GravityLevelDetailsView.GravityLevelListener{})

        val gravityLevelDetailsBean20 = GravityLevelDetailsBean().apply {
            data?.level?.let {
                if (it >= 20){
                    openLeave = true
                }
            }
            leave = 20
            gravity_one = GravityLevelDetailsBean.GravityLevelType().apply {
                name = "开启黄金老铁特权"
                details = "权益详情 >"
                int = R.drawable.gravithy_level_gold
            }
            gravity_two = GravityLevelDetailsBean.GravityLevelType().apply {
                name = "解锁多人间进场特效"
                int = R.drawable.gravity_level_room_20
            }
        }


        // The three privilege links differ only in event name and the nobel_vip_currentItem extra:
        // 0 here, 1 on the 30 card and 2 on the 40 card. nobel_vip_room is true in all three.
        mBinding?.gravityView20?.setView(gravityLevelDetailsBean20,gravityLevelListener = object : GravityLevelDetailsView.GravityLevelListener{
            override fun onGravityOneClick() {
                SensorsTracker.trackViewWithTitle(title, "黄金老铁权益详情")
                mContext.let {
                    it.startActivity(Intent(context, NobleVipActivity::class.java).putExtra("nobel_vip_room", true).putExtra("nobel_vip_currentItem", 0))
                }
                getService("黄金老铁权益详情")
            }
        })


        val gravityLevelDetailsBean25 = GravityLevelDetailsBean().apply {
            data?.level?.let {
                if (it >= 25){
                    openLeave = true
                }
            }
            leave = 25
            gravity_for = GravityLevelDetailsBean.GravityLevelType().apply {
                name = "解锁专属礼物 · 霓虹超跑"
                details = "价值1999玫瑰"
                int = R.drawable.gravity_level_25
            }
        }

        mBinding?.gravityView25?.setView(gravityLevelDetailsBean25, gravityLevelListener = object : GravityLevelDetailsView.GravityLevelListener{})

        val gravityLevelDetailsBean30 = GravityLevelDetailsBean().apply {
            data?.level?.let {
                if (it >= 30){
                    openLeave = true
                }
            }
            leave = 30
            gravity_for = GravityLevelDetailsBean.GravityLevelType().apply {
                name = "开启等级加速"
                details = "等级提升速度提高5%"
                int = R.drawable.gravity_leve_30
            }
            gravity_one = GravityLevelDetailsBean.GravityLevelType().apply {
                name = "开启铂金老铁特权"
                details = "权益详情>"
                int = R.drawable.gravity_level_platinum
            }
            gravity_two = GravityLevelDetailsBean.GravityLevelType().apply {
                name = "解锁多人间进场特效"
                details = ""
                int = R.drawable.gravity_leve_30_bg

            }
        }

        mBinding?.gravityView30?.setView(gravityLevelDetailsBean30,gravityLevelListener = object : GravityLevelDetailsView.GravityLevelListener{
            override fun onGravityOneClick() {
                SensorsTracker.trackViewWithTitle(title, "铂金老铁权益详情")
                mContext.let {
                    it.startActivity(Intent(context, NobleVipActivity::class.java).putExtra("nobel_vip_room", true).putExtra("nobel_vip_currentItem", 1))
                    getService("铂金老铁权益详情")
                }
            }
        })

        val gravityLevelDetailsBean35 = GravityLevelDetailsBean().apply {
            data?.level?.let {
                if (it >= 35){
                    openLeave = true
                }
            }
            leave = 35
            gravity_for = GravityLevelDetailsBean.GravityLevelType().apply {
                name = "解锁专属礼物 · 真爱飞船"
                details = "价值9999玫瑰"
                int = R.drawable.gravity_level_room_40
            }
        }

        mBinding?.gravityView35?.setView(gravityLevelDetailsBean35, gravityLevelListener = object : GravityLevelDetailsView.GravityLevelListener{})

        val gravityLevelDetailsBean40 = GravityLevelDetailsBean().apply {
            data?.level?.let {
                if (it >= 40){
                    openLeave = true
                }
            }
            leave = 40
            gravity_one = GravityLevelDetailsBean.GravityLevelType().apply {
                name = "开启钻石老铁特权"
                details = "权益详情>"
                int = R.drawable.gravity_level_diamond
            }
            gravity_oneTwo = GravityLevelDetailsBean.GravityLevelType().apply {
                name = "解锁专属礼物 · 金龙"
                details = "价值19999玫瑰"
                int = R.drawable.gravity_level_50
            }
            gravity_two = GravityLevelDetailsBean.GravityLevelType().apply {
                name = "解锁多人间进场特效"
                details = ""
                int = R.drawable.gravity_level_40
            }
        }

        mBinding?.gravityView40?.setView(gravityLevelDetailsBean40,gravityLevelListener = object : GravityLevelDetailsView.GravityLevelListener{
            override fun onGravityOneClick() {
                SensorsTracker.trackViewWithTitle(title, "钻石老铁权益详情")
                mContext.let {
                    it.startActivity(Intent(context, NobleVipActivity::class.java).putExtra("nobel_vip_room", true).putExtra("nobel_vip_currentItem", 2))
                    getService("钻石老铁权益详情")
                }
            }

            // An empty override, so a third-slot click on the 40 card does nothing here.
            override fun onGravityThreeClick() {}
        })

        // The 50 card has no gravity_one slot, so it offers no privilege link, and its custom-gift
        // slot keeps the default listener.
        val gravityLevelDetailsBean50 = GravityLevelDetailsBean().apply {
            data?.level?.let {
                if (it >= 50){
                    openLeave = true
                }
            }
            leave = 50
            gravity_two = GravityLevelDetailsBean.GravityLevelType().apply {
                name = "解锁多人间进场特效"
                details = ""
                int = R.drawable.gravity_level_room_50
            }
            gravity_three = GravityLevelDetailsBean.GravityLevelType().apply {
                name = "定制您的专属礼物"
                details = "咨询专属客服"
                int = R.drawable.gravity_level_icon_50
            }
        }

        mBinding?.gravityView50?.setView(gravityLevelDetailsBean50, gravityLevelListener = object : GravityLevelDetailsView.GravityLevelListener{})
    }

    /**
     * Returns the cumulative privilege count for the highest threshold reached. The checks run
     * from the top down, so the first match wins: level 37 passes 35 and gives 8, while a null
     * level becomes -1 and gives 0.
     */
    private fun gravityLevelPrivilege(integer: Int?): Int {
        // 按等级返回已获得的特权数量
        return when {
            (integer ?: -1) >= 50 -> {
                13
            }
            (integer ?: -1) >= 40 -> {
                11
            }
            (integer ?: -1) >= 35 -> {
                8
            }
            (integer ?: -1) >= 30 -> {
                7
            }
            (integer ?: -1) >= 25 -> {
                4
            }
            (integer ?: -1) >= 20 -> {
                3
            }
            (integer ?: -1) >= 10 -> {
                1
            }
            else -> {
                0
            }
        }
    }

    /**
     * Sends Live_specific_element_expose through the AnalyticsService that AnalyticsSdk returns,
     * and sends nothing if none is returned. The parameter shadows the title field, so this.title
     * fills the "title" key and the parameter fills the element name, with roomId and me's id
     * alongside.
     */
    private fun getService(title:String) {

        AnalyticsSdk.getService(
            AnalyticsService::class.java
        )
            ?.track(
                BaseEvent("Live_specific_element_expose")
                    .put("title",this.title)
                    .put("Live_element_expose_room_ID",this.roomId)
                    .put("Live_element_expose_target_user_ID", me?.id)
                    .put("Live_specific_element_expose_name",title)
            )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
