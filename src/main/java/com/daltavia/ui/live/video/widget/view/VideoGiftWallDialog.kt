/*
 * Shows a bottom-sheet dialog with one target's gift wall: a group grid, plus two grids of lit and
 * unlit gifts that the user switches between with two tab labels. onCreateView inflates the
 * binding, builds the three three-column grids, wires the click listeners and then requests the
 * wall for targetId. The response refills the dialog's lists and decides which grids and tabs are
 * visible. mSelectType and the two isHas flags are shared between the response handler and the tab
 * listeners, and setLightStyle marks which tab label is active.
 */
package com.daltavia.ui.live.video.widget.view

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import api.ApiService
import api.callback.enqueueWithCallback
import cn.iyidui.R
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity
import com.daltavia.ui.live.pk_dalsano.dialog.BaseBottomDialogFragment
import com.daltavia.ui.live.video.adapter.VideoGiftWallAdapter
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.live.video.bean.GiftWallBean
import me.daltavia.databinding.DialogVideoGiftWallLayoutBinding
import app.util5.AppNavigator
import network.ApiClientManager
import app.web.url.H5UrlConfig

/**
 * targetId is both the id sent with the request and the value compared with the current member's
 * id; from is passed on to member-detail navigation.
 */
internal class VideoGiftWallDialog(
    /*礼物墙对象的id*/
    var targetId: String?,
    var from: String?
) : BaseBottomDialogFragment() {

    /**
     * Records which of the two tab grids is shown; it starts as LightUp, which matches the tab the
     * response handler selects when both lists have items.
     */
    enum class SelectType(description: String) {
        LightUp("\u5df2\u70b9\u4eae"), UnLightUp("\u672a\u70b9\u4eae");
    }

    private var _binding: DialogVideoGiftWallLayoutBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!
    private var currentMember: CurrentMember? = null
    /**
     * These three lists are refilled in place with clear and addAll, each followed by
     * notifyDataSetChanged on its adapter.
     */
    private val mSetGiftWallGiftWalls = ArrayList<GiftWallBean>()
    private val mLightUpGiftWalls = ArrayList<GiftWallBean>()
    private val mUnLightUpGiftWalls = ArrayList<GiftWallBean>()
    private var mSetVideoGiftWallAdapter: VideoGiftWallAdapter? = null
    private var mLightUpGiftWallAdapter: VideoGiftWallAdapter? = null
    private var mUnLightUpGiftWallAdapter: VideoGiftWallAdapter? = null
    private var mSelectType = SelectType.LightUp
    /**
     * Set from each response and used to choose which tabs are shown.
     */
    var isHasLightUpGift = false
    var isHasUnLightUpGift = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TransBottomSheetDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = DialogVideoGiftWallLayoutBinding.inflate(inflater, container, false)
        // initView must run before loadData so the adapters exist when the response notifies them;
        // if context was null they stay null and the ?. notify calls are skipped.
        initView()
        initListener()
        loadData()
        return binding.root
    }

    private fun initView() {
        // Read once here; the click lambdas compare targetId with this id at click time.
        currentMember = ExtCurrentMember.mine(context)
        context?.let {
            // A gift click opens the detail page for the member id it reports, but only when the
            // wall being viewed is the current member's own.
            mSetVideoGiftWallAdapter = VideoGiftWallAdapter(it, mSetGiftWallGiftWalls, giftClickListener = { str: String ->
                if (targetId == currentMember?.id) {
                    AppNavigator.openMemberDetail(context, str, from)
                }
            })
            mLightUpGiftWallAdapter = VideoGiftWallAdapter(it, mLightUpGiftWalls, giftClickListener = { str: String ->
                if (targetId == currentMember?.id) {
                    AppNavigator.openMemberDetail(context, str, from)
                }
            })
            // Unlit gifts get no click listener.
            mUnLightUpGiftWallAdapter = VideoGiftWallAdapter(it, mUnLightUpGiftWalls)
        }

        // Each RecyclerView gets its own GridLayoutManager because a LayoutManager can be attached
        // to only one RecyclerView.
        val layoutManager = GridLayoutManager(context, 3)
        val layoutManager2 = GridLayoutManager(context, 3)
        val layoutManager3 = GridLayoutManager(context, 3)
        binding.rvGroup.layoutManager = layoutManager
        binding.rvLightUp.layoutManager = layoutManager2
        binding.rvUnLightUp.layoutManager = layoutManager3

        binding.rvGroup.adapter = mSetVideoGiftWallAdapter
        binding.rvLightUp.adapter = mLightUpGiftWallAdapter
        binding.rvUnLightUp.adapter = mUnLightUpGiftWallAdapter
    }

    private fun loadData() {
        // If getGiftWall returns no call, nothing is requested and the grids keep their inflated
        // visibility.
        val call = ApiClientManager.instance.getService(ApiService::class.java).getGiftWall(targetId)
        call?.enqueueWithCallback {
            onResponse { _, response ->
                response.body()?.data?.let {
                    // A null size counts as 0 through the elvis operator, so the group grid is
                    // shown only when it has at least one entry.
                    if (it.group != null && it.group?.size ?: 0 > 0) {
                        mSetGiftWallGiftWalls.clear()
                        it.group?.let { list ->
                            mSetGiftWallGiftWalls.addAll(list)
                        }
                        binding.rvGroup.visibility = View.VISIBLE
                        mSetVideoGiftWallAdapter?.notifyDataSetChanged()
                    } else {
                        // With no group entries the header is hidden as well as the grid.
                        binding.groupHeader.visibility = View.GONE
                        binding.rvGroup.visibility = View.GONE
                    }
                    //亮灯
                    if (it.light_on != null && it.light_on?.size ?: 0 > 0) {
                        // The flag is written on both branches, so it always reflects this
                        // response.
                        isHasLightUpGift = true
                        mLightUpGiftWalls.clear()
                        it.light_on?.let { list ->
                            mLightUpGiftWalls.addAll(list)
                        }
                        mLightUpGiftWallAdapter?.notifyDataSetChanged()
                    } else {
                        isHasLightUpGift = false
                    }
                    //未亮灯
                    if (it.light_off != null && it.light_off?.size ?: 0 > 0) {
                        isHasUnLightUpGift = true
                        mUnLightUpGiftWalls.clear()
                        it.light_off?.let { list ->
                            mUnLightUpGiftWalls.addAll(list)
                        }
                        mUnLightUpGiftWallAdapter?.notifyDataSetChanged()
                    } else {
                        isHasUnLightUpGift = false
                    }
                    // With both lists filled, the lit tab is styled as selected, its grid is shown
                    // and the unlit grid waits for a tab tap.
                    if (isHasLightUpGift && isHasUnLightUpGift) {
                        setLightStyle(binding.tvLightUp, binding.tvUnLightUp)
                        binding.rvLightUp.visibility = View.VISIBLE
                        binding.rvUnLightUp.visibility = View.GONE
                        binding.tvLightUp.visibility = View.VISIBLE
                        binding.tvUnLightUp.visibility = View.VISIBLE
                    } else if (isHasLightUpGift && !isHasUnLightUpGift) {
                        // 只有亮灯
                        setLightStyle(binding.tvLightUp)
                        binding.tvLightUp.visibility = View.VISIBLE
                        binding.tvUnLightUp.visibility = View.GONE
                        binding.rvLightUp.visibility = View.VISIBLE
                        binding.rvUnLightUp.visibility = View.GONE
                    } else if (!isHasLightUpGift && isHasUnLightUpGift) {
                        // 只有未亮灯
                        setLightStyle(binding.tvUnLightUp)
                        binding.tvLightUp.visibility = View.GONE
                        binding.tvUnLightUp.visibility = View.VISIBLE
                        binding.rvLightUp.visibility = View.GONE
                        binding.rvUnLightUp.visibility = View.VISIBLE
                    } else {
                        // With neither lit nor unlit gifts, the header, both tabs and both grids
                        // are hidden.
                        binding.groupHeader.visibility = View.GONE
                        binding.rvLightUp.visibility = View.GONE
                        binding.rvUnLightUp.visibility = View.GONE
                        binding.tvLightUp.visibility = View.GONE
                        binding.tvUnLightUp.visibility = View.GONE
                    }
                }
            }
            onFailure { _, error ->
            }
            onError { _, error ->
            }
        }
    }

    private fun initListener() {
        // dismissAllowingStateLoss still dismisses if the host state has already been saved.
        binding.btnClose.setOnClickListener { dismissAllowingStateLoss() }
        binding.btnRule.setOnClickListener {
            QuickPayWebViewActivity.launch(context, H5UrlConfig.giftWallRulesUrl)
        }
        binding.tvLightUp.setOnClickListener {
            // The guard makes a tap on the already active tab do nothing.
            if (mSelectType == SelectType.UnLightUp) {
                mSelectType = SelectType.LightUp
                setLightStyle(binding.tvLightUp, binding.tvUnLightUp)
                binding.rvLightUp.visibility = View.VISIBLE
                binding.rvUnLightUp.visibility = View.GONE
            }
        }
        binding.tvUnLightUp.setOnClickListener {
            if (mSelectType == SelectType.LightUp) {
                mSelectType = SelectType.UnLightUp
                setLightStyle(binding.tvUnLightUp, binding.tvLightUp)
                binding.rvLightUp.visibility = View.GONE
                binding.rvUnLightUp.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The selected label becomes opaque white at 14sp and the unselected one the same white at
     * 0x99 alpha and 12sp. Either view may be null, as in the single-tab cases that pass only the
     * selected one.
     */
    fun setLightStyle(selectedView: TextView? = null, unselectedView: TextView? = null) {
        selectedView?.let {
            it.setTextColor(Color.parseColor("#FFFFFFFF"))
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        }
        unselectedView?.let {
            it.setTextColor(Color.parseColor("#99FFFFFF"))
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        }
    }
}
