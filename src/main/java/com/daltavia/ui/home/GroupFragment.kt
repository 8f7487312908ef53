/*
 * Shows a three-column grid of SyriVel entries loaded page by page from ApiManager, with the
 * device location sent as query parameters. refreshData is the entry point: with no stored
 * location it goes through getLocation, which asks for location permission, accepts a usable fix
 * into mLocation and then loads page 1; with a location it loads page 1 directly.
 * getGroupMemberList lets only one request run at a time through requestEnd. It merges
 * deduplicated results into syriVelList, finds the entry held by the current member in a
 * non-audience role, and passes the list to the adapter. Pull-to-refresh, load-more, becoming
 * visible and resuming all lead into these methods, and setSensorsViewIds reports exposure of the
 * visible cards.
 */
package com.daltavia.ui.home

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import api.callback2.ApiResultCallback
import app.analytics2.SensorsTracker
import app.common2.ToastUtil
import location.LocationPermissions
import location.LocationManager.locationService
import location.api.LocationCallback
import app.net.result.PermissionCallback
import permission2.PermissionModule
import app.source.SourceManager
import app.util5.LiveRoomHelper
import app.util5.logDebug
import com.daltavia.base.location.model.LocationModel
import com.daltavia.base.sensors.model.SensorsJsonObject
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.DaltaviaBaseFragment
import com.daltavia.ui.gift.widget.GridDividerItemDecoration
import com.daltavia.ui.live.group.adapter.SyriVelListAdapter
import com.daltavia.ui.live.group.model.STLiveMember
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.view.common.Loading
import com.daltavia.view.common.RefreshLayout
import me.daltavia.R
import app.common3.ResultCode
import java.util.regex.Pattern

class GroupFragment : DaltaviaBaseFragment() {
    private lateinit var mContext: Context
    private var mView: View? = null
    private var isCreatedGroup = false
    private val syriVelList = ArrayList<SyriVel>()
    private var page = 1
    private var adapter: SyriVelListAdapter? = null
    private var member: CurrentMember? = null
    private var syriVel: SyriVel? = null
    /**
     * Set from outside through setIsNeedRefresh; onHiddenChanged and onResume use it to scroll to
     * the top and reload page 1, then clear it.
     */
    private var isNeedRefresh  // 是否需要刷新
            = false
    private var initScrollState = false
    private var gridLayoutManager: GridLayoutManager? = null
    private var decoration: GridDividerItemDecoration? = null
    /**
     * Set to false when a request is sent and back to true in setRequestComplete for every
     * response; while it is false, calls to getGroupMemberList send nothing.
     */
    private var requestEnd = true // 用来判断是否刷新中，保证刷新互斥
    /**
     * Stays null until the getLocation callback accepts a fix; while it is null, refreshData asks
     * for location again instead of loading directly.
     */
    private var mLocation: LocationModel? = null
    private val TAG = GroupFragment::class.java.simpleName
    /**
     * Sends nothing while an earlier request is still open or before onCreateView has set mView.
     * pageNum 1 replaces the list, and higher pages append to it. After a success, page points at
     * the next page for onLoadMore.
     */
    fun getGroupMemberList(pageNum: Int, isShowLoading: Boolean) {
        page = pageNum
        if (requestEnd) {
            if (mView != null) {
                requestEnd = false
                if (isShowLoading) {
                    mView!!.findViewById<Loading>(R.id.loading).show()
                }
                // With no location, both values become "0" from the Int fallback; with a fix they
                // are the Double's text, such as "121.47".
                val lng = (mLocation?.longitude ?: 0).toString()
                val lat = (mLocation?.latitude ?: 0).toString()
                val call = ApiManager.getInstance().getSyriVelList(pageNum, mLocation?.city, lat, lng)
                call.enqueue(object : ApiResultCallback<List<SyriVel>, Any>(mContext) {
                    override fun onIResult(
                        body: List<SyriVel>?,
                        result: ApiResult?,
                        code: Int
                    ): Boolean {
                        logDebug(
                            TAG,
                            "getGroupMemberList :: onIResult :: code = $code\nresult = $result\nbody = $body"
                        )
                        // Called before the code check, so the spinner stops and requestEnd
                        // reopens on failures as well as on success.
                        setRequestComplete()
                        if (code == ResultCode.SUCCESS_CODE.code) {
                            if (pageNum == 1) {
                                // The list is cleared before deduplication, so a page-1 response
                                // is compared against an empty list and kept whole.
                                syriVelList.clear()
                            }
                            if (body != null && body.isNotEmpty()) {
                                // Entries whose member id is already in the list are dropped, so
                                // pages that overlap do not repeat cards.
                                syriVelList.addAll(getDeduplicationList(body))
                            }
                            if (pageNum == 1) {
                                isCreatedGroup = false
                                syriVel = null
                                if (syriVelList.isNotEmpty()) {
                                    for (i in syriVelList.indices) {
                                        val liveMember =
                                            syriVelList[i].small_teams_live_member
                                        val memberId = liveMember?.member?.id
                                        if (!StringUtils.isEmptyString(memberId)) {
                                            // A match needs the same id as the current member and
                                            // a role other than AUDIENCE. If several entries
                                            // match, syriVel ends up as the last one, and each
                                            // match gets is_my_small_team set.
                                            if (memberId == member?.id && !liveMember!!.checkRole(
                                                    STLiveMember.Role.AUDIENCE
                                                )
                                            ) {
                                                syriVelList[i].is_my_small_team = (
                                                    true
                                                )
                                                syriVel = syriVelList[i]
                                                isCreatedGroup = true
                                            }
                                        }
                                    }
                                }
                            }
                            adapter?.updateData(mLocation, syriVelList)
                            // Example: a refresh calls with 1, page is set to 1, and after success
                            // it becomes 2, so the next load-more asks for page 2.
                            page++
                        }
                        // Runs for every response code, so the empty view also shows when the
                        // first page fails and the list was empty.
                        val emptyLayout = mView?.findViewById<LinearLayout>(R.id.empty_layout)
                        emptyLayout?.visibility =
                            if (syriVelList.isEmpty()) View.VISIBLE else View.GONE
                        return true
                    }
                })
            }
        }
    }

    /**
     * Dereferences mView with !!. It is only called from the response of a request that was sent
     * after mView was checked to be non-null.
     */
    private fun setRequestComplete() {
        requestEnd = true
        mView!!.findViewById<RefreshLayout>(R.id.refreshView).stopRefreshAndLoadMore()
        mView!!.findViewById<Loading>(R.id.loading).hide()
    }

    /**
     * Returns early if called before onAttach. The location request is sent from the
     * onBooleanResult handler of the permission request.
     */
    private fun getLocation(pageNum: Int) {
        if (!::mContext.isInitialized) {
            return
        }
        logDebug("UserLocation", "GroupFragment -> getLocation ->")

        val callback: (LocationModel?) -> Unit = back@{
            // Ignores a fix that arrives after the host context is no longer valid.
            if (!ActivityUtils.isValidContext(mContext)) {
                return@back
            }

            // A fix is rejected when it is null, when its longitude text contains letters, or when
            // the longitude is exactly 0.0 and there is no province. A 0.0 longitude with a
            // province is still accepted.
            if (it == null || Pattern.compile("[a-zA-Z]+").matcher(it.longitude.toString() + "").find() || it.longitude == 0.0 && StringUtils.isEmptyString(
                    it.province
                )
            ) {
                // The toast shows only when fine location is already granted, so it covers a
                // granted permission with an unusable fix. mLocation stays null, so the next
                // refreshData tries again.
                if (PermissionModule.getLogger().isPermissionGranted(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    ToastUtil.showResIdWithDuration(cn.iyidui.R.string.toast_check_location_permissions, 1)
                }
                return@back
            }
            // The location is stored first, because getGroupMemberList reads mLocation for its
            // parameters and for the adapter. member is refreshed so the page-1 ownership scan
            // uses the current id.
            mLocation = it
            member = ExtCurrentMember.mine(mContext)
            getGroupMemberList(pageNum, true)
            val sensorsUploadLocationSuccess = SensorsJsonObject.build()
                .put("upload_location_longitude", it.longitude)
                .put("upload_location_latitude", it.latitude)
                .put("upload_location_province", it.province)
                .put("upload_location_city", it.city)
                .put("upload_location_district", it.district)
                    .put("upload_location_permissions", true)
                    .put(
                        "upload_location_service",
                        PermissionCallback.getInstance().isProviderEnabled(mContext)
                    )
                .put("upload_location_scene", "group")
            SensorsTracker.trackJsonEvent(
                "upload_location_success",
                sensorsUploadLocationSuccess
            )
        }

        val loader: () -> Unit = {
            locationService.requestLocation(callback = LocationCallback(callback))
        }

        PermissionModule.getLogger().requestPermissionsWithInit(requireContext(), LocationPermissions.getPermissions()) {
            onBooleanResult {
                loader.invoke()
            }
        }
    }

    override fun getDataWithRefresh() {
        refreshData()
    }

    private fun initView() {
        // The three grid columns here and the divider value 7 set the card layout. The refresh and
        // load-more listeners below both go through requestEnd.
        gridLayoutManager = GridLayoutManager(mContext, 3)
        mView!!.findViewById<RecyclerView>(R.id.recyclerView)
            .setLayoutManager(gridLayoutManager)
        decoration = GridDividerItemDecoration(7)
        mView!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(decoration!!)
        mView!!.findViewById<RefreshLayout>(R.id.refreshView)
            .setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    refreshData()
                }

                override fun onLoadMore() {
                    // Uses the page counter, which is advanced only by a successful response.
                    getGroupMemberList(page, false)
                }
            })
        (mView!!.findViewById<RecyclerView>(R.id.recyclerView).itemAnimator as DefaultItemAnimator)
            .setSupportsChangeAnimations(false)
        adapter =
            SyriVelListAdapter(mContext)
        adapter?.setOnItemClickListener(object :
            SyriVelListAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // A click position outside the current list, which can happen after a reload, is
                // ignored.
                if (position in 0 until syriVelList.size) {
                    val syriVel = syriVelList[position]
                    logDebug(
                        TAG,
                        "initView :: OnClickViewListener -> gotoLiveGroupActivity ::\nmSyriVel = $syriVel"
                    )
                    // Falls back to false when the entry has no live member or its role check
                    // returns null.
                    val isLeader = syriVel.small_teams_live_member?.checkRole(STLiveMember.Role.LEADER)?:false
                    logDebug(TAG, "initView :: OnClickViewListener -> gotoLiveGroupActivity :: isLeader = $isLeader")
                    LiveRoomHelper.startSyriVelSimple(
                        mContext,
                        syriVel.small_team_id,
                        isLeader,
                        null,
                        null,
                        syriVel.recom_id
                    )

                    // 神策埋点
                    var liveMemberCount = syriVel.live_member_count
                    // The member count is raised to at least 1 for the analytics event, so 0 is
                    // reported as "1".
                    if (liveMemberCount <= 0) {
                        liveMemberCount = 1
                    }
                    SensorsTracker.trackSyriVelEvent("点击",
                                                      syriVel.sensorsRole,
                                                      syriVel.syriVelCardUser?.id,
                                                      liveMemberCount.toString() + "",
                                                      adapter?.getLocationDesc(syriVel),
                                                      syriVel.small_team_id,
                                                      syriVel.syriVelCardUser?.age,
                                                      "")
                    SourceManager.source = SourceManager.SourceType.CUPID_TAB.label
                }
            }
        })
        mView!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        mView!!.findViewById<RecyclerView>(R.id.recyclerView)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (!initScrollState && syriVelList.isNotEmpty()) {
                        initScrollState = true
                    }
                }
            })
    }

    /**
     * Returns the input unchanged when nothing is loaded yet, and a new empty list for null input.
     * Otherwise it keeps the incoming entries whose member id is not found among the loaded ones.
     * Ids are compared with ==, so two null ids count as a repeat. Example: loaded A and B,
     * incoming B and C, result C. Repeats within the incoming list itself are not removed.
     */
    fun getDeduplicationList(returnList: List<SyriVel>?): List<SyriVel> {
        val list: MutableList<SyriVel> = ArrayList()
        if (syriVelList.isEmpty()) {
            return returnList ?: list
        }
        //去重
        if (returnList != null && returnList.isNotEmpty() && syriVelList.isNotEmpty()) {
            for (syriVel in returnList) {
                val returnId = syriVel.small_teams_live_member?.member?.id
                var isRepeat = false
                for (localSyriVel in syriVelList) {
                    val localId = localSyriVel.small_teams_live_member?.member?.id
                    if (localId == returnId) {
                        isRepeat = true
                        break
                    }
                }
                if (!isRepeat) {
                    list.add(syriVel)
                }
            }
        }
        return list
    }

    override fun onAttach(mContext: Context) {
        super.onAttach(mContext)
        // getLocation checks this field with isInitialized and returns early while it is still
        // unset.
        this.mContext =mContext
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated once and cached. Later onCreateView calls return the same view
        // without reloading, and only the first creation triggers refreshData.
        if (mView == null) {
            mView = inflater.inflate(cn.iyidui.R.layout.fragment_group, container, false)
            member = ExtCurrentMember.mine(mContext)
            initView()
            refreshData()
            // Tags the root view with the fragment_type argument, or -1 when there are no
            // arguments or the key is missing.
            mView?.setTag(arguments?.getInt("fragment_type", -1) ?: -1)
        }
        return mView
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only a fragment that becomes visible with a pending refresh scrolls back to the top and
        // reloads.
        if (!hidden && isNeedRefresh) {
            mView?.findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(0)
            refreshData()
            isNeedRefresh = false
        }
    }

    override fun onResume() {
        super.onResume()
        if (isNeedRefresh) {
            mView?.findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(0)
            refreshData()
            isNeedRefresh = false
        }
    }

    /**
     * Always loads page 1. It is the only caller of getLocation, so location is fetched again only
     * while mLocation is still null.
     */
    fun refreshData() {
        if (mLocation == null) {
            getLocation(1)
        } else {
            getGroupMemberList(1, false)
        }
    }

    /**
     * 设置是否需要刷新数据
     *
     * @param needRefresh 是否需要刷新数据
     */
    fun setIsNeedRefresh(needRefresh: Boolean) {
        isNeedRefresh = needRefresh
    }

    /**
     * Tracking is enabled or disabled on the adapter every time, but exposure is reported only
     * when the flag is true. The layout manager returns -1 when no item is visible, and the range
     * check skips the loop. Example: visible positions 3 to 8 with six loaded entries report
     * positions 3, 4 and 5, and only those with a non-empty small_team_id.
     */
    fun setSensorsViewIds(isFirstTabSelected: Boolean = false) {
        adapter?.setTrackEnabled(isFirstTabSelected)
        if (!isFirstTabSelected) return
        val minIndex = gridLayoutManager?.findFirstVisibleItemPosition()?:-1
        val maxIndex = gridLayoutManager?.findLastVisibleItemPosition()?:-1
        if (minIndex >= 0 && maxIndex >= 0 && minIndex <= maxIndex) {
            for (i in minIndex..maxIndex) {
                if (i < syriVelList.size && !StringUtils.isEmptyString(syriVelList[i].small_team_id)) {
                    adapter?.trackExposure(syriVelList[i], "曝光")
                }
            }
        }
    }

    override fun onDestroyView() {
        // mView is not cleared here, so a later onCreateView returns the cached view and its
        // listeners.
        super.onDestroyView()
    }
}
