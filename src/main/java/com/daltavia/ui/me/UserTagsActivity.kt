/*
 * Shows a tag-selection screen and then sends the user onward. UserTagsViewModel supplies tags
 * through tagListLive, which fills UserTagsAdapter and recomputes the submit button, while
 * submitting goes through the view model and saveResultLive either continues or shows a failure
 * toast. Both a successful save and the skip action call checkGoingReceptionPage, which asks
 * ReceptionPresenter for reception info and then shows that reception, opens
 * MatchMakerReceptionActivity with the room mode, or falls back to MainActivity. Each of these
 * routes finishes this activity.
 */
package com.daltavia.ui.me

import android.app.Application
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.InviteDialogGuard
import app.analytics2.SensorsTracker
import app.login.presenter.ReceptionPresenter
import app.util.ToastUtils
import app.util5.PrefUtils
import app.util5.VideoRoomLoader
import cn.iyidui.R
import com.daltavia.common.utils.StatusBarUtils
import com.daltavia.model.config.V3ModuleConfig
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.matchmaker.MatchMakerReceptionActivity
import com.daltavia.ui.me.adapter.UserTagsAdapter
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.viewmodel.usertags.UserTagsViewModel
import com.daltavia.view.common.TitleBar2
import reception.RegisterReceptionApi
import usertags.TagNode

class UserTagsActivity : AppCompatActivity() {

    private var titleBar: TitleBar2? = null

    private var recyclerView: RecyclerView? = null

    private var tvSubmit: TextView? = null

    private var adapter: UserTagsAdapter? = null

    var currentMember: CurrentMember? = null

    private var v3ModuleConfig: V3ModuleConfig? = null

    /**
     * Created on first access in onCreate; the factory gets the application context from
     * InviteDialogGuard, and the provider is scoped to this activity.
     */
    private val viewModel: UserTagsViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory
                .getInstance(InviteDialogGuard.getAppContext() as Application)
        ).get(UserTagsViewModel::class.java)
    }

    /**
     * Text colors applied by updateButton for the enabled and disabled submit states.
     */
    private var colorEnable = Color.parseColor("#303030")
    private var colorDisenable = Color.parseColor("#989898")

    val receptionUtil = VideoRoomLoader(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_tags)
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))

        currentMember = ExtCurrentMember.mine(this)
        v3ModuleConfig = PrefUtils.getV3ModuleConfig(this)

        titleBar = findViewById<TitleBar2>(R.id.titleBar)?.apply {
            setLeftImgWithVisibility(android.view.View.VISIBLE, android.view.View.GONE)
        }
        titleBar?.setRightText("跳过")
        titleBar?.rightText?.setOnClickListener {
            SensorsTracker.instance.trackViewEvent("创建交友卡跳过")
            // The submit view is disabled before navigating, so it no longer takes taps while
            // reception info is being fetched.
            tvSubmit?.isEnabled = false
            checkGoingReceptionPage()
        }

        recyclerView = findViewById<RecyclerView>(R.id.recycler)
        tvSubmit = findViewById<TextView>(R.id.tv_submit)

        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        }

        // The adapter is given the view model, and the tagListLive observer below fills this same
        // adapter instance.
        adapter = UserTagsAdapter(viewModel).also { recyclerView?.adapter = it }

        // Both LiveData fields are nullable; if one is null its observer is never registered and
        // that part of the screen never updates.
        viewModel.tagListLive?.observe(this, Observer { tags ->
            adapter?.tags = tags
            // Each emitted list replaces the adapter's tags wholesale, so every row is redrawn
            // before the button is recounted.
            adapter?.notifyDataSetChanged()
            updateButton(tags)
        })

        viewModel.loadTags()

        viewModel.saveResultLive?.observe(this, Observer {
            // Comparing with true treats a null result as a failure, so it shows the toast.
            if (it == true) {
                SensorsTracker.instance.trackViewEvent("创建交友卡确定")
                checkGoingReceptionPage()
            } else {
                ToastUtils.show("保存失败！")
            }
        })
        SensorsTracker.instance.trackPage("创建交友卡")
    }

    private fun checkGoingReceptionPage() {
        // A non-null bean with isNewReception shows that reception and finishes; any other bean
        // goes to the matchmaker page with video_room_info's mode, or 0 when it is missing; a null
        // bean goes to MainActivity.
        ReceptionPresenter().apply {
            getRegisterReceptionInfo(
                ""
            ) { _, bean ->
                if (bean != null) {
                    if (bean.isNewReception()) {
                        this.showReception(this@UserTagsActivity, bean)
                        finish()
                    } else {
                        checkGoingSyriVelReceptionPage(true, bean.video_room_info?.mode ?: 0)
                    }
                } else {
                    checkGoingSyriVelReceptionPage(false)
                }
            }
        }
    }

    /**
     * Public entry point that only forwards its arguments to checkGoingVideoReceptionPage.
     */
    fun checkGoingSyriVelReceptionPage(canGoing: Boolean, mode: Int = 0) {
        checkGoingVideoReceptionPage(canGoing, mode)
    }

    private fun checkGoingVideoReceptionPage(
        canGoing: Boolean,
        mode: Int = 0
    ) {
        // Both targets get the same video_room_mode and page_from extras; when canGoing is false,
        // the mode passed in is usually the default 0.
        Intent().also {
            if (canGoing)
                it.setClass(this@UserTagsActivity, MatchMakerReceptionActivity::class.java)
            else it.setClass(this@UserTagsActivity, MainActivity::class.java)
            it.putExtra("video_room_mode", mode)
            it.putExtra("page_from", "register")
            startActivity(it)
            finish()
        }
    }

    private fun submit() {
        viewModel.submitSelectedTags()
    }

    private fun updateButton(tags: List<TagNode>) {
        // Null counts add 0. Example: tags with selectedCount 1 and 2 and maxCount 3 and 5 enable
        // the button and show 3/8 in the label.
        val selectedNum = tags.sumOf { it.selectedCount ?: 0 }
        val maxCount = tags.sumOf { it.maxCount ?: 0 }
        if (selectedNum > 0) {
            tvSubmit?.isEnabled = true
            tvSubmit?.setTextColor(colorEnable)
            tvSubmit?.setOnClickListener {
                submit()
            }
        } else {
            tvSubmit?.isEnabled = false
            tvSubmit?.setTextColor(colorDisenable)
            // Clearing the listener as well as disabling means no submit can start from a count of
            // zero.
            tvSubmit?.setOnClickListener(null)

        }
        val text = "完成($selectedNum/$maxCount）"
        tvSubmit?.text = text
    }

    override fun onPause() {
        super.onPause()
        val sd = SensorsTracker.instance
        // The duration is built from getEventCount for the same key that onResume passes to
        // trackEvent, which pairs each pause with the preceding resume.
        sd.trackScreenStayDuration(sd.getEventCount("创建交友卡"))
    }

    override fun onResume() {
        super.onResume()
        SensorsTracker.instance.trackEvent("创建交友卡")
    }
}
