/*
 * A fragment that shows a member passed as JSON in its arguments, with a title bar placed under
 * the status bar, a list of gift senders and a list of date records. Both lists appear only when
 * the viewer is a matchmaker and the viewed member is not. The me_page argument can turn on
 * mIsOpenLimit, which skips the gift list and is passed to the record list. The view is built once
 * and reused by later onCreateView calls, and analytics mark page resume and destroy.
 */
package com.daltavia.ui.member_detail

import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.model.ext.ExtCurrentMember
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.analytics2.SensorsTracker
import cn.iyidui.R
import text.TextUtil
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.StatusBarUtils
import com.daltavia.ui.base.DaltaviaBaseFragment
import com.daltavia.ui.base.view.NewBlockListView
import com.daltavia.ui.me.bean.EvvaNixRecord
import com.daltavia.ui.me.bean.MemberGiftList
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.view.common.TitleBar2
import json.JsonUtils

class BlindInfoFragment : DaltaviaBaseFragment() {

    private var member: V2Member? = null
    private var mView: View? = null
    /**
     * Set only by setIsOpenLimit from the me_page argument, and never set back to false once true.
     */
    private var mIsOpenLimit = false
    /**
     * Read again on every access, so each check reflects the member stored at that moment.
     */
    private val currentMember: CurrentMember?
        get() = ExtCurrentMember.mine(context)
    private var targetId: String? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initTitleView() {
        var titleBar2 = mView?.findViewById<TitleBar2>(R.id.titleBar)
        titleBar2?.setMiddleTitle("嘉宾信息")?.setLeftImg(0)?.leftImg?.setOnClickListener {
            activity?.finish()
        }
        // The spacer takes the real status bar height so content starts below it once the layout
        // goes fullscreen. The as? cast applies the height only when the spacer's params are
        // LinearLayout params.
        var statusBarHeight = DensityUtils.getStatusBarHeight(activity)
        val view_statusbar = mView?.findViewById<View>(R.id.view_statusbar)
        var layoutParams = view_statusbar?.layoutParams as? LinearLayout.LayoutParams
        layoutParams?.height = statusBarHeight
        mView?.findViewById<View>(R.id.view_statusbar)?.layoutParams = layoutParams
        StatusBarUtils.setLayoutFullscreenStatusBar(activity, 0, true)
    }

    private fun notifySendGiftList(member: V2Member) {
        // With the limit on, this returns before hiding the list, so the gift list keeps whatever
        // visibility the layout gives it.
        if(mIsOpenLimit){
            return
        }

        mView?.findViewById<NewBlockListView>(R.id.sendGiftList)?.visibility = View.GONE
        if (currentMember?.isMatchmaker == true
            && !member.is_matchmaker) {
            // Gift senders are listed only for a viewed member whose sex is 0. For any other value
            // the list stays hidden.
            if (member.sex == 0) {
                var giftList = member.member_gift_list
                if ((giftList?.size ?: 0) > 0) {
                    var datas = ArrayList<V2Member>()
                    for (item in giftList ?: emptyList<MemberGiftList>()) {
                        // Each sender's rightDesc becomes the formatted count when rose_count is
                        // positive and an empty string otherwise. The member object inside the
                        // gift item is changed directly.
                        var member = item.member
                        member.rightDesc =
                            if (item.rose_count > 0) TextUtil.formatText(
                                getString(R.string.send_gift_count, item.rose_count)
                            ) else ""
                        datas.add(member)
                    }
                    mView?.findViewById<NewBlockListView>(R.id.sendGiftList)?.addRecyclerList(datas)
                    mView?.findViewById<NewBlockListView>(R.id.sendGiftList)?.visibility = View.VISIBLE
                }
            }
        }

    }

    private fun notifyVideoLiveRecord(member: V2Member) {
        mView?.findViewById<NewBlockListView>(R.id.videoLiveRecord)?.visibility = View.GONE
        if (currentMember?.isMatchmaker == true
            && !member.is_matchmaker) {
            var recordList = member.blind_date_record
            if ((recordList?.size ?: 0) > 0) {
                var datas = ArrayList<V2Member>()
                for (item in recordList ?: emptyList<EvvaNixRecord>()) {
                    // For a viewed member with sex 0 each record adds its female side, otherwise
                    // its male side, with the record's created_at as rightDesc.
                    var member =
                        if (member.sex == 0) item.female else item.male
                    member.rightDesc = item.created_at
                    datas.add(member)
                }
                mView?.findViewById<NewBlockListView>(R.id.videoLiveRecord)?.setIsOpenLimit(mIsOpenLimit)
                mView?.findViewById<NewBlockListView>(R.id.videoLiveRecord)?.addRecyclerList(datas)
                mView?.findViewById<NewBlockListView>(R.id.videoLiveRecord)?.visibility =
                    View.VISIBLE
            }
        }

    }

    private fun notifyView(member: V2Member) {
        if (mView == null) {
            return
        }

        initTitleView()

        notifySendGiftList(member)

        notifyVideoLiveRecord(member)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating only when mView is null keeps the same view, and skips reading the arguments
        // again, when the fragment's view is created again.
        if(mView == null){
            mView = inflater.inflate(R.layout.fragment_blind_info,container, false)
            setIsOpenLimit(arguments?.getString("me_page"))
            // If this yields null, notifyView is not called, so the title bar is not set up and
            // both lists keep their layout defaults.
            member = JsonUtils.fromJson(arguments?.getString("member"),V2Member::class.java)
            targetId = member?.id
            member?.let {
                notifyView(it)
            }
        }
        return mView
    }

    override fun onDestroy() {
        super.onDestroy()
        SensorsTracker.trackScreenStayDuration(SensorsTracker.getEventCount("嘉宾信息"))
    }

    override fun onResume() {
        super.onResume()
        SensorsTracker.trackPage("嘉宾信息")
        SensorsTracker.trackEvent("嘉宾信息")
    }

    override fun getDataWithRefresh() {
    }

    private fun setIsOpenLimit(me_page: String?) {
        // Any of these three values turns the limit on. Any other value, including null, leaves it
        // off.
        when(me_page){
            "video_recommend_member",
            "video_recommend_hook_member_from_other",
            "video_recommend_hook_member_from_video" -> { mIsOpenLimit = true }
        }
    }
}
