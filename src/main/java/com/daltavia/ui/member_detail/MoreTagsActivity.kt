/*
 * Shows a member's interest tags in a wrapping flexbox list, moving the tags that the logged-in
 * account also has to the front. In onCreate the binding is created, then ActivityInjector fills
 * mTagList and mTargetId, and only then does initTagList read them, so the injection must run
 * before the list is built. getReSortList marks the shared tags through their selected flag, and
 * MoreTagsAdapter later reads that flag to pick each tag's colour.
 */
package com.daltavia.ui.member_detail

import android.os.Bundle
import android.os.SystemClock
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import cn.iyidui.R
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import com.daltavia.home_common.bean.InterestTag
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.member_detail.adapter.MoreTagsAdapter
import app.account.AccountCache
import router.Router as ActivityInjector
import com.daltavia.common.utils.StringUtils
import me.daltavia.databinding.ActivityMoreTagsBinding

class MoreTagsActivity : AppCompatActivity() {
    /**
     * Filled from the injected "member_id" value; stays null if none was supplied.
     */
    var mTargetId: String? = null
    /**
     * Filled from the injected "member_more_tags" value; getReSortList sets the selected flag on
     * these same objects.
     */
    var mTagList: ArrayList<InterestTag>? = null
    lateinit var mBinding: ActivityMoreTagsBinding

    /**
     * Returns mTagList unchanged when the current account has no tags, or when mTargetId is
     * non-empty and equals the account's own id. Otherwise it returns a new list with shared tags
     * first and the rest after, each group in its original order. For example, [A, B, C] with
     * account tags {C, A} gives [A, C, B]. If mTagList is null in that branch, the result is an
     * empty list, not null.
     */
    private fun getReSortList(): ArrayList<InterestTag>? {
        val cacheMember = AccountCache.getCurrentMember(V2Member::class.java);
        if (cacheMember?.members_tags.isNullOrEmpty() || (!StringUtils.isEmpty(mTargetId) && cacheMember?.id == mTargetId)) {
            return mTagList
        } else {
            mTagList?.forEach {
                // Matching is by tag_id only, so a tag in mTagList is marked at most once however
                // many account tags share its id.
                cacheMember?.members_tags?.firstOrNull { subIt ->
                    subIt.tag_id == it.tag_id
                }?.let { t ->
                    //标记需要排到前面的标签
                    it.selected = true
                }
            }
            var sortList = mutableListOf<InterestTag>()
            mTagList?.forEach {
                //将需要排到前面的标签，按照原来的相对顺序重新放到 list 前面
                if (it.selected) {
                    sortList.add(it)
                }
            }
            mTagList?.forEach {
                //保留剩余未排序的标签
                if (!it.selected) {
                    sortList.add(it)
                }
            }
            return ArrayList(sortList)
        }
    }

    private fun initListener() {
        mBinding.ivMoreTagClose.setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun initTagList() {
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        mBinding.moreTagsList.layoutManager = flexboxLayoutManager
        mBinding.moreTagsList.adapter = MoreTagsAdapter(this, getReSortList())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val elapsedRealtime = SystemClock.elapsedRealtime()
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_more_tags)
        // Must come before initTagList, which reads the injected fields through getReSortList.
        ActivityInjector.inject(this)
        initTagList()
        initListener()
        // Reports the onCreate start and end elapsed-realtime values to the monitoring helper.
        AsmFunctionHelper.recordFunctionData(this, "onCreate", elapsedRealtime, SystemClock.elapsedRealtime())
    }
}
