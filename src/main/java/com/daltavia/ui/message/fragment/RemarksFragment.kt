/*
 * Lets the user edit two remarks about a target member, and lists that member's highlight videos
 * with delete support. Arguments from create or start supply the target id and the half-screen
 * flag. onCreateView reads them, wires the views and, 300 ms later, fetches the existing remarks,
 * which fill both inputs and replace the contents of splendidMoments. Saving sends both texts to
 * the server; in half-screen mode a successful save or a tap on the transparent backdrop removes
 * the fragment. A video is deleted through a confirm dialog, then a server call, then a local
 * removal by video id, and an event bus event removes a video deleted elsewhere without a toast.
 */
package com.daltavia.ui.message.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.SensorsTracker
import app.common2.ToastUtil
import app.container.ContainerLauncher
import app.util5.ImageLoader
import cn.iyidui.R
import me.daltavia.R as DaltaviaR
import com.google.android.material.textfield.TextInputEditText
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StatusBarUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.DaltaviaBaseFragment
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.me.bean.RemarksInfoData
import com.daltavia.ui.me.bean.SplendidMomentDataBean
import com.daltavia.ui.message.event.EventDeleteSplendidMomentVideo
import com.daltavia.view.common.Loading
import com.daltavia.view.common.TitleBar2
import api.ApiManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.logging.Logger2

/**
 * Registered on the event bus from onCreateView until onDestroy, so refreshAfterDeleteVideoEvent
 * can arrive at any point in between.
 */
class RemarksFragment : DaltaviaBaseFragment() {

    /**
     * Inflated once and kept; onCreateView reuses it on later calls and detaches it from any old
     * parent before returning it.
     */
    private var mView: View? = null
    val TAG: String = RemarksFragment::class.java.simpleName
    /**
     * Read from the "target_id" argument; when it is empty, initData finishes the host activity
     * and requestSaveRemarks returns without sending a request.
     */
    private var targetId: String? = ""
    /**
     * True only between onResume and onPause; the full-screen back button finishes the activity
     * only while it is true.
     */
    private var isResume: Boolean = false
    /**
     * Set from the "half_screen" argument in initData. It decides whether closing removes this
     * fragment or finishes the activity, and whether the backdrop views and the white status bar
     * are used.
     */
    var halfScreen: Boolean = false
    var deleteDialog: CustomTextHintDialog? = null
    /**
     * Caps both inputs through an InputFilter and is the denominator of both character counters,
     * e.g. 37 typed characters show "37/100".
     */
    val MAX_INPUT_TEXT_LENGTH = 100
    /**
     * Shared by the fetched remarks, both delete paths and the event handler;
     * handleRemarksInfoData replaces its contents in place and keeps the same list object.
     */
    var splendidMoments: MutableList<SplendidMomentDataBean>? = mutableListOf()
    var splendidMomentAdapter: SplendidMomentAdapter? = null

    companion object {

        @JvmStatic
        fun create(targetId: String?, isHalfScreen: Boolean): RemarksFragment {
            val bundle = Bundle()
            bundle.putString("target_id", targetId)
            bundle.putBoolean("half_screen", isHalfScreen)
            val remarksFragment = RemarksFragment()
            remarksFragment.arguments = bundle
            return remarksFragment
        }

        @JvmStatic
        fun start(context: Context, targetId: String?) {
            if (StringUtils.isEmptyString(targetId)) {
                return
            }
            val bundle = Bundle()
            bundle.putString("target_id", targetId)
            ContainerLauncher.startFragment(context, RemarksFragment::class.java, bundle)
        }
    }

    /**
     * With the default true, shows the indicator and disables save, so no save can be sent while
     * loading; false reverses both.
     */
    private fun changeViewStatus(isLoading: Boolean = true) {
        Logger2.debug(TAG, "changeViewStatus($isLoading)")
        if (isLoading) {
            mView?.findViewById<Loading>(DaltaviaR.id.loading_remarks)?.show()
            mView?.findViewById<Button>(DaltaviaR.id.yd_btn_save)?.isEnabled = false
        } else {
            mView?.findViewById<Loading>(DaltaviaR.id.loading_remarks)?.hide()
            mView?.findViewById<Button>(DaltaviaR.id.yd_btn_save)?.isEnabled = true
        }
    }

    /**
     * Does nothing in full-screen mode, so there the activity stays open after a successful save.
     */
    private fun closeHalfFragment(saveSuccess: Boolean) {
        if (halfScreen) {
            Logger2.debug(TAG, "click Transparent Background, finish RemarksFragment")
            val fm = fragmentManager
            fm?.beginTransaction()?.remove(this)?.commit()
        }
    }

    /**
     * Only non-null fields overwrite what is on screen. setText passes through the LengthFilters
     * set in initView, so a remark over 100 characters is cut to 100, and the text watchers update
     * the counters.
     */
    private fun handleRemarksInfoData(remarksInfoData: RemarksInfoData) {
        Logger2.debug(TAG, "remarksInfoData : " + remarksInfoData.toJson())
        remarksInfoData.member_remark?.let { remark ->
            mView?.findViewById<TextInputEditText>(DaltaviaR.id.input_et_remarks)?.apply {
                setText(remark)
            }
        }
        remarksInfoData.recommend_remark?.let { remark ->
            mView?.findViewById<TextInputEditText>(DaltaviaR.id.tx_et_remarks_recommend_member)?.apply {
                setText(remark)
            }
        }

        Logger2.debug(TAG, "remarksInfoData.video_list.size is ${remarksInfoData.video_list?.size}")
        // A null video_list keeps the current videos, while an empty list clears them.
        remarksInfoData.video_list?.let {
            Logger2.debug(TAG, "it.size() == ${it.size}")
            splendidMoments?.clear()
            splendidMoments?.addAll(it)
            Logger2.debug(TAG, "splendidMoments.size() is ${splendidMoments?.size}")
            splendidMomentAdapter?.notifyDataSetChanged()
        }
    }

    private fun initData() {
        targetId = arguments?.getString("target_id", "")
        // finish() only asks the activity to close; the rest of setup still runs with the empty
        // id.
        if (StringUtils.isEmptyString(targetId)) {
            activity?.finish()
        }
        Logger2.debug(TAG, "initData::: targetId = $targetId")
        // The ?: false covers a fragment created without arguments.
        halfScreen = arguments?.getBoolean("half_screen", false) ?: false
        Logger2.debug(TAG, "initData:: halfScreen = $halfScreen")
    }

    private fun initView() {
        // Inside apply, findViewById on the title bar returns the title bar itself, because
        // View.findViewById matches its own id first.
        mView?.findViewById<TitleBar2>(DaltaviaR.id.titleBar)?.apply {
            setMiddleTitle(resources.getString(R.string.yd_title_set_remarks))
            if(!halfScreen) {
                val layoutParams = findViewById<TitleBar2>(DaltaviaR.id.titleBar)?.layoutParams as? ConstraintLayout.LayoutParams
                layoutParams?.let {
                    // Full-screen mode pins the title bar to the top of the parent with no margin;
                    // half-screen mode keeps the layout's own constraints.
                    it.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    it.topMargin = 0
                    findViewById<TitleBar2>(DaltaviaR.id.titleBar)?.layoutParams = it
                }
            }

            setLeftImg(0)
            leftImg.apply {
                // Half-screen mode removes the fragment. Full-screen mode finishes the activity
                // only while resumed, so a tap while paused only records the tracking event.
                setOnClickListener {
                    if (halfScreen) {
                        closeHalfFragment(false)
                    } else {
                        if (isResume)
                            activity?.finish()
                    }
                    SensorsTracker.trackDefaultEvent()
                }
            }
        }

        // Posting on the button defers the first fetch until 300 ms after setup. The request and
        // the loading state are both set in one main-thread runnable, so the loading state is in
        // place before a Retrofit callback can clear it.
        mView?.findViewById<Button>(DaltaviaR.id.yd_btn_save)?.postDelayed({
            requestForRemarksInfo()
            changeViewStatus()
        }, 300)

        // The button is disabled at once; the request callbacks re-enable it through
        // changeViewStatus(false) when the save finishes or fails.
        mView?.findViewById<Button>(DaltaviaR.id.yd_btn_save)?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                mView?.findViewById<Button>(DaltaviaR.id.yd_btn_save)?.isEnabled = false
                SensorsTracker.trackViewEvent("提交_填写介绍嘉宾的信息")
                requestSaveRemarks()
            }
        })

        // 监听推荐信息输入框的字数变化
        mView?.findViewById<TextInputEditText>(DaltaviaR.id.tx_et_remarks_recommend_member)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // A null or empty text shows "0/100"; otherwise the counter shows the current length,
            // which the LengthFilter keeps at 100 or below.
            override fun afterTextChanged(s: Editable?) {
                if (s?.length == null || s.length == 0) {
                    mView?.findViewById<TextView>(DaltaviaR.id.tv_word_count_of_recommend_member)?.text = "0/$MAX_INPUT_TEXT_LENGTH"
                } else {
                    mView?.findViewById<TextView>(DaltaviaR.id.tv_word_count_of_recommend_member)?.text = "${s.length}/$MAX_INPUT_TEXT_LENGTH"
                }
            }
        })

        // 监听嘉宾备注信息框的字数变化
        mView?.findViewById<TextInputEditText>(DaltaviaR.id.input_et_remarks)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Same counter rule as the recommend input, e.g. an empty input shows "0/100" and 100
            // characters show "100/100".
            override fun afterTextChanged(s: Editable?) {
                if (s?.length == null || s.length == 0) {
                    mView?.findViewById<TextView>(DaltaviaR.id.tv_word_count_of_et_remarks)?.text = "0/$MAX_INPUT_TEXT_LENGTH"
                } else {
                    mView?.findViewById<TextView>(DaltaviaR.id.tv_word_count_of_et_remarks)?.text = "${s.length}/$MAX_INPUT_TEXT_LENGTH"
                }
            }
        })

        // 限定字数
        val inputFilters = arrayOf(InputFilter.LengthFilter(MAX_INPUT_TEXT_LENGTH))
        // Both inputs share one filter array; LengthFilter holds only its maximum, so sharing it
        // does not mix their state.
        mView?.findViewById<TextInputEditText>(DaltaviaR.id.input_et_remarks)?.filters = inputFilters
        mView?.findViewById<TextInputEditText>(DaltaviaR.id.tx_et_remarks_recommend_member)?.filters = inputFilters

        // Half-screen mode shows a transparent backdrop and a white bottom panel; tapping the
        // backdrop removes only this fragment and leaves the activity open.
        if (halfScreen) {
            mView?.findViewById<View>(DaltaviaR.id.view_transparent_bg)?.visibility = View.VISIBLE
            mView?.findViewById<View>(DaltaviaR.id.view_bottom_white_bg)?.visibility = View.VISIBLE
            // 点击透明背景时，关闭半屏布局，不 finish()
            mView?.findViewById<View>(DaltaviaR.id.view_transparent_bg)?.setOnClickListener {
                closeHalfFragment(false)
            }
        } else {
            mView?.findViewById<View>(DaltaviaR.id.view_transparent_bg)?.visibility = View.GONE
            mView?.findViewById<View>(DaltaviaR.id.view_bottom_white_bg)?.visibility = View.GONE
        }
    }

    private fun requestForRemarksInfo() {
        // Both callbacks stop if the context's activity is no longer alive. Otherwise the loading
        // state is cleared whether the call succeeded or not, and a failed call shows a network
        // error.
        ApiManager.getInstance().getMemberRemark(targetId).enqueue(object : Callback<RemarksInfoData> {
            override fun onFailure(call: Call<RemarksInfoData>?, t: Throwable?) {
                if (!ActivityUtils.isActivityAlive(context)) return
                // 直接提示请求失败
                ApiManager.showNetworkError(context, "请求失败", t)
                changeViewStatus(false)
            }

            override fun onResponse(call: Call<RemarksInfoData>?, response: Response<RemarksInfoData>) {
                if (!ActivityUtils.isActivityAlive(context)) return
                Logger2.debug(TAG, "onResponse : ${response.body().toString()}")
                if (response.isSuccessful && response.body() != null) {
                    // The body is checked for null just above, so the non-null assertion cannot
                    // throw here. Any video_list replaces the contents of splendidMoments.
                    handleRemarksInfoData(response.body()!!)
                }
                changeViewStatus(false)
            }
        })
    }

    /**
     * Sends the current text of both inputs as strings, even when they are empty.
     */
    private fun requestSaveRemarks() {
        // An empty targetId returns before any request is made.
        if (StringUtils.isEmptyString(targetId)) return
        mView?.findViewById<Loading>(DaltaviaR.id.loading_remarks)?.show()
        ApiManager.getInstance().saveMemberRemark(targetId, "${mView?.findViewById<TextInputEditText>(DaltaviaR.id.input_et_remarks)!!.text}", "${mView?.findViewById<TextInputEditText>(DaltaviaR.id.tx_et_remarks_recommend_member)!!.text}")
                .enqueue(object : Callback<ApiResult> {
                    override fun onFailure(call: Call<ApiResult>?, t: Throwable?) {
                        if (!ActivityUtils.isActivityAlive(context)) return
                        mView?.findViewById<Loading>(DaltaviaR.id.loading_remarks)?.hide()
                        ApiManager.showNetworkError(context, "请求失败", t)
                        changeViewStatus(false)
                    }

                    override fun onResponse(call: Call<ApiResult>?, response: Response<ApiResult>) {

                        if (!ActivityUtils.isActivityAlive(context)) return

                        mView?.findViewById<Loading>(DaltaviaR.id.loading_remarks)?.hide()
                        // Only the HTTP status is checked here; the ApiResult body is not read. A
                        // non-success status is passed to handleResponseSimple.
                        if (response.isSuccessful) {
                            ToastUtil.showText("保存成功")
                            closeHalfFragment(true)
                        } else {
                            ApiManager.handleResponseSimple(context, response)
                        }
                        changeViewStatus(false)
                    }
                })
    }

    /**
     * Removes a row by index from splendidMoments and refreshes the adapter. A null or empty list,
     * a negative index or an index at or past size leaves the list unchanged; when needToast is
     * true, the toast is shown before these checks.
     */
    fun handleRemoveData(position: Int, needToast: Boolean = true) {

        if (needToast) {
            ToastUtil.showText("视频已删除")
        }

        Logger2.debug(TAG, "handleRemoveData($position)")
        if (null == splendidMoments) {
            return
        }
        splendidMoments?.apply {
            if (isEmpty() || position < 0)
                return
            if (position < size) {
                removeAt(position)
                splendidMomentAdapter?.notifyDataSetChanged()
            }
        }

    }

    /**
     * halfScreen is already set here, because initData runs in onCreateView, which comes before
     * onActivityCreated. Only full-screen mode turns the status bar white.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (!halfScreen) {
            activity?.apply {
                StatusBarUtils.setStatusBarColor(this, Color.WHITE)
            }
        }
    }

    override fun getDataWithRefresh() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mView == null) {
            mView = inflater.inflate(R.layout.daltavia_fragment_remarks, container, false)
        }
        // initData and initView run on every call, including when the cached mView is reused.
        initData()
        initView()
        (mView?.parent as? ViewGroup)?.removeView(mView)
        // The tag is the "fragment_type" argument, 0 when that key is missing, or null when there
        // are no arguments.
        mView?.tag = arguments?.getInt("fragment_type")
        EventBusManager.register(this)
        return mView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreateView.
        EventBusManager.unregister(this)
    }

    override fun onPause() {
        super.onPause()
        isResume = false
    }

    override fun onResume() {
        super.onResume()
        isResume = true
    }

    /**
     * Delivered on the main thread. The scan keeps the last matching index, so for ids [a, b, a]
     * and event a, row 2 is removed. With no match, positionToDelete stays -1 and the method
     * returns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshAfterDeleteVideoEvent(event: EventDeleteSplendidMomentVideo) {

        Logger2.debug(TAG, "refreshAfterDeleteVideoEvent : ${event.videoId}")

        splendidMoments?.apply {
            var positionToDelete = -1
            val videoId = event.videoId

            forEachIndexed { index, element ->
                element.video_id?.apply {
                    if (videoId == this)
                        positionToDelete = index
                }
            }

            if (positionToDelete < 0 || positionToDelete >= size) return

            handleRemoveData(positionToDelete, false)
        }

    }

    /**
     * Deletes the video at the given row on the server, then locally. A null or empty list only
     * refreshes the adapter, and an out-of-range index or a row without video_id does nothing. The
     * index is used only to read the video id before the request.
     */
    fun requestRemoveData(positionToDelete: Int) {

        Logger2.debug(TAG, "requestRemoveData($positionToDelete)")

        if (null == splendidMoments) {
            splendidMomentAdapter?.notifyDataSetChanged()
            return
        }

        splendidMoments?.apply {

            if (isEmpty()) {
                splendidMomentAdapter?.notifyDataSetChanged()
                return
            }

            if (positionToDelete < size && positionToDelete >= 0) {
                this[positionToDelete].video_id?.apply {
                    val videoId = this
                    mView?.findViewById<Loading>(DaltaviaR.id.loading_remarks)?.show()
                    // Both callbacks hide the loading indicator; this path does not touch the save
                    // button's state.
                    ApiManager.getInstance().deleteWonderfulVideoRecord(videoId.toString(), targetId).enqueue(object : Callback<ApiResult> {
                        override fun onFailure(call: Call<ApiResult>?, t: Throwable?) {
                            if (!ActivityUtils.isActivityAlive(context)) return
                            mView?.findViewById<Loading>(DaltaviaR.id.loading_remarks)?.hide()
                            ApiManager.showNetworkError(context, "请求失败", t)
                        }

                        override fun onResponse(call: Call<ApiResult>?, response: Response<ApiResult>?) {
                            if (!ActivityUtils.isActivityAlive(context)) return
                            mView?.findViewById<Loading>(DaltaviaR.id.loading_remarks)?.hide()
                            if (response != null && response.isSuccessful) {
                                // The list may have changed while the request was in flight, so
                                // the row is looked up again by its video id; handleRemoveData
                                // ignores a negative index.
                                handleRemoveData(splendidMoments?.indexOfFirst { it.video_id == videoId } ?: -1)
                            } else {
                                ToastUtil.showText("视频删除失败")
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Returns without showing a dialog when there is no activity. The positive button dismisses
     * the dialog and calls requestRemoveData with the same index, which is checked against the
     * list only at that point.
     */
    fun showDeleteDialog(positionToDelete: Int) {

        val activitySelf = activity ?: return

        deleteDialog = CustomTextHintDialog(activitySelf)
                .setTitleText(getString(R.string.dialog_title_delete_small_video))
                .setNegativeText(getString(R.string.dialog_negative_button))
                .setPositiveText(getString(R.string.dialog_positive_button))
                .setOnClickListener(object : CustomTextHintDialog.ClickListener {
                    override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                        deleteDialog?.dismiss()
                    }

                    override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                        deleteDialog?.dismiss()
                        requestRemoveData(positionToDelete)
                    }

                })
        deleteDialog?.show()
    }

    /**
     * Keeps its own moments reference and context. context is lateinit and must be set before
     * onCreateViewHolder runs, or the first inflate throws.
     */
    class SplendidMomentAdapter : RecyclerView.Adapter<SplendidMomentAdapter.SplendidMomentVH>() {

        lateinit var context: Context
        var moments: List<SplendidMomentDataBean>? = null
        var listener: RemarksFragment.SplendidMomentAdapter.MomentActionListener? = null

        inner class SplendidMomentVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val v: View = itemView
        }

        override fun getItemCount(): Int {

            return moments?.size ?: 0
        }

        /**
         * Click listeners capture the position at bind time; notifyDataSetChanged after a removal
         * rebinds the visible rows with fresh positions. The thumbnail image both starts playback
         * and shows the rounded picture.
         */
        override fun onBindViewHolder(holder: SplendidMomentVH, position: Int) {
            val moment: SplendidMomentDataBean? = moments?.get(position)

            moment ?: return

            holder.apply {

                v.findViewById<AppCompatImageButton>(DaltaviaR.id.ibn_remove_splendid_moment).setOnClickListener {
                    listener?.remove(position)
                }

                v.findViewById<AppCompatImageButton>(DaltaviaR.id.ibn_play_splendid_moment).setOnClickListener {
                    listener?.onPlay(position)
                }

                v.findViewById<ImageView>(DaltaviaR.id.iv_splendid_moment).setOnClickListener {
                    listener?.onPlay(position)
                }

                ImageLoader.getInstance().loadAvatarRounded(context,
                        v.findViewById<ImageView>(DaltaviaR.id.iv_splendid_moment),
                        moment.pic_url, 10f, R.drawable.ic_edit_man_avatar_default)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SplendidMomentVH {

            return SplendidMomentVH(LayoutInflater.from(context).inflate(R.layout.daltavia_item_splendid_moment, parent, false))
        }

        /**
         * Both callbacks receive the adapter position captured when the row was bound, not the
         * item itself.
         */
        interface MomentActionListener {

            fun onPlay(position: Int)

            fun remove(position: Int)
        }
    }
}
