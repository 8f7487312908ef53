/*
 * Shows a post-registration reception prompt built from a RegisterLiveReceptionBean in the
 * fragment arguments, then routes the user to MainActivity. initDataAndView runs initView and then
 * initListener. initView fills the from, group and source-material fields that later navigation,
 * tracking and the presenter call rely on. The live button asks the presenter to check the
 * account, and results return through the RegisterLiveReceptionCallback methods.
 * handleGotRoomResult stores the room so that handleGotoVideoRoom can forward it. Every path ends
 * in gotoMainActivity, which starts MainActivity with extras and finishes the host activity.
 */
package com.daltavia.ui.login

import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.analytics2.SensorsTracker
import app.login.presenter.ReceptionPresenter
import cn.iyidui.R
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.login.bean.RegisterLiveReceptionBean
import com.daltavia.ui.login.bean.RegisterLiveReceptionRoom
import app.image.GlideImageLoader
import kotlinx.android.synthetic.main.fragment_register_live_reception.view.*
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.DisplayUtils
import reception.RegisterLiveReceptionCallback
import reception.RegisterReceptionApi
import text.isNullOrBlankLiteral

class RegisterLiveReceptionFragment : BaseFragment(), RegisterLiveReceptionCallback {
    /**
     * These three stay null until initView reads a valid bean from the arguments.
     */
    private var mFrom: String? = null
    private var mGroup: String? = null
    private var sourceMaterial: String? = null
    /**
     * The presenter reports back to this fragment through handleGotRoomResult and
     * handleGotoVideoRoom.
     */
    private val mPresenter: RegisterReceptionApi = ReceptionPresenter(this)

    /**
     * Holds the last room received, which handleGotoVideoRoom passes on. It is null if no result
     * has arrived yet.
     */
    private var mReceptionRoom: RegisterLiveReceptionRoom? = null

    companion object {
        const val BUNDLE_KEY_RECEPTION_INFO = "reception_info"
    }

    /**
     * Groups A to D map to tracking titles. Any other group, including null, yields an empty
     * string, and that empty string is still sent to the tracker.
     */
    private fun getMSensorTitle(): String {
        return when (mGroup) {
            "A" -> "聚会接待"
            "B" -> "才艺互动接待"
            "C" -> "美女聊天接待"
            "D" -> "语音个播交友接待"
            else -> ""
        }
    }

    /**
     * Each extra is added only when present. Finishing the host activity afterwards keeps Back
     * from returning to this screen.
     */
    private fun gotoMainActivity(room: RegisterLiveReceptionRoom? = null, videoRoom: VideoRoom? = null) {
        val intent = Intent(mContext, MainActivity::class.java)
        if (!mFrom.isNullOrBlankLiteral())
            intent.putExtra("page_from", mFrom)
        if (null != room)
            intent.putExtra("register_reception_room", room)
        if (null != videoRoom)
            intent.putExtra("video_room", videoRoom)
        startActivity(intent)
        finish()
    }

    private fun initListener() {
        mView?.live_reception_skip_bt?.setOnClickListener {
            gotoMainActivity()
        }
        mView?.live_reception_live_bt?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                mPresenter.checkAccount(sourceMaterial)
                SensorsTracker.instance.trackViewWithTitle(getMSensorTitle(), "立刻连线")
            }
        })
    }

    private fun initView() {
        mView?.run {
            background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_find_love_tab)
        }

        // The skip button gets a top margin equal to the status bar height. If the layout params
        // are not ConstraintLayout params, nothing changes.
        with((mView?.live_reception_skip_bt?.layoutParams as? ConstraintLayout.LayoutParams)) {
            this?.setMargins(0, DisplayUtils.getStatusBarHeight(context), 0, 0)
        }

        // Missing or non-bean arguments leave the fields null and the views at their layout
        // defaults.
        arguments?.getSerializable(BUNDLE_KEY_RECEPTION_INFO)?.let {
            (it as? RegisterLiveReceptionBean)?.let { info ->
                mFrom = info.from
                mGroup = info.group
                sourceMaterial = info.source_material
                // The step row is only ever shown here, never hidden.
                if (info.in_register) mView?.live_reception_step_ll?.visibility = View.VISIBLE
                mView?.live_reception_title_tv?.text = info.title ?: ""
                mView?.live_reception_desc_tv?.text = info.message ?: ""
                GlideImageLoader.loadUrlIntoViewWithDefaults(
                    url = info.icon,
                    imageView = mView?.live_reception_avatar_iv,
                    cornerRadius = DensityUtils.dp2px(4)
                )
                mView?.live_reception_live_bt?.text = info.button ?: ""
            }
        }
    }

    override fun handleGotRoomResult(dataRoom: RegisterLiveReceptionRoom?) {
        mReceptionRoom = dataRoom
        dataRoom?.let {
            it.sensorTitle = getMSensorTitle()
        }
        // A blank room id still navigates, passing dataRoom as is, possibly null.
        if (dataRoom?.room_id.isNullOrBlankLiteral()) {
            gotoMainActivity(dataRoom)
        } else {
            // Only room_type "VideoRoom" takes this branch. It forwards a fresh room carrying just
            // sensorTitle, plus a VideoRoom carrying just room_id. For example, id "123" gives
            // video_room.room_id = "123"; other dataRoom fields are dropped.
            if (dataRoom?.room_type == "VideoRoom") {
                gotoMainActivity(
                    RegisterLiveReceptionRoom().apply {
                        sensorTitle = getMSensorTitle()
                    }, VideoRoom().apply {
                        room_id = dataRoom.room_id
                    })
            } else {
                gotoMainActivity(dataRoom)
            }
        }
    }

    override fun handleGotoVideoRoom(videoRoom: VideoRoom?) {
        // mReceptionRoom is null if handleGotRoomResult has not run.
        gotoMainActivity(mReceptionRoom, videoRoom)
    }

    fun finish() {
        // Finishes the host activity. If the fragment is detached, this does nothing.
        activity?.finish()
    }

    override fun getLayoutId(): Int = R.layout.fragment_register_live_reception

    override fun initDataAndView() {
        initView()
        initListener()
    }
    override fun onResume() {
        super.onResume()
        // The page is tracked on every resume under the group's title.
        SensorsTracker.instance.trackPage(getMSensorTitle())
    }
}
