/*
 * Shows up to two categories of interest tags during registration, lets the user pick up to
 * maxCount of them, and then submits their ids or skips. The activity is the view side of
 * InterestTagPresenter: onCreate builds the presenter and asks it to load tags for the member's
 * sex, the InterestTagView overrides are what the presenter can call back into, and onDestroy
 * detaches it. mSelectedList is the shared selection state; every tag tap changes it and then
 * calls initConfirmStyle to refresh the confirm button. The next screen is phone auth,
 * MainActivity or a matchmaker reception page, and the phone auth and matchmaker routes both
 * finish this activity.
 */
package com.daltavia.ui.login.interesttag

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.config.V3ModuleConfig
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.login.PhoneAuthActivity
import com.daltavia.ui.login.adapter.LoginTagsAdapter
import com.daltavia.ui.matchmaker.MatchMakerReceptionActivity
import com.daltavia.ui.matchmaker.MatchMakerReceptionActivity2
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.home_common.bean.InterestTag
import com.daltavia.ui.me.bean.InterestTagCategory
import com.daltavia.ui.me.bean.InterestTagsResult
import kotlinx.android.synthetic.main.login_activity_interest_tag.*
import com.daltavia.utils.LogUtils
import app.util.ToastUtils
import app.analytics2.SensorsTracker
import com.daltavia.common.utils.StatusBarHelper
import com.daltavia.common.utils.StringUtils
import lib.shared.module.login.tag.InterestTagModel
import lib.shared.module.login.tag.InterestTagPresenter
import lib.shared.module.login.tag.InterestTagPresenterImpl
import lib.shared.module.login.tag.InterestTagView
import router.Router as ActivityInjector
import app.common.utils.SpUtils

/**
 * @Description: 兴趣标签页面
 */
class InterestTagActivity : AppCompatActivity(), InterestTagView {

    companion object {
        private const val TAG = "InterestTagActivity"
    }

    private var mPresenter: InterestTagPresenter? = null
    private var v3ModuleConfig: V3ModuleConfig? = null
    private var currentMember: CurrentMember? = null
    /**
     * Tags chosen across both lists, in tap order; its size drives the confirm label and the limit
     * check.
     */
    private var mSelectedList = mutableListOf<InterestTag?>()
    /**
     * Selection limit; 8 until onCreate replaces it with member_interest_tags_max_count from the
     * saved configuration, which also falls back to 8.
     */
    private var maxCount: Int = 8

    /**
     * Filled by InterestTagActivityInjection from the page_from variable and forwarded as
     * page_from to the next screen.
     */
    var fromPage: String? = null

    /**
     * The label shows the count against the limit, e.g. 3 selected with maxCount 8 gives 完成(3/8);
     * with nothing selected the button is not clickable and uses the grey style.
     */
    private fun initConfirmStyle() {
        text_confirm.text = "完成(${mSelectedList.size}/$maxCount)"
        text_confirm.isClickable = mSelectedList.size > 0
        if (mSelectedList.size > 0) {
            text_confirm.setBackgroundResource(R.drawable.bg_bottom_button_yellow_commom)
            text_confirm.setTextColor(Color.parseColor("#303030"))
        } else {
            text_confirm.setBackgroundResource(R.drawable.bg_bottom_button_unable_commom)
            text_confirm.setTextColor(Color.parseColor("#989898"))
        }
    }

    private fun initTagsByCategory(tagCategory: TextView?, tagList: RecyclerView?, category: InterestTagCategory) {
        tagCategory?.text = category.tag_type_name

        val layoutManager = FlexboxLayoutManager(this)
        //flexDirection 属性决定主轴的方向（即项目的排列方向）
        layoutManager.flexDirection = FlexDirection.ROW
        //flexWrap 属性定义，如果一条轴线排不下，如何换行
        layoutManager.flexWrap = FlexWrap.WRAP

        tagList?.layoutManager = layoutManager

        // At most the first 20 tags of the category are shown, copied into a new ArrayList; a null
        // tag list gives the adapter null.
        val adapter = LoginTagsAdapter(this, category.tags?.take(20)?.let { ArrayList(it) })
        tagList?.adapter = adapter
        adapter.setOnItemClickListener(object : LoginTagsAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, data: InterestTag?) {
                // Tapping a selected tag clears it and removes it from mSelectedList; any other
                // tap selects the tag unless the limit is reached, e.g. with maxCount 8 and 8 tags
                // chosen a ninth tap only shows a toast and changes nothing.
                if (data != null && data.selected) {
                    data.selected = false
                    adapter.notifyItemChanged(position)
                    mSelectedList.remove(data)
                    initConfirmStyle()
                } else {
                    // Because the check uses >=, this handler can never grow the selection past
                    // maxCount.
                    if (mSelectedList.size >= maxCount) {
                        ToastUtils.show("最多添加${maxCount}个标签哦")
                        return
                    }
                    data?.selected = true
                    adapter.notifyItemChanged(position)
                    mSelectedList.add(data)
                    initConfirmStyle()
                }
            }
        })
    }

    private fun initView() {
        initConfirmStyle()

        //跳过
        text_skip.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                SensorsTracker.instance.trackClick("注册兴趣标签", "跳过")

                goNextPage()
            }
        })

        //完成
        text_confirm.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                SensorsTracker.instance.trackClick("注册兴趣标签", "完成")

                // Null entries in the selection are skipped, so only tag ids are sent to the
                // presenter.
                var ids = arrayListOf<Int>()
                mSelectedList.forEach { item ->
                    item?.let {
                        ids.add(it.tag_id)
                    }
                }
                mPresenter?.submitTags(ids)
            }
        })
        initConfirmStyle()
    }


    fun finishPage() {
        finish()
    }

    /**
     * Female members whose phone is not validated are sent to PhoneAuthActivity with
     * is_from_register set, unless a loaded config has switch_female_bind_phone other than 1; with
     * no config at all the phone step is still required. Everyone else has registration finished
     * by the presenter.
     */
    override fun goNextPage() {
        if (currentMember?.isFemale == true && currentMember?.phoneValidate == false) {
            // Since && binds tighter than ||, this reads as: config missing, or config present
            // with the switch equal to 1.
            if (v3ModuleConfig == null || v3ModuleConfig != null && v3ModuleConfig?.switch_female_bind_phone == 1) {
                val intent = Intent(this@InterestTagActivity, PhoneAuthActivity::class.java).apply {
                    putExtra("is_from_register", true)
                }
                startActivity(intent)
                finish()
                return
            }
        }
        mPresenter?.finishRegister()
    }

    /**
     * With no room or an empty room_id the user goes to MainActivity; otherwise the room is passed
     * on, and page_from is also committed to SpUtils before the reception screen is chosen.
     */
    override fun gotoMatchmakerPage(videoRoom: VideoRoom?) {
        val intent = Intent()
        intent.putExtra("use_new_ui", true)
        intent.putExtra("register_age", currentMember?.age)
        if (videoRoom == null || StringUtils.isEmpty(videoRoom.room_id)) {
            intent.setClass(this@InterestTagActivity, MainActivity::class.java)
            intent.putExtra("page_from", fromPage)
        } else {
            intent.putExtra("video_room", videoRoom)
            intent.putExtra("page_from", fromPage)
            SpUtils.putString("page_from", fromPage)
            SpUtils.commit()
            // sex 0 together with a non-zero exp_id selects MatchMakerReceptionActivity2; every
            // other case, e.g. sex 0 with exp_id 0, uses MatchMakerReceptionActivity.
            if (currentMember?.sex == 0 && videoRoom.exp_id != 0) {
                intent.setClass(this@InterestTagActivity, MatchMakerReceptionActivity2::class.java)
            } else {
                intent.setClass(this@InterestTagActivity, MatchMakerReceptionActivity::class.java)
            }
        }
        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val onCreateStartMs = SystemClock.elapsedRealtime()

        super.onCreate(savedInstanceState)
        // Injection is done before fromPage is first read in the log line just below.
        ActivityInjector.inject(this)

        LogUtils.e(TAG, "onCreate :: fromPage = $fromPage")

        setContentView(R.layout.login_activity_interest_tag)

        StatusBarHelper.setStatusBarColor(this@InterestTagActivity, Color.WHITE)

        // The member and both configs are read before loading and initView, since loadInterestTags
        // takes the member's sex (0 when there is no member) and initView draws the label with
        // maxCount.
        currentMember = ExtCurrentMember.mine(this@InterestTagActivity)
        mPresenter = InterestTagPresenterImpl(this, InterestTagModel())

        v3ModuleConfig = SpUtils.getV3ModuleConfig(this@InterestTagActivity)

        maxCount = SpUtils.getV3Configuration(this@InterestTagActivity)?.member_interest_tags_max_count ?: 8

        mPresenter?.loadInterestTags(currentMember?.sex ?: 0)

        initView()

        val onCreateEndMs = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onCreate", onCreateStartMs, onCreateEndMs)
    }

    override fun onDestroy() {
        val onDestoryStartMs = SystemClock.elapsedRealtime()

        super.onDestroy()

        mPresenter?.detach()

        val onDestoryEndMs = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onDestroy", onDestoryStartMs, onDestoryEndMs)
    }

    override fun onPause() {
        val onPauseStartMs = SystemClock.elapsedRealtime()

        super.onPause()

        // Page end is tracked here and page start in onResume, so each visible stretch of the page
        // is counted as one start and end pair.
        SensorsTracker.instance.run {
            trackPageEnd(getEventCount("注册兴趣标签"))
        }

        val onPauseEndMs = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onPause", onPauseStartMs, onPauseEndMs)
    }

    override fun onResume() {
        val onResumeStartMs = SystemClock.elapsedRealtime()

        super.onResume()

        SensorsTracker.instance.run {
            setCurrentPage("注册兴趣标签")
            trackPageStart("注册兴趣标签")
        }

        val onResumeEndMs = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onResume", onResumeStartMs, onResumeEndMs)
    }

    override fun onBackPressed() {
        // back is disabled on this page
    }

    override fun showInterestTag(data: InterestTagsResult?) {
        // Only the first two categories are used, each bound to a fixed header and list pair;
        // further categories are dropped, and with only one category the second pair stays empty.
        data?.result?.take(2)?.forEachIndexed { index, category ->
            if (index == 0) {
                initTagsByCategory(tag_category_1, tag_list_1, category)
            }
            if (index == 1) {
                initTagsByCategory(tag_category_2, tag_list_2, category)
            }
        }
    }

    override fun showToast(msg: String?) {
        ToastUtils.show(msg)
    }
}
