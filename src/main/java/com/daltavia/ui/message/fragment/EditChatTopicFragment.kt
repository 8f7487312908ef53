/*
 * Shows the member's greeting ("hello") and lets them edit and save it. onCreate loads the cached
 * member and registers on the event bus. The first onCreateView inflates and wires the view,
 * creates the presenter and fetches the greeting. The presenter answers through the MemberView
 * callbacks, which switch between the read-only display and the edit box. Typing refreshes a
 * shared suggestion list that backs a horizontal adapter, and saving sends the text through
 * updateMember and then fetches again. The host calls setInputChanged on keyboard changes to slide
 * the suggestion row up or reset it.
 */
package com.daltavia.ui.message.fragment

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import cn.iyidui.R
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.model.config.HotTopicBean
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.base.DaltaviaBaseFragment
import com.daltavia.ui.home.EditChatTopicActivity
import com.daltavia.ui.home.adapter.EditChatTopicAdapter
import com.daltavia.ui.home.bean.MemberHelloBean
import com.daltavia.ui.me.bean.HelloModel
import com.daltavia.ui.message.view.ChatTopicEditTopicView
import com.daltavia.ui.message.view.CustomEditText
import com.daltavia.ui.message.view.ViewPageRecyclerView
import com.daltavia.view.common.Loading
import app.common2.ToastUtil
import me.daltavia.R as DaltaviaR
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.gray.GrayStringEvent
import app.misc.MemberPresenter
import app.misc.MemberView
import app.analytics2.SensorsTracker
import app.util5.KeyboardLayoutWatcher

class EditChatTopicFragment : DaltaviaBaseFragment(), MemberView {
    private val TAG = EditChatTopicFragment::class.java.simpleName

    /**
     * Adapter over list, created in initView; every change to list is followed by
     * notifyDataSetChanged.
     */
    private var mAdapter: EditChatTopicAdapter? = null
    /**
     * Cached root view: onCreateView inflates and wires it only while this is null, then returns
     * the same instance on later calls.
     */
    private var mView: View? = null
    /**
     * Set by the host; receives topics picked in the ChatTopicEditTopicView, and nothing happens
     * if it is unset.
     */
    var onHotTopicLister: HotTopicListener? = null
    /**
     * Cap used both as the counter's denominator and as the upper bound of textLength, so typing
     * 45 characters shows "40/40".
     */
    private var lengthMode = 40
    private var editChatPresent: MemberPresenter? = null
    /**
     * Text passed to fetchMemberHello; it is set from a GrayStringEvent or after a successful
     * save, and stays null until then.
     */
    private var editedText: String? = null
    private var currentMember: CurrentMember? = null
    /**
     * Last greeting received by showMemberHello; its hello_is_edit flag makes the edit button show
     * a toast instead of opening the editor.
     */
    private var helloBean: MemberHelloBean.MemberHelloData? = null
    /**
     * Suggestions for the adapter. The adapter is given this same instance, so it is cleared and
     * refilled in place and never reassigned.
     */
    var list = arrayListOf<String>()
    /**
     * True right after a suggestion is picked, so setInputChanged does not refill the list; the
     * next afterTextChanged resets it to false.
     */
    private var isAdapterOnClivk = false

    interface HotTopicListener {
        fun onTopicSelected(topic: String?)
    }


    /**
     * Builds and wires the view only once, so listeners and the initial fetch are not repeated
     * when the view is recreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_edit_chat_topic_item, container, false)
            initView()
            initLister()
            softInPut()
        }
        (mView?.parent as? ViewGroup)?.removeView(mView)
        // Tags the root with the "fragment_type" argument; the tag is null when there are no
        // arguments.
        mView?.tag = arguments?.getInt("fragment_type")

        return mView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, so currentMember is ready when initView and the text watcher
        // read it.
        currentMember = ExtCurrentMember.mine(context)
        // Stays registered for the whole fragment lifetime, paired with the unregister call in
        // onDestroy.
        EventBusManager.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.unregister(this)
    }

    /**
     * Delivered on the main thread; a non-empty value becomes editedText and triggers a refetch,
     * while a null or empty value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditChatTopic(event: GrayStringEvent?) {
        if (!StringUtils.isEmptyString(event?.value)) {
            editedText = event?.value
            editChatPresent?.fetchMemberHello(editedText)
        }
    }


    private fun initLister() {
        mView?.apply {

            findViewById<CustomEditText>(DaltaviaR.id.et_topic)?.addTextChangedListener(object : TextWatcher {
                // Capped length computed in onTextChanged and read afterwards by afterTextChanged
                // to update the counter and enable or disable saving.
                var textLength = 0;
                override fun afterTextChanged(p0: Editable?) {
                    // Counter such as "12/40".
                    mView?.findViewById<TextView>(DaltaviaR.id.tv_number)?.text = textLength.toString() + "/" + lengthMode
                    isAdapterOnClivk = false
                    // With text present, save is enabled and styled as active, and suggestions are
                    // recomputed from the current text; a null result keeps the previous list.
                    if (textLength > 0) {
                        mView?.findViewById<TextView>(DaltaviaR.id.tv_submit_save)?.setClickable(true)
                        mView?.findViewById<TextView>(DaltaviaR.id.tv_submit_save)?.setBackgroundResource(R.drawable.auto_renewal_positive_bg)

                        this@EditChatTopicFragment.context?.resources?.getColor(R.color.color_303030)?.let {
                            mView?.findViewById<TextView>(DaltaviaR.id.tv_submit_save)?.setTextColor(it)

                        }
                        HotTopicBean.helloTopicData(this@EditChatTopicFragment.context, currentMember, requireView().findViewById<CustomEditText>(DaltaviaR.id.et_topic)?.text.toString())?.let {
                            list.clear()
                            list.addAll(it)
                        }
                    } else {
                        // With an empty field, suggestions are cleared and save is disabled and
                        // greyed.
                        list.clear()
                        mView?.findViewById<TextView>(DaltaviaR.id.tv_submit_save)?.setClickable(false)
                        mView?.findViewById<TextView>(DaltaviaR.id.tv_submit_save)?.setBackgroundResource(R.drawable.bg_radius_rectangle_20dp_little_yellow)

                        this@EditChatTopicFragment.context?.resources?.getColor(R.color.color_989898)?.let {
                            mView?.findViewById<TextView>(DaltaviaR.id.tv_submit_save)?.setTextColor(it)

                        }
                    }

                    mAdapter?.notifyDataSetChanged()
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // textLength still holds the previous change's value here, so the counter
                    // briefly shows the pre-edit length.
                    mView?.findViewById<TextView>(DaltaviaR.id.tv_number)?.text = textLength.toString() + "/" + lengthMode

                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {


                    // textLength is capped at lengthMode, so the counter and the emptiness check
                    // use the capped value; deleting below the cap lowers it again.
                    textLength = minOf(mView?.findViewById<CustomEditText>(DaltaviaR.id.et_topic)?.text?.length
                            ?: 0, lengthMode)

                }
            })

            // Edit button: if the loaded greeting has hello_is_edit set, its desc is shown and
            // nothing opens; with no greeting loaded yet, the editor opens directly.
            findViewById<TextView>(DaltaviaR.id.tv_submit)?.setOnClickListener {

                helloBean?.let {
                    if (it.hello_is_edit) {
                        ToastUtil.showText(it.desc)
                        return@setOnClickListener
                    }
                }

                SensorsTracker.instance.trackClickEvent("我的招呼", "bottom", "修改我的招呼")

                val intent = Intent(this@EditChatTopicFragment.context, EditChatTopicActivity::class.java)
                this@EditChatTopicFragment.context?.startActivity(intent)
            }

            findViewById<ChatTopicEditTopicView>(DaltaviaR.id.chat_topic_edit)?.onContentLister = object : ChatTopicEditTopicView.OnContentListener {
                override fun onContent(content: String?) {
                    onHotTopicLister?.onTopicSelected(content)
                }
            }

            findViewById<TextView>(DaltaviaR.id.tv_submit_save)?.setOnClickListener {

                // Blank or whitespace-only input is rejected via trim, but the untrimmed text is
                // what gets sent below.
                if (StringUtils.isEmptyString(mView?.findViewById<CustomEditText>(DaltaviaR.id.et_topic)?.text?.trim().toString())) {

                    ToastUtil.showResId(R.string.edit_info_toast_input_valid_say_hi)
                    return@setOnClickListener
                }


                SensorsTracker.instance.trackClickEvent("我的招呼", "bottom", "保存我的招呼")


                // The spinner stays up until updateMemberFailure hides it, or until
                // showMemberHello or hideMemberHello hides it after the refetch that follows a
                // successful save.
                requireView().findViewById<Loading>(DaltaviaR.id.loading).show()

                val params: MutableMap<String, String> = HashMap()
                params["member_hello[hello]"] = requireView().findViewById<CustomEditText>(DaltaviaR.id.et_topic)?.text.toString()

                // If no member is cached, id and token go through as null; the text travels in
                // params under the form-style key.
                editChatPresent?.updateMember(currentMember?.id, currentMember?.token, HashMap(), params)
            }
        }
    }


    private fun initView() {
        // The presenter must exist before the fetch below, and this fragment is passed as its
        // MemberView.
        editChatPresent = MemberPresenter(context, this)
        mView?.findViewById<Loading>(DaltaviaR.id.loading)?.show()
        editChatPresent?.fetchMemberHello(editedText)
        // The adapter reads list directly, so later in-place changes to list only need
        // notifyDataSetChanged.
        mAdapter = EditChatTopicAdapter(requireContext(), list, object : EditChatTopicAdapter.TopicSelectListener {
            override fun onTopicSelected(topic: String?) {

                requireView().findViewById<CustomEditText>(DaltaviaR.id.et_topic)?.setText(topic);

                // setText above runs the watcher synchronously, which clears this flag and refills
                // list, so the flag and the clear must come after it or they would be undone.
                isAdapterOnClivk = true
                list.clear()
                mAdapter?.notifyDataSetChanged()
            }
        })
        // Suggestions scroll horizontally.
        mView?.findViewById<ViewPageRecyclerView>(DaltaviaR.id.recycler_view)?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mView?.findViewById<ViewPageRecyclerView>(DaltaviaR.id.recycler_view)?.adapter = mAdapter
        // Template text is built once, from the member loaded in onCreate.
        mView?.findViewById<TextView>(DaltaviaR.id.tv_template)?.text = HotTopicBean.helloTopicTemplate(context, currentMember)
    }


    /**
     * Called with the keyboard state. When the keyboard shows, the suggestion row slides up by a
     * third of the screen in 200 ms and is refilled from the current text; when it hides, the row
     * snaps back and empties.
     */
    fun setInputChanged(isShowKeyboard: Boolean, inputHeight: Int, screenHeight: Int, keyboardHeight: Int) {
        if (isShowKeyboard) {

            // The navigation bar height is subtracted only when keyboardHeight is between 1 and
            // 59. For example, screenHeight 1920 with keyboardHeight 0 moves the row to -640,
            // while keyboardHeight 30 with a 126 px bar moves it to -514.
            val navigationHeight = if (keyboardHeight in 1 until 60) ActivityUtils.getNavigationBarHeight(context) else 0
            val move = ObjectAnimator.ofFloat(mView?.findViewById<ViewPageRecyclerView>(DaltaviaR.id.recycler_view),
                    "translationY", 0f,
                    -(screenHeight.toFloat() * 1 / 3 - navigationHeight))
            move.duration = 200
            move.start()

            var editTopic = requireView().findViewById<CustomEditText>(DaltaviaR.id.et_topic)?.text?.toString()?.trim()
            // Refills only for non-blank text that was not just set by a suggestion pick, so a
            // picked topic does not bring the list back.
            if (!StringUtils.isEmptyString(editTopic) && !isAdapterOnClivk) {
                var array = HotTopicBean.helloTopicData(context, currentMember, requireView().findViewById<CustomEditText>(DaltaviaR.id.et_topic)?.text.toString())
                if (array != null) {
                    list.clear()
                    list.addAll(array)
                }
            }
        } else {
            // Keyboard hidden: suggestions are cleared and the row is reset at once, without
            // animation.
            list.clear()

            mView?.findViewById<ViewPageRecyclerView>(DaltaviaR.id.recycler_view)?.translationY = 0f
        }
        mAdapter?.notifyDataSetChanged()
    }

    private fun softInPut() {
        // customInsertionActionModeCallback exists only from API 23, so older devices keep the
        // default menu.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Blocks the floating insertion menu on the topic input
            mView?.findViewById<CustomEditText>(DaltaviaR.id.et_topic)?.customInsertionActionModeCallback = object : ActionMode.Callback {
                override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

                override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

                override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = false

                override fun onDestroyActionMode(mode: ActionMode?) {
                }
            }
        }
    }


    override fun getDataWithRefresh() {
    }

    /**
     * Hides the keyboard, keeps the data for the edit-button check, and swaps the edit box for the
     * read-only display filled from memberHelloBean. It then shows the edit button as active with
     * fixed label and prompt texts.
     */
    override fun showMemberHello(memberHelloBean: MemberHelloBean.MemberHelloData) {
        var watcher = KeyboardLayoutWatcher()
        watcher.hideKeyboard(mView?.findViewById<CustomEditText>(DaltaviaR.id.et_topic))
        helloBean = memberHelloBean

        mView?.findViewById<Loading>(DaltaviaR.id.loading)?.hide()
        mView?.findViewById<ChatTopicEditTopicView>(DaltaviaR.id.chat_topic_edit)?.visibility = View.VISIBLE
        mView?.findViewById<LinearLayout>(DaltaviaR.id.ll_edit_topic)?.visibility = View.GONE
        mView?.findViewById<ChatTopicEditTopicView>(DaltaviaR.id.chat_topic_edit)?.setView(memberHelloBean)


        mView?.findViewById<TextView>(DaltaviaR.id.tv_submit)?.visibility = View.VISIBLE
        mView?.findViewById<TextView>(DaltaviaR.id.tv_submit)?.setClickable(true)
        mView?.findViewById<TextView>(DaltaviaR.id.tv_submit)?.setBackgroundResource(R.drawable.auto_renewal_positive_bg)
        mView?.findViewById<TextView>(DaltaviaR.id.tv_submit)?.setText("修改我的招呼")
        mView?.findViewById<TextView>(DaltaviaR.id.tv_prompt)?.visibility = View.VISIBLE
        mView?.findViewById<TextView>(DaltaviaR.id.tv_prompt)?.text = "今日最多可修改3次招呼"

        context?.resources?.getColor(R.color.color_303030)?.let {
            mView?.findViewById<TextView>(DaltaviaR.id.tv_submit)?.setTextColor(it)

        }


    }

    /**
     * Swaps back to the edit box and hides the spinner.
     */
    override fun hideMemberHello() {

        mView?.findViewById<Loading>(DaltaviaR.id.loading)?.hide()
        mView?.findViewById<ChatTopicEditTopicView>(DaltaviaR.id.chat_topic_edit)?.visibility = View.GONE
        mView?.findViewById<LinearLayout>(DaltaviaR.id.ll_edit_topic)?.visibility = View.VISIBLE
    }

    /**
     * After a successful save, the keyboard is hidden and the saved text is written into the
     * cached member and persisted; then the greeting is fetched again with that text. The spinner
     * shown by the save stays up until a later callback hides it.
     */
    override fun updateMemberResponse() {
        var watcher = KeyboardLayoutWatcher()
        watcher.hideKeyboard(mView?.findViewById<CustomEditText>(DaltaviaR.id.et_topic))
        // A HelloModel is created when missing so that hello_content can be set; if no member is
        // cached, nothing is set, but save is still called.
        if (currentMember?.hello == null) {
            currentMember?.hello = HelloModel()
        }
        currentMember?.hello?.hello_content = mView?.findViewById<CustomEditText>(DaltaviaR.id.et_topic)?.text.toString()
        ExtCurrentMember.save(context, currentMember)
        editedText = mView?.findViewById<CustomEditText>(DaltaviaR.id.et_topic)?.text.toString()
        editChatPresent?.fetchMemberHello(editedText)

    }

    /**
     * A failed save only hides the spinner; the typed text and the edit box stay as they are.
     */
    override fun updateMemberFailure() {
        requireView().findViewById<Loading>(DaltaviaR.id.loading).hide()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
