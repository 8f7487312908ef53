/*
 * Shows a page where the current member picks one purpose tag and submits it to the server.
 * onCreateView inflates the layout once and runs initView. initView reads the tags from the
 * arguments, loads the avatar, adds one tappable TextView per tag, wires the three buttons,
 * disables submit and logs an exposure event. A tag tap keeps exactly one tag highlighted and
 * enables submit. Submit posts the chosen tag and finishes the host activity only on a success
 * code, while close and ignore log a click event and finish straight away.
 */
package com.daltavia.ui.home

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import cn.iyidui.R

import api.ApiManager

import app.analytics2.SensorsTracker
import app.util5.ImageLoader
import app.util5.logWarning

import api.callback2.ApiResultCallback

import com.nex3z.flowlayout.FlowLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.base.sensors.model.SensorsJsonObject
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StatusBarUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult

import me.daltavia.R.id

import app.common3.ResultCode

/**
 * Acts as the click listener for the close, submit and ignore buttons; tag views get their own
 * lambdas.
 */
class MakeFriendsPurposeFragment : Fragment(), View.OnClickListener {

    companion object {
        const val INTENT_KEY_PURPOSE_TAGS = "purpose_tags"
    }

    private val TAG = MakeFriendsPurposeFragment::class.java.simpleName

    /**
     * Set to the host activity in onCreate, so it is null before onCreate or after detachment.
     */
    private var mContext: Context? = null
    /**
     * Cached so that a second onCreateView returns the same view without re-running initView.
     */
    private var mView: View? = null

    private var mPurposeTags: List<String>? = null
    /**
     * Stays null until a tag is tapped; while null, submit is dimmed and not clickable, and this
     * value is what gets posted.
     */
    private var mCurrSelectedTag: String? = null

    /**
     * The one tag view currently drawn selected, so the next tap can reset it.
     */
    private var mCurrPressedView: TextView? = null

    /**
     * A null tag shows empty text, but tapping it sets mCurrSelectedTag to null, which keeps
     * submit disabled.
     */
    private fun createTagView(tag: String?): View {
        return TextView(mContext).apply {
            setText(tag ?: "")
            setTextSize(16f)
            setTextColor(Color.parseColor("#F79D00"))
            setBackgroundResource(R.drawable.selector_purpose_tag_bg)
            val padding = DisplayUtils.dp2px(13f)
            setPadding(padding, padding, padding, padding)
            // The previous view is reset to orange and unselected before this one turns white and
            // selected, so at most one tag is highlighted. Tapping the same tag again resets it
            // and then selects it again, so it stays selected.
            setOnClickListener {
                mCurrPressedView?.setTextColor(Color.parseColor("#F79D00"))
                mCurrPressedView?.isSelected = false

                setTextColor(Color.parseColor("#FFFFFF"))
                isSelected = true
                mCurrPressedView = this

                mCurrSelectedTag = tag

                notifyButtonClickableWithSelect()

                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

    }

    /**
     * The avatar is loaded as a circle only when the URL is non-empty; otherwise the layout's own
     * image stays.
     */
    private fun initAvatarView() {
        val mine = ExtCurrentMember.mine(mContext)
        if (!StringUtils.isEmptyString(mine.avatar_url)) {
            ImageLoader.getInstance().loadCircle(
                mContext,
                mView?.findViewById<ImageView>(me.daltavia.R.id.iv_friends_purpose_avatar),
                mine.avatar_url,
                R.drawable.daltavia_img_avatar_bg
            )
        }
    }

    private fun initListener() {
        mView?.findViewById<ImageView>(me.daltavia.R.id.iv_friends_purpose_close)?.setOnClickListener(this)
        mView?.findViewById<TextView>(me.daltavia.R.id.tv_friends_purpose_submit)?.setOnClickListener(this)
        mView?.findViewById<TextView>(me.daltavia.R.id.tv_friends_purpose_ignore)?.setOnClickListener(this)
    }

    /**
     * A null or empty tag list returns before clearing, so the flow layout keeps whatever children
     * it already had.
     */
    private fun initTagsView() {
        if (mPurposeTags.isNullOrEmpty()) {
            return
        }

        // The layout is cleared first so that rebuilding does not add duplicate tags.
        mView?.findViewById<FlowLayout>(me.daltavia.R.id.vg_friends_purpose_tags)?.apply {
            removeAllViews()
        }

        for (tag in mPurposeTags!!) {
            mView?.findViewById<FlowLayout>(me.daltavia.R.id.vg_friends_purpose_tags)?.addView(createTagView(tag))
        }
    }

    /**
     * Order matters: the tags are read before the tag views are built. The submit state is set
     * after initListener because setOnClickListener makes a view clickable again.
     */
    private fun initView() {
        mPurposeTags = arguments?.getStringArrayList(INTENT_KEY_PURPOSE_TAGS)

        logWarning(TAG, "initView :: mPurposeTags = $mPurposeTags")

        initAvatarView()

        initTagsView()

        initListener()

        notifyButtonClickableWithSelect()

        SensorsTracker.instance.trackJsonEvent(
            "common_popup_expose",
            SensorsJsonObject.build()
                .put("common_popup_type", "交友目的")
                .put("\$title", "交友目的")
        )
    }

    /**
     * For example, with no tag chosen submit gets alpha 0.5 and no clicks; after any non-null tag
     * it gets alpha 1 and is clickable.
     */
    private fun notifyButtonClickableWithSelect() {
        if (null == mCurrSelectedTag) {
            mView?.findViewById<TextView>(me.daltavia.R.id.tv_friends_purpose_submit)?.isClickable = false
            mView?.findViewById<TextView>(me.daltavia.R.id.tv_friends_purpose_submit)?.alpha = 0.5f
        } else {
            mView?.findViewById<TextView>(me.daltavia.R.id.tv_friends_purpose_submit)?.isClickable = true
            mView?.findViewById<TextView>(me.daltavia.R.id.tv_friends_purpose_submit)?.alpha = 1f
        }
    }

    /**
     * The callback returns true for every code. Only a success code finishes the activity; any
     * other result leaves the page open for another try.
     */
    private fun postMakeFriendsPurpose() {
        logWarning(TAG, "postMakeFriendsPurpose :: mCurrSelectedTag = $mCurrSelectedTag")

        ApiManager.getInstance().postMakeFriendsPurpose(mCurrSelectedTag)
            .enqueue(object : ApiResultCallback<ApiResult, Any>(mContext) {
                override fun onIResult(body: ApiResult?, result: ApiResult?, code: Int): Boolean {
                    logWarning(
                        TAG,
                        "postMakeFriendsPurpose :: onIResult :: code = $code\nresult = $result\nbody = $body"
                    )
                    if (ResultCode.SUCCESS_CODE.code == code) {
                        activity?.finish()
                    }
                    return true
                }
            })
    }

    /**
     * Tints the status bar of the host activity once the activity exists.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        activity?.let { StatusBarUtils.setStatusBarColor(it, Color.parseColor("#FFF7C5")) }
    }

    /**
     * Dispatches on view id. The auto-track call after the when runs for every click, including
     * ids that match no branch.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_friends_purpose_close -> {
                SensorsTracker.instance.trackJsonEvent(
                    "common_popup_click",
                    SensorsJsonObject.build()
                        .put("common_popup_type", "交友目的")
                        .put("common_popup_button_content", "关闭")
                        .put("\$title", "交友目的")
                )
                activity?.finish()
            }
            R.id.tv_friends_purpose_submit -> {
                postMakeFriendsPurpose()
            }

            R.id.tv_friends_purpose_ignore -> {
                SensorsTracker.instance.trackJsonEvent(
                    "common_popup_click",
                    SensorsJsonObject.build()
                        .put("common_popup_type", "交友目的")
                        .put("common_popup_button_content", "跳过")
                        .put("\$title", "交友目的")
                )
                activity?.finish()
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * mContext is taken from the activity here, before onCreateView uses it to build the tag
     * views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = activity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_make_friends_purpose, container, false)
            initView()
        }
        return mView
    }
}
