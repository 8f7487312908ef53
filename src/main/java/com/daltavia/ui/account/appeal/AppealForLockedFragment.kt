/*
 * Shows the appeal screen for a locked account, filling it from fragment arguments or, when no
 * appeal text was passed, from an appealInfo request made through ApiManager. The static show
 * entry point opens a web view of the violation list when the response's is_cupid is set.
 * Otherwise it launches this fragment through ContainerLauncher with the title, text and status in
 * a Bundle. onCreateView inflates the layout once and calls initView, which reads those arguments,
 * sets up the title bar, then calls initContent either at once or from the request callback.
 * initContent copies the three fields into the views and reveals the content group.
 */
package com.daltavia.ui.account.appeal

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import api.ApiManager
import api.callback2.ApiResultCallback
import cn.iyidui.R
import com.daltavia.common.utils.StatusBarUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.account.appeal.bean.AppealResponse
import com.daltavia.ui.webview.DetailWebViewActivity
import com.daltavia.view.common.Loading
import com.daltavia.view.common.TitleBar2
import app.container.ContainerLauncher
import app.util5.logWarning
import app.common3.ResultCode
import app.web.url.H5UrlConfig

class AppealForLockedFragment : Fragment() {
    /**
     * Set to the hosting activity in onCreate; used as the request callback's context and for the
     * title string lookup.
     */
    private var mContext: Context? = null
    /**
     * Cached so onCreateView inflates the layout and runs initView only the first time; later
     * calls return this same view.
     */
    private var mView: View? = null

    // Title
    private var appealTitle: String? = null

    // Content
    private var appealText: String? = null

    // Status
    private var appealStatus: Int = 0

    companion object {
        private val TAG = AppealForLockedFragment::class.java.simpleName
        const val INTENT_KEY_APPEAL_TITLE = "appeal_title"
        const val INTENT_KEY_APPEAL_TEXT = "appeal_text"
        const val INTENT_KEY_APPEAL_STATUS = "appeal_status"
        /**
         * Status value that swaps in the fail icon and allows the fallback title in initContent.
         */
        private const val APPEAL_STATUS_CONSUME = 3

        /**
         * Does nothing if context or response is null; is_cupid chooses between the web view and
         * this fragment.
         */
        @JvmStatic
        fun show(context: Context?, response: AppealResponse?) {
            logWarning(TAG, "show :: context = $context, title = ${response?.appeal_title}, text = ${response?.appeal_text}, status = ${response?.appeal_status}")
            context?.run {
                response?.run {
                    if (is_cupid) {
                        startActivity(Intent(context, DetailWebViewActivity::class.java).apply {
                            // The current time in milliseconds is appended directly to
                            // violationListUrl, so each launch builds a different URL string.
                            val url = "${H5UrlConfig.violationListUrl}${System.currentTimeMillis()}"
                            putExtra("url", url)
                        })
                    } else {
                        // These keys are the ones initView reads back from the fragment's
                        // arguments.
                        val bundle = Bundle().apply {
                            putString(INTENT_KEY_APPEAL_TITLE, appeal_title)
                            putString(INTENT_KEY_APPEAL_TEXT, appeal_text)
                            putInt(INTENT_KEY_APPEAL_STATUS, appeal_status)
                        }
                        ContainerLauncher.startFragment(context, AppealForLockedFragment::class.java, extraArguments = bundle)
                    }
                }
            }
        }
    }

    /**
     * Shows the loading view, then enqueues the appealInfo request; the callback hides it again
     * and renders the screen.
     */
    private fun getAppealForLockedInfo() {
        mView?.run {
            findViewById<Loading>(me.daltavia.R.id.rl_appeal_loading)?.show()
        }
        ApiManager.getInstance().appealInfo.enqueue(object : ApiResultCallback<AppealResponse, Any>(mContext) {
            override fun onIResult(response: AppealResponse?, result: ApiResult?, code: Int): Boolean {
                logWarning(TAG, "getAppealForLockedInfo :: onIResult :: body = $response")

                mView?.run {
                    findViewById<Loading>(me.daltavia.R.id.rl_appeal_loading)?.hide()
                }

                // Fields are overwritten only on the success code; on any other code they keep
                // their argument values, and initContent still runs below.
                if (code == ResultCode.SUCCESS_CODE.code) {
                    response?.run {
                        this@AppealForLockedFragment.appealStatus = appeal_status
                        this@AppealForLockedFragment.appealTitle = appeal_title
                        this@AppealForLockedFragment.appealText = appeal_text
                    }
                }

                // Init Content
                initContent()
                return true
            }
        })
    }

    /**
     * Applies appealStatus, appealTitle and appealText to the views; the content group is made
     * visible whether or not any field was set.
     */
    private fun initContent() {
        // Icon
        if (appealStatus == APPEAL_STATUS_CONSUME) {
            // Only status 3 changes the icon; every other status keeps the layout's icon.
            mView?.findViewById<ImageView>(me.daltavia.R.id.iv_appeal_icon)?.setImageResource(R.drawable.appeal_icon_fail)
        }

        // Title
        if (!StringUtils.isEmptyString(appealTitle)) {
            // A non-empty title always wins; the fallback string is used only when the title is
            // empty and the status is 3, otherwise the layout's title stays.
            mView?.findViewById<TextView>(me.daltavia.R.id.tv_appeal_title)?.text = appealTitle
        } else if (appealStatus == APPEAL_STATUS_CONSUME) {
            mView?.findViewById<TextView>(me.daltavia.R.id.tv_appeal_title)?.setText(R.string.appeal_for_locked_content_title2)
        }

        // Text
        if (!StringUtils.isEmptyString(appealText)) {
            // An empty text leaves the layout's description unchanged.
            mView?.findViewById<TextView>(me.daltavia.R.id.tv_appeal_desc)?.text = appealText
        }

        mView?.findViewById<Group>(me.daltavia.R.id.gp_appeal_content)?.visibility = View.VISIBLE
    }

    private fun initTitleBar() {
        mView?.run {
            // Each step of the chain uses a safe call, so a null at any step skips the rest;
            // tapping the left image finishes the hosting activity.
            findViewById<TitleBar2>(me.daltavia.R.id.rl_appeal_title_bar)?.setLeftImg(0)?.setMiddleTitle(mContext?.getString(R.string.appeal_for_locked_title))?.leftImg?.setOnClickListener {
                activity?.finish()
            }
        }
    }

    private fun initView() {
        arguments?.run {
            // With no arguments the fields keep null, null and 0; getInt also yields 0 for a
            // missing key.
            appealTitle = getString(INTENT_KEY_APPEAL_TITLE)
            appealText = getString(INTENT_KEY_APPEAL_TEXT)
            appealStatus = getInt(INTENT_KEY_APPEAL_STATUS)
        }

        logWarning(TAG, "initView :: appeal_title = $appealTitle, appeal_text = $appealText, appeal_status = $appealStatus")

        initTitleBar()

        // Only appealText decides the path: a title passed with null text still triggers the
        // request.
        if (StringUtils.isEmptyString(appealText)) {
            getAppealForLockedInfo()
        } else {
            initContent()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        activity?.run {
            StatusBarUtils.setStatusBarColor(this, Color.WHITE)
        }

        // The as? cast gives null when "api_result" is missing or is not an ApiResult.
        val result = arguments?.getSerializable("api_result") as? ApiResult

        logWarning(TAG, "onActivityCreated :: result = $result")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mContext = activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The null check keeps initView, and so any request, to the first onCreateView of this
        // instance.
        if (null == mView) {
            mView = inflater.inflate(R.layout.appeal_for_locked_fragment, container, false)
            initView()
        }

        return mView
    }
}
