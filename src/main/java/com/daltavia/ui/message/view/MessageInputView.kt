/*
 * A chat input bar that joins a text field, the soft keyboard and three bottom panels (the extend
 * grid, the audio recording area and the emoji panel) that take the keyboard's place, and passes
 * user actions on to listeners. Keyboard height is measured on window layout changes, saved to
 * preferences the first time, and used to size the panels so that switching between keyboard and
 * panel keeps one height. Actions go to one listener set by setOnClickViewListener and to a list
 * filled by addOnClickLisnter, but several state callbacks reach only the single listener. Buttons
 * in both grids are MsgButtonBean items, and clicks on them are routed by comparing their label
 * text.
 */
package com.daltavia.ui.message.view

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.PrivateInfoStore
import app.analytics2.SensorsTracker
import app.InviteDialogGuard
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import app.core.utils.activity.ActivityHelper as KeyboardUtils
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.uikit.emoji.view.UiKitEmojiHintView
import com.daltavia.core.uikit.emoji.view.UiKitEmojiView
import com.daltavia.core.uikit.emoji.view.UiKitEmojiconGifEditText
import com.daltavia.core.uikit.view.stateview.StateConstraintLayout
import com.daltavia.event.EventBusManager
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import emoji.EmojiTable
import com.daltavia.ui.gift.widget.GridDividerItemDecoration
import com.daltavia.ui.live.group.adapter.BaseRecyclerAdapter
import com.daltavia.ui.message.adapter.MsgButtonAdapter
import com.daltavia.ui.message.adapter.MsgInputSmallBtnAdapter
import com.daltavia.ui.message.bean.ChatSourceHiddenGiftsBean
import com.daltavia.ui.message.bean.MsgButtonBean
import com.daltavia.ui.message.event.EventQuestCard
import app.live.floating.LiveVideoFloatManager
import app.live.member.DorraVexManager
import app.liveroom.LiveBlockType
import app.liveroom.LiveRestrictedType
import me.daltavia.R as DaltaviaR
import app.lyrics.BuyRosePrefs
import live.group.tag.SyriVelFloatManager
import app.common2.ToastUtil
import app.util5.GlobalConfigHolder
import app.util5.PrefUtils
import app.util5.logVerbose
import app.util5.logWarning

/**
 * Implements OnClickListener for its own buttons, EmojiGifListener so the emoji view can report
 * picks through clickEmojiGif, and WindowVisibilityListener for the emoji hint view.
 */
class MessageInputView : LinearLayout, View.OnClickListener, UiKitEmojiView.EmojiGifListener, UiKitEmojiHintView.WindowVisibilityListener {

    private val TAG = MessageInputView::class.java.simpleName

    /**
     * Set in init; it stays null if the service lookup does not give an InputMethodManager, and
     * every use goes through ?. so those calls are then skipped.
     */
    private var inputMethodManager: InputMethodManager? = null

    /**
     * Set only by setOnClickViewListener or addOnClickLisnter; until then the "as? Activity" casts
     * in the click handlers give null.
     */
    private var mContext: Context? = null

    /**
     * On first read the getter loads the configuration from preferences; while the stored value is
     * still null, each later read tries again.
     */
    private var userConfig: V3Configuration? = null

        get() {

            if (field == null) {

                field = PrefUtils.getV3Configuration(InviteDialogGuard.getAppContext())

            }

            return field

        }

    private var mView: View? = null
    /**
     * The single listener, replaced by each setOnClickViewListener call; several callbacks, such
     * as onInputStateChanged and onExtendLayoutChanged, are sent only here.
     */
    private var listener: OnInputListener? = null
    /**
     * Extra listeners added by addOnClickLisnter; they are never removed, and a listener added
     * twice is called twice.
     */
    private var mListeners = mutableListOf<OnInputListener>()
    private var addStatusWhenInputText: AddStatusListener? = null
    /**
     * A value of 0 or less turns the length limit off, because the text watcher checks
     * maxWordsCount > 0.
     */
    private var maxWordsCount: Int = 0
    /**
     * Keyboard state seen on the previous layout pass; observekeyBoard compares against it so it
     * acts only when the state changes.
     */
    private var isVisiableForLast = false
    private var emojiView: UiKitEmojiView? = null
    /**
     * The emoji button shows emojiResId while the emoji panel is closed and keyboardResId while it
     * is open, so a tap on it means "back to keyboard".
     */
    private var emojiResId = R.drawable.daltavia_icon_msginput_emoji
    private var keyboardResId = R.drawable.daltavia_icon_msginput_keyboard
    /**
     * Read by changeButtonModel: when true, the new send button is hidden while the field is
     * empty.
     */
    private var showAddBtn = true
    /**
     * Created in init on the constructing thread's looper; it runs the delayed emoji-panel show
     * and the delayed state callback after the audio toggle.
     */
    private var mHandler: Handler? = null


    /**
     * Makes the send-gift bubble a one-time event for this view instance; showSendGiftHintBubble
     * sets it and nothing clears it.
     */
    private var mHasShowSendGiftPopup = false
    private var keyboardHeight = 0
    /**
     * Dismissed by hideButtonView, hideBtnLikeRedDot and initSendGiftBubble, so hiding the extend
     * panel also removes the bubble.
     */
    private var mSendGiftPopupWindow: PopupWindow? = null
    private var mAdapter: MsgButtonAdapter? = null

    /**
     * These labels are both the displayed item names and the keys the click handlers compare with,
     * so changing a label's text also changes which branch its button reaches.
     */
    private val BUTTON_TEXT_SELECT_IMAGE: String = "图片"
    private val BUTTON_TEXT_TAKE_PHOTO: String = "相机"

    private val BUTTON_TEXT_SEND_GIFT: String = "表达好感"
    private val BUTTON_TEXT_QUESTION = "趣味问答"

    private val BUTTON_TEXT_INVITE_DATE = "邀请相亲"
    private val BUTTON_TEXT_1V1_VIDEO = "视频通话"
    private val BUTTON_TEXT_1V1_AUDIO = "语音通话"
    private val BUTTON_TEXT_MERGE_VIDEO_AND_AUDIO = "视频语音合并"
    private val BUTTON_TEXT_THREE_VIDEO = "公开相亲"
    private val BUTTON_AUDIO_MSG = "语音消息"
    private val BUTTON_GIFT = "礼物消息"
    private val BUTTON_EXTEND = "扩展+号"
    private val BUTTON_EMOJI = "表情"

    /**
     * Backs the four-column grid and is shared with mAdapter by reference, so every change must be
     * followed by notifyDataSetChanged.
     */
    private val mList = ArrayList<MsgButtonBean>()

    /**
     * Both stay -1 until showSendGiftHintBubble computes the bubble's screen position.
     */
    private var mPopupX = -1
    private var mPopupY = -1

    /**
     * Stored by setTargetInfo; within this class only targetSex is read, to compare with the
     * current member's sex.
     */
    private var targetId: String? = null
    private var targetSex: Int? = null
    private var comeFrom: String? = null

    /**
     * Removed from mList by setTargetInfo when present.
     */
    private var melveRenMsgBtn: MsgButtonBean? = null
    private var loveAudioMsgBtn: MsgButtonBean? = null
    /**
     * Largest visible-frame bottom seen so far; it stands for the keyboard-closed bottom edge in
     * the keyboard height maths.
     */
    private var heightMax: Int = 0
    private var isShowRecommond = false
    /**
     * When true, the extend buttons and the audio button call onBanAddAndAudio instead of opening
     * their panels.
     */
    private var isBanAddAndAudio = false


    /**
     * Both constructors run init with defStyle 0, so attrs alone decide the multi-line setting.
     */
    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }


    /**
     * Order matters: the list data and grids are built before the visibility overrides below, and
     * the listeners are attached before the emoji view is bound to the edit text.
     */
    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // Inflates the layout with this view as parent, so mView is this view and the lookups
        // below search its children.
        val view = inflate(context, R.layout.daltavia_item_msg_input, this)
        mView = view
        var multiLineInput = false
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, DaltaviaR.styleable.EmojiconGif, defStyle, 0)
            // Index 0 of the EmojiconGif styleable decides whether the emoji view is built for
            // multi-line input; it defaults to false without attrs.
            multiLineInput = typedArray.getBoolean(0, false)
            typedArray.recycle()
        }
        // Sizes the panels to the keyboard height saved on an earlier run, so they fit before the
        // keyboard has opened here; a saved 0 is ignored by setLayoutkeyboardHeight.
        setLayoutkeyboardHeight(PrefUtils.getIntWithDefault(context, "key_board_height", 0))
        // initListData also builds the small-button row, so at this point the top grid is set up
        // before the main grid's adapter exists.
        initListData()
        initListView()
        initSmallBtnListView()
        // Runs after initListView, so it overrides the VISIBLE that initListView gives
        // input_emoji; the emoji panel is then reached through the small-button row.
        mView?.findViewById<ImageView>(R.id.input_emoji)?.visibility = View.GONE
        mView?.findViewById<ImageView>(R.id.btn_audio_record)?.visibility = View.GONE
        mView?.findViewById<ImageView>(R.id.extend_add_btn)?.visibility = View.GONE
        mView?.findViewById<TextView>(R.id.tv_msg_input_bt_refer)?.visibility = View.GONE
        (mView?.findViewById<LinearLayout>(R.id.layout_send_new)?.layoutParams as? RelativeLayout.LayoutParams)?.leftMargin = DensityUtils.dp2px(-10f)
        (mView?.findViewById<Button>(R.id.input_send_button_new)?.layoutParams as? LinearLayout.LayoutParams)?.leftMargin = DensityUtils.dp2px(0f)
        (mView?.findViewById<ConstraintLayout>(R.id.msg_input_layout)?.layoutParams as? ConstraintLayout.LayoutParams)?.bottomMargin = DensityUtils.dp2px(40f)
        mView?.findViewById<LinearLayout>(R.id.msg_small_btn_layout)?.layoutParams?.height = DensityUtils.dp2px(40f)
        (mView?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = DensityUtils.dp2px(30)

        initListener()
        emojiView = UiKitEmojiView(context, multiLineInput, UiKitEmojiView.SceneType.MESSAGE_INPUT)
        emojiView?.setListener(this)
        inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // A no-argument Handler binds to the current thread's looper, which is the UI thread when
        // the view is inflated there.
        mHandler = Handler()
        // The emoji view is placed inside layout_emoji, so showing or hiding that container shows
        // or hides the emoji picker.
        mView!!.findViewById<LinearLayout>(R.id.layout_emoji).addView(emojiView)
        emojiView!!.setUpWithEditText(mView!!.findViewById<UiKitEmojiconGifEditText>(R.id.input_edit_text))

        // The hint view is bound to the same field; setEmojiHintBindEditText can later unbind it
        // by passing null.
        mView!!.findViewById<UiKitEmojiHintView>(R.id.emoji_hint_view).setUpWithEditText(mView!!.findViewById<UiKitEmojiconGifEditText>(R.id.input_edit_text))
    }

    /**
     * Builds the four-column grid from mList and routes each item click by its label; an item acts
     * only when its label matches one of the branches exactly.
     */
    private fun initListView() {
        mAdapter = MsgButtonAdapter(context, mList)
        mAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<MsgButtonBean> {
            override fun onItemClick(position: Int, t: MsgButtonBean?) {
                // Reads from mList by position instead of using t, so mList and the adapter's data
                // must hold the same items in the same order.
                val item = mList[position]
                val textName = item.textName
                if (textName == BUTTON_TEXT_SELECT_IMAGE) {
                    // The keyboard is hidden before image or camera selection is reported to the
                    // listeners.
                    KeyboardUtils.hideKeyboard(mContext as? Activity, null)
                    listener?.onSelectImage()
                    for (listener in mListeners) {
                        listener.onSelectImage()
                    }
                } else if (textName == BUTTON_TEXT_TAKE_PHOTO) {
                    KeyboardUtils.hideKeyboard(mContext as? Activity, null)
                    listener?.onTakePhoto()
                    for (listener in mListeners) {
                        listener.onTakePhoto()
                    }
                } else if (textName == BUTTON_TEXT_SEND_GIFT) {
                    // The gift branch closes both the keyboard and every bottom panel through
                    // hideMsgInputLayout, not just the keyboard.
                    hideMsgInputLayout()
                    listener?.onSendGiftClick()
                    for (listener in mListeners) {
                        listener.onSendGiftClick()
                    }
                } else if (textName == BUTTON_TEXT_QUESTION) {
                    // The question card is sent as an EventQuestCard through EventBusManager, not
                    // through the listeners.
                    EventBusManager.post(EventQuestCard("趣味问答"))
                } else if (textName == BUTTON_TEXT_INVITE_DATE) {
                    KeyboardUtils.hideKeyboard(mContext as? Activity, null)
                    listener?.onInviteDateClick()
                    for (listener in mListeners) {
                        listener.onInviteDateClick()
                    }
                } else if (textName == BUTTON_TEXT_1V1_VIDEO) {
                    // The call branches leave the keyboard and panels as they are.
                    listener?.onVideoCallClick()
                    for (listener in mListeners) {
                        listener.onVideoCallClick()
                    }
                } else if (textName == BUTTON_TEXT_1V1_AUDIO) {
                    listener?.onAudioCallClick()
                    for (listener in mListeners) {
                        listener.onAudioCallClick()
                    }
                }
            }
        })
        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = GridLayoutManager(context, 4)
        // GridDividerItemDecoration adds a 10 by 10 spacing between cells.
        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(GridDividerItemDecoration(10, 10))
        mView?.findViewById<ImageView>(R.id.input_emoji)?.visibility = View.VISIBLE
        mView?.findViewById<ImageView>(R.id.input_topic)?.visibility = View.GONE
        mView?.findViewById<ImageView>(R.id.input_emoji_type)?.visibility = View.GONE
    }

    /**
     * Wires clicks, the keyboard observer, the text watcher and the focus handler onto the
     * layout's child views.
     */
    private fun initListener() {
        mView!!.findViewById<UiKitEmojiconGifEditText>(R.id.input_edit_text).setOnClickListener(this)
        mView!!.findViewById<Button>(R.id.input_send_button).setOnClickListener(this)
        mView!!.findViewById<Button>(R.id.input_send_button_new).setOnClickListener(this)
        // Both send buttons start disabled; changeButtonModel enables them once the trimmed text
        // is non-empty.
        mView!!.findViewById<Button>(R.id.input_send_button).isEnabled = false
        mView!!.findViewById<Button>(R.id.input_send_button_new).isEnabled = false
        mView!!.findViewById<ImageView>(R.id.btn_audio_record).setOnClickListener(this)
        mView!!.findViewById<StateConstraintLayout>(R.id.layout_audio_record_new).setOnClickListener(this)
        mView?.findViewById<ImageView>(R.id.extend_add_btn)?.setOnClickListener(this)
        mView?.findViewById<ImageView>(R.id.input_emoji)?.setOnClickListener(this)
        mView?.findViewById<ImageView>(R.id.input_topic)?.setOnClickListener(this)
        mView?.findViewById<ImageView>(R.id.input_emoji_type)?.setOnClickListener(this)

        // Runs observekeyBoard on every global layout of the view tree, which is where keyboard
        // opening and closing is detected.
        mView?.findViewById<UiKitEmojiconGifEditText>(R.id.input_edit_text)?.viewTreeObserver?.addOnGlobalLayoutListener { observekeyBoard() }
        mView?.findViewById<UiKitEmojiconGifEditText>(R.id.input_edit_text)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(inputStr: Editable) {
                // The text is trimmed before every check, so a field holding only spaces counts as
                // empty, and a rewrite over the limit writes back the trimmed text.
                var content = inputStr.toString().trim()
                // Only the single listener hears text changes.
                listener?.onInputTextChanged(content)
                // Plain example with a limit of 5: "abcdefg" has length 7 > 5, so it is cut to
                // "abcde" below.
                if (!StringUtils.isEmptyString(content) && maxWordsCount > 0 && content.length > maxWordsCount) {
                    // If the over-limit text ends with an emoji token, the whole token is removed
                    // instead of being cut in half. For example, with a limit of 5, "abcd[ok]"
                    // becomes "abcd", provided "[ok]" is listed in EmojiTable.emojiTexts. indexOf takes
                    // the first "[" in the text, so an earlier bracket makes the tail longer and
                    // the lookup fails.
                    if (content.endsWith("]") && content.contains("[")) {
                        // [ 出现的位置
                        val startIndex = content.indexOf("[")
                        logWarning(TAG, "checkEditTextWithLength :: startIndex = ".plus(startIndex))
                        if (startIndex < content.lastIndex) {
                            val emojiText = content.substring(startIndex)
                            logWarning(TAG, "checkEditTextWithLength :: emojiText = ".plus(emojiText))
                            // 从 [ 开始的文本是表情时，去掉这部分
                            if (EmojiTable.emojiTexts.contains(emojiText)) {
                                content = content.substring(0, startIndex)
                                ToastUtil.showResId(R.string.input_toast_beyond_words_limit)
                            }
                        }
                    }
                    // Applies in all over-limit cases, including after an emoji token was removed,
                    // so the result never exceeds maxWordsCount characters.
                    if (content.length > maxWordsCount) content = content.substring(0, maxWordsCount)
                    // setText runs this watcher again; on that pass the text is within the limit,
                    // so the cut does not repeat.
                    mView?.findViewById<UiKitEmojiconGifEditText>(R.id.input_edit_text)?.setText(content)
                    // 设置焦点到文字末尾
                    mView?.findViewById<UiKitEmojiconGifEditText>(R.id.input_edit_text)?.setSelection(content.length)
                }
                // Runs on every change, also under the limit, to keep the send buttons matched
                // with the current text.
                changeButtonModel(content)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Records when editing started on the custom edit text before each change.
                mView!!.findViewById<UiKitEmojiconGifEditText>(R.id.input_edit_text).setStartEditTime(System.currentTimeMillis())
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // Gaining focus closes every bottom panel; the argument tells listeners whether one was
        // open before.
        mView?.findViewById<UiKitEmojiconGifEditText>(R.id.input_edit_text)?.onFocusChangeListener = View.OnFocusChangeListener { v, isfocus ->
            logWarning(TAG, " isfocus = $isfocus")
            if (isfocus) {
                hideBottomExtendLayout(isExtendLayoutVisibility())
            }
        }

        // Registers this view with the hint view for both emoji clicks (clickEmojiGif) and window
        // visibility (onWindowVisibility).
        mView?.findViewById<UiKitEmojiHintView>(R.id.emoji_hint_view)?.setListener(this)

        mView?.findViewById<UiKitEmojiHintView>(R.id.emoji_hint_view)?.setWindowVisibilityListener(this)
    }

    /**
     * Shows the send-gift bubble over the send-gift grid item when that item has its red point
     * set; it does nothing once the bubble has been shown.
     */
    private fun initSendGiftBubble() {
        if (mHasShowSendGiftPopup) return
        mSendGiftPopupWindow?.dismiss()
        // Puts the lookup on the RecyclerView's message queue; if the item view is still not laid
        // out, findViewByPosition gives null and showSendGiftHintBubble returns without a bubble.
        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.post {
            var hasSendGift: Boolean = false
            var position = 0
            // When several items carry the send-gift label, the last one wins for both flag and
            // position.
            mList.withIndex().forEach {
                if (it.value.textName == BUTTON_TEXT_SEND_GIFT) {
                    hasSendGift = it.value.isShowRedPoint
                    position = it.index
                }
            }
            if (hasSendGift) {
                val sendGiftItemView = mView?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager?.findViewByPosition(position)
                logWarning(TAG, mView?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager.toString())
                logWarning(TAG, position.toString())
                logWarning(TAG, sendGiftItemView.toString())
                showSendGiftHintBubble(sendGiftItemView)
            }
        }
    }


    /**
     * Builds the five-button top row, always in the order audio, gift, merged call, emoji, extend,
     * in a five-column grid; chatSource is captured by the click handler and used for the gift
     * check.
     */
    private fun initSmallBtnListView(chatSource: Int? = 0) {
        val smallBtnList = ArrayList<MsgButtonBean>()
        // The merged-call button's red flag comes from module config and is false when the config
        // is missing.
        val videoBtnRedSwitch = GlobalConfigHolder.v3ModuleConfig?.messageInputVideoRedSwitch() ?: false
        smallBtnList.add(MsgButtonBean(ContextCompat.getDrawable(context, R.drawable.icon_conversation_audio_msg), BUTTON_AUDIO_MSG, false))
        smallBtnList.add(MsgButtonBean(ContextCompat.getDrawable(context, R.drawable.icon_conversation_gift), BUTTON_GIFT, false))
        smallBtnList.add(MsgButtonBean(ContextCompat.getDrawable(context, R.drawable.icon_conversation_1v1_video), BUTTON_TEXT_MERGE_VIDEO_AND_AUDIO, videoBtnRedSwitch))
        smallBtnList.add(MsgButtonBean(ContextCompat.getDrawable(context, R.drawable.icon_conversation_emoji), BUTTON_EMOJI, false))
        smallBtnList.add(MsgButtonBean(ContextCompat.getDrawable(context, R.drawable.icon_conversation_extend), BUTTON_EXTEND, false))
        val adapter = MsgInputSmallBtnAdapter(context, smallBtnList)

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<MsgButtonBean> {
            override fun onItemClick(position: Int, t: MsgButtonBean?) {
                // Reads from the local smallBtnList by position, so the list the adapter holds and
                // this one must match.
                val item = smallBtnList[position]
                val textName = item.textName
                if (textName == BUTTON_AUDIO_MSG) {
                    clickAudioMsg()
                } else if (textName == BUTTON_GIFT) {
                    // The gift tap does nothing when
                    // ChatSourceHiddenGiftsBean.chatSource(chatSource) is true or the source
                    // equals 53.
                    if (!ChatSourceHiddenGiftsBean.chatSource(chatSource)) {
                        // Parses as (chatSource ?: 0) == 53, so a null source becomes 0 and passes
                        // this check.
                        val interceptSource = chatSource ?: 0 == 53
                        if (!interceptSource) {
                            hideMsgInputLayout()
                            listener?.onSendGiftClick()
                            for (listener in mListeners) {
                                listener.onSendGiftClick()
                            }
                        }
                    }
                } else if (textName == BUTTON_TEXT_1V1_VIDEO) {
                    listener?.onVideoCallClick()
                    for (listener in mListeners) {
                        listener.onVideoCallClick()
                    }
                } else if (textName == BUTTON_TEXT_MERGE_VIDEO_AND_AUDIO) {
                    listener?.onMergeVideoAudioClick()
                    for (listener in mListeners) {
                        listener.onMergeVideoAudioClick()
                    }
                } else if (textName == BUTTON_TEXT_1V1_AUDIO) {
                    listener?.onAudioCallClick()
                    for (listener in mListeners) {
                        listener.onAudioCallClick()
                    }
                } else if (textName == BUTTON_EMOJI) {
                    // Uses the same toggle as the emoji image button.
                    clickEmojiOrKeyBoard()
                } else if (textName == BUTTON_EXTEND) {
                    // Unlike the extend_add_btn path in onClick, the ban notice and the extend
                    // events here also reach every listener in mListeners.
                    if (isBanAddAndAudio) {
                        listener?.onBanAddAndAudio()
                        for (listener in mListeners) {
                            listener.onBanAddAndAudio()
                        }
                    } else {
                        clickBottomExtendLayout()
                        listener?.onInputStateChanged()
                        listener?.onExtendClicked()
                        for (listener in mListeners) {
                            listener.onInputStateChanged()
                            listener.onExtendClicked()
                        }
                    }
                } else if (textName == BUTTON_TEXT_INVITE_DATE) {
                    // onChatInviteDate has an empty default body in OnInputListener, so listeners
                    // may ignore it.
                    listener?.onChatInviteDate()
                    for (listener in mListeners) {
                        listener.onChatInviteDate()
                    }
                }
            }
        })

        mView?.findViewById<RecyclerView>(R.id.top_recyclerView)?.adapter = adapter

        mView?.findViewById<RecyclerView>(R.id.top_recyclerView)?.layoutManager = GridLayoutManager(context, 5)
    }

    // 监听软键盘的弹出和收起
    private fun observekeyBoard() {
        // Keyboard height is the distance from the largest bottom seen to the current visible
        // bottom. Example: heightMax 2000 and bottom 1200 give 800, so the keyboard counts as
        // open; with bottom back at 2000 it gives 0, closed.
        var softKeyboardHeight = 0
        val r = Rect()
        rootView?.getWindowVisibleDisplayFrame(r)
        val bottom = r.bottom
        if (bottom > heightMax) heightMax = bottom
        softKeyboardHeight = heightMax - bottom
        val visiableForNow = softKeyboardHeight > 0
        // Reports a keyboard close to the single listener when no panel took its place.
        if (isVisiableForLast && !visiableForNow && !isExtendLayoutVisibility()) {
            listener?.onExtendLayoutChanged(false)
        }
        // Acts only on changes of state. On opening, the panels are resized to the new keyboard
        // height and hidden. On closing, the whole input is collapsed unless a panel is open.
        if (visiableForNow && visiableForNow != isVisiableForLast) {
            setLayoutkeyboardHeight(softKeyboardHeight)
            // Passing true reports to onExtendLayoutChanged that the change came with the keyboard
            // opening.
            hideBottomExtendLayout(true)
        } else if (!visiableForNow && visiableForNow != isVisiableForLast && !isExtendLayoutVisibility()) {
            // Keyboard just closed with no panel open: clears focus and hides the keyboard and
            // panels.
            hideMsgInputLayout()
        }
        isVisiableForLast = visiableForNow
    }

    /**
     * Gives the extend panel, the audio area and the emoji container the keyboard height, so a
     * panel opened in the keyboard's place keeps the same height; values of 0 or less are ignored.
     */
    private fun setLayoutkeyboardHeight(softKeyboardHeight: Int) {
        if (softKeyboardHeight <= 0) return
        logWarning(TAG, "keyboardHeight:$softKeyboardHeight")
        // Only layoutParams.height is changed here, with no requestLayout, so the new size takes
        // effect on the next layout pass.
        mView!!.findViewById<ConstraintLayout>(R.id.extend_bottom_layout).layoutParams.height = softKeyboardHeight
        mView!!.findViewById<LinearLayout>(R.id.input_options_area).layoutParams.height = softKeyboardHeight
        mView!!.findViewById<LinearLayout>(R.id.layout_emoji).layoutParams.height = softKeyboardHeight
        val savedHeight = PrefUtils.getIntWithDefault(context, "key_board_height", 0)
        // The height is saved only while the stored value is 0, so the first measured height is
        // kept across runs even if later ones differ.
        if (savedHeight == 0) {
            PrefUtils.commitInt(context, "key_board_height", softKeyboardHeight)
        }
        listener?.onInputStateChanged()
    }

    /**
     * Puts an image bubble centred above the given view; a null view shows nothing and leaves the
     * one-time flag unset.
     */
    private fun showSendGiftHintBubble(view: View?) {
        if (view == null) return
        val hintView = ImageView(context)
        hintView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        hintView.setImageResource(R.drawable.ic_con_first_buy_rose_guide)
        // Measuring with UNSPECIFIED yields the image's natural size, needed before the position
        // can be computed.
        hintView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val warpWidth = hintView.measuredWidth
        val warpHeight = hintView.measuredHeight
        val sendGiftRect = Rect()
        view.getGlobalVisibleRect(sendGiftRect)
        // Example: item centre x 300 and bubble width 200 give x 200; item top 1500 and bubble
        // height 120 give y 1380, so the bubble sits just above the item.
        mPopupX = sendGiftRect.centerX() - warpWidth / 2
        mPopupY = sendGiftRect.top - warpHeight
        // The true focusable flag lets the popup take focus while it is shown.
        mSendGiftPopupWindow = PopupWindow(hintView, warpWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        mSendGiftPopupWindow?.showAtLocation(view.rootView, Gravity.NO_GRAVITY, mPopupX, mPopupY)
        mHasShowSendGiftPopup = true
    }


    fun addEmojiCollection(value: String?) {
        emojiView?.addEmojiCollection(value)
    }

    /**
     * Also overwrites mContext, which the keyboard-hiding casts use.
     */
    fun addOnClickLisnter(context: Context, listener: OnInputListener) {
        mContext = context
        mListeners.add(listener)
    }

    /**
     * Lets the host pass a keyboard height it measured: a positive value resizes the panels, and 0
     * or less collapses the input unless a panel is open.
     */
    fun adjustKeyboardHeightChanged(softKeyboardHeight: Int) {
        if (softKeyboardHeight > 0) {
            setLayoutkeyboardHeight(softKeyboardHeight)
        } else if (!isExtendLayoutVisibility()) {
            hideMsgInputLayout()
        }
    }

    /**
     * The new send button is hidden only when showAddBtn is set and the text is empty; both send
     * buttons are enabled exactly when the text is non-empty.
     */
    fun changeButtonModel(content: String) {
        mView?.findViewById<Button>(R.id.input_send_button_new)?.visibility = if (showAddBtn && StringUtils.isEmptyString(content)) View.GONE else View.VISIBLE
        mView?.findViewById<Button>(R.id.input_send_button)?.isEnabled = !StringUtils.isEmptyString(content)
        mView?.findViewById<Button>(R.id.input_send_button_new)?.isEnabled = !StringUtils.isEmptyString(content)
    }

    /**
     * Empty or null values are dropped; onInputStateChanged goes only to the single listener.
     */
    override fun clickEmojiGif(value: String?) {
        if (!StringUtils.isEmptyString(value)) {
            listener?.onEmojiSelected(value!!)
            for (listener in mListeners) {
                listener.onEmojiSelected(value!!)
            }
            listener?.onInputStateChanged()
        }
    }

    /**
     * Toggles the audio recording area. Guards run in order: a visible SyriVelFloatManager float
     * shows a toast, DorraVexManager interception ends silently, the live video float is hidden,
     * and a ban reports onBanAddAndAudio only to the single listener.
     */
    private fun clickAudioMsg() {
        if (SyriVelFloatManager.isFloatVisible) {
            val hint = context.getString(R.string.live_group_living_cannot_use_audio)
            ToastUtil.showText(hint)
            return
        }

        if (DorraVexManager.interceptMic(LiveBlockType.USE_MIC)
            || DorraVexManager.interceptUnmic(LiveRestrictedType.USE_MIC)
        ) return

        // 点击语音时回收悬浮框
        if (LiveVideoFloatManager.isVisible()) {
            LiveVideoFloatManager.hide()
        }

        if (isBanAddAndAudio) {
            listener?.onBanAddAndAudio()
            return
        }
        val audioArea = mView!!.findViewById<LinearLayout>(R.id.input_options_area)
        // Closing the area brings the keyboard back; opening it hides the keyboard.
        if (audioArea.visibility == View.VISIBLE) {
            showSoftInput()
            audioArea.visibility = View.GONE
        } else {
            audioArea.visibility = View.VISIBLE
            KeyboardUtils.hideKeyboard(mContext as? Activity, null)
        }
        // 隐藏其它布局
        hideButtonView()
        // The extend panel and emoji container are closed in both cases, so at most the audio area
        // stays open.
        mView!!.findViewById<LinearLayout>(R.id.layout_emoji).visibility = View.GONE

        // The state change is reported 500 ms later, after the keyboard and panel changes have
        // been applied.
        mHandler?.postDelayed(Runnable { listener?.onInputStateChanged() }, 500)


        SensorsTracker.trackViewWithTitle(PrivateInfoStore.privateInfo, "语音")
    }

    /**
     * Toggles the extend panel: closing it returns to the keyboard, opening it drops focus and
     * hides the keyboard; the audio area and emoji panel are always closed.
     */
    private fun clickBottomExtendLayout() {
        mView!!.findViewById<LinearLayout>(R.id.input_options_area).visibility = View.GONE
        val areaView = mView!!.findViewById<ConstraintLayout>(R.id.extend_bottom_layout)
        if (areaView.visibility == View.VISIBLE) {
            hideButtonView()
            showSoftInput()
        } else {
            mView!!.findViewById<UiKitEmojiconGifEditText>(R.id.input_edit_text).clearFocus()
            // The context must be an Activity here for the window token to be read.
            inputMethodManager?.hideSoftInputFromWindow((context as Activity).window.peekDecorView().windowToken, 0)
            areaView.visibility = View.VISIBLE
        }
        // 隐藏其它布局
        mView!!.findViewById<LinearLayout>(R.id.layout_emoji).visibility = View.GONE
        // Puts the emoji icon back, since the emoji panel is now closed.
        mView!!.findViewById<ImageView>(R.id.input_emoji).setImageResource(emojiResId)
    }

    /**
     * Switches between the emoji panel and the keyboard; the audio area and extend panel are
     * closed first in either direction.
     */
    fun clickEmojiOrKeyBoard() {
        mView!!.findViewById<LinearLayout>(R.id.input_options_area).visibility = View.GONE
        hideButtonView()
        val chooseEmoji = mView!!.findViewById<LinearLayout>(R.id.layout_emoji)

        if (chooseEmoji.visibility == View.VISIBLE) {
            mView!!.findViewById<ImageView>(R.id.input_emoji).setImageResource(emojiResId)
            showSoftInput()
            chooseEmoji.visibility = View.GONE
            // 神策事件绑定
            SensorsTracker.trackViewWithTitle(PrivateInfoStore.privateInfo, "键盘")
        } else {
            mView!!.findViewById<UiKitEmojiconGifEditText>(R.id.input_edit_text).clearFocus()
            inputMethodManager?.hideSoftInputFromWindow((context as Activity).window.peekDecorView().windowToken, 0)
            // The emoji panel becomes visible 100 ms after the keyboard-hide request, not at once.
            mHandler?.postDelayed(Runnable { mView!!.findViewById<LinearLayout>(R.id.layout_emoji).visibility = View.VISIBLE }, 100)
            mView!!.findViewById<ImageView>(R.id.input_emoji).setImageResource(keyboardResId)
            // 神策事件绑定
            SensorsTracker.trackViewWithTitle(PrivateInfoStore.privateInfo, "表情")
        }
        // Reported to the single listener in both directions.
        listener?.onInputStateChanged()
    }

    /**
     * Closes the extend panel and dismisses the send-gift bubble together.
     */
    private fun hideButtonView() {
        mView!!.findViewById<ConstraintLayout>(R.id.extend_bottom_layout).visibility = View.GONE
        mSendGiftPopupWindow?.dismiss()
    }

    fun getAddBtn(): ImageView? {
        return mView?.findViewById<ImageView>(R.id.extend_add_btn)
    }

    fun getAudioBtn(): ImageView? {
        return mView?.findViewById<ImageView>(R.id.btn_audio_record)
    }

    fun getAudioRecordButton(): AudioRecordButton {
        return mView!!.findViewById<AudioRecordButton>(R.id.input_audio_button)
    }

    fun getAudioRecordButtonLayout(): LinearLayout {
        return mView!!.findViewById<LinearLayout>(R.id.input_options_area)
    }

    /**
     * Returns the custom field typed as EditText, so callers do not depend on
     * UiKitEmojiconGifEditText.
     */
    fun getEditText(): EditText? {
        return mView?.findViewById<UiKitEmojiconGifEditText>(R.id.input_edit_text)
    }

    fun getEmojiBtn(): ImageView? {
        return mView?.findViewById<ImageView>(R.id.input_emoji)
    }

    fun getSendBtn(): Button? {
        return mView?.findViewById<Button>(R.id.input_send_button)
    }

    fun getSendBtnNew(): Button? {
        return mView?.findViewById<Button>(R.id.input_send_button_new)
    }

    /**
     * Closes all three bottom panels, resets the emoji icon and reports isCenter to the single
     * listener's onExtendLayoutChanged.
     */
    fun hideBottomExtendLayout(isCenter: Boolean) {
        listener?.onExtendLayoutChanged(isCenter)
        hideButtonView()
        mView!!.findViewById<LinearLayout>(R.id.input_options_area).visibility = View.GONE
        mView!!.findViewById<LinearLayout>(R.id.layout_emoji).visibility = View.GONE
        mView!!.findViewById<ImageView>(R.id.input_emoji).setImageResource(emojiResId)
    }

    /**
     * Clears the red point on every send-gift item, refreshes the grid and removes the bubble.
     */
    fun hideBtnLikeRedDot() {
        mList.forEach {
            if (it.textName == BUTTON_TEXT_SEND_GIFT) it.isShowRedPoint = false
        }
        mAdapter?.notifyDataSetChanged()
        mSendGiftPopupWindow?.dismiss()
    }


    fun hideMsgInputLayout() {
        // Returns early when ActivityUtils judges the context's activity invalid; after that the
        // context is cast to Activity.
        if (!ActivityUtils.isActivityValid(context)) return
        mView!!.findViewById<UiKitEmojiconGifEditText>(R.id.input_edit_text).clearFocus()
        KeyboardUtils.hideKeyboard((context as Activity), null)
        // Passes false, so listeners learn the panels closed without a keyboard change.
        hideBottomExtendLayout(false)
    }


    /**
     * Rebuilds the small-button row for chatSource, then refills mList with the image and camera
     * buttons and, when enabled, the question button; it does not notify mAdapter itself.
     */
    fun initListData(chatSource: Int? = 0) {
        initSmallBtnListView(chatSource)
        mList.clear()

        mList.add(MsgButtonBean(ContextCompat.getDrawable(context, R.drawable.daltavia_icon_msginput_photo_new), BUTTON_TEXT_SELECT_IMAGE, false))
        mList.add(MsgButtonBean(ContextCompat.getDrawable(context, R.drawable.daltavia_icon_msginput_camera_new), BUTTON_TEXT_TAKE_PHOTO, false))


        // Only logging and local flags are derived in this block; it adds no item to mList.
        if (userConfig?.first_pay_redbutton_stragetry_hit == true) {
            logVerbose(TAG, "first_pay_redbutton_stragetry_hit = " + userConfig?.first_pay_redbutton_stragetry_hit)
            val hasBuyRose = BuyRosePrefs.hasBoughtRose()
            val hasShowed = hasBuyRose || BuyRosePrefs.hasShown(BuyRosePrefs.getConSelectMsgKey())
            val isNeedSendGift = !hasShowed && userConfig?.first_pay_redbutton_shown == true
            logVerbose(TAG, "hasBuyRose = $hasBuyRose")
            logVerbose(TAG, "getSelectMsgRedDotPrefKey() = " + BuyRosePrefs.getConSelectMsgKey())

            val hasShowSendGiftPrefKey = hasBuyRose || BuyRosePrefs.hasShown(BuyRosePrefs.getBtnLikeKey())
            val needShowRedPoint = !hasShowSendGiftPrefKey && userConfig?.first_pay_redbutton_shown == true
        }
        val config = PrefUtils.getV3ModuleConfig(context)
        // Parses as (quest_card_switch ?: 0) > 0, so a missing config or switch means no question
        // button.
        val hasQuestion = config?.quest_card_switch ?: 0 > 0
        if (hasQuestion) {
            mList.add(MsgButtonBean(ContextCompat.getDrawable(context, R.drawable.daltavia_icon_msginput_quest_card_new), BUTTON_TEXT_QUESTION, false))
        }
    }

    /**
     * True when any of the three bottom panels is visible; callers use it to tell a
     * keyboard-to-panel switch apart from a full close.
     */
    fun isExtendLayoutVisibility(): Boolean {
        return mView!!.findViewById<ConstraintLayout>(R.id.extend_bottom_layout).visibility == View.VISIBLE ||
                mView!!.findViewById<LinearLayout>(R.id.input_options_area).visibility == View.VISIBLE ||
                mView!!.findViewById<LinearLayout>(R.id.layout_emoji).visibility == View.VISIBLE
    }

    /**
     * Click routing for the views wired in initListener; the small-button grid has its own handler
     * in initSmallBtnListView.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.layout_audio_record_new, R.id.btn_audio_record -> clickAudioMsg()
            R.id.extend_add_btn -> {
                if (isBanAddAndAudio) {
                    // On this path only the single listener hears the ban or the extend events.
                    listener?.onBanAddAndAudio()
                } else {
                    clickBottomExtendLayout()
                    listener?.onInputStateChanged()
                    listener?.onExtendClicked()
                }
            }
            // Tapping the field closes only the audio area; other panels are closed by the focus
            // handler.
            R.id.input_edit_text -> mView!!.findViewById<LinearLayout>(R.id.input_options_area).visibility = View.GONE
            R.id.input_emoji -> clickEmojiOrKeyBoard()
            R.id.input_emoji_type -> clickEmojiOrKeyBoard()
            R.id.input_send_button, R.id.input_send_button_new -> {
                mView!!.findViewById<LinearLayout>(R.id.input_options_area).visibility = View.GONE
                // The raw field text is sent, untrimmed; this view does not clear the field after
                // sending.
                listener?.onSendMessage(mView!!.findViewById<UiKitEmojiconGifEditText>(R.id.input_edit_text).getText().toString())
                for (listener in mListeners) {
                    listener.onSendMessage(mView!!.findViewById<UiKitEmojiconGifEditText>(R.id.input_edit_text).getText().toString())
                }
                listener?.onInputStateChanged()
                // Disables the tapped button until the next text change runs changeButtonModel.
                v.isEnabled = false
                SensorsTracker.trackViewWithTitle(PrivateInfoStore.privateInfo, "发送")
            }
            R.id.input_topic -> {
                listener?.onTopicClick()
                SensorsTracker.trackSensorsEvent("AppClickEvent", SensorsModel.build().mutual_click_type("点击").element_content("招呼气泡"))
            }
        }
    }


    /**
     * Whatever isEditing is, listeners are told false.
     */
    override fun onWindowVisibility(isEditing: Boolean) {
        listener?.onExtendLayoutChanged(false)
    }

    fun setAddStatusListenerWhenInputTxt(addStatusWhenInputText: AddStatusListener?) {
        this.addStatusWhenInputText = addStatusWhenInputText
    }

    /**
     * Read on each tap, so the change applies to the next click on the audio or extend buttons.
     */
    fun setBanAddAndAudio(isBanAddAndAudio: Boolean) {
        this.isBanAddAndAudio = isBanAddAndAudio
    }

    /**
     * Replaces the whole text and puts the cursor at its end; the send buttons are then updated
     * directly.
     */
    fun setContent(text: String) {
        val mContentEdit = mView!!.findViewById<UiKitEmojiconGifEditText>(R.id.input_edit_text)
        mContentEdit.requestFocus()
        mContentEdit.setText(text)
        mContentEdit.setSelection(text.length)
        // toggleSoftInput flips the keyboard's current state, so it hides the keyboard if it is
        // already shown.
        inputMethodManager?.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        changeButtonModel(text)
    }

    /**
     * Sets the limit the text watcher applies; 0 or less disables it.
     */
    fun setData(maxWordsCount: Int) {
        this.maxWordsCount = maxWordsCount
    }

    fun setEditText(text: String) {
        val mContentEdit = mView!!.findViewById<UiKitEmojiconGifEditText>(R.id.input_edit_text)
        var content = mContentEdit.getText().toString().trim()
        content = if (StringUtils.isEmptyString(content)) "" else "$content "
        content = "$content@$text "
        mContentEdit.requestFocus()
        mContentEdit.setText(content)
        mContentEdit.setSelection(content.length)
        inputMethodManager?.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
    }


    fun setEmojiHintBindEditText(isBind: Boolean) {
        val emojiHintView = mView!!.findViewById<UiKitEmojiHintView>(R.id.emoji_hint_view)
        emojiHintView.setUpWithEditText(if (isBind) mView!!.findViewById<UiKitEmojiconGifEditText>(R.id.input_edit_text) else null)
    }

    /**
     * Replaces the single listener and sets mContext for the keyboard-hiding casts.
     */
    fun setOnClickViewListener(context: Context, listener: OnInputListener) {
        mContext = context
        this.listener = listener
    }

    fun setRootBackgroundColor(@ColorRes resId: Int) {
        mView?.findViewById<ConstraintLayout>(R.id.layout_root)?.setBackgroundColor(ContextCompat.getColor(context, resId))
    }

    /**
     * When the current member's sex equals the target's, the two buttons in melveRenMsgBtn and
     * loveAudioMsgBtn are dropped from the grid if present; a null member never matches.
     */
    fun setTargetInfo(id: String, sex: Int, come_from: String) {
        this.targetId = id
        this.targetSex = sex
        this.comeFrom = come_from
        val member = ExtCurrentMember.mine(context)
        if (member?.sex == targetSex) {
            if (mList.contains(melveRenMsgBtn)) {
                mList.remove(melveRenMsgBtn)
            }
            if (mList.contains(loveAudioMsgBtn)) {
                mList.remove(loveAudioMsgBtn)
            }
            mAdapter?.notifyDataSetChanged()
        }
    }

    fun setTopLineVisibility(visibility: Int) {
        (findViewById<TextView>(R.id.tv_msg_input_top_line))?.visibility = visibility
    }

    /**
     * Only stores the flag and shows the old send button; the new button follows on the next
     * changeButtonModel call.
     */
    fun showAddBtn(showAddBtn: Boolean) {
        this.showAddBtn = showAddBtn
        mView!!.findViewById<Button>(R.id.input_send_button).visibility = View.VISIBLE
    }

    fun showSelectMsgRedDot(show: Boolean) {
        mView?.findViewById<TextView>(R.id.tv_unread_tag)?.visibility = if (show) VISIBLE else GONE
    }

    /**
     * Focuses the field before asking for the keyboard, since showSoftInput acts on the given
     * view.
     */
    fun showSoftInput() {
        mView!!.findViewById<UiKitEmojiconGifEditText>(R.id.input_edit_text).requestFocus()
        inputMethodManager?.showSoftInput(mView!!.findViewById<UiKitEmojiconGifEditText>(R.id.input_edit_text), 0)
    }

    /**
     * Has no members; setAddStatusListenerWhenInputTxt only stores an instance.
     */
    interface AddStatusListener {}


    /**
     * Callbacks for input actions and state; onChatInviteDate and onMergeVideoAudioClick have
     * empty default bodies.
     */
    open interface OnInputListener {
        fun onEmojiSelected(value: String)
        fun onExtendClicked()
        fun onInputStateChanged()
        fun onInputTextChanged(content: String)
        fun onSendMessage(content: String)
        fun onSelectImage()
        fun onTakePhoto()
        fun onAudioCallClick()
        fun onVideoCallClick()
        fun onChatInviteDate() {}
        fun onMergeVideoAudioClick() {}
        fun onTopicClick()
        fun onExtendLayoutChanged(isKeyboardChanged: Boolean)
        fun onInviteDateClick()
        fun onSendGiftClick()
        fun onBanAddAndAudio()
    }

    /**
     * Empty bodies for all callbacks but three, so subclasses must still implement
     * onEmojiSelected, onExtendClicked and onSendMessage.
     */
    abstract class EmptyInputListener : OnInputListener {
        override fun onInputStateChanged() {}
        override fun onInputTextChanged(content: String) {}
        override fun onSelectImage() {}
        override fun onTakePhoto() {}
        override fun onAudioCallClick() {}
        override fun onVideoCallClick() {}
        override fun onChatInviteDate() {}
        override fun onMergeVideoAudioClick() {}
        override fun onTopicClick() {}
        override fun onExtendLayoutChanged(isKeyboardChanged: Boolean) {}
        override fun onInviteDateClick() {}
        override fun onSendGiftClick() {}
        override fun onBanAddAndAudio() {}
    }

}
