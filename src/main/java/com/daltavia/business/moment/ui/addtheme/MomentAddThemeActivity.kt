/*
 * Lets the user type a new topic name of at most MAX_WORK_COUNT characters and submit it. A text
 * watcher trims longer input, refreshes the counter label and enables the submit button only for
 * non-blank text. Submit hands the text to the presenter and hides the keyboard. The presenter
 * reaches back through the ThemeView overrides, and showThemeList returns the created theme to the
 * calling screen as the activity result. Each lifecycle stage is also reported to
 * AsmActivityHelper.
 */
package com.daltavia.business.moment.ui.addtheme

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.app.AppCompatActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.business.moment.databinding.MomentThemeAddActivityBinding
import com.daltavia.business.moment.bean.MomentTheme
import app.moment.core.EventTracker as MomentLog
import app.moment.MomentServiceImpl
import text.TextUtil as StringChecker
import moment.theme.ThemeCreatePresenter
import moment.theme.ThemeCreator
import moment.theme.ThemeView
import app.util3.MomentViewUtils

/**
 * 新建话题
 */
class MomentAddThemeActivity : AppCompatActivity(), ThemeView {

    private var binding: MomentThemeAddActivityBinding? = null
    /**
     * The activity passes itself as the view, so the presenter is built during construction,
     * before onCreate has inflated binding.
     */
    private val presenter: ThemeCreator = ThemeCreatePresenter(this, MomentServiceImpl())

    init {
        AsmActivityHelper.recordAtConstructor(this)
    }

    companion object {
        private val TAG = MomentAddThemeActivity.javaClass.simpleName
        private const val MAX_WORK_COUNT = 8
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MomentThemeAddActivityBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        initView()
        AsmActivityHelper.recordAtOnCreate(this)
    }

    private fun initView() {
        setSubmitEnable(false)
        // 话题字数统计
        binding?.apply {
            momentThemeWordsCount.text = "0/$MAX_WORK_COUNT"
        }
        // 调用[EditText.requestFocus]方法为Editable编辑组件请求焦点
        binding?.root?.post { binding?.momentThemeEdit?.requestFocus() }

        binding?.momentThemeSubmit?.setOnClickListener {
            presenter.createTheme(binding?.momentThemeEdit?.text.toString())
            MomentViewUtils.hideKeyboardFromActivity(this, null)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Setting a click listener makes a view clickable again, so the submit button must be
        // disabled a second time after its listener is attached.
        setSubmitEnable(false)
        // 关闭键盘
        binding?.root?.setOnClickListener {
            MomentViewUtils.hideKeyboardFromActivity(this, null)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding?.ivSingleInfoBack?.setOnClickListener {
            onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding?.momentThemeEdit?.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                checkCountAfterTextChanged(editable.toString())
            }

        })
    }

    /**
     * 检测输入的内容是否超过了规定长度
     */
    private fun checkCountAfterTextChanged(text: String?) {
        MomentLog.logger.i(TAG, "checkCountAfterTextChanged:: text=$text")
        var content = text
        // 超过字符上限,截取后填充进输入框
        if ((content?.length ?: 0) > MAX_WORK_COUNT) {
            // For example, pasting ten characters keeps only the first eight. setText then fires
            // afterTextChanged again with eight characters, which passes this check. setSelection
            // puts the cursor back at the end, because setText moves it.
            content = content?.substring(0, MAX_WORK_COUNT) ?: ""
            binding?.momentThemeEdit?.setText(content)
            binding?.momentThemeEdit?.setSelection(content.length)
        }

        // Submit is enabled unless StringChecker.isNullOrBlankLiteral rejects the kept text. The
        // label shows that text's length against the limit, for example 3/8.
        setSubmitEnable(!StringChecker.isNullOrBlankLiteral(content))
        binding?.momentThemeWordsCount?.text = "${content?.length}/${MAX_WORK_COUNT}"
    }

    private fun setSubmitEnable(enable: Boolean) {
        MomentLog.logger.i(TAG, "setSubmitEnable:: enable=$enable")
        // Half alpha only dims the button; isClickable is what stops it from taking clicks.
        binding?.momentThemeSubmit?.alpha = if (enable) 1.0f else 0.5f
        binding?.momentThemeSubmit?.isClickable = enable
    }

    /**
     * 显示loading
     */
    override fun showLoading() {
        binding?.momentThemeLoading?.show()
    }

    /**
     * 隐藏loading
     */
    override fun hideLoading() {
        binding?.momentThemeLoading?.hide()
    }

    /**
     * 显示创建话题返回的结果
     * @param theme 话题
     */
    override fun showThemeList(theme: MomentTheme?) {
        val intent = Intent()
        // The created theme travels back under the key moment_theme with RESULT_OK, and finish
        // then closes this screen.
        intent.putExtra("moment_theme", theme)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        AsmActivityHelper.recordAtOnDestroy(this)
    }

    override fun onPause() {
        super.onPause()
        AsmActivityHelper.recordAtOnPause(this)
    }

    override fun onResume() {
        super.onResume()
        AsmActivityHelper.recordAtOnResume(this)
    }
}
