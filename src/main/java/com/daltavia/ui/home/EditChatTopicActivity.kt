/*
 * Lets the user edit a greeting text and save it to the server. Typing into et_topic drives a
 * TextWatcher that updates the counter, styles the submit button and refills the shared suggestion
 * list from HotTopicBean.helloTopicData, which the adapter shows in a horizontal row; picking a
 * suggestion writes it back into the field. A keyboard watcher slides the row above the keyboard
 * while it is open and clears it when it closes. Submitting sends the text through ApiManager, and
 * HelloRequestCallback stores it on currentMember, saves it, posts it on the event bus and
 * finishes the screen.
 */
package com.daltavia.ui.home

import android.animation.ObjectAnimator
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.SensorsTracker
import app.eventbus.EventBusHelper
import app.gray.GrayExposureEvent
import app.gray.GrayStringEvent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.util.ToastUtils
import app.util5.KeyboardLayoutWatcher
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StatusBarUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.config.HotTopicBean
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.home.adapter.EditChatTopicAdapter
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.HelloModel
import com.daltavia.ui.me.bean.MemberSmall
import com.daltavia.ui.message.view.CustomEditText
import com.daltavia.view.common.Loading
import api.ApiManager
import cn.iyidui.R
import kotlinx.android.synthetic.main.activity_edit_topic_item.*

class EditChatTopicActivity : AppCompatActivity() {

    // Public so HelloRequestCallback can read and update it; filled in initData from
    // ExtCurrentMember.mine.
    var currentMember: CurrentMember? = null

    /**
     * 输入框右下角 最大字数
     */
    private var lengthMode: Int = 40

    /**
     * 输入情况下展示的 列表
     */
    private var list: ArrayList<String> = ArrayList()

    /**
     * 判断是否点击列表操作
     */
    private var isAdapterOnClivk: Boolean = false
    // Built in initData; the keyboard and text callbacks use it null-safely.
    private var mAdapter: EditChatTopicAdapter? = null
    private var content: String? = null

    // initData must run before initLister, because initLister reads content and the watcher reads
    // currentMember and mAdapter.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_topic_item)
        initView()
        initData()
        initLister()
        softInPut()
        setOnTouchlister()
    }

    // Runs on every exit, including after a successful save, so GrayExposureEvent is posted in
    // both cases.
    override fun onDestroy() {
        super.onDestroy()
        KeyboardLayoutWatcher().hideKeyboard(et_topic)
        EventBusHelper.post(GrayExposureEvent())
    }

    // Any touch that reaches the decor view hides the keyboard; returning false leaves the touch
    // unconsumed.
    private fun setOnTouchlister() {
        window?.decorView?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                KeyboardLayoutWatcher().hideKeyboard(v)
                return false
            }
        })
    }

    private fun initView() {
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        // The keyboard is hidden before finish so it does not stay open over the previous screen.
        iv_back?.setOnClickListener { it: View? ->
            KeyboardLayoutWatcher().hideKeyboard(et_topic)
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        SensorsTracker.instance.trackSensorsEvent("AppPageView", SensorsModel.build()
                .title("我的招呼")
                .common_refer_event(SensorsTracker.instance.getCurrentReferEvent())
                .refer_page(SensorsTracker.instance.getCurrentReferPage()))
    }

    // The listener receives both opening and closing of the keyboard and ends each case with a
    // single adapter refresh.
    private fun softInPut() {
        //监听软键盘隐藏情况
        KeyboardLayoutWatcher().attach(recycler_view, object : KeyboardLayoutWatcher.KeyboardHeightListener {
            override fun onKeyboardVisibilityChanged(keyboardOpen: Boolean, keyboardVisibleHeight: Int, keyboardInvisibleHeight: Int) {
                if (keyboardOpen) {//键盘展示
                    //列表滑动到键盘的上面
                    val animator = ObjectAnimator.ofFloat(recycler_view, "translationY", 0f, -(keyboardInvisibleHeight + DisplayUtils.dp2px(8f)).toFloat())
                    animator.duration = 200
                    animator.start()
                    // Suggestions are rebuilt only for non-blank text that did not just come from
                    // picking a suggestion, so a pick leaves the row empty.
                    if (!StringUtils.isEmptyString(et_topic?.text?.toString()?.trim()) && !isAdapterOnClivk) {
                        val list = HotTopicBean.helloTopicData(this@EditChatTopicActivity, currentMember, et_topic?.text.toString())
                        list?.let {
                            this@EditChatTopicActivity.list.clear()
                            this@EditChatTopicActivity.list.addAll(it)
                        }
                    }
                } else {//键盘隐藏
                    // Closing the keyboard drops all suggestions and resets the offset at once,
                    // without animation.
                    this@EditChatTopicActivity.list.clear()
                    recycler_view.translationY = 0f
                }
                mAdapter?.notifyDataSetChanged()
            }

        })
    }

    private fun initData() {
        currentMember = ExtCurrentMember.mine(this)
        // Default text passed by the caller; null when the extra is absent.
        content = intent?.getStringExtra("single_info_default_data")
        tv_template?.text = HotTopicBean.helloTopicTemplate(this, currentMember)
        mAdapter = EditChatTopicAdapter(this, list, object : EditChatTopicAdapter.TopicSelectListener {
            override fun onTopicSelected(item: String?) {
                // setText runs afterTextChanged synchronously, which sets isAdapterOnClivk to
                // false and refills the list, so the flag and clear below must come after it.
                et_topic?.setText(item)
                isAdapterOnClivk = true
                list.clear()
                mAdapter?.notifyDataSetChanged()
            }

        })
        // Suggestions scroll horizontally, not reversed.
        recycler_view?.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recycler_view?.adapter = mAdapter
    }

    /**
     * 监听输入框字数
     */
    private fun initLister() {
        // onTextChanged runs before afterTextChanged on each edit, so afterTextChanged sees the
        // new textLength while beforeTextChanged still shows the old one.
        et_topic?.addTextChangedListener(object : TextWatcher {
            var textLength: Int = 0
            override fun afterTextChanged(s: Editable?) {
                //输入框右下角文字
                tv_number?.text = "$textLength/$lengthMode"
                // Any typed change ends the pick state, so the next keyboard opening may show
                // suggestions again.
                isAdapterOnClivk = false
                // Whitespace-only text still counts here and enables the button; the click handler
                // rejects blank text with trim.
                if (textLength > 0) {
                    //输入有字符开启hello 按钮
                    tv_submit?.isClickable = true
                    tv_submit?.setBackgroundResource(R.drawable.auto_renewal_positive_bg)
                    resources?.getColor(R.color.color_303030)?.let { tv_submit?.setTextColor(it) }
                    val topData = HotTopicBean.helloTopicData(this@EditChatTopicActivity, currentMember, et_topic?.text.toString())
                    // A null result from helloTopicData leaves the previous suggestions in place.
                    topData?.let { list.clear();list.addAll(topData) }
                } else {
                    // 清空联想词以及输入框没有字符  置灰 hello 按钮
                    list.clear()
                    tv_submit?.isClickable = false
                    tv_submit?.setBackgroundResource(R.drawable.bg_radius_rectangle_20dp_little_yellow)
                    resources?.getColor(R.color.color_989898)?.let { tv_submit?.setTextColor(it) }
                }
                mAdapter?.notifyDataSetChanged()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                tv_number?.text = "$textLength/$lengthMode"
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // textLength is capped at lengthMode, so the counter shows at most 40/40 even if
                // the field holds more text; deleting below the cap lowers it again.
                textLength = minOf(et_topic?.text?.length ?: 0, lengthMode)
            }
        })
        // customInsertionActionModeCallback exists only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // suppresses the insertion (paste) menu of the input
            et_topic?.customInsertionActionModeCallback = object : ActionMode.Callback {
                // Returning false stops the insertion action mode from starting, so its menu never
                // appears.
                override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

                override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

                override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = false

                override fun onDestroyActionMode(mode: ActionMode?) {}
            }
        }
        // Set after the watcher is attached, so a default text immediately updates the counter,
        // the button and the suggestions.
        if (!StringUtils.isEmptyString(content))
            et_topic?.setText(content)
        /**
         * 点击按钮
         */
        tv_submit?.setOnClickListener {
            KeyboardLayoutWatcher().hideKeyboard(et_topic)
            // The toast replaces the request for empty or blank input; the keyboard is hidden
            // either way.
            if (StringUtils.isEmptyString(et_topic?.text.toString().trim())) {
                ToastUtils.showToastRes(R.string.edit_info_toast_input_valid_say_hi)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            // Hidden again by HelloRequestCallback on both success and failure.
            loading.show()
            val data = hashMapOf<String, String>()
            // The untrimmed text is sent as a form field under this key, together with an empty
            // second map.
            data["member_hello[hello]"] = et_topic?.text.toString()
            ApiManager.getInstance()
                    .updateMemberWithToken(currentMember?.id, currentMember?.token, hashMapOf(), data)
                    .enqueue(HelloRequestCallback(this@EditChatTopicActivity))

            SensorsTracker.instance.trackSensorsEvent("AppClickEvent", SensorsModel.build()
                    .mutual_click_type("点击")
                    .element_content("完成")
                    .title("我的招呼"))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

    }

    // Nested, not inner, so it holds the activity explicitly and finds the loading view and input
    // by id.
    class HelloRequestCallback(private val activity: EditChatTopicActivity) : Callback<MemberSmall> {
        override fun onFailure(call: Call<MemberSmall>, t: Throwable) {
            // Loading is hidden before the liveness check, so it is also hidden on a finishing
            // activity; the error is shown only while the activity is alive.
            activity.findViewById<Loading>(me.daltavia.R.id.loading)?.hide()
            if (!ActivityUtils.isActivityAlive(activity)) {
                return
            }
            ApiManager.showNetworkError(activity, "请求失败", t)
        }

        override fun onResponse(call: Call<MemberSmall>, response: Response<MemberSmall>) {
            activity.findViewById<Loading>(me.daltavia.R.id.loading)?.hide()
            if (!ActivityUtils.isActivityAlive(activity)) {
                return
            }
            if (response.isSuccessful()) {
                // Creates a HelloModel when the member has none yet, so the content can be set.
                if (activity.currentMember?.hello == null) {
                    activity.currentMember?.hello = HelloModel()
                }
                // Stores the field's text as it is when the response arrives, then saves the whole
                // member locally.
                activity.currentMember?.hello?.setHello_content(activity.findViewById<CustomEditText>(me.daltavia.R.id.et_topic)?.text.toString())
                ExtCurrentMember.save(activity, activity.currentMember)

                EventBusHelper.post(GrayStringEvent(activity.findViewById<CustomEditText>(me.daltavia.R.id.et_topic)?.text.toString()))
                KeyboardLayoutWatcher().hideKeyboard(activity.findViewById<CustomEditText>(me.daltavia.R.id.et_topic))
                activity.finish()
            } else {
                // Non-2xx responses go to handleResponseSimple and the screen stays open for
                // another try.
                ApiManager.handleResponseSimple(activity, response)
            }
        }
    }
}
