/*
 * A bottom-sheet dialog that shows a guest's avatar, nickname and certification state above a list
 * of profile fields the viewer fills in and submits. The dialog starts loading the member and the
 * field configuration through a fragment-scoped view model. Each result rebuilds the list, and the
 * rebuilt items refill the adapter. The confirm button gathers the items into a request map. A
 * true flag from the view model marks the target as done in the activity-scoped report map and
 * closes the dialog. On any dismissal without that mark, the target is reported as unfinished.
 */
package com.daltavia.ui.live.strict.auth.dialog.info

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.AnalyticsSdk
import app.common2.ToastUtil
import app.event.model.LifecycleCallback
import app.event2.ClickEvent
import app.image.GlideImageLoader
import app.live2.LiveLoggerHolder
import app.sensors.AnalyticsService
import com.google.gson.internal.LinkedTreeMap
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.uikit.containers.BaseBottomDialogFragment
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.base.view.BaseDialog
import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import com.daltavia.ui.live.strict.auth.StrictVideoAuthViewModel
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.view.common.EmptyDataView
import me.daltavia.R

class StrictAuthEditInfoDialogFragment : BaseBottomDialogFragment() {

    companion object {

        const val TAG = "StrictAuthEditInfoDialogFragment"

        @JvmStatic
        fun show(
            manager: FragmentManager,
            member: V2Member?,
            room: MelveRenRoom?,
        ) {
            // Target and room are set as plain fields on the new instance before it is shown.
            StrictAuthEditInfoDialogFragment().apply {
                mTargetId = member?.id
                mRoom = room
            }.show(manager, TAG)
        }

    }

    /**
     * Taken from member?.id, so it can be null. It is also the key into the shared report map.
     */
    var mTargetId: String? = null

    var mRoom: MelveRenRoom? = null

    val mViewModel: StrictAuthEditInfoViewModel by lazy {
        ViewModelProvider(this).get(StrictAuthEditInfoViewModel::class.java)
    }

    /**
     * Scoped to the activity, so the report map outlives this dialog and is shared by later
     * instances shown in the same activity.
     */
    private val mVideoViewModel: StrictVideoAuthViewModel by lazy {
        ViewModelProvider(requireActivity()).get(StrictVideoAuthViewModel::class.java)
    }

    /**
     * For these keys the raw first option is sent as is, so a value like a birthday string is not
     * parsed as a number.
     */
    val requireSet = setOf("wechat", "birthday", "company") // 这些字段按原值提交，不转为整数

    /**
     * Items whose tip is in this set are left out of the submit map entirely.
     */
    val excludeSet = setOf("location_id") // 不需要回传

    private val mStrictAdapter = StrictAuthInfoListAdapter()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        object : BaseDialog(requireContext()) {

            // Window placement, dimming, animation, corner radius and size are applied here,
            // before the dialog is shown.
            override fun setUiBeforShow() {
                setLocation(1)
                setDimAmount(0F)
                setAnimationType(5)
                setDialogRudis(16F)
                setDialogSize(1.0, 0.0)
            }

            override fun getLayoutId() = 0

            override fun initDataAndView() {
            }

        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? =
        inflater.inflate(cn.iyidui.R.layout.fragment_dialog_strict_auth_edit_info, container)

    /**
     * This runs for every kind of dismissal, including a successful submit. That is why the
     * success path writes true into the map before it dismisses. A null target id finds no entry,
     * so it is reported too.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // 资料未完成时上报
        if (mVideoViewModel.reportStatus.value?.get(mTargetId) != true) {
            LiveLoggerHolder.getLogger().debug(TAG, "report unfinished user info $mTargetId")
            mVideoViewModel.reportUnfinishedUser(mTargetId)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.iv_struct_auth_edit_close).setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        requireView().findViewById<RecyclerView>(R.id.rv_strict_auth_edit_info_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mStrictAdapter
        }

        requireView().findViewById<TextView>(R.id.v_strict_auth_edit_confirm).setOnClickListener(object : NoDoubleClickListener() {

            override fun onNoDoubleClick(view: View) {
                // The map keeps insertion order: member_id first, then the items in list order.
                // member_id is null if the member has not loaded.
                val map = LinkedTreeMap<String, Any?>()
                map["member_id"] = mViewModel.memberLiveData.value?.member_id?.toInt()
                mViewModel.itemsLiveData.value?.apply {
                    val size = this.size
                    for (index in 0 until size) {
                        val item = this[index]
                        // Checks run in this order: excluded keys are skipped. An enabled item
                        // with an empty description shows a toast and aborts the whole submit, so
                        // no request is sent. Any other item adds its value.
                        item.tip.let { key ->
                            if (key in excludeSet) {
                                // 不需要回传
                            } else if (item.enabled && StringUtils.isEmptyString(item.description)) {
                                // 此项是必填项
                                ToastUtil.showText("${item.remark} 尚未填写")
                                return
                            } else try {
                                val value = if (key in requireSet) {
                                    item.options[0]
                                } else {
                                    // Numeric options go through Double first. For example, "3.0"
                                    // becomes 3.0 and then 3, and "12" becomes 12.
                                    item.options[0]?.toDouble()?.toInt()
                                }
                                map[key] = value
                                // For living_condition the second option also goes out as
                                // house_city_id. For example, "110100.0" becomes 110100.
                                if ("living_condition" == key && item.options[1] != null) {
                                    map["house_city_id"] = item.options[1]?.toDouble()?.toInt()
                                }
                            } catch (e: Exception) {
                                LiveLoggerHolder.getLogger().warn(
                                    "StrictAuthEditInfoDialogFragment",
                                    "error item : ${item.remark}, value : ${item.options[0]}"
                                )
                            }
                        }
                    }
                }

                // The click event is recorded only when the analytics service is available. It
                // happens before the submit call.
                val lifecycle: LifecycleCallback? =
                    AnalyticsSdk.getService(AnalyticsService::class.java)
                lifecycle?.bindCallback(ClickEvent("完成并发送", "用户资料完善核实"))

                mViewModel.submitPreferences(map)
            }
        })

        mViewModel.memberLiveData.observe(viewLifecycleOwner) {
            // A null member replaces the content with the request-error view.
            it ?: return@observe onInflateMemberErrorViews(EmptyDataView.Model.REQUEST_ERROR)
            requireView().findViewById<EmptyDataView>(R.id.edv_strict_auth_edit_status).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_strict_auth_edit_nickname).text = it.nickname
            val passZhima = it.zhima_auth == V2Member.ZhimaAuth.PASS
            val passVideo = it.video_auth?.status == "avaliable"
            requireView().findViewById<TextView>(R.id.tv_strict_auth_edit_certificate).apply {
                // The certificate label shows only when both checks pass. Otherwise a long toast
                // names what is missing: the first message when only zhima passed, the second when
                // only video passed, the third when neither did.
                if (passZhima && passVideo) {
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                    ToastUtil.showTextWithDuration(
                        when {
                            passZhima -> "该嘉宾头像暂未认证"
                            passVideo -> "该嘉宾暂未实名认证"
                            else -> "该嘉宾暂未头像和实名认证"
                        }, Toast.LENGTH_LONG
                    )
                }
            }
            GlideImageLoader.loadUrlIntoViewWithRes(
                requireView().findViewById<ImageView>(R.id.iv_strict_auth_edit_avatar),
                it.avatar_url,
                isCircle = true
            )
            // The config may still be null here. The config observer also calls buildInfoItems, so
            // whichever result arrives last builds with both values.
            mViewModel.buildInfoItems(this, it, mViewModel.configLiveData.value)
        }
        mViewModel.configLiveData.observe(viewLifecycleOwner) {
            it ?: return@observe onInflateMemberErrorViews(EmptyDataView.Model.REQUEST_ERROR)
            requireView().findViewById<EmptyDataView>(R.id.edv_strict_auth_edit_status).visibility = View.GONE
            mViewModel.buildInfoItems(this, mViewModel.memberLiveData.value, it)
        }
        // The adapter's list is fully replaced and redrawn on every new item list.
        mViewModel.itemsLiveData.observe(viewLifecycleOwner) {
            mStrictAdapter.items.clear()
            mStrictAdapter.items.addAll(it)
            mStrictAdapter.notifyDataSetChanged()
        }
        // Refreshes a single row by the position the view model posts.
        mViewModel.indexLiveData.observe(viewLifecycleOwner) {
            mStrictAdapter.notifyItemChanged(it)
        }
        mViewModel.flagLiveData.observe(viewLifecycleOwner) { flag ->
            if (flag) {
                // The target is marked first so the onDismiss triggered by the next line skips the
                // report. The call still dismisses if state was already saved.
                mVideoViewModel.reportStatus.value?.put(mTargetId!!, true)
                dismissAllowingStateLoss()
            }
        }

        // The observers are attached before both loads start. The NO_DATA view then covers the
        // content until an observer hides it.
        mViewModel.loadMember(mTargetId, mRoom)
        mViewModel.loadConfiguration()
        onInflateMemberErrorViews(EmptyDataView.Model.NO_DATA)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 updates the WeChat row and 3 updates the school row. A missing extra
        // becomes an empty string, which the helper ignores.
        if (resultCode == Activity.RESULT_OK) {
            val defaultStr = data?.getStringExtra("single_info_default_data")
                ?: ""
            when (requestCode) {
                0 -> {
                    findListItemAndNotifyChanged("微信", defaultStr, defaultStr, "wechat")
                }
                3 -> {
                    val tipStr =
                        data?.getStringExtra("single_info_edit_tip_data")
                            ?: ""
                    findListItemAndNotifyChanged("学校", tipStr, defaultStr, "university")
                }
            }
        }
    }

    /**
     * The row is matched by its display remark, not by its key. It is changed only when the new
     * description is non-empty and differs from the current one. The new value goes into
     * options[0], the row is marked required, and the adapter is notified at item.index, which
     * must match the adapter position.
     */
    private fun findListItemAndNotifyChanged(
        remark: String,
        description: String,
        value: String,
        logTag: String,
    ) {
        mViewModel.itemsLiveData.value?.let {
            val item = it.find { item -> item.remark == remark }
            if (item != null && !StringUtils.isEmptyString(description)) {
                if (item.description != description) {
                    item.description = description
                    item.options[0] = value
                    item.required = true
                    mStrictAdapter.notifyItemChanged(item.index)
                    LiveLoggerHolder.getLogger().verbose(
                        "StrictVideoAuthActivity",
                        "$logTag :info : $item.info, raw : ${item.options[0]}"
                    )
                }
            }
        }
    }

    /**
     * The retry click reloads only the data that is still null. For example, if the member loaded
     * but the config failed, only loadConfiguration runs.
     */
    private fun onInflateMemberErrorViews(model: EmptyDataView.Model) {
        requireView().findViewById<EmptyDataView>(R.id.edv_strict_auth_edit_status).visibility = View.VISIBLE
        requireView().findViewById<EmptyDataView>(R.id.edv_strict_auth_edit_status).setView(
            model, object : EmptyDataView.OnClickViewListener {
                override fun onClick(view: View) {
                    if (mViewModel.memberLiveData.value == null) {
                        mViewModel.loadMember(mTargetId, mRoom)
                    }
                    if (mViewModel.configLiveData.value == null) {
                        mViewModel.loadConfiguration()
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            })
    }

}
