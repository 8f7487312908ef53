/*
 * Runs a report screen. It loads report categories for a target member and lets the user pick a
 * first-level reason and, where that reason has sub-items, a second-level type. The user can also
 * enter an amount or account ID, an explanation and up to nine photos, and everything is posted as
 * a multipart request. onCreate calls initData, which reads the target and mode flags and fetches
 * the blacklist state before the categories, and then initView, which wires the lists, fields and
 * submit button. Selection indexes, required-input flags and the aligned bitmap and Uri lists are
 * shared state, restyled through checkButtonState and checked again on submit.
 */
package com.daltavia.ui.report_center

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import com.google.android.material.internal.TextWatcherAdapter
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.event.EventBusManager
import com.daltavia.event.EventRefreshIsblack
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.base.view.ScrollViewWithRecycleView
import com.daltavia.ui.gift.widget.GridDividerItemDecoration
import com.daltavia.ui.home.adapter.ReportCenterAdapter
import com.daltavia.ui.live.group.view.SwitchButton
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.picture_viewer.ChoosePhotoActivity
import com.daltavia.ui.picture_viewer.ImageViewerActivity
import com.daltavia.ui.report_center.adapter.ReportPhotoAdapter
import com.daltavia.ui.report_center.bean.Report
import com.daltavia.ui.report_center.bean.ReportCenterEntity
import com.daltavia.ui.report_center.bean.ReportCenterEntity.ReportData
import com.daltavia.view.common.CustomLoadingButton
import com.daltavia.view.common.Loading
import com.daltavia.view.common.SlidEditText
import app.apm.config.ModuleConfigManager
import app.account.FollowHelper
import java.io.File
import java.io.FileNotFoundException
import java.util.ArrayList
import app.live2.LiveLoggerHolder
import me.daltavia.R
import permission2.PermissionModule
import callback.ApiCallback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import app.net.result.PermissionCallback
import permission.StoragePermission
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import router.Router
import app.analytics2.SensorsTracker
import app.common2.ToastUtil
import app.util5.PrefUtils
import app.util5.logWarning

/**
 * Screen state lives in plain fields: the selection indexes, flags and photo lists last only as
 * long as this activity instance, and no field is written to a saved-state bundle.
 */
class ReportCenterActivity : AppCompatActivity() {
    /**
     * Log tag taken from the entity class's simple name, not from this activity's name.
     */
    private val TAG = ReportCenterEntity::class.java.simpleName
    /**
     * Compared with a first-level category title. On a match, the shared et_money_sum field
     * becomes a required ID input limited to 12 characters, and its text is sent as blindID.
     */
    private val TRUMPET_EVVANIX = "小号相亲"
    /**
     * Compared with a first-level category title. On a match, et_money_sum becomes a required
     * amount input limited to 7 characters, and reportApi turns its text into the money parameter.
     */
    private val MONEY_SWINDLED = "欺诈骗钱"
    /**
     * First-level categories from the server, in adapter order; mFirstSelectedPosition indexes
     * into it. getReportData appends to this list without clearing it first.
     */
    private val mReportList = ArrayList<ReportData>()
    /**
     * When false, initData forces mIsCupid off, getReportData sends showBlackUser = 1, and
     * initView hides the report_rl row holding the blacklist switch.
     */
    var isShowSwitchButton = true
    /**
     * Set on each first-level click from isReportUpLoadImgRequired; while true, at least one photo
     * must be picked and must resolve to an existing file before anything is sent.
     */
    var mChoosePicture = false
    /**
     * True when the explanation text is required for the chosen category. The rule for cid "6" is
     * inverted between matchmaker mode and normal mode in the first adapter's click handler.
     */
    var mConnect = false
    /**
     * Holds this from construction and is assigned this again in onCreate; it is used for
     * resources, dialogs, network errors and starting activities.
     */
    @JvmField
    var mContext: Context = this
    /**
     * Member being reported, taken from the route or the member_id extra; it goes to the
     * relationship lookup, the category request and the report itself.
     */
    var mTargetId: String? = null
    /**
     * Matchmaker mode changes the title, makes photos always required and flips which categories
     * require the explanation.
     */
    var mIsCupid = false
    /**
     * Values "6" and "2" make photos required for every category, and reportApi rewrites this
     * field before sending.
     */
    var report_source: String? = null
    var report_source_id: String? = null
    /**
     * Uris of picked photos, index-aligned with the bitmaps in mBitmapList. setBitmap adds a Uri
     * only after its bitmap was inserted, and clickDelete removes the same index from both lists.
     * Its size drives the n/9 counter and the photo-required checks.
     */
    @JvmField
    val mFileList = ArrayList<Uri?>()
    /**
     * Backing list of mImageAdapter. initView seeds it with one null entry that stays last while
     * fewer than nine photos are held; addBitmap inserts before that null, and the null is dropped
     * once nine bitmaps are present.
     */
    @JvmField
    val mBitmapList = ArrayList<Bitmap?>()
    /**
     * Kept so a second blacklist prompt is not opened while one is already showing.
     */
    private var defriendDialog: CustomTextHintDialog? = null
    /**
     * Built during construction around the same mBitmapList instance, so every change to that list
     * must be followed by a notify call on this adapter.
     */
    @JvmField
    var mImageAdapter = ReportPhotoAdapter(mContext, mBitmapList)
    /**
     * Index into mReportList of the checked first-level item, or -1 while none is selected;
     * checkButtonState and the submit handler treat -1 as a missing reason.
     */
    private var mFirstSelectedPosition = -1
    /**
     * Index into secondData, or -1. showSecondList resets it to -1 every time the first-level
     * selection changes.
     */
    private var mSecondSelectedPosition = -1
    private var mFirstAdapter: ReportCenterAdapter? = null
    /**
     * Created lazily the first time a first-level item with sub-items is chosen, and reused
     * afterwards with a new data list.
     */
    private var mSecondAdapter: ReportCenterAdapter? = null
    /**
     * Sub-item list of the current first-level item, shared with mSecondAdapter; showSecondList
     * clears its isChecked flags.
     */
    private var secondData: ArrayList<ReportData>? = null
    private var isRouter = false
    /**
     * Created in initView and reused by showSecondList for the second grid, so initView has to run
     * before any first-level click.
     */
    private lateinit var mDecoration: GridDividerItemDecoration
    /**
     * Loaded from preferences in initData. Its report_categories_img_required list names the
     * category cids that need photos.
     */
    private var v3Configuration: V3Configuration? = null
    /**
     * Whether the target is already blacklisted, filled by getBlackState before the categories
     * load; while true, report never shows the blacklist prompt.
     */
    private var isBlack = false

    init {
        // Registers construction with the activity monitor helper; the lifecycle overrides below
        // report onCreate, onResume, onPause and onDestroy to the same helper.
        AsmActivityHelper.recordAtConstructor(this)
    }

    /**
     * 添加图片到list同时刷新界面
     *
     * @param bitmap
     */
    private fun addBitmap(bitmap: Bitmap?) {
        // A null bitmap means decoding failed. Only the toast is shown, and setBitmap then skips
        // adding the Uri, keeping both lists aligned.
        if (bitmap != null) {
            // 设置到列表后面
            mBitmapList.add(mBitmapList.size - 1, bitmap)
            // Example: eight photos plus the trailing null is size 9; inserting a ninth gives size
            // 10, so the trailing null is removed and the grid holds exactly nine photos with no
            // empty slot.
            if (mBitmapList.size == 10) {
                mBitmapList.removeAt(mBitmapList.size - 1)
            }
            logWarning("ReportModule", "mList.size : :  " + mBitmapList.size)
            mImageAdapter.notifyDataSetChanged() // 数据改变时刷新
        } else {
            ToastUtil.showText("选择照片出错，请重新选择")
        }
    }

    /**
     * 检查确定/发送按钮是否可用
     */
    private fun checkButtonState() {
        // Only changes the submit button's alpha and background; it does not block clicks, which
        // the submit handler does with its own checks. Each paramX is true when one required input
        // is missing: no reason, sub-items with none picked, an empty amount or ID for the two
        // special titles, an empty explanation while mConnect is set, or no photo while
        // mChoosePicture is set.
        val s = (findViewById<View>(R.id.et_money_sum) as EditText).text.trim().toString()
        val size = mReportList.size
        // The range check gives a null title while nothing is selected or before categories load,
        // so paramThree and paramFour stay false then.
        val title =
                if (mFirstSelectedPosition in 0 until size) mReportList[mFirstSelectedPosition].title else null
        val s1 = (findViewById<View>(R.id.et_reason) as EditText).text.toString()
        val paramOne = mFirstSelectedPosition == -1
        val paramTwo: Boolean
        val size2 = mReportList.size
        paramTwo = if (mFirstSelectedPosition in 0 until size2) {
            val paramTwoIf = mReportList[mFirstSelectedPosition].subs
            !paramTwoIf.isNullOrEmpty() && mSecondSelectedPosition == -1
        } else {
            false
        }
        val paramThree = MONEY_SWINDLED == title && TextUtils.isEmpty(s)
        val paramFour = TRUMPET_EVVANIX == title && TextUtils.isEmpty(s)
        val paramFive = mConnect && TextUtils.isEmpty(s1)
        val paramSix = mChoosePicture && mFileList.isEmpty()
        // Any single missing input dims the button to half opacity.
        if (paramOne || paramTwo || paramThree || paramFour || paramFive || paramSix) {
            findViewById<View>(R.id.tv_submit).alpha = 0.5f
            findViewById<View>(R.id.tv_submit)
                    .setBackgroundResource(cn.iyidui.R.drawable.bg_report_center_btn_normal)
        } else {
            findViewById<View>(R.id.tv_submit).alpha = 1.0f
            findViewById<View>(R.id.tv_submit).setBackgroundResource(cn.iyidui.R.drawable.bg_report_center_btn)
        }
        LiveLoggerHolder.getLogger().info(TAG, "checkButtonState :: paramOne = " + paramOne +
                ",paramTwo=" + paramTwo + "，paramThree=" + paramThree + ",paramFour=" + paramFour +
                ",paramFive=" + paramFive)
    }

    /**
     * Asks FollowHelper for the relationship with targetId, stores is_black in isBlack and then
     * runs callback; initData passes getReportData as callback so categories load only after the
     * blacklist state is known. A null status counts as not blacklisted.
     */
    private fun getBlackState(targetId: String?, callback: () -> Unit) {
        val relationCallback = object : FollowHelper.NoOpCallback() {
            override fun onRelationResolved(
                status: RelationshipStatus?,
                button: CustomLoadingButton?,
                uiState: Int
            ): Boolean {
                isBlack = status?.is_black ?: false
                callback.invoke()
                return super.onRelationResolved(status, button, uiState)
            }
        }
        FollowHelper(this).fetchRelationship(targetId, relationCallback, true)
    }

    /**
     * Returns the explanation text as typed, or an empty string when it is empty; its length
     * drives the n/200 counter.
     */
    private fun getEditTextContent(): String {
        val s = (findViewById<View>(R.id.et_reason) as EditText).text.toString()
        logWarning(TAG, "getEditTextContent :: editTextContent = $s")
        return if (!TextUtils.isEmpty(s)) {
            s
        } else ""
    }

    /**
     * Shows the loading view, requests the categories for targetId, and appends a successful
     * non-empty list to mReportList. notifyData runs on every response, including unsuccessful
     * ones, while a failure only hides the loading view and shows a network error.
     */
    private fun getReportData(targetId: String?) {
        findViewById<Loading>(R.id.report_center_loading).show()
        // showBlackUser is 1 only when the switch row is hidden, and 0 otherwise.
        val showBlackUser = if (!isShowSwitchButton) 1 else 0
        ApiManager.getInstance().getReportCategories(targetId, showBlackUser)
                .enqueue(object : Callback<ReportCenterEntity> {
                    override fun onFailure(call: Call<ReportCenterEntity>?, t: Throwable?) {
                        // Callbacks can arrive after the activity is gone, so validity is checked
                        // before any view lookup.
                        if (!ActivityUtils.isActivityValid(this@ReportCenterActivity)) return
                        findViewById<Loading>(R.id.report_center_loading).hide()
                        ApiManager.showNetworkError(mContext, "请求错误", t)
                    }

                    override fun onResponse(
                        call: Call<ReportCenterEntity>?,
                        response: Response<ReportCenterEntity>?
                    ) {
                        if (!ActivityUtils.isActivityValid(this@ReportCenterActivity)) return
                        findViewById<Loading>(R.id.report_center_loading).hide()
                        if (response != null) {
                            if (response.isSuccessful) {
                                val body = response.body()
                                val dataList = body?.list
                                if (!dataList.isNullOrEmpty()) {
                                    mReportList.addAll(dataList)
                                }
                            }
                        }
                        notifyData()
                    }
                })
    }

    /**
     * Wires the views after initData has set mIsCupid and isShowSwitchButton. It resets
     * mBitmapList to the single trailing null, so it must run before any photo is added.
     */
    private fun initView() {
        findViewById<View>(R.id.ivBack).setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        if (mIsCupid) {
            findViewById<TextView>(R.id.tvTitle)
                    .text = mContext.getString(cn.iyidui.R.string.report_matchmaker_center)
        } else {
            findViewById<TextView>(R.id.tvTitle).text = mContext.getString(cn.iyidui.R.string.report_center)
        }
        // Three columns for the first-level grid; mDecoration is created here so showSecondList
        // can reuse it.
        val layoutManager = GridLayoutManager(mContext, 3)
        findViewById<ScrollViewWithRecycleView>(R.id.rv_report_first).layoutManager = layoutManager
        mDecoration = GridDividerItemDecoration(8)
        findViewById<ScrollViewWithRecycleView>(R.id.rv_report_first).addItemDecoration(mDecoration)
        mFirstAdapter = ReportCenterAdapter(mContext, object : ReportCenterAdapter.ReportCenterItemListener {
            override fun onItemClick(position: Int) {
                // Clicking the item that is already checked does nothing, so its sub-selection and
                // typed inputs are kept.
                if (mFirstSelectedPosition == position) {
                    return
                }

                // The previous item is unchecked before the new one is checked; -1 means nothing
                // was checked.
                if (mFirstSelectedPosition != -1) {
                    mReportList[mFirstSelectedPosition].isChecked = false
                    mFirstAdapter?.notifyItemChanged(mFirstSelectedPosition)
                }

                // The photo requirement is recomputed for the new category and shown on the
                // required/optional label.
                if (isReportUpLoadImgRequired(position)) {
                    mChoosePicture = true
                    findViewById<TextView>(R.id.report_picture_type).text = resources.getString(cn.iyidui.R.string.required)
                    findViewById<TextView>(R.id.report_picture_type).setTextColor(resources.getColor(cn.iyidui.R.color.report_center_text_red))
                } else {
                    mChoosePicture = false
                    findViewById<TextView>(R.id.report_picture_type).text = resources.getString(cn.iyidui.R.string.optional)
                    findViewById<TextView>(R.id.report_picture_type).setTextColor(resources.getColor(cn.iyidui.R.color.report_center_text_gray))
                }

                // 投诉内容
                if (mIsCupid) {
                    // In matchmaker mode, only cid "6" requires the explanation.
                    if (mReportList[position].cid == "6") {
                        findViewById<TextView>(R.id.report_connect_tv).text =
                                resources.getString(cn.iyidui.R.string.required)
                        findViewById<TextView>(R.id.report_connect_tv).setTextColor(
                                resources.getColor(cn.iyidui.R.color.report_center_text_red)
                        )
                        mConnect = true
                    } else {
                        mConnect = false
                        findViewById<TextView>(R.id.report_connect_tv).text =
                                resources.getString(cn.iyidui.R.string.optional)
                        findViewById<TextView>(R.id.report_connect_tv).setTextColor(
                                resources.getColor(cn.iyidui.R.color.report_center_text_gray)
                        )
                    }
                } else {
                    // In normal mode, every category except cid "6" requires the explanation.
                    if (mReportList[position].cid == "6") {
                        mConnect = false
                        findViewById<TextView>(R.id.report_connect_tv).text =
                                resources.getString(cn.iyidui.R.string.optional)
                        findViewById<TextView>(R.id.report_connect_tv).setTextColor(
                                resources.getColor(cn.iyidui.R.color.report_center_text_gray)
                        )
                    } else {
                        findViewById<TextView>(R.id.report_connect_tv).text =
                                resources.getString(cn.iyidui.R.string.required)
                        findViewById<TextView>(R.id.report_connect_tv).setTextColor(
                                resources.getColor(cn.iyidui.R.color.report_center_text_red)
                        )
                        mConnect = true
                    }
                }
                // Outside matchmaker mode, the explanation hint follows the category's mention
                // text and falls back to the default hint when mention is null.
                if (!mIsCupid) {
                    val editReason = findViewById<SlidEditText?>(R.id.et_reason)
                    editReason?.let {
                        var content = mReportList[position].mention
                        if (content == null) {
                            content =
                                    resources.getString(cn.iyidui.R.string.report_center_et_hint_why)
                        }
                        it.hint = content
                    }
                }

                // Order matters here. The new index is stored first, then showSecondList resets
                // the second selection and showOtherContent toggles the amount/ID field.
                // checkButtonState runs last so it sees all of these changes.
                mFirstSelectedPosition = position
                mReportList[mFirstSelectedPosition].isChecked = true
                mFirstAdapter?.notifyItemChanged(mFirstSelectedPosition)
                showSecondList(mFirstSelectedPosition)
                showOtherContent(mFirstSelectedPosition)
                checkButtonState()
            }
        })
        findViewById<ScrollViewWithRecycleView>(R.id.rv_report_first).adapter = mFirstAdapter
        // Seeds the photo grid with one null entry. addBitmap inserts real photos before it, and
        // clickDelete restores it when a full grid loses a photo.
        mBitmapList.clear()
        mBitmapList.add(null)
        val gridLayoutManager = GridLayoutManager(mContext, 3)
        findViewById<RecyclerView>(R.id.rv_report_img).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.rv_report_img).adapter = mImageAdapter
        // The same listener also receives ChoosePhotoActivity results, so picked images come back
        // through onImagesSelected.
        mImageAdapter.setOnPhotoActionListener(ReportPhotoListener(this))
        findViewById<Loading>(R.id.report_center_loading).hide()
        val submit = findViewById<TextView>(R.id.tv_submit)
        // Repeats the checks of checkButtonState and stops at the first failure with a toast; each
        // early return still records the click for analytics.
        submit.setOnClickListener {
            val content = findViewById<SlidEditText>(R.id.et_reason).text.toString()
            if (mFirstSelectedPosition == -1) {
                ToastUtil.showText("举报原因不可为空！")
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            // A first-level item that has sub-items needs a second-level pick.
            val firstData = mReportList[mFirstSelectedPosition].subs
            if (!firstData.isNullOrEmpty() && mSecondSelectedPosition == -1) {
                ToastUtil.showText("举报类型不可为空！")
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }

            val s = (findViewById<View>(R.id.et_money_sum) as EditText).text.trim().toString()
            val moneyTitle = mReportList[mFirstSelectedPosition].title
            if (MONEY_SWINDLED == moneyTitle && TextUtils.isEmpty(s)) {
                ToastUtil.showText("涉嫌金额不可为空！")
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            if (TRUMPET_EVVANIX == moneyTitle && TextUtils.isEmpty(s)) {
                ToastUtil.showText("大号ID不可为空！")
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            if (mChoosePicture && mFileList.isEmpty()) {
                ToastUtil.showText("图片证据不能为空")
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            if (mConnect && TextUtils.isEmpty(content)) {
                ToastUtil.showText("投诉内容不能为空")
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            // Second-level cid, or "0" when no sub-item was picked; for a reason without
            // sub-items, the first-level cid is sent with "0" as the second.
            val cid: String? = if (mSecondSelectedPosition == -1) null
            else mReportList[mFirstSelectedPosition].subs?.get(mSecondSelectedPosition)?.cid
            val memberId = cid ?: "0"
            // targetId may be null. report passes it on, and showDefriendDialog returns without
            // calling back when it is empty.
            val targetId = mTargetId
            // 一级类型标题->说明内容
            val reportContent = StringBuilder().append(mReportList[mFirstSelectedPosition].title ?: "0")
                .append("->").append(content).toString()
            // cid1 is "0" when the first-level item has no cid. The content built above joins the
            // title (or "0") and the text with "->"; for example, title T and text abc give
            // "T->abc".
            val cid1 = mReportList[mFirstSelectedPosition].cid ?: "0"
            // moneyTitle, the first-level title, is passed as reportReason so reportApi can pick
            // money or blindID from it. The callback is null at this call.
            report(
                    targetId,
                    reportContent,
                    cid1,
                    memberId,
                    moneyTitle,
                    null
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<SlidEditText>(R.id.et_reason)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                            s: CharSequence,
                            start: Int,
                            count: Int,
                            after: Int
                    ) {
                    }

                    // Only onTextChanged does work here: it refreshes the n/200 counter from
                    // getEditTextContent.
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        findViewById<TextView>(R.id.tv_text_counts).text =
                                "${getEditTextContent().length}/200"
                    }

                    override fun afterTextChanged(s: Editable) {}
                })
        // Hiding the row leaves the switch in place, and report and reportApi still read its
        // state.
        findViewById<RelativeLayout>(R.id.report_rl).visibility =
                if (isShowSwitchButton) View.VISIBLE else View.GONE
        // Typing in either field re-runs checkButtonState, and so do the setText("") calls in
        // showOtherContent.
        findViewById<EditText>(R.id.et_money_sum)
                .addTextChangedListener(object : TextWatcherAdapter() {
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        checkButtonState()
                    }
                })
        findViewById<SlidEditText>(R.id.et_reason)
                .addTextChangedListener(object : TextWatcherAdapter() {
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        checkButtonState()
                    }
                })
        // Nothing is selected yet, so the button starts dimmed.
        checkButtonState()
    }

    /**
     * Photos are required in matchmaker mode, when report_source is "6" or "2", or when the
     * category's cid appears in the configuration's report_categories_img_required; otherwise they
     * are optional.
     */
    private fun isReportUpLoadImgRequired(position: Int): Boolean {
        if (mIsCupid) return true // 红娘模式，必选照片证据
        if (!TextUtils.isEmpty(report_source) && report_source.equals("6")) return true
        if (!TextUtils.isEmpty(report_source) && report_source.equals("2")) return true
        // A null configuration or a null list is treated as an empty list.
        if (!v3Configuration?.report_categories_img_required.isNullOrEmpty()) {
            v3Configuration?.report_categories_img_required?.let {
                for (imgRequired in it) {
                    if (imgRequired == mReportList[position].cid) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Hands the shared mReportList to the first adapter and redraws every item.
     */
    private fun notifyData() {
        mFirstAdapter?.setDataList(mReportList)
        mFirstAdapter?.notifyDataSetChanged()
    }

    /**
     * 提交举报
     *
     * @param beReportedId     被举报人ID
     * @param content          说明
     * @param reportReasonCid1 举报原因 cid
     * @param reportReasonCid2 举报类型 cid
     * @param reportReason     举报原因
     * @param callback         回调
     */
    private fun report(
            beReportedId: String?,
            content: String?,
            reportReasonCid1: String,
            reportReasonCid2: String,
            reportReason: String?,
            callback: ApiCallback<ApiResult?>?
    ) {
        // Builds one images[] form part for each picked Uri whose path points to an existing file.
        // Uris without a path, or whose file is missing, are skipped without notice, so parts can
        // be shorter than mFileList.
        val parts: MutableList<MultipartBody.Part> = java.util.ArrayList()
        if (!mFileList.isEmpty()) {
            mFileList.forEachIndexed { i, it ->  it?.path.let {
                if (it == null) return@forEachIndexed
                val file = File(it)
                if (file.exists()) {
                    val mediaType = MediaType.parse("multipart/form-data")!!
                    val body = RequestBody.create(mediaType, file)
                    parts.add(MultipartBody.Part.createFormData("images[]", file.name, body))
                }
            } }
        }
        callback?.onStart()
        // When photos are required and none of the Uris produced a part, only a toast is shown and
        // nothing is sent.
        if (mChoosePicture) {
            if (parts.size > 0) {
                // The blacklist prompt appears only when the switch is off and the target is not
                // already blacklisted; otherwise the request goes out directly. The dialog sets
                // the switch from the answer before sending, so reportApi reads the chosen state.
                if (findViewById<SwitchButton?>(R.id.sb_set_dialog)?.isOpened == false && !isBlack) {
                    showDefriendDialog(beReportedId) {
                        reportApi(beReportedId, content, reportReasonCid1, reportReasonCid2, reportReason, parts, callback)
                    }
                } else {
                    reportApi(beReportedId, content, reportReasonCid1, reportReasonCid2, reportReason, parts, callback)
                }
            } else {
                ToastUtil.showText("图片证据必填")
            }
        } else {
            // Optional photos that were picked are still sent here; a form part with an empty name
            // and value is appended after them.
            parts.add(MultipartBody.Part.createFormData("", ""))
            if (findViewById<SwitchButton?>(R.id.sb_set_dialog)?.isOpened == false && !isBlack) {
                showDefriendDialog(beReportedId) {
                    reportApi(beReportedId, content, reportReasonCid1, reportReasonCid2, reportReason, parts, callback)
                }
            } else {
                reportApi(beReportedId, content, reportReasonCid1, reportReasonCid2, reportReason, parts, callback)
            }
        }
    }

    private fun reportApi(beReportedId: String?,
                          content: String?,
                          reportReasonCid1: String,
                          reportPeasonCid2: String,
                          reportReason: String?,
                          parts: MutableList<MultipartBody.Part>,
                          callback: ApiCallback<ApiResult?>?) {
        // Loading is shown and the submit view made unclickable until a response or failure
        // arrives. Every field is read from the views at the moment of sending.
        findViewById<Loading>(R.id.report_center_loading).show()
        findViewById<TextView>(R.id.tv_submit).isClickable = false
        val et = (findViewById<View>(R.id.et_money_sum) as EditText).text.trim().toString()
        // The amount is sent multiplied by 100 and rounded to whole cents, as the Double's string
        // form. For example, "12.5" becomes "1250.0". Every other reason, or an amount that is not
        // a number, sends "0".
        val amount = et.toDoubleOrNull()
        val money = if (MONEY_SWINDLED == reportReason && !TextUtils.isEmpty(et) && amount != null) "${Math.round(amount * 100).toDouble()}" else "0"
        // The same field holds the account ID for the other special title; any other reason sends
        // an empty ID.
        val blindID = if (TRUMPET_EVVANIX == reportReason) et else ""
        // This local string shadows the isBlack field. It sends the switch's current state ("1"
        // when on), not the stored relationship.
        val isBlack = if (findViewById<SwitchButton>(R.id.sb_set_dialog).isOpened) "1" else "0"
        // Rewrites the field itself: "6" becomes "4", other non-empty values are kept, and null or
        // empty becomes an empty string.
        report_source = if (!TextUtils.isEmpty(report_source)) {
            if (report_source.equals("6")) "4" else report_source
        } else ""
        ApiManager.getInstance().postReport(beReportedId, null, "0", content, Report.Type.REPORT.value, money, reportReasonCid1, reportPeasonCid2, blindID, isBlack, report_source, if (!TextUtils.isEmpty(report_source_id)) report_source_id else "", parts)
            .enqueue(object : Callback<ApiResult?> {
                override fun onResponse(call: Call<ApiResult?>, response: Response<ApiResult?>) {
                    // Loading is hidden and the submit view re-enabled before reportResult, which
                    // closes the screen.
                    findViewById<Loading>(R.id.report_center_loading).hide()
                    findViewById<TextView>(R.id.tv_submit).isClickable = true
                    reportResult(beReportedId, response, callback)
                }

                override fun onFailure(call: Call<ApiResult?>, t: Throwable) {
                    // A network failure shows the error and also closes the screen, unless the
                    // activity is no longer valid.
                    findViewById<Loading>(R.id.report_center_loading).hide()
                    findViewById<TextView>(R.id.tv_submit).isClickable = true
                    if (!ActivityUtils.isActivityValid(mContext)) return
                    callback?.onFinish()
                    ApiManager.showNetworkError(mContext, "请求失败", t)
                    finish()
                }
            })
    }

    private fun reportResult(memberId: String?, response: Response<ApiResult?>, callback: ApiCallback<ApiResult?>?) {
        // Closes the activity on every response once the validity check passes. Success posts
        // EventRefreshIsblack; an error posts it only when the server code is 501000 and the
        // blacklist switch is on.
        if (!ActivityUtils.isActivityValid(mContext)) return
        callback?.onFinish()
        if (response.isSuccessful) {
            ToastUtil.showText("已举报")
            callback?.onSuccess(response.body())
            EventBusManager.post(EventRefreshIsblack())
        } else {
            val error = ApiManager.showResponseResult(mContext, response)
            if (error != null) {
                if (error.code == 501000 && findViewById<SwitchButton>(R.id.sb_set_dialog).isOpened) {
                    EventBusManager.post(EventRefreshIsblack())
                }
            }
        }
        finish()
    }

    /**
     * 获取到照片时显示到界面并设置到成员变量
     *
     * @param imageUri
     */
    fun setBitmap(imageUri: Uri?) {
        // Decodes the whole image at full size through the content resolver, closing the stream
        // via use; a missing file shows a toast and adds nothing. checkButtonState runs in every
        // case, since the photo requirement may now be met.
        try {
            val stream = mContext.contentResolver.openInputStream(imageUri)
            val bitmap = stream?.use { BitmapFactory.decodeStream(it) }
            addBitmap(bitmap)
            // The Uri is kept for upload only when its bitmap was added, so the indexes match.
            if (bitmap != null) {
                mFileList.add(imageUri)
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            ToastUtil.showText("显示图片出错")
        }
        checkButtonState()
    }

    /**
     * Shows et_money_sum for the two special titles, each with its own label, hint and length
     * limit, and clears any earlier text so an amount never carries over as an ID. Any other title
     * only hides the field and leaves its text.
     */
    private fun showOtherContent(position: Int) {
        val title = mReportList[position].title
        if (title == TRUMPET_EVVANIX) {
            // “小号相亲” : 显示 “大号ID”
            findViewById<View>(R.id.ll_money_sum).visibility = View.VISIBLE
            findViewById<EditText>(R.id.et_money_sum).visibility = View.VISIBLE
            (findViewById<View>(R.id.edit_title) as TextView).text ="大号ID"
            (findViewById<View>(R.id.et_money_sum) as EditText).hint = ""
            (findViewById<View>(R.id.et_money_sum) as EditText).setText("")
            // Replaces all input filters with a 12-character limit.
            val filters = arrayOf<InputFilter?>(InputFilter.LengthFilter(12))
            (findViewById<View>(R.id.et_money_sum) as EditText).filters = filters
        } else if (title == MONEY_SWINDLED) {
            // “欺诈骗钱” : 显示 “涉嫌金额”
            findViewById<View>(R.id.ll_money_sum).visibility = View.VISIBLE
            findViewById<EditText>(R.id.et_money_sum).visibility = View.VISIBLE
            (findViewById<View>(R.id.edit_title) as TextView).text ="涉嫌金额"
            (findViewById<View>(R.id.et_money_sum) as EditText).setText("")
            (findViewById<View>(R.id.et_money_sum) as EditText).hint =getString(cn.iyidui.R.string.report_center_money_sum_et_hint)
            // 7-character limit for the amount, which allows for example "99999.9" or "1234567".
            val filters = arrayOf<InputFilter?>(InputFilter.LengthFilter(7))
            (findViewById<View>(R.id.et_money_sum) as EditText).filters = filters
        } else {
            findViewById<View>(R.id.ll_money_sum).visibility = View.GONE
            findViewById<EditText>(R.id.et_money_sum).visibility = View.GONE
        }
    }

    /**
     * Rebinds the second-level list to the sub-items of the first-level item at position,
     * unchecking all of them and resetting mSecondSelectedPosition, so a new first-level reason
     * always clears the type choice. With no sub-items, the second title and list are hidden.
     */
    private fun showSecondList(position: Int) {
        secondData = mReportList[position].subs
        if (secondData.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_title_second).visibility = View.GONE
            findViewById<ScrollViewWithRecycleView>(R.id.rv_report_second).visibility = View.GONE
            mSecondSelectedPosition = -1
        } else {
            secondData?.forEach {
                if (it.isChecked) {
                    it.isChecked = false
                }
            }
            mSecondSelectedPosition = -1
            // The adapter, layout manager and divider are set up only once; later calls just swap
            // the data list.
            if (mSecondAdapter == null) {
                mSecondAdapter = ReportCenterAdapter(mContext, object : ReportCenterAdapter.ReportCenterItemListener {
                    // position here is an index into secondData, not into mReportList.
                    override fun onItemClick(position: Int) {
                        if (mSecondSelectedPosition == position) return
                        if (mSecondSelectedPosition != -1) {
                            secondData?.get(mSecondSelectedPosition)?.isChecked = false
                            mSecondAdapter?.notifyItemChanged(mSecondSelectedPosition)
                        }
                        mSecondSelectedPosition = position
                        secondData?.get(mSecondSelectedPosition)?.isChecked = true
                        mSecondAdapter?.notifyItemChanged(mSecondSelectedPosition)
                        checkButtonState()
                    }
                })
                findViewById<ScrollViewWithRecycleView>(R.id.rv_report_second).adapter =
                    mSecondAdapter
                val gridLayoutManager = GridLayoutManager(mContext, 3)
                findViewById<ScrollViewWithRecycleView>(R.id.rv_report_second).layoutManager =
                    gridLayoutManager
                findViewById<ScrollViewWithRecycleView>(R.id.rv_report_second)
                        .addItemDecoration(mDecoration)
                findViewById<ScrollViewWithRecycleView>(R.id.rv_report_second).layoutManager =
                    gridLayoutManager
            }
            mSecondAdapter?.setDataList(secondData)
            findViewById<TextView>(R.id.tv_title_second).visibility = View.VISIBLE
            (findViewById<TextView>(R.id.tv_title_second)).text =
                "请选择${mReportList[position].title}的类型"
            findViewById<ScrollViewWithRecycleView>(R.id.rv_report_second).visibility = View.VISIBLE
            mSecondAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Must run before initView, which reads mIsCupid and isShowSwitchButton. It ends by chaining
     * getBlackState into getReportData, so the blacklist state is known before the categories
     * appear.
     */
    fun initData() {
        // When routing is on, Router.inject fills the fields from the route instead of the intent
        // extras.
        if (ModuleConfigManager.isRouterEnabled()) {
            Router.inject(this)
            isRouter = true
        } else {
            mTargetId = intent.getStringExtra("member_id")
            mIsCupid = intent.getBooleanExtra("is_cupid", false)
            report_source = intent.getStringExtra("report_source")
            report_source_id = intent.getStringExtra("report_source_id")
            isRouter = false
        }

        // If routing left mIsCupid false, the is_cupid extra is still read, so either source can
        // turn matchmaker mode on.
        if (!mIsCupid) {
            mIsCupid = intent.getBooleanExtra("is_cupid", false)
        }
        // The switch starts off each time the screen is created.
        findViewById<SwitchButton>(R.id.sb_set_dialog).isOpened = false
        v3Configuration = PrefUtils.getV3Configuration(this)
        // Each toggle is copied into the switch's opened state.
        findViewById<SwitchButton>(R.id.sb_set_dialog).setOnStateChangedListener(object : SwitchButton.OnStateChangedListener {
            override fun toggleToOff(v: SwitchButton) {
                findViewById<SwitchButton>(R.id.sb_set_dialog).setOpened(false)
            }

            override fun toggleToOn(v: SwitchButton) {
                findViewById<SwitchButton>(R.id.sb_set_dialog).setOpened(true)
            }
        })
        // Hiding the switch row turns matchmaker mode off, overriding both sources above.
        if (!isShowSwitchButton) {
            mIsCupid = false
        }
        getBlackState(mTargetId) {
            getReportData(mTargetId)
        }
    }

    // 点击添加照片 & 删除照片 & 点击照片(预览)
    inner class ReportPhotoListener(private val activity: ReportCenterActivity) :
            ReportPhotoAdapter.OnPhotoActionListener, ChoosePhotoActivity.ResultListener {
        override fun onImagesSelected(uriList: ArrayList<Uri>?) {
            logWarning("ReportModule", uriList?.size.toString())
            // 回调的uriList可能为null
            if (uriList == null || uriList.isEmpty()) return
            // Each Uri is decoded through setBitmap in list order, and then the counter shows
            // mFileList.size out of 9.
            uriList.forEach { setBitmap(it) }
            (findViewById<View>(R.id.tv_image_counts) as TextView).text = "${mFileList.size}/9"
        }

        /**
         * 点击添加照片
         */
        override fun clickAddPhoto() {
            // Requests storage permission; the photo picker opens only from
            // PhotoPermissionCallback.onGranted.
            PermissionCallback.prepare()
            PermissionModule.getLogger().requestModulePermissions(activity, arrayOf(StoragePermission.StorageBasePermission), PhotoPermissionCallback(activity, this))
        }

        /**
         * 点击删除照片
         *
         * @param position
         */
        override fun clickDelete(position: Int) {
            // When the grid is full (nine photos and no trailing null), the null is appended back
            // before removal so the add slot reappears. Example: with nine photos, deleting index
            // 2 gives ten entries and then nine, that is eight photos plus the null.
            if (mBitmapList.size == 9 && mBitmapList[mBitmapList.size - 1] != null) {
                mBitmapList.add(null)
            }
            // The bounds checks skip removal for an out-of-range position. The same index is
            // removed from both lists because they are aligned.
            if (position in 0 until mBitmapList.size) {
                mBitmapList.removeAt(position)
            }
            if (position in 0 until mFileList.size) {
                mFileList.removeAt(position)
            }
            (findViewById<View>(R.id.tv_image_counts) as TextView).text = "${mFileList.size}/9"
            mImageAdapter.notifyDataSetChanged()
        }

        /**
         * 点击照片预览
         *
         * @param position
         */
        override fun clickImageOrVideo(position: Int) {
            // The viewer gets the whole Uri list and the clicked index, which matches mFileList
            // because photos come before the trailing null.
            val intent = Intent(activity, ImageViewerActivity::class.java)
            intent.putExtra("imgUriList", mFileList)
            intent.putExtra("position", position)
            activity.startActivity(intent)
        }

        inner class PhotoPermissionCallback(
                private val activity: ReportCenterActivity,
                private val listener: ReportPhotoListener
        ) : app.permission5.PermissionCallback() {
            override fun onGranted(permissions: List<String?>?): Boolean {
                val intent = Intent(activity.mContext, ChoosePhotoActivity::class.java)
                intent.putExtra("type", "photo")
                // Remaining slots are 10 minus the list size, which counts the trailing null; with
                // three photos and the null, that is 10 - 4 = 6.
                intent.putExtra("image_counts", 10 - activity.mBitmapList.size)
                activity.mContext.startActivity(intent)
                // onImagesSelected on this same ReportPhotoListener receives the picker's result.
                ChoosePhotoActivity.setListener(listener)
                return true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initData, which already looks up the switch view.
        setContentView(cn.iyidui.R.layout.report_center_activity)
        mContext = this
        initData()
        initView()
        AsmActivityHelper.recordAtOnCreate(this)
    }

    override fun onPause() {
        super.onPause()
        val mSensor = SensorsTracker
        // Reports time spent on the screen to the analytics tracker under the page name used in
        // onResume.
        mSensor.trackScreenStayDuration(mSensor.getEventCount("举报中心"))
        AsmActivityHelper.recordAtOnPause(this)
    }

    override fun onResume() {
        super.onResume()
        val mSensor = SensorsTracker
        mSensor.updatePageTitle("")
        // Each resume records a page view and an event for this page.
        mSensor.trackPage("举报中心")
        mSensor.trackEvent("举报中心")
        AsmActivityHelper.recordAtOnResume(this)
    }

    fun showDefriendDialog(memberId: String?, callback: (() -> Unit)) {
        // Returns without running callback when memberId is empty, a prompt is already showing or
        // the activity is no longer valid, and in those cases the report is not sent. Either
        // answer sets the switch accordingly and then sends, so the answer only decides the
        // isBlack value.
        if (TextUtils.isEmpty(memberId)) return
        if (defriendDialog != null && defriendDialog!!.isShowing) return
        if (!ActivityUtils.isActivityValid(this)) return
        defriendDialog = CustomTextHintDialog(this)
            .setTitleText("是否将其拉黑")
            .setPositiveText("是")
            .setNegativeText("否")
            .setOnClickListener(object : CustomTextHintDialog.DialogClickListener {
                override fun onPositiveClick(dialog: CustomTextHintDialog) {
                    findViewById<SwitchButton>(R.id.sb_set_dialog).setOpened(true)
                    callback.invoke()
                }

                override fun onNegativeClick(dialog: CustomTextHintDialog) {
                    findViewById<SwitchButton>(R.id.sb_set_dialog).setOpened(false)
                    callback.invoke()
                }
            })
        defriendDialog?.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        AsmActivityHelper.recordAtOnDestroy(this)
    }
}
