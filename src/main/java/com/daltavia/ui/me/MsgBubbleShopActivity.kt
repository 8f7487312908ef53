/*
 * Shows a three-column grid of chat bubble skins and lets the user switch the active one. Loading
 * is chained: onCreate wires the views, then fetches the skin list, and only a non-empty list
 * leads to fetching and marking the user's current skin. mList is shared by reference with the
 * adapter, while mSelectedList holds the server's answer about the current skin. Tapping an
 * unselected item asks the server to use it, opens the cashier, or only shows the item's reason,
 * depending on its access value.
 */
package com.daltavia.ui.me

import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import api.ApiManager
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.gift.widget.GridDividerItemDecoration
import com.daltavia.ui.me.adapter.MsgBubbleShopAdapter
import com.daltavia.ui.me.bean.MsgBubbleInfoData
import kotlinx.android.synthetic.main.activity_msg_bubble_shop.*
import app.util5.AppNavigator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.common2.ToastUtil

/**
 * 聊天气泡商店
 */
class MsgBubbleShopActivity : AppCompatActivity() {

    private val mList = ArrayList<MsgBubbleInfoData>()
    /**
     * Built at field initialisation, so the adapter is bound to mList before any view exists; the
     * list is filled later in place.
     */
    private val mAdapter: MsgBubbleShopAdapter = MsgBubbleShopAdapter(this, mList)
    private var mSelectedList = ArrayList<MsgBubbleInfoData>()

    init {
        AsmActivityHelper.recordAtConstructor(this)
    }

    private fun getBubbleList() {

        // There is no clear before addAll because this runs once, from onCreate, on an empty list.
        // A null or empty body shows nothing and skips the request for the selected skin.
        ApiManager.getInstance().skinList.enqueue(object : Callback<ArrayList<MsgBubbleInfoData>> {
            override fun onFailure(call: Call<ArrayList<MsgBubbleInfoData>>, t: Throwable) {
                ApiManager.showNetworkError(this@MsgBubbleShopActivity, "请求错误", t)
            }

            override fun onResponse(call: Call<ArrayList<MsgBubbleInfoData>>, response: Response<ArrayList<MsgBubbleInfoData>>?) {
                if (response != null && response.isSuccessful) {
                    val body = response.body()
                    if (body != null && body.isNotEmpty()) {
                        mList.addAll(body)
                        mAdapter.notifyDataSetChanged()
                        // Runs only after mList is filled, so notifyData has items to match
                        // against.
                        getSelectedBubble()
                    }
                } else {
                    ApiManager.showResponseResult(this@MsgBubbleShopActivity, response)
                }

            }
        })

    }

    private fun getSelectedBubble() {
        val bean = ExtCurrentMember.mine(this)
        val list = ArrayList<String>()
        // The request carries the current member's id, or an empty string when the id is null.
        list.add(bean.id ?: "")
        ApiManager.getInstance().getChatSkins(list).enqueue(object : Callback<ArrayList<MsgBubbleInfoData>> {
            override fun onFailure(call: Call<ArrayList<MsgBubbleInfoData>>, t: Throwable) {
                ApiManager.showNetworkError(this@MsgBubbleShopActivity, "请求错误", t)
            }

            override fun onResponse(call: Call<ArrayList<MsgBubbleInfoData>>, response: Response<ArrayList<MsgBubbleInfoData>>?) {
                if (response != null && response.isSuccessful) {
                    response.body()?.let {
                        mSelectedList.addAll(it)
                    }
                    notifyData()
                } else {
                    ApiManager.showResponseResult(this@MsgBubbleShopActivity, response)
                }
            }
        })
    }

    private fun initData() {

        getBubbleList()
    }


    private fun initListView() {
        recyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener(object : MsgBubbleShopAdapter.OnItemClickListener {
            override fun onItemClick(data: MsgBubbleInfoData, position: Int) {
                // Tapping the skin already in use does nothing, and no click is tracked.
                if (data.isSelected) {
                    return
                }
                SensorsTracker.instance.trackViewWithTitle(SensorsTracker.instance.currentPageName, "点击气泡")
                when (data.access) {
                    // The selection mark changes only after the server accepts the switch.
                    1 -> {
                        selectBubble(position)
                    }
                    2 -> {
                        RoomTypeTracker.instance.roomType = RoomTypeTracker.RoomType.BUBBLE_SHOP
                        RoomTypeTracker.instance.setLastValue(RoomTypeTracker.ClickEvent.CLICK_BUBBLE_SETTING.value)
                        // Opens the cashier and also shows the item's reason, if it has one.
                        AppNavigator.gotoCashierWithSwiper(this@MsgBubbleShopActivity, "", "6", "")
                        showUnenableToast(data)
                    }
                    else -> {
                        // Any other access value only shows the reason.
                        showUnenableToast(data)
                    }
                }

            }
        })
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.addItemDecoration(GridDividerItemDecoration(6, 20))

    }

    private fun initTitle() {
        titleBar.setMiddleTitle("气泡商城").setLeftImg(0).leftImg.setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

    }

    private fun initView() {
        initTitle()
        initListView()
    }

    private fun notifyData() {
        // There is nothing to mark until the skin list has loaded.
        if (mList.size == 0) return
        if (mSelectedList.isNotEmpty()) {
            // Only the first returned skin is used. The first item in mList with the same skin_id
            // is marked, and none is marked if no item matches; existing flags are not cleared.
            val skin_id = mSelectedList[0].skin_id
            mList.indices
                .firstOrNull { mList[it].skin_id == skin_id }
                ?.let {
                    mList[it].isSelected = true
                }
        }
        mAdapter.notifyDataSetChanged()
    }

    private fun selectBubble(position: Int) {
        // Indexes mList with the tapped adapter position, so it relies on the list not changing
        // between the tap and this call.
        ApiManager.getInstance().useChatSkin(mList[position].skin_id).enqueue(object : Callback<ApiResult> {
            override fun onFailure(call: Call<ApiResult>, t: Throwable) {
                ApiManager.showNetworkError(this@MsgBubbleShopActivity, "请求错误", t)
            }

            override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>?) {

                if (response != null && response.isSuccessful) {
                    response.body()?.let {
                        // A successful HTTP response with any other result string leaves the
                        // selection unchanged and shows no message.
                        if ("success" == it.result) {
                            setSelectState(position)
                        }
                    }
                } else {
                    ApiManager.showResponseResult(this@MsgBubbleShopActivity, response)
                }
            }
        })
    }

    private fun setSelectState(position: Int) {
        // Keeps exactly one item selected: with three items and position 1, the flags become
        // false, true, false.
        mList.indices.forEach {
            mList[it].isSelected = (it == position)
        }
        mAdapter.notifyDataSetChanged()
    }

    private fun showUnenableToast(data: MsgBubbleInfoData) {
        val reason = data.reason
        // Items with no reason give no feedback when tapped.
        if (!StringUtils.isEmptyString(reason)) {
            ToastUtil.showText(reason)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_msg_bubble_shop)
        initView()
        initData()
        AsmActivityHelper.recordAtOnCreate(this)
    }

    override fun onResume() {
        super.onResume()
        // The page view is tracked on every resume, not only the first.
        SensorsTracker.instance.trackPage("气泡商城")
        AsmActivityHelper.recordAtOnResume(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        AsmActivityHelper.recordAtOnDestroy(this)
    }

    override fun onPause() {
        super.onPause()
        AsmActivityHelper.recordAtOnPause(this)
    }
}
