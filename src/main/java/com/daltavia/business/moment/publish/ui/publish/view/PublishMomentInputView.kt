/*
 * Provides the input bar under a moment's text box, which lets the user add emoji, photos or one
 * video, topics, recommended friends, a theme label and a share button. The view owns
 * mFileUriList, and MomentPublishImagesAdapter reads that list directly, so every add, trim or
 * delete is followed by notifyDataSetChanged. The presenter reached through mContractView also
 * keeps media state, and this view updates both sides at the same indices. The host must call
 * setEditTextView before emoji insertion or the share bubble can work. Some methods cast the
 * context to Activity or AppCompatActivity, so the view must be inflated with such a context.
 */
package com.daltavia.business.moment.publish.ui.publish.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.gson.Gson
import com.daltavia.business.moment.bean.MomentTheme
import com.daltavia.business.moment.bean.RecommendEntity
import com.daltavia.business.moment.publish.R
import com.daltavia.business.moment.publish.bean.V3ModuleConfig
import com.daltavia.business.moment.publish.ui.publish.SelectFriendsFragment
import com.daltavia.business.moment.publish.ui.publish.SelectTopicsFragment
import com.daltavia.business.moment.publish.ui.publish.adapter.MomentPublishImagesAdapter
import com.daltavia.business.moment.publish.ui.publish.adapter.SelectedTopicsAdapter
import com.daltavia.business.moment.publish.ui.publish.manager.PublishLocationManager
import com.daltavia.view.common.CustomRecyclerView
import com.daltavia.core.account.bean.BaseMemberBean
import com.daltavia.ui.emoji.bean.EmojiCustom
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.core.uikit.emoji.view.UiKitEmojiNormalView
import com.daltavia.core.uikit.emoji.view.UiKitEmojiView
import com.daltavia.core.uikit.emoji.view.UiKitEmojiconEditText
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.common.utils.StringUtils
import com.daltavia.common.utils.DensityUtils
import app.image.GlideImageLoader as ImageLoader
import core.app.common.storage.prefs.SpProvider
import app.common.utils.SpUtils
import app.common.business.moment.publish.LogUtil
import ui.callback.ViewCallback
import app.common.business.moment.publish.ui.contract.view.PublishContractView
import app.common.business.moment.publish.ui.contract.presenter.PublishPresenter
import app.common.core.account.MemberCache
import app.common.core.analysis.event.custom.CustomTrackEvent
import app.util.ToastUtils
import router.Router as ActivityInjector
import app.param.ParameterType as InjectionMode
import app.common.core.router.options.ShareParams
import emoji2.EmojiCache
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

/**
 * Both constructors call init() in their bodies. Kotlin runs the property initializers first,
 * including mLocationManager, so the fields are ready when init runs.
 */
class PublishMomentInputView : RelativeLayout {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        init()
    }

    private val TAG = PublishMomentInputView::class.java.simpleName
    val mFileUriList = ArrayList<Uri>()
    val mRecommendMemberIdList = ArrayList<String>()
    val mRecommendMemberList = ArrayList<BaseMemberBean>()
    /**
     * 1 means the emoji panel is active and 2 means the soft keyboard is active;
     * showEmojiOrKeyBoard and setEmojiViewHeight switch between them.
     */
    var inputMode = 2 // 1.emoji、2.keyboard
    var mAdapter: MomentPublishImagesAdapter? = null
    var mMomentTheme: MomentTheme? = null
    var mRecommendFriendsMap: HashMap<String, BaseMemberBean>? = null
    var mSelectTopicData: RecommendEntity? = null
    /**
     * Built with this view, and its views are wired at the end of init.
     */
    var mLocationManager = PublishLocationManager(context, this)
    var mIsVideo: Boolean = false
    /**
     * Created lazily by initTopics and setTopic and only ever appended to there, so the same topic
     * can be added more than once; setTopics replaces the whole list.
     */
    var mSelectedTopics: MutableList<RecommendEntity>? = null

    private var maxLength: Int? = null
    private var editText: EditText? = null
    private var emojiView: UiKitEmojiView? = null
    private var mContractView: PublishContractView? = null
    private var mHandler: Handler? = null
    private var inputMethodManager: InputMethodManager? = null
    private var emojiListener: UiKitEmojiNormalView.EmojiClickListener? = null
    private var mSelectorView: View? = null
    private var mSelectorBgView: View? = null
    private var view: View? = null

    /**
     * Order matters: the layout must be inflated first, because every later step looks up its
     * children through view.
     */
    private fun init() {
        view = View.inflate(context, R.layout.moment_publish_view_moment_input, this)
        inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        mHandler = Handler()
        initListener()
        setIsEnableRecommendUser()
        initEmojiLayout()
        initPhotosView()
        mLocationManager.initLocationViews()
    }

    /**
     * Clears layout_emoji before adding a new UiKitEmojiView that fills the container. The panel
     * is bound to an edit text only later, in setEditTextView.
     */
    private fun initEmojiLayout() {
        view?.findViewById<LinearLayout>(R.id.layout_emoji)?.apply {
            removeAllViews()
        }
        emojiListener = object : UiKitEmojiNormalView.EmojiClickListener {
            override fun onEmojiSelected(emojiCustom: EmojiCustom) {
                // The key is inserted as text, and the insertion goes through the maxLength check
                // in setEmojiText.
                setEmojiText(emojiCustom.key)
                // Saves the emoji to the recent list: as a full preview once the emoji list is
                // loaded, otherwise only by its key.
                if (EmojiCache.isEmojiListLoaded()) {
                    EmojiCache.addRecentPreview(emojiCustom)
                } else {
                    EmojiCache.addRecentEmojiId(emojiCustom.key)
                }
                LogUtil.getLogger().i("commentEmoji", "text->${emojiCustom.key}")
            }

            override fun clickEmojiGif(url: String) {
            }
        }
        emojiView = UiKitEmojiView(context, true, UiKitEmojiView.SceneType.MOMENT_INPUT).apply {
            setTabLayoutBgColor(R.color.white)
        }
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view?.findViewById<LinearLayout>(R.id.layout_emoji)?.addView(emojiView, layoutParams)
    }

    private fun initListener() {
        // Toggles input mode. In emoji mode (1) it brings the keyboard back; otherwise it hides
        // the keyboard and the selector views and switches to emoji mode.
        view?.findViewById<ImageView>(R.id.input_icon)?.setOnClickListener {
            if (inputMode == 1) {
                showEmojiOrKeyBoard(true)
            } else {
                showEmojiOrKeyBoard(show = false, isEmojiViewClick = true)
            }
        }
        view?.findViewById<LinearLayout>(R.id.ll_recommend_friend)?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                selectRecommendFriend()
            }
        })
        view?.findViewById<LinearLayout>(R.id.add_topic)?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                showMomentTopicsDialog()
                LogUtil.track(CustomTrackEvent("选择话题").apply { put("\$title", "发布动态") })
            }
        })
        view?.findViewById<ImageView>(R.id.iv_delete_friend)?.setOnClickListener {
            setMomentRecommendMember(null)
        }
        view?.findViewById<ImageView>(R.id.input_album)?.setOnClickListener {
            // Shows the emoji container before the presenter opens the album.
            view?.findViewById<LinearLayout>(R.id.layout_emoji)?.visibility = View.VISIBLE
            mContractView?.mPublishPresenter?.openAlbum()
        }
    }

    private fun initPhotosView() {
        view?.findViewById<CustomRecyclerView>(R.id.rv_publish_images)?.apply {
            setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
        }
        // The adapter shares mFileUriList by reference and is given a limit of 9, the same cap
        // that setImage enforces when trimming.
        mAdapter = MomentPublishImagesAdapter(context, mFileUriList, 9, object : MomentPublishImagesAdapter.OnImageActionListener {
            override fun onAddClick() {
                mContractView?.mPublishPresenter?.openAlbum()
                LogUtil.track(CustomTrackEvent("添加照片").apply { put("\$title", "发布动态") })
            }

            override fun onDelete(position: Int) {
                // Deleting any item while in video mode drops the video entirely, because setVideo
                // keeps only a single entry in the list.
                if (mIsVideo) {
                    mIsVideo = false
                    mContractView?.mPublishPresenter?.setVideoPath(null)
                }

                // 删除数据
                val size0 = mFileUriList.size
                // The range check means a stale or out-of-range position is ignored and does not
                // throw.
                if (position in 0 until size0) {
                    mFileUriList.removeAt(position)
                    mContractView?.mPublishPresenter?.updateImages()
                    mAdapter?.notifyDataSetChanged()
                }

                // 更新 selectedMedia
                val size = mContractView?.mPublishPresenter?.let { it.selectedMedia?.size ?: 0 } ?: 0
                // The presenter's selectedMedia is checked separately because its size can differ
                // from mFileUriList. The same index is removed there and the picker fragment is
                // rebound so both selections stay in step.
                if (position in 0 until size) {
                    mContractView?.mPublishPresenter?.selectedMedia?.removeAt(position)
                    mContractView?.mPublishPresenter?.pictureFragment?.setBindSelectImages(mContractView?.mPublishPresenter?.selectedMedia)
                }

                // 列表为空时，重置参数
                if (mFileUriList.isEmpty()) {
                    // After the last item is removed, the picture and video paths are cleared and
                    // the album button is shown again; in video mode the presenter's selected
                    // position is also reset to 0.
                    if (mAdapter?.video == true) {
                        mContractView?.mPublishPresenter?.setSelectedPosition(0)
                    }
                    mContractView?.setMPicturePath(null)
                    mContractView?.setMVideoPath(null)
                    mAdapter?.addHidden = true
                    view?.findViewById<ImageView>(R.id.input_album)?.visibility = View.VISIBLE
                }
            }

            override fun onPhotoClick(position: Int) {
                // video_path is set first from the contract view. In video mode it is overwritten
                // with the presenter's path; otherwise the whole Uri list and the tapped index are
                // passed for paging.
                ActivityInjector.build("fragment://media/preview")?.also {
                    it.withParam("video_path", mContractView?.getMVideoPath())
                    it.withParam("container_status_color", Color.BLACK)
                    it.withParam("container_immersive", true)
                    if (mIsVideo) {
                        val videoPath = mContractView?.mPublishPresenter?.getVideoPath()
                        it.withParam("video_path", videoPath)
                    } else {
                        it.addParameterWithSerializer("imgUriList", mFileUriList, InjectionMode.PARCELABLE_LIST)
                        it.withParam("position", position)
                    }
                }?.navigate()
            }
        })
        view?.findViewById<CustomRecyclerView>(R.id.rv_publish_images)?.apply {
            adapter = mAdapter
        }
        (view?.findViewById<CustomRecyclerView>(R.id.rv_publish_images)?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        mAdapter?.notifyDataSetChanged()
    }

    private fun selectRecommendFriend() {
        // The current ids are copied into a new set so the picker can preselect them. On confirm,
        // the picked map replaces the old selection and the dialog dismisses itself.
        val recommendMemberList = HashSet<String>()
        if (mRecommendMemberIdList.isNotEmpty()) {
            recommendMemberList.addAll(mRecommendMemberIdList)
        }
        val selectFriendsFragment = SelectFriendsFragment()
        selectFriendsFragment.setData(recommendMemberList, object : ViewCallback<HashMap<String, BaseMemberBean>> {
            override fun onBind(convertView: View, data: HashMap<String, BaseMemberBean>) {
                setMomentRecommendMember(data)
                selectFriendsFragment.dismiss()
            }
        })
        selectFriendsFragment.show((context as AppCompatActivity).supportFragmentManager, SelectFriendsFragment::class.java.simpleName)
    }

    /**
     * Must run before emoji input or the share logic can work. It keeps the contract view, binds
     * the emoji panel to the contract view's edit text and stores the optional length limit, where
     * null means no limit.
     */
    fun setEditTextView(contractView: PublishContractView, maxLength: Int? = null) {
        mContractView = contractView
        val uiKitEmojiconEditText: UiKitEmojiconEditText? = contractView.getUiKitEmojiconEditText()
        editText = uiKitEmojiconEditText
        emojiView?.setUpWithEditText(uiKitEmojiconEditText)
        this.maxLength = maxLength
        setShareButton()
    }

    /**
     * Inserts text at the current selection unless the result would exceed maxLength. For example,
     * with a limit of 100, 98 characters already typed and a 4-character key, the total is 102 and
     * nothing is inserted.
     */
    private fun setEmojiText(text: String?) {
        // 防止表情文字超限制
        if (editText == null) {
            return
        }
        val editable = editText?.text
        maxLength?.let {
            val inputLength = editable?.toString()?.length ?: 0
            val finalLength = inputLength + (text?.length ?: 0)
            if (finalLength > (maxLength ?: 0)) {
                return
            }
        }

        // A selection of -1 (no cursor) is clamped to 0. Using min and max handles a selection
        // that was made backwards.
        var start = editText!!.selectionStart
        var end = editText!!.selectionEnd
        if (start < 0) {
            start = 0
        }
        if (end < 0) {
            end = 0
        }
        editable?.replace(minOf(start, end), maxOf(start, end), text)
        // Writes the edited text back and then puts the cursor at the end of the whole text, not
        // just after the inserted emoji.
        editText!!.setText(editable)

        // 设置光标的位置
        editText!!.setSelection(editText!!.text?.length ?: 0)
    }

    private fun setIsEnableRecommendUser() {
        // The recommend-friend entry is shown only when the cached member flag is_matchmaker is
        // true.
        view?.findViewById<LinearLayout>(R.id.ll_recommend_friend)?.visibility = if (MemberCache.getBoolean("is_matchmaker")) View.VISIBLE else View.GONE
    }

    /**
     * Shows the share button only when the cached JSON module config has moment_retweet turned on
     * and the current member passes every check. If the config is missing or a field is null, the
     * branch is skipped and the button is left untouched.
     */
    private fun setShareButton() {
        val sp = SpProvider.getDefault().getString("prefutils_v3_moudle_config")
        val v3ModuleConfig = sp?.let { Gson().fromJson(it, V3ModuleConfig::class.java) }
        if (v3ModuleConfig != null) {
            val momentRetweetConfig = v3ModuleConfig.moment_retweet
            if (momentRetweetConfig != null) {
                val memberBean: BaseMemberBean = MemberCache.getMember()
                if (momentRetweetConfig.switch) {
                    // The age range is age[0]..age[1], inclusive at both ends. For example, with
                    // [18, 35], a member aged 35 passes and one aged 36 fails. A missing entry
                    // counts as 0, so an empty list lets only age 0 through.
                    val startAge = momentRetweetConfig.age?.getOrNull(0) ?: 0
                    val endAge = momentRetweetConfig.age?.getOrNull(1) ?: 0
                    if (startAge <= memberBean.age && endAge >= memberBean.age) {
                        if (momentRetweetConfig.sex?.contains(memberBean.sex) == true) {
                            // A null invisible_city list gives null here, which does not equal
                            // true, so the button stays hidden. Otherwise the member's location
                            // must not be in that list.
                            if (momentRetweetConfig.invisible_city?.let { !it.contains(memberBean.location) } == true) {
                                view?.findViewById<StateTextView>(R.id.btShare)?.visibility = View.VISIBLE
                                // After one second, if the button is still not GONE, the bubble is
                                // shown once. The pref flag then stops it from appearing again.
                                view?.findViewById<StateTextView>(R.id.btShare)?.postDelayed(Runnable {
                                    if (view?.findViewById<StateTextView>(R.id.btShare)?.visibility == View.GONE) {
                                        return@Runnable
                                    }
                                    if (!SpUtils.getBoolean(SpProvider.getDefault(), "is_show_publish_share_button_bubble", false)) {
                                        mContractView?.showShareBubblePopupWindow()
                                        SpProvider.getDefault().putBoolean("is_show_publish_share_button_bubble", true)
                                    }
                                }, 1000)
                                view?.findViewById<StateTextView>(R.id.btShare)?.setOnClickListener {
                                    val params = ShareParams().apply {
                                        type = 305
                                        contentView = this@PublishMomentInputView.context
                                    }
                                    ActivityInjector.build("/moment/publish/shareContentFromUrl")
                                        .withParam("options", params)
                                        .navigate()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * show=true switches to keyboard mode and shows the soft input. show=false hides the keyboard
     * using the activity's decor-view token, which requires an Activity context. The icon is set
     * 100 ms later, after the keyboard has started to close.
     */
    fun showEmojiOrKeyBoard(show: Boolean, isEmojiViewClick: Boolean = false) {
        if (show) {
            inputMode = 2
            setSoftOrEmojiIcon(false)
            inputMethodManager?.showSoftInput(editText, 0) // 显示键盘
        } else {
            if (isEmojiViewClick) {
                mSelectorView?.visibility = View.GONE
                mSelectorBgView?.visibility = View.GONE
                mSelectorBgView?.alpha = 0f
            }
            inputMode = 1
            inputMethodManager?.hideSoftInputFromWindow((context as Activity).window.peekDecorView().windowToken, 0) // 隐藏键盘
            mHandler?.postDelayed({ setSoftOrEmojiIcon(true) }, 100)
        }
    }

    /**
     * Each pick sets mSelectTopicData, appends it to mSelectedTopics through initTopics, and asks
     * the contract view to refresh its topic display.
     */
    private fun showMomentTopicsDialog() {
        val dialogFragment: DialogFragment = SelectTopicsFragment().apply {
            setListener(object : ViewCallback<RecommendEntity> {
                override fun onBind(convertView: View, data: RecommendEntity) {
                    mSelectTopicData = data
                    initTopics(data)
                    mContractView?.setTopicDataView()
                    LogUtil.track(CustomTrackEvent(mSelectTopicData?.name).apply { put("\$title", "选择话题") })
                }
            })
        }
        dialogFragment.show((context as AppCompatActivity).supportFragmentManager, SelectTopicsFragment::class.java.simpleName)
    }

    /**
     * A null item is ignored. Otherwise it is appended without any duplicate check.
     */
    fun initTopics(item: RecommendEntity?) {
        item?.let {
            if (mSelectedTopics == null) {
                mSelectedTopics = ArrayList()
            }
            mSelectedTopics?.add(item)
        }
    }

    /**
     * Sizes the emoji panel to the measured keyboard height so the two can swap without the layout
     * jumping. Any positive height also marks keyboard mode, and a height of 0 collapses the
     * panel.
     */
    fun setEmojiViewHeight(keyboardHeight: Int) {
        if (keyboardHeight > 0) {
            inputMode = 2
        }
        val layoutParams = view?.findViewById<LinearLayout>(R.id.layout_emoji)?.getLayoutParams()
        layoutParams?.height = keyboardHeight
        view?.findViewById<LinearLayout>(R.id.layout_emoji)?.setLayoutParams(layoutParams)
    }

    fun setImage(uriList: ArrayList<Uri>?) {
        LogUtil.getLogger().i(TAG, "setImage :: uriList = $uriList")
        // A null or empty list leaves everything unchanged, including any current video mode.
        if (uriList.isNullOrEmpty()) {
            return
        }
        mIsVideo = false
        mAdapter?.video = false

        // 添加图片
        mFileUriList.addAll(uriList)

        // 需要删除
        if (mFileUriList.size > 9) {
            val deleteUriList = ArrayList<Uri>()
            for (index in 9 until mFileUriList.size) {
                mFileUriList[index]?.let {
                    deleteUriList.add(it)
                }
            }

            if (deleteUriList.isNotEmpty()) {
                mFileUriList.subList(9, mFileUriList.size).clear()
            }
        }

        // 更新数据
        mContractView?.mPublishPresenter?.updateImages()
        mAdapter?.notifyDataSetChanged()
        // 自动滑动到最后一个
        if (mFileUriList.isNotEmpty()) {
            // Scrolls to one past the last image index; with 3 images that is position 3.
            view?.findViewById<CustomRecyclerView>(R.id.rv_publish_images)?.scrollToPosition(mFileUriList.lastIndex.plus(1))
        }
    }

    /**
     * Replaces the selection. Null or an empty map clears both lists and shows the placeholder
     * text instead of the avatar strip.
     */
    fun setMomentRecommendMember(data: HashMap<String, BaseMemberBean>?) {
        mRecommendFriendsMap = data
        mRecommendMemberIdList.clear()
        mRecommendMemberList.clear()
        if (null != data && data.isNotEmpty()) {
            mRecommendMemberIdList.addAll(data.keys)
            mRecommendMemberList.addAll(data.values)
        }
        view?.findViewById<LinearLayout>(R.id.friend_check_ll)?.removeAllViews()
        if (mRecommendMemberList.isNotEmpty()) {
            view?.findViewById<ImageView>(R.id.iv_delete_friend)?.visibility = View.VISIBLE
            view?.findViewById<LinearLayout>(R.id.friend_check_ll)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_friend)?.visibility = View.GONE
            mRecommendMemberList.forEach {
                val avatar = ImageView(context)
                ImageLoader.load(avatar, it.avatar_url, R.drawable.moment_publish_img_avatar_bg, true)
                // Each avatar is 16dp square. Every avatar after the first gets a -4dp start
                // margin, so the avatars overlap in a row.
                val layoutParams = LinearLayout.LayoutParams(DensityUtils.dp2px(16), DensityUtils.dp2px(16))
                val deleteFriendViewCount = view?.findViewById<LinearLayout>(R.id.friend_check_ll)?.childCount
                if (deleteFriendViewCount ?: 0 > 0) {
                    layoutParams.marginStart = DensityUtils.dp2px(-4)
                }

                avatar.setLayoutParams(layoutParams)
                avatar.setBackgroundResource(R.drawable.moment_publish_img_avatar_bg)
                ImageLoader.load(avatar, it.avatar_url, R.drawable.moment_publish_img_avatar_bg, true)
                view?.findViewById<LinearLayout>(R.id.friend_check_ll)?.addView(avatar)
            }
        } else {
            view?.findViewById<ImageView>(R.id.iv_delete_friend)?.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.friend_check_ll)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.tv_friend)?.visibility = View.VISIBLE
        }
    }

    /**
     * These views are hidden, and the background's alpha set to 0, when the user switches to emoji
     * mode through the input icon.
     */
    fun setSelectorView(selectorView: View?, selectorBgView: View?) {
        mSelectorView = selectorView
        mSelectorBgView = selectorBgView
    }

    /**
     * isEmoji=true means the emoji panel is showing, so the icon offers the keyboard; false sets
     * the other drawable.
     */
    fun setSoftOrEmojiIcon(isEmoji: Boolean) {
        val imageResource = if (isEmoji) R.drawable.ic_input_keyboard else R.drawable.location_keyboard_icon
        view?.findViewById<ImageView>(R.id.input_icon)?.setImageResource(imageResource)
    }

    fun setTheme(theme: MomentTheme?) {
        mMomentTheme = theme
        // A null theme or an empty title hides the theme row and clears its text.
        if (TextUtils.isEmpty(mMomentTheme?.title)) {
            findViewById<LinearLayout>(R.id.ll_theme)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_theme_name)?.setText("")
        } else {
            findViewById<LinearLayout>(R.id.ll_theme)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_theme_name)?.setText(mMomentTheme?.title)
        }
    }

    /**
     * Sets the single current topic and also appends it to mSelectedTopics. The topic row shows
     * the name prefixed with "#", or is hidden when the name is empty.
     */
    fun setTopic(item: RecommendEntity?) {
        mSelectTopicData = item
        item?.let {
            if (mSelectedTopics == null) {
                mSelectedTopics = ArrayList()
            }
            mSelectedTopics?.add(item)
        }
        if (TextUtils.isEmpty(mSelectTopicData?.name)) {
            findViewById<LinearLayout>(R.id.ll_topic)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_topic_name)?.setText("")
        } else {
            findViewById<LinearLayout>(R.id.ll_topic)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_topic_name)?.setText("#${mSelectTopicData?.name}")
        }
    }

    /**
     * Replaces the topic list by reference. A new horizontal adapter is created on each call, and
     * the list is hidden when null or empty.
     */
    fun setTopics(selectedTopics: MutableList<RecommendEntity>?) {
        mSelectedTopics = selectedTopics
        if (null == selectedTopics || selectedTopics.isEmpty()) {
            findViewById<RecyclerView>(R.id.rv_selected_topics)?.visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.rv_selected_topics)?.visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_selected_topics)?.layoutManager = (LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
            findViewById<RecyclerView>(R.id.rv_selected_topics)?.adapter = SelectedTopicsAdapter(context, mSelectedTopics)
        }
    }

    /**
     * The path is stored in the presenter first and then read back from it. A non-empty result
     * switches to video mode and replaces all images with a single file Uri. An empty result only
     * shows a toast and leaves the current list as it was.
     */
    fun setVideo(videoPath: String?) {
        mContractView?.mPublishPresenter?.setVideoPath(videoPath)
        LogUtil.getLogger().i(TAG, "setVideo :: mPostVideoPath = ${mContractView?.mPublishPresenter?.getVideoPath()}")
        if (!StringUtils.isEmpty(mContractView?.mPublishPresenter?.getVideoPath())) {
            mIsVideo = true
            mAdapter?.video = mIsVideo
            mFileUriList.clear()
            mFileUriList.add(Uri.fromFile(File(mContractView?.mPublishPresenter?.getVideoPath() ?: "")))
            mAdapter?.notifyDataSetChanged()
        } else {
            ToastUtils.show("获取视频失败")
        }
    }
}
