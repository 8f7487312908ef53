/*
 * Filter form fragment for a live video room. It inflates rows for sex, age, province and
 * marriage, plus single team and auth on the left side only, and keeps each chosen value in its
 * cur* fields. Tapping a row hides this fragment and adds an AsyncEvvaNixSelectedDetailFragment of
 * that filter type onto the parent fragment's child back stack. setDetailData is how a picked
 * description and value reach a row and its field. The filter button builds a LiveMember from
 * those fields and replaces the container with an AsyncEvvaNixListFragment, while cancel pops the
 * parent's back stack. All wiring runs in onActivityCreated, once the view exists, and the
 * remaining overrides only report timing and visibility to the monitoring and analytics helpers.
 */
package com.daltavia.ui.live.video

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.apm.apmtools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import com.daltavia.model.live.LiveMember
import com.daltavia.ui.live.video.widget.view.AsyncEvvaNixSelectedView
import app.AppUtils as ActivityStackUtil
import app.base.common.helper.AuthTypeHelper
import app.base.module.live.filter.EvvaNixFilterType

/**
 * Constructor arguments are read directly by initData and the click handlers: isLeft decides which
 * rows exist, scene and targetId choose the member id passed to the list, and targetSex seeds the
 * sex row.
 */
class AsyncEvvaNixSelectedFragment(var isLeft: Boolean, var roomId: String, var scene: Int,
                                     private val targetId: String?, val comeFrom: String, val targetSex: Int?) : Fragment() {

    /**
     * Filter values filled by setDetailData and read only when the filter button is tapped.
     */
    private var curSelectedAge = ""
    /**
     * initData replaces this default with the value derived from targetSex, so the initial 2 only
     * survives if initData never runs.
     */
    private var curSelectedSex = "2"
    private var curSelectedProvince = ""
    private var curSelectedMarriage = ""
    private var curSelectedSingleTeam = "0"
    private var curSelectedAuth: Int = 0

    /**
     * initData calls requireView(), so it runs here, after onCreateView has returned the inflated
     * layout; calling it earlier would throw.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The inflate is bracketed by start and end markers, and the elapsed time around it is
        // reported as onCreateView's duration.
        AsmActivityHelper.recordFragmentInflateStart()
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val view = inflater.inflate(R.layout.async_blind_date_selected_fragment_dialog, container, false)
        AsmFunctionHelper.recordFunctionData(this, "onCreateView", elapsedRealtime, SystemClock.elapsedRealtime())
        AsmActivityHelper.recordFragmentInflateEnd(this.javaClass.name)
        return view
    }

    @SuppressLint("SetTextI18n")
    private fun initData() {
        // Detail, list and cancel transactions all go through the parent's child manager; with no
        // parent fragment every transaction is skipped by the safe calls.
        val childManager = parentFragment?.childFragmentManager
        // Read once to decide the sex row; the filter click reads the property again so it sees
        // the room's current guest.
        val liveMember = this.liveMember
        //筛选
        requireView().findViewById<TextView>(R.id.async_blind_date_selected_filtrate)?.setOnClickListener {
            val member = this@AsyncEvvaNixSelectedFragment.liveMember
            val liveMemberItem = LiveMember()
            // Example: curSelectedSex "1" gives the member sex 1.
            if (TextUtils.isEmpty(curSelectedSex)) {
                liveMemberItem.sex = 2
            } else {
                curSelectedSex.toInt().let {
                    liveMemberItem.sex = it
                }
            }
            liveMemberItem.location = curSelectedProvince
            liveMemberItem.marriage = curSelectedMarriage
            liveMemberItem.member_id = member?.member_id
            // In scene 1 the list filters on targetId, otherwise on the current guest's id, which
            // may be null.
            val filtrateMemberId = if (scene == 1) targetId else member?.member_id
            // Replace swaps out this form, and the back stack entry lets back navigation return to
            // it.
            childManager?.beginTransaction()?.replace(R.id.async_blind_date_fragment_container,
                    AsyncEvvaNixListFragment(isLeft, curSelectedAge, liveMemberItem, roomId, curSelectedSingleTeam, curSelectedAuth, scene, filtrateMemberId, comeFrom))
                    ?.addToBackStack("")
                    ?.commit()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        //取消
        requireView().findViewById<TextView>(R.id.async_blind_date_selected_cancel)?.setOnClickListener {
            // Pops whatever transaction is topmost in the parent's child back stack.
            childManager?.popBackStack()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        //性别
        requireView().findViewById<AsyncEvvaNixSelectedView>(R.id.async_blind_date_fragment_sex)?.name?.text = "性别"
        var selStr: Int? = null
        // A targetSex other than 2 is used as is; only 2 is derived from the room guest: guest sex
        // 0 gives 1, any other guest sex gives 0, and no guest keeps 2. Example: targetSex 2 with
        // a guest of sex 0 yields 1, shown as 女 and stored as "1".
        selStr = if (targetSex == null || targetSex != 2) {
            targetSex
        } else {
            if (liveMember == null) {
                2
            } else {
                if (liveMember.sex == 0) 1 else 0
            }
        }
        // Any value but 2 means the sex is fixed, so the row gets the disabled background and no
        // click listener is attached below.
        if (selStr == null || selStr != 2) {
            requireView().findViewById<AsyncEvvaNixSelectedView>(R.id.async_blind_date_fragment_sex)?.choice?.setBackgroundResource(R.drawable.apply_for_bind_date_detail_disable_bg)
        }
        // 2 shows the 请选择 prompt, 0 shows 男, and every other value, null included, shows 女.
        requireView().findViewById<AsyncEvvaNixSelectedView>(R.id.async_blind_date_fragment_sex)?.choice?.text = if (selStr != null && selStr == 2) "请选择" else (if (selStr != null && selStr == 0) "男" else "女")
        // A null selStr is stored as an empty string, which the filter click maps to 2.
        curSelectedSex = selStr?.toString() ?: ""
        if (selStr != null && selStr == 2) {
            requireView().findViewById<AsyncEvvaNixSelectedView>(R.id.async_blind_date_fragment_sex)?.choice?.setOnClickListener {
                // Hiding instead of replacing keeps this fragment and its cur* fields alive while
                // the detail fragment is on top; each row uses its own back stack name and tag.
                childManager?.beginTransaction()?.hide(this@AsyncEvvaNixSelectedFragment)?.add(R.id.async_blind_date_fragment_container, AsyncEvvaNixSelectedDetailFragment(EvvaNixFilterType.TYPE_SEX, isLeft), "sex")?.addToBackStack("sex")?.commit()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        //年龄
        requireView().findViewById<AsyncEvvaNixSelectedView>(R.id.async_blind_date_fragment_age)?.name?.text = "年龄"
        // Age, province and marriage rows are always clickable, unlike sex.
        requireView().findViewById<AsyncEvvaNixSelectedView>(R.id.async_blind_date_fragment_age)?.choice?.setOnClickListener {
            childManager?.beginTransaction()?.hide(this@AsyncEvvaNixSelectedFragment)?.add(R.id.async_blind_date_fragment_container, AsyncEvvaNixSelectedDetailFragment(EvvaNixFilterType.TYPE_AGE, isLeft), "age")?.addToBackStack("age")?.commit()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        //省份
        requireView().findViewById<AsyncEvvaNixSelectedView>(R.id.async_blind_date_fragment_province)?.name?.text = "省份"
        requireView().findViewById<AsyncEvvaNixSelectedView>(R.id.async_blind_date_fragment_province)?.choice?.setOnClickListener {
            childManager?.beginTransaction()?.hide(this@AsyncEvvaNixSelectedFragment)?.add(R.id.async_blind_date_fragment_container, AsyncEvvaNixSelectedDetailFragment(EvvaNixFilterType.TYPE_PROVINCE, isLeft), "province")?.addToBackStack("province")?.commit()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        //婚史
        requireView().findViewById<AsyncEvvaNixSelectedView>(R.id.async_blind_date_fragment_marriage)?.name?.text = "婚史"
        requireView().findViewById<AsyncEvvaNixSelectedView>(R.id.async_blind_date_fragment_marriage)?.choice?.setOnClickListener {
            childManager?.beginTransaction()?.hide(this@AsyncEvvaNixSelectedFragment)?.add(R.id.async_blind_date_fragment_container, AsyncEvvaNixSelectedDetailFragment(EvvaNixFilterType.TYPE_MARRIAGE, isLeft), "marriage")?.addToBackStack("marriage")?.commit()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        if (isLeft) {
            //是否单身团
            requireView().findViewById<AsyncEvvaNixSelectedView>(R.id.async_blind_date_fragment_single_team)?.name?.text = "单身团"
            // The margin is in pixels and is only applied when the row's choice sits in a
            // LinearLayout.
            val layoutParams = requireView().findViewById<AsyncEvvaNixSelectedView>(R.id.async_blind_date_fragment_single_team)?.choice?.layoutParams
            (if (layoutParams is LinearLayout.LayoutParams) layoutParams else null)?.let {
                it.leftMargin = 4
                requireView().findViewById<AsyncEvvaNixSelectedView>(R.id.async_blind_date_fragment_single_team)?.choice?.layoutParams = it
            }
            requireView().findViewById<AsyncEvvaNixSelectedView>(R.id.async_blind_date_fragment_single_team)?.choice?.setOnClickListener {
                childManager?.beginTransaction()?.hide(this@AsyncEvvaNixSelectedFragment)?.add(R.id.async_blind_date_fragment_container, AsyncEvvaNixSelectedDetailFragment(EvvaNixFilterType.TYPE_SINGLE_TEAM, isLeft), "single_team")?.addToBackStack("single_team")?.commit()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            //认证
            requireView().findViewById<AsyncEvvaNixSelectedView>(R.id.async_blind_date_fragment_auth)?.name?.text = "认证"
            requireView().findViewById<AsyncEvvaNixSelectedView>(R.id.async_blind_date_fragment_auth)?.choice?.setOnClickListener {
                childManager?.beginTransaction()?.hide(this@AsyncEvvaNixSelectedFragment)?.add(R.id.async_blind_date_fragment_container, AsyncEvvaNixSelectedDetailFragment(EvvaNixFilterType.TYPE_AUTH, isLeft), "auth")?.addToBackStack("auth")?.commit()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        } else {
            // These lookups are not null-safe, so the layout must contain both rows even on the
            // right side; the single team and auth fields then keep their defaults "0" and 0.
            requireView().findViewById<AsyncEvvaNixSelectedView>(R.id.async_blind_date_fragment_single_team).visibility = View.GONE
            requireView().findViewById<AsyncEvvaNixSelectedView>(R.id.async_blind_date_fragment_auth).visibility = View.GONE
        }

    }

    /**
     * Evaluated on every access: the invited male's member is preferred, then the invited
     * female's, and null when there is no room or neither invite is set.
     */
    private val liveMember: LiveMember?
        get() {
            val room = ActivityStackUtil.getVideoRoom(context)
            return if (room != null && room.invite_male != null) {
                room.invite_male?.member
            } else if (room != null && room.invite_female != null) {
                room.invite_female?.member
            } else {
                null
            }
        }

    @SensorsDataInstrumented
    override fun onResume() {
        // Timing starts before super so the reported duration includes the base class work.
        val elapsedRealtime = SystemClock.elapsedRealtime()
        super.onResume()
        (activity as? AsyncEvvaNixActivity)?.setFiltrateStyle("请确认筛选条件", false)
        FragmentTrackHelper.trackFragmentResume(this)
        AsmFunctionHelper.recordFunctionData(this, "onResume", elapsedRealtime, SystemClock.elapsedRealtime())
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val elapsedRealtime = SystemClock.elapsedRealtime()
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
        AsmFunctionHelper.recordFunctionData(this, "onViewCreated", elapsedRealtime, SystemClock.elapsedRealtime())
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    /**
     * Each branch updates the row's label and the matching field together, and stores nothing if
     * the row view is missing; types not listed fall into the empty else.
     */
    fun setDetailData(type: EvvaNixFilterType, description: String?, value: String) {
        when (type) {
            EvvaNixFilterType.TYPE_SEX -> {
                requireView().findViewById<AsyncEvvaNixSelectedView>(R.id.async_blind_date_fragment_sex)?.choice?.let {
                    it.text = description
                    // Stored as given; the filter click later parses it with toInt, so it must be
                    // numeric or empty.
                    curSelectedSex = value
                }
            }
            EvvaNixFilterType.TYPE_AGE -> {
                requireView().findViewById<AsyncEvvaNixSelectedView>(R.id.async_blind_date_fragment_age)?.choice?.let { choice ->
                    if (!TextUtils.isEmpty(value) && value.contains(",")) {
                        if (TextUtils.equals(value, "0,0")) {
                            curSelectedAge = ""
                        } else {
                            val ageVal = value.split(",").toTypedArray()
                            var min = ageVal[0]
                            var max = ageVal[1]
                            // 不限 or 0 on either side becomes 18, and the bounds are swapped when
                            // reversed. Example: "0,30" gives 18-30岁 and "18,30"; "40,25" gives
                            // 25-40岁 and "25,40".
                            if (TextUtils.equals(min, "不限") || TextUtils.equals(min, "0")) {
                                min = 18.toString()
                            }
                            if (TextUtils.equals(max, "不限") || TextUtils.equals(max, "0")) {
                                max = 18.toString()
                            }
                            if (min.toInt() > max.toInt()) {
                                val temp = min
                                min = max
                                max = temp
                            }
                            choice.text = "$min-$max" + "岁"
                            curSelectedAge = "$min,$max"
                        }
                    } else {
                        curSelectedAge = ""
                    }
                }
            }
            EvvaNixFilterType.TYPE_PROVINCE -> {
                requireView().findViewById<AsyncEvvaNixSelectedView>(R.id.async_blind_date_fragment_province)?.choice?.let {
                    it.text = description
                    curSelectedProvince = value
                }
            }
            EvvaNixFilterType.TYPE_MARRIAGE -> {
                requireView().findViewById<AsyncEvvaNixSelectedView>(R.id.async_blind_date_fragment_marriage)?.choice?.let {
                    it.text = description
                    curSelectedMarriage = value
                }
            }
            EvvaNixFilterType.TYPE_SINGLE_TEAM -> {
                requireView().findViewById<AsyncEvvaNixSelectedView>(R.id.async_blind_date_fragment_single_team)?.choice?.let {
                    it.text = description
                    curSelectedSingleTeam = value
                }
            }
            EvvaNixFilterType.TYPE_AUTH -> {
                requireView().findViewById<AsyncEvvaNixSelectedView>(R.id.async_blind_date_fragment_auth)?.choice?.let {
                    it.text = description
                    // Auth is stored as the integer from AuthTypeHelper.toAuthType, not the raw
                    // string.
                    curSelectedAuth = AuthTypeHelper.toAuthType(value)
                }
            }
            else -> {
            }
        }
    }


}
