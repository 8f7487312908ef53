/*
 * Shows a dialog that lists the rewards recorded for one red package id. initDataAndView sets up
 * the list with a linear layout, shows the loading view and requests the details asynchronously
 * through ApiManager. The callback hides the loading view and passes a successful body to
 * updateData. updateData stores the returned list in rewardList, wraps it in a new
 * BoostRedEnvelopeDetailsAdapter and attaches it to the same RecyclerView. Each row shows an
 * image, a nickname and a count.
 */
package com.daltavia.ui.live.video.widget.presenterView

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.SensorsTracker
import api.ApiManager
import cn.iyidui.R
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.core.uikit.component.UiKitBaseDialog
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.video.bean.BoostRedPackageCheckBean
import com.daltavia.ui.live.video.bean.BoostRedPackageLotteryListBean
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.view.common.Loading
import app.image.GlideImageLoader
import me.daltavia.R.id
import me.daltavia.databinding.RvRedEnvelopeDetailsItemBinding
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * redpackage_id is passed unchanged to the details request, and mContext is used for the adapter,
 * the availability check and the error handlers.
 */
class BoostRedEnvelopeDetailsDialog(var mContext: Context, val redpackage_id: String?) :
    UiKitBaseDialog(mContext, R.style.Theme_BaseDialog) {
    private var redEnvelopeDetails: BoostRedEnvelopeDetailsAdapter? = null
    private var rewardList: ArrayList<BoostRedPackageCheckBean>? = null
    private var currentMember: CurrentMember? = null

    override fun getLayoutId(): Int {
        return R.layout.boost_cupid_read_envelope_details_dialog
    }

    /**
     * Background colour, animation type and transparency are applied here, before the dialog is
     * shown.
     */
    override fun setUiBeforShow() {
        setBackgroundColor(Color.TRANSPARENT)
        setAnimationType(1)
        setBackgroundTransparent(true)
    }

    /**
     * Binds one row per entry of rewards; the list is held by reference, and a null list gives
     * zero rows.
     */
    class BoostRedEnvelopeDetailsAdapter(
        var context: Context,
        var rewards: ArrayList<BoostRedPackageCheckBean>?
    ) :
        RecyclerView.Adapter<BoostRedEnvelopeDetailsAdapterHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BoostRedEnvelopeDetailsAdapterHolder {
            val createItem =
                DataBindingUtil.inflate<RvRedEnvelopeDetailsItemBinding>(
                    LayoutInflater.from(context),
                    R.layout.rv_red_envelope_details_item,
                    parent,
                    false
                )
            return BoostRedEnvelopeDetailsAdapterHolder(createItem)
        }

        override fun getItemCount(): Int {
            return rewards?.size ?: 0
        }

        override fun onBindViewHolder(holder: BoostRedEnvelopeDetailsAdapterHolder, position: Int) {
            rewards?.let { checks ->
                val checkBean = checks[position]
                checkBean?.let { reward ->
                    GlideImageLoader.loadUrlIntoViewWithDefaults(
                        holder.iconView, reward.reward_image
                    )
                    holder.textOne?.text = reward.nick_name
                    // The count gets an "x" prefix, so a reward_count of 3 shows as "x3".
                    holder.textTwo?.text = "x${reward.reward_count}"
                }
            }
        }
    }

    override fun initDataAndView() {
        currentMember = ExtCurrentMember.mine(mContext)
        val redList = findViewById<RecyclerView>(id.recycle_red_envelop)
        // No adapter is attached yet; updateData attaches one once the response arrives, so the
        // list stays empty until then.
        redList.layoutManager = LinearLayoutManager(mContext)

        findViewById<ImageView>(id.iv_delete)
            ?.setOnClickListener {
                dismiss()
            }
        val redLoading = findViewById<Loading>(id.red_loading)
        redLoading?.show()
        ApiManager.getInstance().getBoostRedPackageDetails(redpackage_id).enqueue(object :
            Callback<BoostRedPackageLotteryListBean> {
            override fun onResponse(
                call: Call<BoostRedPackageLotteryListBean>,
                response: Response<BoostRedPackageLotteryListBean>
            ) {
                // If the context is no longer available, the response is dropped before any view
                // is touched, and the loading view is left showing.
                val isDestroyOrFinish = ActivityUtils.isContextAvailable(mContext)
                if (!isDestroyOrFinish) {
                    return
                }
                findViewById<Loading>(id.red_loading).hide()
                if (response.isSuccessful()) {
                    updateData(response.body())
                } else {
                    // Unsuccessful responses go to the shared error handler instead of updateData,
                    // so the list stays without an adapter.
                    ApiManager.handleResponseSimple(mContext, response)
                }
            }

            override fun onFailure(
                call: Call<BoostRedPackageLotteryListBean>,
                t: Throwable
            ) {
                // On network failure the spinner is hidden and the error is shown; the list stays
                // empty.
                findViewById<Loading>(id.red_loading).hide()
                ApiManager.showNetworkError(mContext, "请求失败", t)
            }

        })
    }

    /**
     * A null body leaves the current adapter in place, while each non-null body creates a fresh
     * adapter rather than updating the old one. The exposure event below is sent in both cases.
     */
    fun updateData(bean: BoostRedPackageLotteryListBean?) {
        bean?.let { data ->
            rewardList = data.boost_redpackage_list
            redEnvelopeDetails = BoostRedEnvelopeDetailsAdapter(
                mContext,
                rewardList
            )
            findViewById<RecyclerView>(id.recycle_red_envelop)?.adapter = redEnvelopeDetails
        }
        SensorsTracker
            .trackDialogExpose("红包详情", "center")
    }
}
