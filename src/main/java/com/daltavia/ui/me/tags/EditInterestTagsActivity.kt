/*
 * Lets the user edit their ordered list of selected interest tags and save it to the server. The
 * starting selection arrives as an intent extra and fills a flexbox list that supports drag
 * reordering and tap-to-remove. Server tag categories load asynchronously into one tab and
 * fragment each, with tags already selected marked. Fragments and the edit list change the same
 * mInterestTags list through addInterestTag and removeInterestTag. Saving posts the ids in list
 * order, updates the cached member and broadcasts refresh events; leaving with unsaved changes or
 * a reorder asks first.
 */
package com.daltavia.ui.me.tags

import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager.widget.ViewPager
import cn.iyidui.R
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.tabs.TabLayout
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StatusBarUtils
import com.daltavia.event.EventBusManager
import com.daltavia.event.EventRefreshMemberInfo
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.view.CustomTextDialog
import com.daltavia.ui.me.adapter.InterestTagsAdapter
import com.daltavia.ui.me.adapter.TagTabPagerAdapter
import com.daltavia.home_common.bean.InterestTag
import com.daltavia.ui.me.bean.InterestTagCategory
import com.daltavia.ui.me.bean.InterestTagsResult
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.me.events.EventUpdateInterestTags
import com.daltavia.view.common.TitleBar2
import api.ApiManager
import app.account.AccountCache
import app.analytics2.SensorsTracker
import app.common2.ToastUtil
import app.util5.PrefUtils
import app.logging.Logger
import me.daltavia.R.id
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditInterestTagsActivity : AppCompatActivity() {
    /**
     * Ids of the starting selection only, used to mark matching server tags; later adds and
     * removes do not update it.
     */
    private var mDistinctTagIds: HashSet<Int> = HashSet()
    private var mFragmentList = ArrayList<Fragment>()
    private lateinit var mItemDragCallback: InterestTagDragCallback
    private var mEditAdapter: InterestTagsAdapter? = null
    private var mInterestTagsResult: InterestTagsResult? = null
    /**
     * The working selection in display order; the edit adapter and the drag callback share this
     * same list, so drags reorder what gets submitted.
     */
    internal var mInterestTags: ArrayList<InterestTag>? = null
    /**
     * Set by any add or remove; together with the drag callback's moved state it decides whether
     * back shows the save prompt.
     */
    private var mIsEditing = false
    /**
     * Upper bound shown in the confirm label and passed to every category fragment; replaced from
     * remote configuration in initData.
     */
    private var maxCount = 8

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_interest_tags)
        StatusBarUtils.setStatusBarColor(this, Color.WHITE)
        // initData must run first so mInterestTags exists before initView builds the edit list on
        // it; its network request answers later.
        initData()
        initView()
    }

    override fun onResume() {
        super.onResume()
        SensorsTracker.instance.apply {
            trackPage("编辑兴趣标签页")
            trackEvent("编辑兴趣标签页")
        }
    }

    override fun onPause() {
        super.onPause()
        SensorsTracker.instance.apply {
            val duration = getEventCount("编辑兴趣标签页")
            trackScreenStayDuration(duration)
        }
    }

    /**
     * 网络请求兴趣标签
     */
    private fun getDataFromService() {
        // Tags are requested for the current member's sex.
        val member = ExtCurrentMember.mine(this)
        ApiManager.getInstance().getTagsByType(member.sex).enqueue(object : Callback<InterestTagsResult> {
            override fun onFailure(call: Call<InterestTagsResult>, t: Throwable) {
                ApiManager.showNetworkError(this@EditInterestTagsActivity, "请求失败", t)
            }

            override fun onResponse(call: Call<InterestTagsResult>, response: Response<InterestTagsResult>) {
                // The reply can arrive after the screen is closed, so views are not touched then.
                if (!ActivityUtils.isActivityValid(this@EditInterestTagsActivity))
                    return
                if (response.isSuccessful) {
                    Logger.d(TAG, "getDataFromService :: Data${response.body()}")
                    mInterestTagsResult = response.body()
                    // Counts matches so the scan can stop early: with 3 preselected ids, the loop
                    // breaks right after the third match instead of visiting every remaining tag.
                    var i = 0
                    // A null body or null tag lists are treated as empty, so nothing is marked and
                    // initViewByResult returns early.
                    outer@ for (interestTagCategory in mInterestTagsResult?.result.orEmpty()) {
                        for (interestTag in interestTagCategory.tags.orEmpty()) {
                            if (mDistinctTagIds.contains(interestTag.tag_id)) {
                                interestTag.selected = true
                                i++
                                if (i == mDistinctTagIds.size) {
                                    break@outer
                                }
                            }
                        }
                    }
                    initViewByResult()
                } else {
                    Logger.d(TAG, "getDataFromService :: fail${response.body()}")
                    ApiManager.showResponseResult(this@EditInterestTagsActivity, response)
                }
            }
        })
    }

    /**
     * 处理已选择统计数据
     */
    private fun initBottomText() {
        // Shows the current selection size against the limit, for example 3 chosen with the
        // default limit gives (3/8).
        findViewById<TextView>(id.text_confirm).text = "确认(${mInterestTags?.size ?: 0}/$maxCount)"
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        PrefUtils.getV3Configuration(this)?.run {
            // Falls back to 8 when either the configuration or its field is missing.
            maxCount = member_interest_tags_max_count ?: 8
        }
        // A missing or wrongly typed extra yields an empty list, so mInterestTags is non-null from
        // here on.
        mInterestTags = intent.getSerializableExtra(INTENT_KEY_INTEREST_TAGS) as? ArrayList<InterestTag> ?: ArrayList()
        mInterestTags?.forEach {
            it.selected = true
            mDistinctTagIds.add(it.tag_id)
        }
        getDataFromService()
    }

    /**
     * 初始化编辑区域 recyclerView
     */
    private fun initEditRecyclerView() {
        Logger.d(TAG, "initView :: 列表数据${mInterestTags?.size}")
        val layoutManager = FlexboxLayoutManager(this)
        // Row direction with wrapping lets tags of different widths flow onto several lines.
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.flexWrap = FlexWrap.WRAP
        findViewById<RecyclerView>(id.edit_interest_tag_list).layoutManager = layoutManager
        mEditAdapter = InterestTagsAdapter(this, mInterestTags, true)
        // The callback receives the same list instance as the adapter, so moves it makes show up
        // in mInterestTags directly.
        mItemDragCallback = InterestTagDragCallback(
            mEditAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>,
            mInterestTags as ArrayList<Any>
        )
        // 设置item拖拽效果
        ItemTouchHelper(mItemDragCallback).attachToRecyclerView(findViewById(id.edit_interest_tag_list))

        // 关闭 item 变更动画
        (findViewById<RecyclerView>(id.edit_interest_tag_list).itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations =
            false

        findViewById<RecyclerView>(id.edit_interest_tag_list).adapter = mEditAdapter
        mEditAdapter?.setOnTagClickListener(object : InterestTagsAdapter.OnTagClickListener {
            override fun onTagClick(position: Int, interestTag: InterestTag?) {
                // Tapping a tag in the edit area removes it by adapter position and also clears
                // its selected state in the category fragments.
                Logger.d(TAG, "onTagRemove :: position:$position")
                mInterestTags?.removeAt(position)
                mEditAdapter?.notifyDataSetChanged()
                notifyCancelSelected(interestTag)
                initBottomText()
                mIsEditing = true
            }
        })
    }

    /**
     * 初始化布局
     */
    private fun initView() {
        findViewById<TitleBar2>(id.titleBar).leftImg.setOnClickListener {
            onBackPressed()
        }
        initEditRecyclerView()
        initBottomText()
        findViewById<TextView>(id.text_confirm).setOnClickListener {
            // Disabled until the request answers, so repeated taps cannot send duplicate updates.
            findViewById<TextView>(id.text_confirm).isClickable = false
            updateInterestTags()
        }
    }

    /**
     * 初始化布局 ViewPager
     */
    private fun initViewByResult() {
        // Skipped when the request returned no body.
        if (mInterestTagsResult == null) return

        var title = ArrayList<String>()
        mInterestTagsResult?.result?.forEachIndexed { index, interestTagCategory ->
            title.add(interestTagCategory.tag_type_name ?: "")
            findViewById<TabLayout>(id.tabLayout).addTab(
                findViewById<TabLayout>(id.tabLayout).newTab().setText(interestTagCategory.tag_type_name)
            )
            // Fragments are added in the same order as the categories, which notifyCancelSelected
            // relies on to pair them by index.
            mFragmentList.add(InterestTagsCommonFragment.newInstance(interestTagCategory.tags, maxCount))
        }
        findViewById<ViewPager>(id.viewpager).adapter =
            TagTabPagerAdapter(supportFragmentManager, mFragmentList, title)
        // Keeps every category page alive, for example 4 categories give a limit of 3, so
        // notifyCancelSelected can reach each fragment.
        findViewById<ViewPager>(id.viewpager).offscreenPageLimit = title.size - 1
        findViewById<TabLayout>(id.tabLayout).setupWithViewPager(findViewById<ViewPager>(id.viewpager))

        initBottomText()
    }

    /**
     * 通知移除兴趣标签
     */
    private fun notifyCancelSelected(interestTag: InterestTag?) {
        // The returns inside these inline lambdas exit the whole method, so the search ends at the
        // first fragment holding a tag with the same id.
        mInterestTagsResult?.result?.forEachIndexed { index, interestTagCategory ->
            if (index >= mFragmentList.size) return
            (mFragmentList[index] as? InterestTagsCommonFragment)?.run {

                interestTags?.forEachIndexed { i, tag ->
                    if (interestTag?.tag_id == tag?.tag_id) {
                        cancelSelected(i, tag)
                        return
                    }
                }
            }
        }
    }

    /**
     *  返回弹窗提示
     */
    override fun onBackPressed() {
        // mItemDragCallback is always set by initView during onCreate, so it is ready here.
        if (mIsEditing || mItemDragCallback.isMoved())
            showSaveDialog()
        else
            super.onBackPressed()
    }

    /**
     * 是否保存提示弹窗
     */
    private fun showSaveDialog() {
        CustomTextDialog(this, object : CustomTextDialog.ButtonCallback {
            override fun onPositiveClick(dialog: CustomTextDialog) {
                // Saving finishes the screen only when the request succeeds; on failure the user
                // stays to retry.
                updateInterestTags()
            }

            override fun onNegativeClick(dialog: CustomTextDialog) {
                // Discards every change by closing without a request.
                finish()
            }
        })
            .apply { show() }
            .setContentText(getString(R.string.edit_info_dialog_exit_content))
            .setPositiveMainText(getString(R.string.edit_info_dialog_positive_text))
            .setNegativeMainText(getString(R.string.edit_info_dialog_negative_text))
            .setPositiveMainTextColor(R.color.yellow_F7B500)
            .setNegativeMainTextColor(R.color.grey_989898)
    }

    /**
     * 提交保存数据
     */
    private fun updateInterestTags() {
        // Ids are collected in the current list order, so a reordering made by dragging is saved
        // too.
        val selectedList = ArrayList<Int>()
        mInterestTags?.forEach {
            selectedList.add(it.tag_id)
        }
        ApiManager.getInstance().updateInterestTags(selectedList).enqueue(object : Callback<ApiResult> {
            override fun onFailure(call: Call<ApiResult>, t: Throwable) {
                ApiManager.showNetworkError(this@EditInterestTagsActivity, "请求失败", t)
                findViewById<TextView>(id.text_confirm).isClickable = true
            }

            override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
                if (!ActivityUtils.isActivityValid(this@EditInterestTagsActivity))
                    return
                if (response.isSuccessful) {
                    ToastUtil.showText("修改成功")
                    // The event carries the same list object that this screen keeps editing.
                    EventBusManager.post(EventUpdateInterestTags(mInterestTags))
                    // The locally cached member gets the new tags, so other screens see them
                    // without refetching.
                    AccountCache.getStore().modifyMember(V2Member::class.java) {
                        it.members_tags = mInterestTags
                    }
                    EventBusManager.post(EventRefreshMemberInfo())
                    finish()
                } else {
                    ApiManager.showResponseResult(this@EditInterestTagsActivity, response)
                }
                // Reached after success or failure, but not when the activity is no longer valid.
                findViewById<TextView>(id.text_confirm).isClickable = true
            }
        })
    }

    /**
     * 添加兴趣标签
     */
    fun addInterestTag(interestTag: InterestTag?) {
        // Null tags, a missing list and ids already present are ignored, so the list never holds
        // the same id twice; maxCount is not checked here.
        interestTag ?: return
        mInterestTags ?: return
        if (mInterestTags?.find { it.tag_id == interestTag.tag_id } != null) return
        mInterestTags?.add(interestTag)
        mEditAdapter?.notifyDataSetChanged()
        initBottomText()
        mIsEditing = true
    }

    /**
     *  兴趣标签移除
     */
    fun removeInterestTag(interestTag: InterestTag?) {
        interestTag ?: return
        // Only the first tag with a matching id is removed; the list refresh, label update and
        // edit flag still happen when none matched.
        mInterestTags?.run {
            iterator().run {
                while (hasNext()) {
                    val item = next()
                    if (item.tag_id == interestTag.tag_id) {
                        remove()
                        break
                    }
                }
            }
            mEditAdapter?.notifyDataSetChanged()
            initBottomText()
            mIsEditing = true
        }
    }
    /**
     * Reflects the live selection, including removals and additions made on this screen.
     */
    fun getSelectedTagCount() = mInterestTags?.size ?: 0
    companion object {
        const val TAG = "EditInterestTagsActivity"
        /**
         * Extra key under which a serializable ArrayList of InterestTag is read in initData.
         */
        const val INTENT_KEY_INTEREST_TAGS = "interest_tags"
    }


}
