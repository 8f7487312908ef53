/*
 * Edits one profile field per screen: WeChat id, nickname, monologue, university, moment theme or
 * greeting, chosen by the "single_info_edit_type" extra. onCreate reads the intent extras, the
 * cached config and the current member, then initView sets the titles, configures
 * SingleInfoEditView and wires the listeners. Each content change goes through onContentChanged,
 * which updates editedText, textChanged and the submit button. Submit and the exit dialog's
 * positive button send themes to uploadEditMomentTheme and every other type to updateEditInfo.
 * Both upload paths and onBackPressed share the updateEnd flag, so a second request cannot start
 * while one is pending, and back is blocked until it ends.
 */
package com.daltavia.ui.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Layout
import android.text.Selection
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.SensorsTracker
import api.ApiManager
import api.callback2.ApiResultCallback
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.business.moment.bean.MomentTheme
import com.daltavia.model.config.V3ModuleConfig
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.view.CustomPromptBubbleView
import com.daltavia.ui.base.view.CustomTextDialog
import com.daltavia.ui.me.adapter.UniversitySearchResultAdapter
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.HelloModel
import com.daltavia.ui.me.bean.MemberSmall
import com.daltavia.ui.me.bean.UniversityBean
import com.daltavia.ui.me.bean.UniversityRes
import com.daltavia.ui.me.view.SingleInfoEditView
import com.daltavia.view.common.Loading
import app.InviteDialogGuard
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar as Unregisterable
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.api.member.KeyboardResizeHelper
import app.common3.ResultCode
import app.common2.ToastUtil
import app.university.UniversitySelectListener
import app.util5.DebugFlags
import app.util5.PrefUtils
import text.TextUtil as TextRuleUtils
import app.util5.logWarning
import java.util.regex.Pattern

/**
 * @Description 编辑单个信息
 */
class EditSingleInfoActivity : AppCompatActivity() {

    /**
     * The type codes arrive in the "single_info_edit_type" extra, and EDIT_WECHAT_TYPE is used
     * when it is absent. Any other value takes the else branches: a generic title and no
     * button-enable option. updateEditInfo then maps it to an empty key and returns without
     * sending.
     */
    companion object {
        const val EDIT_WECHAT_TYPE = 0

        //修改昵称
        const val EDIT_NICKNAME_TYPE = 1

        //修改独白内容
        const val EDIT_MONOLOGUE_TYPE = 2

        //修改学校
        const val EDIT_UNIVERSITY_TYPE = 3

        //设置主题内容
        const val EDIT_MOMENTTHEME_TYPE = 4

        //修改打招呼内容
        const val EDIT_SAY_HI_TYPE = 5
    }

    /**
     * Tag for every logWarning call in this class.
     */
    private val TAG = EditSingleInfoActivity::class.java.simpleName

    //上下文
    private var context: Context? = null
    /**
     * Loaded in onCreate; its id and token go with the update request. For greeting edits, its
     * hello content is replaced and saved after a successful upload.
     */
    private var currentMember: CurrentMember? = null

    //默认数据
    private var defaultText: String? = null

    //编辑提示语
    private var editTipText: String? = null

    //是否是CP编辑
    private var isCupidEdit = false

    //是否编辑过数据
    private var textChanged = false

    //编辑后的数据
    private var editedText: String? = null

    //编辑数据类型（微信、独白）
    private var mEditType = EDIT_WECHAT_TYPE

    //修改数据完成结束（成功或失败）
    private var updateEnd = true

    /**
     * Kept so that showExitDialog builds a new dialog only when this one is not already showing.
     */
    private var exitDialog: CustomTextDialog? = null
    /**
     * Last monologue text that passed the line check, restored when the cursor reaches the line
     * limit. It starts empty, so an overflow before any accepted text leaves the field unchanged.
     */
    private var mTempStoreString = ""
    /**
     * Filled once by the university request in initEditText, and only on success. While it is null
     * or empty, searchUniversity returns at once.
     */
    private var universityList: List<UniversityBean>? = null
    /**
     * Created only in initTitleView for the university type; for other types it stays null and the
     * ?. calls on it do nothing.
     */
    private var universitySearchResultAdapter: UniversitySearchResultAdapter? = null

    //配置信息
    private var v3ModuleConfig: V3ModuleConfig? = null

    //监听键盘弹出
    private var unregistrar: Unregisterable? = null

    //昵称检验规则(1-8个汉字)
    private var nicknamePattern: Pattern? = null

    /**
     * Compiles the pattern on first use and reuses it afterwards. It is anchored at both ends and
     * accepts 1 to 8 characters, each within U+4E00–U+9FFF or U+3400–U+4DBF, so a 9-character
     * string fails.
     */
    private fun getNicknameMatchPattern(): Pattern? {
        if (nicknamePattern == null) {
            nicknamePattern = Pattern.compile("^[\\u4e00-\\u9fff\\u3400-\\u4DBF]{1,8}$")
        }
        return nicknamePattern
    }

    /**
     * 校验输入的数据是否合法
     * @textStr 输入的数据
     */
    private fun checkEditedTextEffective(textStr: String?): Boolean {
        // Returns whether the text meets the rule for mEditType. Text that
        // StringUtils.isEmptyString reports as empty fails first; university, theme, greeting and
        // unknown types have no further rule and pass. Some branches show a bubble or toast, and
        // the monologue branch may rewrite the field, so each call has visible effects.
        logWarning(TAG, "checkEditedTextEffective :: mEditType = $mEditType, text = $textStr")
        if (StringUtils.isEmptyString(textStr)) {
            return false
        }

        when (mEditType) {
            EDIT_WECHAT_TYPE -> {//微信
                // The WeChat rule is applied to the trimmed text, but the length comparison below
                // uses the raw text.
                val text = textStr?.trim()
                if (DebugFlags.isValidWechat(text)) {
                    return true
                }
                // Only editedText's length is compared here. updateEditInfo passes editedText
                // itself, so both lengths match and that call reaches the bubble when the id is
                // invalid.
                if ((textStr?.length ?: 0) < (editedText?.length ?: 0)) {//减少微信号字符则不提示
                    return false
                }
                showEditBubbleAfterCheck(getString(R.string.daltavia_wechatno_error_desc))
                return false
            }

            EDIT_NICKNAME_TYPE -> {
                // Characters allowed besides ordinary text come from the nickname config; without
                // one, this built-in set of full-width and ASCII punctuation is used.
                val specialCharacter = v3ModuleConfig?.config_nickname?.special_character
                    ?: "。？！～：、（）＃＠-＊＆％·.?!~#@:()-*&%）"

                logWarning(TAG, "checkEditedTextEffective :: specialCharacter$specialCharacter")

                // Passes only when TextRuleUtils accepts every character and the visual length is
                // within max_length, default 20. A length failure shows the over-limit toast and
                // takes priority; any other failure shows the illegal-text toast. Example: with
                // max_length 20, a visual length of 21 gives the over-limit toast.
                if (TextRuleUtils.isAllowedText(textStr, specialCharacter) && TextRuleUtils.visualLength(textStr) <= (v3ModuleConfig?.config_nickname?.max_length
                        ?: 20)
                ) {
                    return true
                }
                if (TextRuleUtils.visualLength(textStr)
                    > (v3ModuleConfig?.config_nickname?.max_length ?: 20)
                ) {
                    ToastUtil.showResId(R.string.nickname_tip_over_limit)
                    return false
                }
                ToastUtil.showResId(R.string.nickname_tip_illegal)
                return false
            }

            EDIT_MONOLOGUE_TYPE -> {
                // Maximum number of visual lines for a monologue.
                val linenumber = 10
                // Reads the inner EditText of SingleInfoEditView directly, because the rule
                // depends on its cursor and its laid-out lines, not just the string.
                val editTextInFrame =
                    findViewById<SingleInfoEditView>(R.id.cl_single_info_edit_view).findViewById<EditText>(
                        R.id.et_single_info_in_frame
                    )
                // The value is -1 when the text has no selection; the check then passes without
                // taking a snapshot.
                val cursorIndexInText = Selection.getSelectionStart(editTextInFrame.text)
                val textLayout: Layout? = editTextInFrame.layout
                // The layout's line index is zero-based, so the rollback starts only once the
                // cursor sits on index 10 or later. With 0-based indexing that means the eleventh
                // visual line.
                if (cursorIndexInText != -1) {
                    val lineOfCurosrIndex: Int =
                        textLayout?.getLineForOffset(cursorIndexInText) ?: 1
                    // Example: with the cursor on line index 10, this toasts, restores the last
                    // accepted text, moves the cursor to its end and returns false. On index 9 or
                    // lower, the text is accepted instead.
                    if (lineOfCurosrIndex >= linenumber) {
                        //超出行数上限时提示用户，并恢复上次的内容
                        ToastUtil.showText("你输入的10行文字，已达行数上限")
                        if (!StringUtils.isEmptyString(mTempStoreString)) {
                            editTextInFrame.setText(mTempStoreString)
                            editTextInFrame.setSelection(mTempStoreString.length)
                        }
                        return false
                    } else {
                        // Snapshot of accepted text, used as the rollback point for the next
                        // overflow.
                        mTempStoreString = editTextInFrame.text.toString()
                        return true
                    }
                }
                return true
            }

            else -> return true
        }
    }

    /**
     * 初始化逻辑
     */
    private fun initView() {
        // Titles are set first, then the input view, then the listeners. The submit button starts
        // disabled until a content change or a university selection enables it.
        initTitleView()
        initEditText()
        initListener()
        setSubmitButtonEnabled(false)
        // The registration is kept in unregistrar so onDestroy can release it.
        unregistrar = KeyboardVisibilityEvent.registerEventListener(
            this
        ) { isOpen ->
            logWarning(
                TAG,
                "onCreateView :: KeyboardVisibilityEvent :: isOpen = $isOpen"
            )
            // Keyboard state goes to InviteDialogGuard for every edit type.
            InviteDialogGuard.setSoftKeyboardShowing(isOpen)
            // Only monologue edits show the example tip: while the keyboard is open and
            // editTipText is non-empty. The tip is hidden when the keyboard closes.
            if (mEditType == EDIT_MONOLOGUE_TYPE) {
                if (isOpen) {
                    if (!StringUtils.isEmptyString(editTipText)) {
                        findViewById<LinearLayout>(R.id.ll_tip).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_tip_content).text = "例：$editTipText"
                    }
                } else {
                    findViewById<LinearLayout>(R.id.ll_tip).visibility = View.GONE
                }
            }
        }
    }

    private fun initTitleView() {
        // The chosen title is also formatted into the revise-counts line, which the type branches
        // below may overwrite or hide.
        val editTitle = when (mEditType) {
            EDIT_WECHAT_TYPE -> getString(R.string.edit_info_title_wechat)
            EDIT_NICKNAME_TYPE -> getString(R.string.edit_info_title_nickname)
            EDIT_MONOLOGUE_TYPE -> getString(R.string.edit_info_title_thinking)
            EDIT_UNIVERSITY_TYPE -> getString(R.string.edit_info_title_university)
            EDIT_MOMENTTHEME_TYPE -> getString(R.string.edit_info_title_momenttheme)
            EDIT_SAY_HI_TYPE -> getString(R.string.edit_info_title_say_hi)
            else -> getString(R.string.edit_info_title)
        }
        findViewById<TextView>(R.id.tv_single_info_title).text = editTitle
        findViewById<TextView>(R.id.tv_single_info_revise_counts_desc).text =
            getString(R.string.edit_info_revise_counts_desc, editTitle)
        when (mEditType) {
            EDIT_WECHAT_TYPE -> {
                // For cupid WeChat edits the counts line is hidden; otherwise its text is replaced
                // with the WeChat description.
                if (isCupidEdit) {//CP编辑不显示修改次数
                    findViewById<TextView>(R.id.tv_single_info_revise_counts_desc).visibility =
                        View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_single_info_revise_counts_desc).text =
                        getString(R.string.edit_info_edit_wechat_desc)
                }
                findViewById<TextView>(R.id.tv_single_info_revise_rule_desc).visibility =
                    View.GONE
            }

            EDIT_NICKNAME_TYPE -> {
                findViewById<TextView>(R.id.tv_single_info_revise_rule_desc).visibility =
                    View.VISIBLE
            }

            // University edits hide both description lines and show the search result list in a
            // vertical LinearLayoutManager.
            EDIT_UNIVERSITY_TYPE -> {
                findViewById<TextView>(R.id.tv_single_info_revise_counts_desc).visibility =
                    View.GONE
                findViewById<TextView>(R.id.tv_single_info_revise_rule_desc).visibility =
                    View.GONE
                findViewById<RecyclerView>(R.id.rv_search_university_list).visibility =
                    View.VISIBLE
                findViewById<RecyclerView>(R.id.rv_search_university_list).layoutManager =
                    LinearLayoutManager(this)
                universitySearchResultAdapter = UniversitySearchResultAdapter()
                findViewById<RecyclerView>(R.id.rv_search_university_list).adapter =
                    universitySearchResultAdapter
                universitySearchResultAdapter?.listener = (object : UniversitySelectListener {
                    // A selection stores the university id in editedText, which is what gets
                    // submitted. It shows the name in the field with the cursor at its end and
                    // enables submit, which typing alone leaves disabled.
                    override fun onUniversitySelected(data: UniversityBean?) {
                        editedText = data?.id.toString()
                        findViewById<SingleInfoEditView>(R.id.cl_single_info_edit_view).findViewById<EditText>(
                            R.id.editText
                        ).setText(data?.name)
                        findViewById<SingleInfoEditView>(R.id.cl_single_info_edit_view).findViewById<EditText>(
                            R.id.editText
                        ).setSelection(
                            findViewById<SingleInfoEditView>(R.id.cl_single_info_edit_view).findViewById<EditText>(
                                R.id.editText
                            ).text.length
                        )
                        setSubmitButtonEnabled(true)
                    }

                })
            }

            EDIT_MOMENTTHEME_TYPE -> {
                findViewById<TextView>(R.id.tv_single_info_revise_counts_desc).visibility =
                    View.GONE
                findViewById<TextView>(R.id.tv_single_info_revise_rule_desc).visibility =
                    View.GONE
            }

            // Greeting edits replace the counts line with a fixed daily-limit notice and make it
            // visible.
            EDIT_SAY_HI_TYPE -> {
                findViewById<TextView>(R.id.tv_single_info_revise_counts_desc).text =
                    "*每天最多可修改3次招呼"
                findViewById<TextView>(R.id.tv_single_info_revise_counts_desc).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.tv_single_info_revise_rule_desc).visibility =
                    View.GONE
            }

            else -> {
                findViewById<TextView>(R.id.tv_single_info_revise_rule_desc).visibility =
                    View.GONE
            }
        }
    }

    private fun initEditText() {
        logWarning(TAG, "initEditText ::")
        // Defaults for every type; each branch overwrites what it needs before setView. Only the
        // greeting branch leaves editHint at this default, and it also sets editHit to the same
        // text.
        var editTitle: String = getString(R.string.edit_info_edit_default_title)
        var editHint: String? = "设置真诚的招呼文案，回复率更高"
        var editHit: String? = null
        var maxTextLength = 0
        var isButtonEnable = true
        var buttonEnableDefault = true
        var maxLine = 0
        var editType = 0
        when (mEditType) {
            EDIT_WECHAT_TYPE -> {
                editTitle = if (isCupidEdit) {
                    //CP页面显示只显示微信号
                    "微信号"
                } else {
                    //输入框标题
                    getString(
                        R.string.edit_info_edit_title,
                        getString(R.string.edit_info_title_wechat)
                    ) + "号"
                }
                // WeChat input passes false for the button option and 0 for max length and max
                // lines.
                editHint = null
                editHit = null
                isButtonEnable = false
                maxTextLength = 0
                maxLine = 0
                editType = 0
            }

            EDIT_NICKNAME_TYPE -> {
                editTitle =
                    getString(
                        R.string.edit_info_edit_title,
                        getString(R.string.edit_info_title_nickname)
                    )
                // Same max_length source and default as the nickname check, so input and
                // validation limits agree; the input is limited to one line.
                maxTextLength = v3ModuleConfig?.config_nickname?.max_length ?: 20
                editHint = null
                editHit = null
                isButtonEnable = true
                maxLine = 1
                editType = 0

                //设置提示只设置一次
                PrefUtils.saveBoolean("is_showed_hint_change_nickname", true)
            }

            EDIT_MONOLOGUE_TYPE -> {
                // The hint is the content of the first configured monologue text; it is null when
                // the configuration or the list is missing or empty.
                val moduleConfiguration = PrefUtils.getModuleConfiguration(this)
                logWarning(TAG, "initEditText ::\nconfiguration = $moduleConfiguration")
                editHint =
                    moduleConfiguration?.me?.monologue_texts?.takeIf { it.isNotEmpty() }?.first()?.content
                editHit = null
                isButtonEnable = true
                // The button option is on only when there is default text to start from.
                buttonEnableDefault = !StringUtils.isEmptyString(defaultText)
                editType = 1
                maxTextLength = 140
            }

            EDIT_UNIVERSITY_TYPE -> {
                // Fetches the university list asynchronously. The result is stored only on success
                // and only while the activity is available; failure is ignored, and searching
                // stays a no-op until the list arrives.
                ApiManager.getInstance().getUniversities()
                    .enqueue(object : Callback<UniversityRes> {
                        override fun onResponse(
                            call: Call<UniversityRes>,
                            response: Response<UniversityRes>?
                        ) {
                            if (!ActivityUtils.isAvailable(context)) {
                                return
                            }
                            if (response?.isSuccessful() == true) {
                                universityList = response.body()?.res
                            }
                        }

                        override fun onFailure(call: Call<UniversityRes>, t: Throwable) {
                            if (!ActivityUtils.isAvailable(context)) {
                                return
                            }
                        }
                    })
                editTitle = "你的毕业院校"
                editHint = null
                editHit = null
                isButtonEnable = true
                maxLine = 0
                editType = 2
                maxTextLength = 15
            }

            EDIT_MOMENTTHEME_TYPE -> {
                editTitle =
                    getString(R.string.edit_info_edit_momenttheme_title)
                editHint = null
                editHit = null
                isButtonEnable = true
                maxLine = 0
                editType = 0
                maxTextLength = 8
            }

            EDIT_SAY_HI_TYPE -> {
                editTitle =
                    getString(R.string.edit_info_edit_momenttheme_title)
                editHit = "设置真诚的招呼文案，回复率更高"
                isButtonEnable = true
                maxLine = 0
                editType = 1
                maxTextLength = 40
            }

            else -> {
                editHint = null
                editHit = null
                isButtonEnable = false
                editType = 0
            }
        }
        // Arguments are positional, so their order must match SingleInfoEditView.setView's
        // parameters.
        findViewById<SingleInfoEditView>(R.id.cl_single_info_edit_view).setView(
            editType,
            defaultText,
            editHint,
            editHit,
            isButtonEnable,
            maxTextLength,
            buttonEnableDefault,
            maxLine
        )

        //编辑栏标题
        findViewById<SingleInfoEditView>(R.id.cl_single_info_edit_view).setEditTitle(editTitle)
    }

    private fun initListener() {

        //点击空白处关闭键盘
        findViewById<ConstraintLayout>(R.id.cl_single_info_base)
            .setOnTouchListener { v: View?, event: MotionEvent? ->
                DensityUtils.hideSoftKeyboard(this, null)
                false
            }

        //编辑头，点击回退
        findViewById<ImageView>(R.id.iv_single_info_back).setOnClickListener { v: View? ->
            //返回按钮
            onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        //编辑头，完成
        findViewById<TextView>(R.id.tv_single_info_submit)
            .setOnClickListener { v: View? ->
                if (mEditType == EDIT_MOMENTTHEME_TYPE) {
                    uploadEditMomentTheme()
                } else {
                    updateEditInfo()
                }
                when (mEditType) {
                    EDIT_WECHAT_TYPE -> {
                        SensorsTracker.trackViewWithTitle("微信", "完成")
                    }

                    EDIT_NICKNAME_TYPE -> {
                        SensorsTracker.trackViewWithTitle("昵称", "完成")
                    }

                    EDIT_MONOLOGUE_TYPE -> {
                        SensorsTracker.trackViewWithTitle("交友心声", "完成")
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

        //编辑内容
        findViewById<SingleInfoEditView>(R.id.cl_single_info_edit_view).setSingleInfoEditViewListener(
            object : SingleInfoEditView.ContentChangeListener {
                override fun onContentChanged(s: String?, changed: Boolean) {
                    logWarning(
                        TAG,
                        "initListener :: SingleInfoEditViewListener -> onEditTextChanged ::\nchanged = $changed, text = $s"
                    )
                    // On each change only monologue, university, greeting and unknown types are
                    // checked, and their result is ignored. In practice this enforces the
                    // monologue line limit as the user types. WeChat, theme and nickname are
                    // checked only on submit.
                    if (mEditType != EDIT_WECHAT_TYPE && mEditType != EDIT_MOMENTTHEME_TYPE && mEditType != EDIT_NICKNAME_TYPE) {
                        checkEditedTextEffective(s)
                    }
                    textChanged = changed
                    // For universities, typed text only filters the list. Clearing the field
                    // enables submit and sets editedText to "0", so the school is saved as not
                    // filled. Non-empty typed text disables submit until a list item is picked.
                    if (mEditType == EDIT_UNIVERSITY_TYPE) {
                        searchUniversity(s)

                        //修改为不选择可以保存毕业院校为未填写
                        if (StringUtils.isEmptyString(s)) {
                            setSubmitButtonEnabled(true)
                            editedText = "0"
                        } else {
                            setSubmitButtonEnabled(false)
                        }
                    } else {
                        // For other types, editedText follows the text, and submit is enabled
                        // exactly when the view reports a change.
                        editedText = s
                        setSubmitButtonEnabled(changed)
                    }

                }
            })
    }

    /**
     * Filters the cached list by case-insensitive substring; a null search text matches every name
     * with a non-null name. With no match, the adapter keeps its previous results.
     */
    private fun searchUniversity(searchText: String?) {
        val list = ArrayList<UniversityBean>()
        if (universityList.isNullOrEmpty()) {
            return
        }
        universityList?.forEach {
            if (it.name?.contains(searchText ?: "", true) == true) {
                list.add(it)
            }
        }
        if (list.isNotEmpty()) {
            universitySearchResultAdapter?.updateData(list, searchText)
        }
    }

    /**
     * 设置提交按钮状态
     */
    private fun setSubmitButtonEnabled(enabled: Boolean) {
        // Uses alpha 1 or 0.5 for the look and isClickable for the behavior. updateEditInfo's
        // cupid branch reads isClickable to decide whether to return a result.
        logWarning(TAG, "setSubmitButtonEnabled :: enabled = $enabled")
        findViewById<TextView>(R.id.tv_single_info_submit).alpha =
            if (enabled) SINGLE_INFO_BUTTON_ALPHA_ENABLED else SINGLE_INFO_BUTTON_ALPHA_DISABLE
        findViewById<TextView>(R.id.tv_single_info_submit).isClickable = enabled
    }

    /**
     * 显示校验气泡
     */
    private fun showEditBubbleAfterCheck(info: String?) {
        // Nothing is shown for empty text. Otherwise the bubble scales in, fades out, and 3000 is
        // passed to showViewWithAnim.
        if (StringUtils.isEmptyString(info)) {
            return
        }
        findViewById<CustomPromptBubbleView>(R.id.cl_single_info_edit_bubble).setContentText(info)
        val showAnimation =
            findViewById<CustomPromptBubbleView>(R.id.cl_single_info_edit_bubble)
                .createScaleShowAnimation(0.3f, 1f, 0.3f, 1f, 0.3f, 0f)
        val hideAnimation =
            findViewById<CustomPromptBubbleView>(R.id.cl_single_info_edit_bubble)
                .createAlphaHideAnimation()
        findViewById<CustomPromptBubbleView>(R.id.cl_single_info_edit_bubble)
            .showViewWithAnim(showAnimation, hideAnimation, 3000)
    }

    /**
     *  显示退出编辑弹窗
     */
    private fun showExitDialog() {
        // Does nothing once the activity is unavailable. Positive saves through the same routing
        // as submit; negative finishes without saving.
        if (!ActivityUtils.isAvailable(this)) {
            return
        }
        if (exitDialog?.isShowing != true) {
            exitDialog = CustomTextDialog(
                this,
                object : CustomTextDialog.ButtonCallback {
                    override fun onPositiveClick(dialog: CustomTextDialog) {
                        if (mEditType == EDIT_MOMENTTHEME_TYPE) {
                            uploadEditMomentTheme()
                        } else {
                            updateEditInfo()
                        }
                    }

                    override fun onNegativeClick(dialog: CustomTextDialog) {
                        finish()
                    }
                }
            )
            exitDialog?.show()

            // Texts and colors are applied after show(), on the dialog just created.
            exitDialog?.setContentText(getString(R.string.edit_info_dialog_exit_content))
                ?.setPositiveMainText(getString(R.string.edit_info_dialog_positive_text))
                ?.setNegativeMainText(getString(R.string.edit_info_dialog_negative_text))
            exitDialog?.setPositiveMainTextColor(R.color.yellow_F7B500)
            exitDialog?.setNegativeMainTextColor(R.color.grey_989898)
        }
    }

    /**
     * 保存更新后的信息
     */
    private fun updateEditInfo() {
        // Checks run in this order: empty text, whitespace-only monologue or greeting, the type
        // rule, then the cupid path with no network, and finally the server update. Each failing
        // check returns before the update.
        logWarning(
            TAG,
            "updateEditInfo :: mEditType = $mEditType, defaultText = $defaultText, editedText = $editedText"
        )
        //关闭键盘
        DensityUtils.hideSoftKeyboard(this, null)
        if (StringUtils.isEmptyString(editedText)) {
            //提示保存的内容不能为空
            when (mEditType) {
                EDIT_WECHAT_TYPE, EDIT_NICKNAME_TYPE -> {
                    // WeChat and nickname report empty text in the bubble; other types use a
                    // toast.
                    showEditBubbleAfterCheck(getString(R.string.edit_info_toast_empty_edited_text))
                }
                else -> {

                    ToastUtil.showResId(
                        R.string.edit_info_toast_empty_edited_text
                    )
                }
            }
            return
        }

        //提示保存独白的内容不能为空
        if (mEditType == EDIT_MONOLOGUE_TYPE) {
            if (StringUtils.isEmptyString(editedText?.trim())) {
                ToastUtil.showResId(
                    R.string.edit_info_toast_input_valid_monologue
                )
                return
            }
        }

        if(mEditType == EDIT_SAY_HI_TYPE){
            if (StringUtils.isEmptyString(editedText?.trim())) {
                ToastUtil.showResId(
                    R.string.edit_info_toast_input_valid_say_hi
                )
                return
            }
        }

        if (!checkEditedTextEffective(
                editedText
            )
        ) {
            return
        }
        // Cupid edits never call the API and always finish. A result is set only while submit is
        // clickable: universities return the id plus the displayed name, WeChat returns the id,
        // and other types return nothing.
        if (isCupidEdit) {
            if (!StringUtils.isEmptyString(editedText) && findViewById<TextView>(R.id.tv_single_info_submit).isClickable) {
                if (mEditType == EDIT_UNIVERSITY_TYPE) {
                    val intent = Intent()
                    intent.putExtra("single_info_default_data", editedText)
                    intent.putExtra(
                        "single_info_edit_tip_data",
                        findViewById<SingleInfoEditView>(R.id.cl_single_info_edit_view).findViewById<EditText>(
                            R.id.editText
                        )?.text?.toString()
                    )
                    setResult(RESULT_OK, intent)
                } else if (mEditType == EDIT_WECHAT_TYPE) {
                    val intent =
                        Intent()
                    intent.putExtra("single_info_default_data", editedText)
                    setResult(RESULT_OK, intent)
                }
            }
            finish()
            return
        }
        val params: MutableMap<String, String> =
            HashMap()
        // Maps the type to its form field; theme and unknown types map to "" and stop here.
        val key: String = when (mEditType) {
            EDIT_WECHAT_TYPE -> {
                "member[wechat]"
            }

            EDIT_NICKNAME_TYPE -> {
                "member_info[nickname]"
            }

            EDIT_MONOLOGUE_TYPE -> {
                "member_monologue[title]"
            }

            EDIT_UNIVERSITY_TYPE -> {
                "member_detail[university]"
            }
            EDIT_SAY_HI_TYPE ->{
                "member_hello[hello]"
            }
            else -> ""
        }
        if (key == "") {
            return
        }
        // Monologue and greeting values are trimmed before sending, so "  hi  " goes out as "hi";
        // other types are sent as typed.
        val value: String =
            if (mEditType == EDIT_MONOLOGUE_TYPE || mEditType == EDIT_SAY_HI_TYPE) {
                editedText?.trim() ?: ""
            } else {
                editedText ?: ""
            }
        params[key] = value
        logWarning(TAG, "updateEditInfo :: updateEnd = $updateEnd")
        // A tap while a request is pending stops here, after validation has already run.
        if (!updateEnd) {
            return
        }
        updateEnd = false
        findViewById<Loading>(R.id.rl_single_info_loading).show()
        logWarning(TAG, "updateEditInfo :: update start!")
        // An empty map is passed as the third argument; the field and value travel in params.
        ApiManager.getInstance()
            .updateMemberWithToken(
                currentMember?.id,
                currentMember?.token,
                HashMap(),
                params
            )
            .enqueue(object : Callback<MemberSmall> {
                override fun onResponse(
                    call: Call<MemberSmall>,
                    response: Response<MemberSmall>?
                ) {
                    logWarning(TAG, "updateEditInfo :: onResponse ::")
                    // The flag and the loading view are reset before the availability check, so
                    // they are reset even after the activity has gone.
                    updateEnd = true
                    findViewById<Loading>(R.id.rl_single_info_loading).hide()
                    if (!ActivityUtils.isAvailable(context)) {
                        return
                    }
                    if (response?.isSuccessful() == true) {
                        ToastUtil.showText("修改成功")
                        val member = response.body()
                        logWarning(
                            TAG,
                            "updateEditInfo :: onResponse ::\nbody = $member"
                        )
                        // On success, monologue returns the untrimmed editedText under "monologue"
                        // and nickname returns editedText under "nickname". Greeting stores the
                        // trimmed value in the member and saves it. WeChat and university set no
                        // result here, and the activity finishes in every case.
                        when (mEditType) {
                            EDIT_MONOLOGUE_TYPE -> {
                                setResult(
                                    RESULT_OK,
                                    Intent().putExtra(
                                        "monologue",
                                        editedText
                                    )
                                )
                            }

                            EDIT_NICKNAME_TYPE -> {
                                setResult(
                                    RESULT_OK,
                                    Intent().putExtra("nickname", editedText)
                                )
                            }

                            EDIT_SAY_HI_TYPE -> {
                                if (currentMember?.hello == null) {
                                    //存储打招呼的数据
                                    currentMember?.hello = HelloModel()
                                }
                                currentMember?.hello?.setHello_content(value)
                                ExtCurrentMember.save(this@EditSingleInfoActivity,currentMember)
                            }
                        }
                        finish()
                    } else {
                        // Non-success responses go to ApiManager.handleResponseSimple; a null
                        // response is skipped.
                        response?.let { ApiManager.handleResponseSimple(context, it) }
                    }
                }

                // A failed call clears the pending state, like onResponse, and shows a network
                // error only while the activity is available.
                override fun onFailure(call: Call<MemberSmall>, t: Throwable) {
                    updateEnd = true
                    findViewById<Loading>(R.id.rl_single_info_loading).hide()
                    if (!ActivityUtils.isAvailable(context)) {
                        return
                    }
                    ApiManager.showNetworkError(context, "请求失败", t)
                }
            })
    }

    private fun uploadEditMomentTheme() {
        logWarning(
            TAG,
            "uploadEditMomentTheme :: mEditType = $mEditType, defaultText = $defaultText, editedText = $editedText"
        )
        //关闭键盘
        DensityUtils.hideSoftKeyboard(this, null)
        // Theme edits have no type rule; an empty value shows the bubble and stops.
        if (StringUtils.isEmptyString(editedText)) {
            //提示保存的内容不能为空
            showEditBubbleAfterCheck(getString(R.string.edit_info_toast_empty_edited_text))
            return

        }
        logWarning(TAG, "updateEditInfo :: updateEnd = $updateEnd")
        // Shares updateEnd with updateEditInfo, so neither upload can start while the other is
        // pending.
        if (!updateEnd) {
            return
        }
        updateEnd = false
        findViewById<Loading>(R.id.rl_single_info_loading).show()
        logWarning(TAG, "uploadEditMomentTheme :: upload start!")
        ApiManager.getInstance().getMomentSubjects(editedText)
            .enqueue(object : ApiResultCallback<MomentTheme?, Any?>(this) {
                override fun onIResult(
                    t: MomentTheme?,
                    any: ApiResult?,
                    code: Int
                ): Boolean {
                    logWarning(
                        TAG,
                        "uploadEditMomentTheme :: onIResult :: code = $code\nresult = $any\nbody = $t"
                    )
                    updateEnd = true
                    findViewById<Loading>(R.id.rl_single_info_loading).hide()
                    // Only the success code returns the MomentTheme under "moment_theme" and
                    // finishes; other codes just clear the loading view and stay open.
                    if (code == ResultCode.SUCCESS_CODE.code) {
                        setResult(
                            RESULT_OK,
                            Intent().putExtra(
                                "moment_theme",
                                t
                            )
                        )
                        this@EditSingleInfoActivity.finish()
                    }
                    return true
                }
            })
    }

    override fun onBackPressed() {
        logWarning(
            TAG,
            "onBackPressed :: updateEnd = $updateEnd, textChanged = $textChanged, editedText = $editedText"
        )
        //关闭键盘
        DensityUtils.hideSoftKeyboard(this, null)
        // While an upload is pending, back only shows a toast. Changed text opens the exit dialog,
        // and otherwise back proceeds normally; the header back icon goes through here too.
        if (!updateEnd) {
            //数据提交中
            ToastUtil.showResId(R.string.edit_info_toast_uploading)
            return
        }
        if (textChanged) {//当前修改的数据有变化
            //弹窗提示保存
            showExitDialog()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logWarning(TAG, "onCreate ::")
        // The layout must be set before initView, which looks up every view by id.
        setContentView(R.layout.edit_single_info_activity)
        v3ModuleConfig = PrefUtils.getV3ModuleConfig(this)
        context = this
        currentMember = ExtCurrentMember.mine(this)
        val intent = intent
        defaultText = intent?.getStringExtra("single_info_default_data")
        editTipText = intent?.getStringExtra("single_info_edit_tip_data")
        // The type, cupid flag and default text must be read before initView, because every init
        // method branches on them.
        mEditType =
            intent?.getIntExtra("single_info_edit_type", EDIT_WECHAT_TYPE) ?: EDIT_WECHAT_TYPE
        isCupidEdit = intent?.getBooleanExtra("single_info_is_cupid", false) ?: false
        logWarning(
            TAG,
            "onCreate :: mEditType = $mEditType, defaultText = $defaultText"


        )

        if (mEditType == EDIT_MONOLOGUE_TYPE) {
            // The resize helper is attached only for monologue edits, the multi-line type.
            KeyboardResizeHelper.attach(this)
        }
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        logWarning(
            TAG,
            "onDestroy :: textChanged = $textChanged, editedText = $editedText"
        )
        // Whenever text changed, sets a result with editedText and editType; this holds for
        // cancelled edits too.
        if (textChanged) {
            val intent = Intent()
            intent.putExtra("editedText", editedText)
            intent.putExtra("editType", mEditType)
            setResult(RESULT_OK, intent)
        }
        // Releases the keyboard listener registered in initView.
        unregistrar?.unregister()
    }
}

/**
 * Alpha of the submit button when enabled; 0.5 below marks it disabled.
 */
private const val SINGLE_INFO_BUTTON_ALPHA_ENABLED = 1f

private const val SINGLE_INFO_BUTTON_ALPHA_DISABLE = 0.5f
