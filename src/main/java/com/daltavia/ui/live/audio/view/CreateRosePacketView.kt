/*
 * Provides a slide-up panel for composing a rose red packet in a live room. showView stores the
 * scene, inflates the layout on first use, wires the tabs and click listeners, slides the bottom
 * panel in and requests the packet settings. The response replaces data, which sets the input
 * hints, the limits and the tag chips, and switching tabs changes which packet-count limit
 * applies. Sending runs the input checks, asks for confirmation, then calls the create endpoint,
 * hides the panel and reports the result to the listener. Most methods dereference mView, so
 * showView must run before anything except hideView.
 */
package com.daltavia.ui.live.audio.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.iyidui.R
import com.google.android.material.tabs.TabLayout
import com.nex3z.flowlayout.FlowLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.base.view.CustomDialog
import com.daltavia.ui.base.view.CustomTextDialog
import com.daltavia.ui.live.video.bean.CreateRosePacketData
import com.daltavia.ui.packets.RosePacketDetailActivity
import com.daltavia.ui.packets.bean.RosePacketDetail
import com.daltavia.view.common.Loading
import java.lang.reflect.Field
import me.daltavia.R as MeR
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.common2.ToastUtil
import api.ApiManager
import app.analytics2.SensorsTracker
import app.util5.AppNavigator
import app.util5.logWarning

class CreateRosePacketView : RelativeLayout, View.OnClickListener {

    /**
     * Stays null until the first showView inflates the layout; hideView treats null as already
     * hidden.
     */
    private var mView: View? = null
    private var sceneId: String? = null
    private var sceneType: SceneType? = null
    /**
     * Decides which packet-count limit applies (max_count or other_max_count) and which scope
     * string is sent; the tab listener keeps it in sync with the selected tab.
     */
    private var type: PacketScope = PacketScope.ALL_MEMBERS_PACKET
    /**
     * The value "0" means there is no packet to show, and the details button then shows a toast
     * instead of opening the detail screen.
     */
    private var detailId: String = "0"// 红包列表的 id
    /**
     * Starts with default values and is replaced only by a successful settings response, so a
     * failed request leaves the previous values in place.
     */
    private var data: CreateRosePacketData = CreateRosePacketData() // 红包展示数据
    /**
     * Holds the one selected tag chip, or null; its text is sent as the packet tag.
     */
    private var chooseTextView: TextView? = null
    private var mContext: Context? = null
    /**
     * Kept so that a second tap on send while the confirmation is open does not stack another
     * dialog.
     */
    private var dialog: CustomTextDialog? = null
    /**
     * Created on first use and reused after that.
     */
    private var editTextDialog: CustomDialog? = null
    private var listener: RosePacketSentListener? = null

    private val TAG: String = CreateRosePacketView::class.java.simpleName
    // 问题按钮的内边距
    private var textPaddingTop: Int = 8
    /**
     * The defaults are replaced in init by dimension resources, so these numbers only apply if the
     * resources are not read.
     */
    private var textPaddingLeft: Int = 20

    enum class SceneType(private val value: String) {
        AUDIO_ROOM("Room"),
        /**
         * Both values send the same string to the API; the enum is also checked locally to
         * preselect the stage tab and prefill the inputs.
         */
        MORE_VIDEO("Room");

        fun getValue(): String {
            return value
        }
    }

    enum class PacketScope {
        ALL_MEMBERS_PACKET, STAGE_MEMBERS_PACKET
    }

    interface RosePacketSentListener {
        fun onRosePacketSent(detail: RosePacketDetail?)
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast. For example, with
     * min_rose 10 and max_count 20, a rose count of 15 and a packet count of 20 pass the first
     * four checks but fail the last one, because 15 is less than 20. MaxLengthTextWatcher keeps
     * each field to at most 7 characters, so toInt cannot overflow.
     */
    private fun checkSendRosePacket() {
        val roseAmountStr =
            if (mView!!.findViewById<EditText>(MeR.id.roseAmountEditText).text == null) ""
            else mView!!.findViewById<EditText>(MeR.id.roseAmountEditText).text.toString().trim()
        if (StringUtils.isEmptyString(roseAmountStr)) {
            ToastUtil.showText("请输入玫瑰数量")
            return
        }
        val roseAmount = roseAmountStr.toInt()
        if (roseAmount < data.min_rose) {
            ToastUtil.showText("玫瑰数量不能小于${data.min_rose}支")
            return
        }
        val packetAmountStr =
            if (mView!!.findViewById<EditText>(MeR.id.packetAmountEditText).text == null) ""
            else mView!!.findViewById<EditText>(MeR.id.packetAmountEditText).text.toString().trim()
        if (StringUtils.isEmptyString(packetAmountStr)) {
            ToastUtil.showText("请输入红包个数")
            return
        }
        val packetAmount = packetAmountStr.toInt()
        val maxCount = if (type == PacketScope.ALL_MEMBERS_PACKET) {
            data.max_count
        } else {
            data.other_max_count
        }
        if (packetAmount > maxCount) {
            ToastUtil.showText("红包个数不能大于${maxCount}个")
            return
        }
        if (roseAmount < packetAmount) {
            ToastUtil.showText("玫瑰数量不能小于红包个数")
            return
        }
        if (dialog?.isShowing == true) return
        // A new dialog is built on each valid attempt, and it captures the amounts that were
        // checked. Confirming sends exactly those amounts, even if the fields change while the
        // dialog is open.
        dialog = object : CustomTextDialog.NoOpCallback() {
            override fun onPositiveClick(dialog: CustomTextDialog) {
                sendRosePacket(roseAmount, packetAmount)
            }
        }.let {
            CustomTextDialog(context, it)
        }
        dialog!!.show()
        dialog!!.setContentText("确认发送玫瑰红包")
            .getContentTextView().gravity =
            Gravity.CENTER
        dialog!!.setNegativeMainText("取消")
        dialog!!.setPositiveMainText("确定")
    }

    private fun createAndAddTextView() {
        // An empty or missing play list adds no chips, so only the custom chip stays.
        if (data.play == null || data.play?.size == 0) return
        for (content in data.play!!) {
            val textView = createTextView(content)
            mView!!.findViewById<FlowLayout>(MeR.id.questionsLayout).addView(textView)
        }
    }

    /**
     * The "自定义" chip opens the edit dialog instead of toggling. Any other chip toggles: tapping
     * the selected chip clears the selection, and tapping another chip moves the red highlight to
     * it, so at most one chip is selected.
     */
    private fun createTextView(content: String): TextView {
        val textView = TextView(context)
        textView.setBackgroundResource(R.drawable.daltavia_shape_radius_gray3)
        textView.gravity = 15
        textView.setPadding(textPaddingLeft, textPaddingTop, textPaddingLeft, textPaddingTop)
        textView.text = content
        textView.setTextColor(ContextCompat.getColor(context, R.color.mi_text_tab_normal_color))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        textView.setOnClickListener {
            if (textView.text.toString() == "自定义") {
                showEditTextDialog()
            } else {
                if (textView == chooseTextView) {
                    textView.setBackgroundResource(R.drawable.daltavia_shape_radius_gray3)
                    textView.setTextColor(ContextCompat.getColor(context, R.color.mi_text_tab_normal_color))
                    chooseTextView = null
                } else {
                    chooseTextView?.setBackgroundResource(R.drawable.daltavia_shape_radius_gray3)
                    chooseTextView?.setTextColor(ContextCompat.getColor(context, R.color.mi_text_tab_normal_color))
                    textView.setBackgroundResource(R.drawable.daltavia_shape_radius_red)
                    textView.setTextColor(ContextCompat.getColor(context, R.color.mi_text_white_color))
                    chooseTextView = textView
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        return textView
    }

    /**
     * Rounds to the nearest pixel; at density 1.5, 12dp gives 12*1.5+0.5 = 18.5, which truncates
     * to 18.
     */
    private fun dip2px(dpValue: Int): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * Both the success and the failure paths refresh the inputs and rebuild the chips, so the
     * panel is reset on every show whether or not the request succeeds.
     */
    private fun getCreateRosePacketData() {
        ApiManager.getInstance().getRedPacket(sceneId, sceneType!!.getValue()).enqueue(object :
            Callback<CreateRosePacketData> {
            override fun onResponse(
                call: Call<CreateRosePacketData>?,
                response: Response<CreateRosePacketData>?
            ) {
                if (response!!.isSuccessful()) {
                    response.body()?.let {
                        data = it
                        logWarning(TAG, "getCreateRosePacketData :: onResponse :: data = $data")
                    }
                } else {
                    logWarning(
                        TAG, "getCreateRosePacketData :: onResponse :: error = ${
                            ApiManager.getErrorMessage(
                                context,
                                response
                            )
                        }"
                    )
                }
                notifyEditTextSetChanged()
                initCustomTextView()
            }

            override fun onFailure(call: Call<CreateRosePacketData>?, t: Throwable?) {
                logWarning(TAG, "getCreateRosePacketData :: onFailure :: message = ${t!!.message}")
                notifyEditTextSetChanged()
                initCustomTextView()
            }
        })
    }

    /**
     * The panel starts invisible until showView slides it in.
     */
    private fun init() {
        this.visibility = View.INVISIBLE

        textPaddingTop = resources.getDimensionPixelSize(R.dimen.padding_width_4dp)
        textPaddingLeft = resources.getDimensionPixelSize(R.dimen.padding_width_10dp)
    }

    /**
     * Clears the selection and rebuilds the chips with the custom chip first, followed by the play
     * entries from data.
     */
    private fun initCustomTextView() {
        logWarning(TAG, "initCustomTextView ::")
        chooseTextView = null
        mView!!.findViewById<FlowLayout>(MeR.id.questionsLayout).removeAllViews()
        val textView = createTextView("自定义")
        textView.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(context, R.drawable.daltavia_icon_custom_question),
            null
        )
        mView!!.findViewById<FlowLayout>(MeR.id.questionsLayout).addView(textView)
        createAndAddTextView()
    }

    /**
     * The bottom panel gets a click listener that matches no branch in onClick; a tap there only
     * reaches the tracking call.
     */
    private fun initListener() {
        mView!!.findViewById<TextView>(MeR.id.packetDetailBtn).setOnClickListener(this)
        mView!!.findViewById<TextView>(MeR.id.rechargeBtn).paint.flags =
            Paint.UNDERLINE_TEXT_FLAG //下划线
        mView!!.findViewById<TextView>(MeR.id.rechargeBtn).setOnClickListener(this)
        mView!!.findViewById<Button>(MeR.id.sendRosePacketBtn).setOnClickListener(this)
        mView!!.findViewById<View>(MeR.id.topLayout).setOnClickListener(this)
        mView!!.findViewById<LinearLayout>(MeR.id.bottomLayout).setOnClickListener(this)

        mView!!.findViewById<EditText>(MeR.id.roseAmountEditText)
            .addTextChangedListener(
                MaxLengthTextWatcher(
                    mView!!.findViewById<EditText>(MeR.id.roseAmountEditText)
                )
            )
        mView!!.findViewById<EditText>(MeR.id.packetAmountEditText)
            .addTextChangedListener(
                MaxLengthTextWatcher(
                    mView!!.findViewById<EditText>(MeR.id.packetAmountEditText)
                )
            )
    }

    /**
     * The listener is added before any tab is selected by code, so the stage-tab selection below
     * also runs onTabSelected and refreshes the inputs. This runs only on the first inflate.
     */
    private fun initTabLayout() {
        mView!!.findViewById<TabLayout>(MeR.id.tabLayout)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Position 1 is the stage-member tab; any other position, or a null tab, falls
                    // back to all members.
                    type =
                        if (tab != null && tab.position == 1) {
                            SensorsTracker.instance.trackViewEvent("嘉宾红包")
                            PacketScope.STAGE_MEMBERS_PACKET
                        } else {
                            SensorsTracker.instance.trackViewEvent("全员红包")
                            PacketScope.ALL_MEMBERS_PACKET
                        }
                    // Switching tabs clears both inputs and resets the packet-count hint to the
                    // limit for the new scope.
                    notifyEditTextSetChanged()
                    SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })
        // Gives each tab equal width with 40dp margins on each side; see setTabLine.
        setTabLine(mView!!.findViewById<TabLayout>(MeR.id.tabLayout), 40, 40)
        if (sceneType == SceneType.MORE_VIDEO) {
            if (mView!!.findViewById<TabLayout>(MeR.id.tabLayout).tabCount > 1) {
                mView!!.findViewById<TabLayout>(MeR.id.tabLayout).getTabAt(1)!!.select()
                type = PacketScope.STAGE_MEMBERS_PACKET
            }
        }
    }

    /**
     * Rebuilds the chips with the typed text in place of the custom chip, already selected and
     * red, followed by the play entries. The custom chip comes back only when initCustomTextView
     * runs again on the next settings load.
     */
    private fun notifyCustomTextSetEditChanged(text: String) {
        logWarning(TAG, "notifyCustomTextSetEditChanged ::")
        mView!!.findViewById<FlowLayout>(MeR.id.questionsLayout).removeAllViews()

        val textView = createTextView(text)
        textView.setBackgroundResource(R.drawable.daltavia_shape_radius_red)
        textView.setTextColor(ContextCompat.getColor(context, R.color.mi_text_white_color))
        mView!!.findViewById<FlowLayout>(MeR.id.questionsLayout).addView(textView)

        createAndAddTextView()
        chooseTextView = textView
    }

    /**
     * Clears both inputs, so typed values are lost on every tab switch and every settings load.
     */
    private fun notifyEditTextSetChanged() {
        // 设置输入框
        mView!!.findViewById<EditText>(MeR.id.roseAmountEditText).text.clear()
        mView!!.findViewById<EditText>(MeR.id.roseAmountEditText).hint =
            context.getString(R.string.rose_packet_min_rose_amount, data.min_rose)
        mView!!.findViewById<TextView>(MeR.id.currentRoseAmountText).text =
            context.getString(R.string.rose_packet_current_rose_count, data.rose_count)
        mView!!.findViewById<EditText>(MeR.id.packetAmountEditText).text.clear()

        val maxCount: Int = if (type == PacketScope.ALL_MEMBERS_PACKET) {
            data.max_count
        } else {
            data.other_max_count
        }
        mView!!.findViewById<EditText>(MeR.id.packetAmountEditText).hint =
            context.getString(R.string.rose_packet_max_packet_amount, maxCount)
        mView!!.findViewById<TextView>(MeR.id.returnTimeText).text =
            context.getString(R.string.rose_packet_return_text, data.overtime / 60)

        // In multi-video rooms the stage scope is prefilled with 50 roses and the full stage
        // packet count.
        if (sceneType == SceneType.MORE_VIDEO && type == PacketScope.STAGE_MEMBERS_PACKET) {
            mView!!.findViewById<EditText>(MeR.id.roseAmountEditText).setText("50")
            mView!!.findViewById<EditText>(MeR.id.packetAmountEditText)
                .setText(data.other_max_count.toString())
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Tapping the area above the panel closes it.
            R.id.topLayout -> {
                hideView()
            }
            R.id.sendRosePacketBtn -> {
                checkSendRosePacket()
                SensorsTracker.instance.trackViewEvent("发玫瑰红包")
            }
            R.id.rechargeBtn -> {
                AppNavigator.buyRoseWithPrice(
                    context,
                    "click_buy_rose%page_live_love_room",
                    sceneId,
                    0
                )
                SensorsTracker.instance.trackViewEvent("红包面板充值")
                hideView()
            }
            R.id.packetDetailBtn -> {
                SensorsTracker.instance.trackViewEvent("红包详情")
                // The detail screen is opened through mContext, which must be an Activity for the
                // cast to succeed; the result comes back to that activity under request code 206.
                if (detailId == "0") {
                    ToastUtil.showText("当前相亲房间暂无玫瑰红包")
                } else {
                    val intent =
                        Intent(context, RosePacketDetailActivity::class.java).putExtra(
                            "rose_packet_id",
                            detailId
                        )
                    (mContext as Activity).startActivityForResult(intent, 206)
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Disables the send button and shows the loading view until a callback arrives; both callbacks
     * undo this, so the button is usable again after success or failure.
     */
    private fun sendRosePacket(roseAmount: Int, packetAmount: Int) {
        mView!!.findViewById<Button>(MeR.id.sendRosePacketBtn).isClickable = false
        mView!!.findViewById<Loading>(MeR.id.loading).show()

        // Any scope other than all members is sent as "someone".
        val scope = if (type == PacketScope.ALL_MEMBERS_PACKET) "anyone" else "someone"
        // With no chip selected the tag is sent as an empty string.
        val tag = chooseTextView?.text?.toString() ?: ""

        ApiManager.getInstance().createRosePacket(
            sceneId,
            sceneType!!.getValue(),
            roseAmount,
            packetAmount,
            scope,
            tag
        ).enqueue(object :
            Callback<RosePacketDetail> {
            override fun onResponse(
                call: Call<RosePacketDetail>?,
                response: Response<RosePacketDetail>?
            ) {
                mView!!.findViewById<Button>(MeR.id.sendRosePacketBtn).isClickable = true
                mView!!.findViewById<Loading>(MeR.id.loading).hide()

                // On success the panel closes before the listener gets the packet detail; any
                // other response is passed to the shared rose-response handler with this page's
                // source string.
                if (response!!.isSuccessful()) {
                    ToastUtil.showText("发送成功")
                    hideView()
                    listener?.onRosePacketSent(response.body())
                } else {
                    ApiManager.handleRoseResponseWithSource(
                        context,
                        "click_send_rose_packet%page_live_love_room",
                        context.getString(R.string.video_call_send_invite_no_roses),
                        response,
                        sceneId
                    )
                }
            }

            override fun onFailure(call: Call<RosePacketDetail>?, t: Throwable?) {
                mView!!.findViewById<Button>(MeR.id.sendRosePacketBtn).isClickable = true
                mView!!.findViewById<Loading>(MeR.id.loading).hide()

                ApiManager.showNetworkError(context, "发送失败", t)
            }
        })
    }

    /**
     * Reaches the tab strip through the TabLayout field "mTabStrip". If that field is missing or
     * cannot be accessed, the exception is only printed and the tabs keep their default layout.
     * Each tab child gets zero width with weight 1, so all tabs share the width equally, plus 12dp
     * vertical padding. At density 2, indents of 40 become 80px margins on each side.
     */
    private fun setTabLine(tabs: TabLayout, startIndent: Int, endIndent: Int) {
        try {
            val field: Field = tabs.javaClass.getDeclaredField("mTabStrip")
            field.isAccessible = true
            // Reads the field from the TabLayout found in this view, not from the tabs argument.
            val linearLayout = field.get(findViewById<TabLayout>(MeR.id.tabLayout)) as LinearLayout
            if (linearLayout.childCount > 0) {
                for (i in 0..linearLayout.childCount - 1) {
                    val child: View = linearLayout.getChildAt(i)
                    child.setPadding(0, dip2px(12), 0, dip2px(12))
                    val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f)
                    params.setMargins(dip2px(startIndent), 0, dip2px(endIndent), 0)
                    child.layoutParams = params
                    child.invalidate()
                }
            }
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    private fun showEditTextDialog() {
        if (editTextDialog == null) {
            editTextDialog = CustomDialog(context, CustomDialog.DialogType.EDIT,
                object : CustomDialog.DialogCallback {
                    override fun onConfirm(dialog: CustomDialog) {
                        // Blank or whitespace-only input is ignored, and the chips stay as they
                        // were.
                        val text = dialog.editTextContent?.text.toString().trim()
                        if (!StringUtils.isEmptyString(text)) {
                            notifyCustomTextSetEditChanged(text)
                        }
                    }

                    override fun onCancel(dialog: CustomDialog) {
                    }
                })
        }
        editTextDialog?.show()
        editTextDialog?.textHeader?.text = "编辑游戏名称"
    }

    /**
     * Returns true if the panel was not laid out or already not visible, and false if it has just
     * started sliding out. The panel and this view become invisible only when the slide-out
     * animation ends.
     */
    fun hideView(): Boolean {
        if (mView == null) return true
        val isGone = (this.visibility != View.VISIBLE)
        if (!isGone) {
            val animation = AnimationUtils.loadAnimation(context, R.anim.bottom_translate_out)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    mView!!.findViewById<LinearLayout>(MeR.id.bottomLayout).visibility = View.INVISIBLE
                    this@CreateRosePacketView.visibility = View.INVISIBLE
                }
            })
            mView!!.findViewById<LinearLayout>(MeR.id.bottomLayout).clearAnimation()
            mView!!.findViewById<LinearLayout>(MeR.id.bottomLayout).startAnimation(animation)
        }
        return isGone
    }

    fun showView(
        mContext: Context,
        sceneId: String?,
        sceneType: SceneType,
        detailId: String,
        listener: RosePacketSentListener?
    ) {
        // An empty sceneId leaves the panel unchanged and hidden.
        if (StringUtils.isEmptyString(sceneId) || StringUtils.isEmptyObject(sceneType)) {
            return
        }
        this@CreateRosePacketView.mContext = mContext
        this@CreateRosePacketView.sceneId = sceneId
        this@CreateRosePacketView.sceneType = sceneType
        this.detailId = detailId
        this.listener = listener
        // The layout is inflated and wired only once; later calls reuse it and only update the
        // stored scene and listener.
        if (mView == null) {
            mView = RelativeLayout.inflate(
                context,
                R.layout.daltavia_view_create_rose_packet,
                this@CreateRosePacketView
            )

            initTabLayout()
            initListener()
        }
        // The close slide's listener is dropped first, as in RosePacketView.showView.
        mView!!.findViewById<LinearLayout>(MeR.id.bottomLayout).animation?.setAnimationListener(null)
        mView!!.findViewById<LinearLayout>(MeR.id.bottomLayout).clearAnimation()
        // Making this view visible before the animation starts lets the slide-in be drawn; the
        // panel itself becomes visible when the animation starts.
        this.visibility = View.VISIBLE
        val animation = AnimationUtils.loadAnimation(context, R.anim.bottom_translate_in)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                mView!!.findViewById<LinearLayout>(MeR.id.bottomLayout).visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {}
        })
        mView!!.findViewById<LinearLayout>(MeR.id.bottomLayout).clearAnimation()
        mView!!.findViewById<LinearLayout>(MeR.id.bottomLayout).startAnimation(animation)
        // Settings are fetched again on every show, and the response resets the inputs and the
        // chips.
        getCreateRosePacketData()
    }

    /**
     * Cuts any text longer than 7 characters to its first 7 and puts the cursor at the end. For
     * example, "12345678" becomes "1234567". The setText call triggers this watcher again, but the
     * text then has 7 characters, so nothing more changes.
     */
    inner class MaxLengthTextWatcher(var editText: EditText) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            val str = s!!.toString()
            if (str.length > 7) {
                val newStr: String = str.substring(0, 7)
                editText.setText(newStr)
                editText.setSelection(newStr.length)
            }
        }
    }
}
