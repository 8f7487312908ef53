/*
 * Shows a tappable rose packet button and sends taps to the packet detail screen. initView
 * inflates the layout once and wires the click handler around the given RosePacketDetail, so taps
 * do nothing until it has run. A tap either opens the packet through openRosePacket and then
 * starts RosePacketDetailActivity tagged "page_get_rose_packet", or starts that activity directly
 * with no source page.
 */
package com.daltavia.ui.live.audio.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import cn.iyidui.R

import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.packets.RosePacketDetailActivity
import com.daltavia.ui.packets.bean.RosePacketDetail

import api.ApiManager

import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker

import app.common2.ToastUtil

import me.daltavia.R as DaltaviaR

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 红包详情按钮
 */
class RosePacketDetailButton : RelativeLayout {

    /**
     * Keeps the inflated layout so repeated initView calls inflate only once.
     */
    private var view: View? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, att: AttributeSet?) : super(context, att)

    /**
     * Only a successful response opens the detail screen. Errors are reported with this view's own
     * context, not with activityContext.
     */
    private fun getRosePacket(activityContext: Context, packetId: String) {
        ApiManager.getInstance().openRosePacket(packetId).enqueue(object : Callback<RosePacketDetail> {
            override fun onFailure(call: Call<RosePacketDetail>?, t: Throwable?) {
                ApiManager.showNetworkError(context, "请求失败", t)
            }

            override fun onResponse(call: Call<RosePacketDetail>?, response: Response<RosePacketDetail>?) {
                if (response!!.isSuccessful) {
                    gotoRosePacketDetailActivity(activityContext, packetId, "page_get_rose_packet")
                } else {
                    ApiManager.showResponseResult(context, response)
                }
            }
        })
    }

    /**
     * The intent is built from this view's context, but the given context starts it and must be an
     * Activity, or the cast throws.
     */
    private fun gotoRosePacketDetailActivity(context: Context?, packetId: String?, fromPage: String?) {
        val intent = Intent(this.context, RosePacketDetailActivity::class.java)
        intent.putExtra("rose_packet_id", packetId)
        intent.putExtra("from_page", fromPage)
        (context as Activity).startActivityForResult(intent, 206)
    }

    /**
     * Each call sets a new click listener that captures this detail and mContext, replacing the
     * listener from any earlier call.
     */
    fun initView(mContext: Context, detail: RosePacketDetail?, isThemeDark: Boolean = false) {
        if (view == null) {
            view = View.inflate(context, R.layout.daltavia_view_packet_detail_button, this)
        }

        view?.findViewById<View>(DaltaviaR.id.view_packet_bg)?.setOnClickListener {
            // 神策埋点
            RoomTypeTracker.setLastValue(RoomTypeTracker.ClickEvent.CLICK_ROSE_RED_BAG.value)

            val pageName = SensorsTracker.currentPageName
            SensorsTracker.trackViewWithTitle(pageName, "玫瑰红包")

            // A null detail, or an id of "0", counts as no packet and only shows a toast.
            if (detail != null && detail.id != "0") {
                // The current member's id, or "" when none is stored, decides between opening the
                // packet through the server and going straight to the detail screen.
                if (detail.canShowRosePacketView(ExtCurrentMember.mine(context)?.member_id
                                ?: "")) {
                    getRosePacket(mContext, detail.id ?: "0")
                } else {
                    gotoRosePacketDetailActivity(mContext, detail.id ?: "0", null)
                }
            } else {
                ToastUtil.showText("当前相亲房间暂无玫瑰红包")
            }
        }

        // Tint is only ever applied here, so a later call with isThemeDark false leaves an earlier
        // tint in place.
        if (isThemeDark) {
            view?.findViewById<TextView>(DaltaviaR.id.tv_packet_des)?.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FF694B5A")) // 滤色的颜色
            view?.findViewById<TextView>(DaltaviaR.id.tv_packet_des)?.backgroundTintMode = PorterDuff.Mode.DARKEN // 颜色滤色的算法

            view?.findViewById<View>(DaltaviaR.id.view_packet_bg)?.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#33000000")) // 滤色的颜色
            view?.findViewById<View>(DaltaviaR.id.view_packet_bg)?.backgroundTintMode = PorterDuff.Mode.DARKEN // 颜色滤色的算法
        }
    }

}
