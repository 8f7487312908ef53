/*
 * Bottom-sheet dialog that lists AuthTagBean entries. initDataAndView loads a header drawable with
 * a 16dp corner radius into iv_member_auth_top. It then binds the list passed to the constructor
 * to rv_auth_info through MemberDetailAuthDialogAdapter. setUiBeforShow sets position, animation,
 * size, a white background and a 16dp corner radius.
 */
package com.daltavia.ui.home.quality_guests

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.image.GlideImageLoader
import cn.iyidui.R
import com.daltavia.core.uikit.component.UiKitBaseDialog
import com.daltavia.ui.home.quality_guests.adapter.MemberDetailAuthDialogAdapter
import com.daltavia.ui.message.bean.AuthTagBean
import com.daltavia.common.utils.DensityUtils

/**
 * Description: 认证对话框
 */
class MemberDetailAuthBottomDialog(var mContext: Context, var list: List<AuthTagBean>) :
    UiKitBaseDialog(mContext, R.style.Theme_BaseDialog) {

    private var mMemberDetailAuthDialogAdapter: MemberDetailAuthDialogAdapter?=null

    override fun getLayoutId(): Int {
        return R.layout.dialog_bottom_member_detail_auth_layout
    }

    override fun initDataAndView() {
        GlideImageLoader.loadResourceIntoViewWithDefaults(
            findViewById<ImageView>(me.daltavia.R.id.iv_member_auth_top),
            R.drawable.bg_top_member_auth_dialog,
            cornerRadius = DensityUtils.dp2px(16 )
        )
        // The adapter gets the same list the dialog was built with, so an empty list simply shows
        // no rows.
        mMemberDetailAuthDialogAdapter= MemberDetailAuthDialogAdapter(list)
        // The RecyclerView lookup is nullable, so if the layout lacks rv_auth_info the adapter is
        // built but never attached.
        findViewById<RecyclerView?>(me.daltavia.R.id.rv_auth_info)?.adapter = mMemberDetailAuthDialogAdapter
    }

    override fun setUiBeforShow() {
        setLocation(1)
        setAnimationType(5)
        // The width fraction 1.0 makes the sheet span the full window width.
        setDialogSize(1.0, 0.0)
        setBackgroundColor(Color.WHITE)
        setDialogRudis(DensityUtils.dp2px(16))
    }
}
