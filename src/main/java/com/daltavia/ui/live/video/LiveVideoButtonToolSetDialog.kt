/*
 * Builds a bottom dialog that shows live-room tool buttons in a four-column grid, all drawn from
 * one shared list of LiveVideoButtonBean entries. initDataAndView loads the configuration and the
 * current member, then appends the fixed buttons. It closes the list with an untyped entry whose
 * livetype is 1 and attaches the adapter. initData then uses presenter status, room mode and
 * configuration to decide whether to fetch extra tags. A successful fetch puts its items before a
 * new closing entry and refreshes the adapter, so the list and configuration must exist before any
 * button is added.
 */
package com.daltavia.ui.live.video

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import app.analytics2.SensorsTracker
import app.util5.PrefUtils
import cn.iyidui.R
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.config.ConfigurationModel
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getPageTitle
import com.daltavia.ui.base.view.BaseDialog
import com.daltavia.ui.live.video.adapter.LiveVideoButtonToolSetAdapter
import com.daltavia.ui.live.video.bean.LiveVideoButtonBean
import com.daltavia.ui.live.video.bean.LiveVideoButtonBean.ButtonType
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.me.bean.CurrentMember
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * mode is compared with the public, private and voice constants below; isMePresenter gates the
 * game, mic and fetch paths; onLister is passed to the adapter to handle button clicks.
 */
class LiveVideoButtonToolSetDialog(
    var mode: Int,
    var isMePresenter: Boolean,
    var videoRoom: VideoRoom?,
    context: Context,
    var onLister: LiveVideoButtonToolSetAdapter.ButtonClickListener?
) :
    BaseDialog(context) {
    private val PUBLIC_LIVE_VIDEO = 0
    /**
     * Stays null until initDataAndView creates it, and every add goes through ?., so buttons can
     * only be added after that point.
     */
    private var liveVideoButtonBean: ArrayList<LiveVideoButtonBean?>? = null
    private val PRIVATE_LIVE_VIDEO = 1
    private val VOICE_LIVE_VIDEO = 2
    private var setAdapter: LiveVideoButtonToolSetAdapter? = null
    private var v3Configuration: V3Configuration? = null
    /**
     * Read once while the list is built: true adds OPEN_MIC and false adds CLOSE_MIC.
     */
    var closedAllMic: Boolean = false
    var configuration: ConfigurationModel? = null
    private var recommendManager: GridLayoutManager? = GridLayoutManager(context, 4)

    private var currentMember: CurrentMember? = null

    private fun showTacitTestBtn(isMePresenter: Boolean) {
        // Relies on v3Configuration and currentMember having been loaded first.
        if (!V3Configuration.TacitGameSlot.canShowTacitGameBtn(context, v3Configuration?.tacit_game_slot, currentMember?.id)) {
            return
        }
        if (videoRoom != null && isMePresenter) {
            if (!StringUtils.isEmptyString(videoRoom?.room_id)) {
                // The exposure event is tracked only for a non-empty room id, but the button is
                // added either way.
                SensorsTracker.instance.trackLiveSpecificElementExpose("默契游戏", null, videoRoom?.room_id, videoRoom?.getPageTitle())
            }
            addLiveViseoButton(ButtonType.GAME, 0)
        }
    }

    fun ApiTagsShow() {
        ApiManager.getInstance().getOperationTagsShow()
                .enqueue(object : Callback<ArrayList<LiveVideoButtonBean>> {
                    override fun onResponse(call: Call<ArrayList<LiveVideoButtonBean>>, response: Response<ArrayList<LiveVideoButtonBean>>) {
                        // Skips all list and adapter work once the hosting context is no longer
                        // alive.
                        if (!ActivityUtils.isAlive(context))
                            return
                        if (response.isSuccessful()) {
                            response.body()?.apply {
                                if (liveVideoButtonBean != null && liveVideoButtonBean!!.size > 0) {
                                    // Drops the closing entry so fetched items land before it,
                                    // e.g. [GAME, CLOSE_MIC, closing] plus two tags becomes [GAME,
                                    // CLOSE_MIC, tag1, tag2, closing].
                                    liveVideoButtonBean?.removeAt(liveVideoButtonBean!!.size - 1)
                                }
                                liveVideoButtonBean?.addAll(this)
                                addLiveViseoButton(null, 1)
                                setAdapter?.notifyDataSetChanged()
                            }
                        }
                    }

                    override fun onFailure(call: Call<ArrayList<LiveVideoButtonBean>>, t: Throwable) {
                        if (!ActivityUtils.isAlive(context))
                            return
                    }

                })
    }

    /**
     * The type becomes buttontype and i becomes livetype; a null type with i = 1 is the closing
     * entry.
     */
    fun addLiveViseoButton(type: ButtonType?, i: Int = 0) {
        val bean = LiveVideoButtonBean()
        bean.buttontype = type
        bean.livetype = i

        liveVideoButtonBean?.add(bean)
    }

    fun initData() {
        // A room can match more than one branch below, for example mode 0 with a videoRoom mode of
        // 1, but a single fetch is issued however many branches match.
        var shouldFetch = false
        // Every branch needs loaded configuration and a presenter, and each also needs the scene
        // and member-prefix checks to pass.
        if (v3Configuration != null && isMePresenter) {
            if (mode == PUBLIC_LIVE_VIDEO || videoRoom?.mode == PUBLIC_LIVE_VIDEO) {
                if (isToolShowScene(PUBLIC_LIVE_VIDEO) && isToolCupidsAb()) {
                    shouldFetch = true
                }
            }

            if (mode == PRIVATE_LIVE_VIDEO || videoRoom?.mode == PRIVATE_LIVE_VIDEO) {
                if (isToolShowScene(PRIVATE_LIVE_VIDEO) && isToolCupidsAb()) {
                    shouldFetch = true
                }
            }

            if (mode == VOICE_LIVE_VIDEO || videoRoom?.isAudioEvvaNix() == true) {
                if (isToolShowScene(PRIVATE_LIVE_VIDEO) && isToolCupidsAb()) {
                    shouldFetch = true
                }
            }
        }
        if (shouldFetch) {
            ApiTagsShow()
        }
    }

    override fun initDataAndView() {
        // Runs before the loads and adds below, because each of them reads these fields.
        liveVideoButtonBean = ArrayList()
        v3Configuration = PrefUtils.getV3Configuration(context)
        configuration = PrefUtils.getConfigurationModel(context)
        currentMember = ExtCurrentMember.mine(context)
        showTacitTestBtn(isMePresenter)
        refreshCupidTopic()
        if (isMePresenter && !(videoRoom?.unvisible == true)) {
            addLiveViseoButton(
                if (closedAllMic)
                    ButtonType.OPEN_MIC
                else
                    ButtonType.CLOSE_MIC
                , 0)
        }

        // Always appended after every typed button, as the last entry that the fetch callback
        // later replaces.
        addLiveViseoButton(null, 1)

        findViewById<RecyclerView>(me.daltavia.R.id.recycler)!!.layoutManager = recommendManager

        // The size passed is the count at this moment, including the closing entry and excluding
        // anything fetched later.
        setAdapter = LiveVideoButtonToolSetAdapter(context, liveVideoButtonBean, onLister, liveVideoButtonBean?.size ?: 0)

        findViewById<ImageView>(me.daltavia.R.id.close_image)?.setOnClickListener {
            SensorsTracker.instance.trackViewEvent("关闭工具")
            dismiss()
        }
        findViewById<RecyclerView>(me.daltavia.R.id.recycler)!!.adapter = setAdapter
        // Runs last, so the fetch callback finds setAdapter already assigned.
        initData()
    }

    fun isToolCupidsAb(): Boolean {
        if (v3Configuration?.tool_cupids_ab != null) {
            for (abConfidId in v3Configuration?.tool_cupids_ab!!) {
                // Matches by prefix, e.g. an entry "ab" matches member_id "ab123"; a null list or
                // null member_id gives false.
                if (currentMember?.member_id?.startsWith(abConfidId) == true) {
                    return true
                }
            }
        }
        return false
    }

    fun isToolShowScene(scene: Int): Boolean {
        if (v3Configuration?.tool_show_scene != null) {
            for (showScene in v3Configuration?.tool_show_scene!!) {
                // Each configured scene is converted with toInt() before comparing, e.g. entries 0
                // and 1 make scenes 0 and 1 true and 2 false.
                if (scene == showScene?.toInt()) {
                    return true
                }
            }
        }
        return false
    }

    fun refreshCupidTopic() {
        // Adds TOPIC only when the current member is the room's presenter and the room is not an
        // audio room.
        if (videoRoom?.presenterId == currentMember?.id && videoRoom?.isAudioEvvaNix() != true) {
            if (videoRoom?.presenterId == currentMember?.id && videoRoom?.isAudioEvvaNix() != true)
                addLiveViseoButton(ButtonType.TOPIC, 0)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.live_video_button_tool_set_dialog_item
    }

    override fun setUiBeforShow() {
        setLocation(1)
        // The width is the full screen width converted from px to dp, and the height is fixed at
        // 276.
        setDialogSize(DisplayUtils.px2dp(DisplayUtils.getScreenWidth(context).toFloat()), 276)
        // 去掉透明度
        setDimAmount(0f)
        window?.setWindowAnimations(R.style.bottom_dialog_anim)
    }
}
