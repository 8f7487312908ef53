/*
 * Shows a member profile screen, filling its header, avatar area, tab pages, collapsing title bar
 * and bottom friend bar through the notify overrides from a V2Member and an
 * AuthenticatedUserDetailBean. Data loads lazily, or, when the pre_load argument is set, straight
 * after the view is created. The friend-request state (mIsHasFriendRequest, mChatID, mRoseCount)
 * is written by notifyAuthenticatedUserDetail and by the request callback, and read by the bottom
 * bar's click listener. Theme animations start from notifyTheme when theme_id is positive and on
 * every onResume, and stop in onPause.
 */
package com.daltavia.ui.member_detail

import member.album.PhotoGridController
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DensityUtils as SizeUtils
import app.common.callback.SimpleCallback
import cn.iyidui.R
import com.google.android.material.appbar.AppBarLayout
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.home.dialog.StrictlySelectGuestsDialog
import com.daltavia.ui.home.quality_guests.MemberDetailAuthBottomDialog
import com.daltavia.ui.live.video.widget.presenterView.SingleTeamMemberDialog
import com.daltavia.ui.me.BestFriendWallFragment
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.member_detail.event.EventUploadImage
import com.daltavia.ui.member_detail.model.ThemeControlData
import com.daltavia.ui.message.bean.AuthenticatedUserDetailBean
import com.daltavia.ui.picture_viewer.BigPictureActivity
import com.daltavia.view.tablayout.TabLayoutManager
import com.daltavia.event.EventBusManager
import app.util3.FileUtils
import app.image.GlideImageLoader
import kotlinx.android.synthetic.main.activity_member_detail_inner_fragment_b.*
import momentevent.MomentRefreshEvent
import momentevent.MomentVisibilityEvent
import app.util5.AppNavigator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.Router
import app.analytics2.SensorsTracker
import app.singleteam2.SingleTeamListener
import text.TextUtil as TextChecks
import java.net.URL
import kotlin.math.abs

/**
 * 个人详情 B
 */
class MemberDetailInnerFragmentB : MemberDetailInnerFragment() {

    private val TAG = MemberDetailInnerFragmentB::class.java.simpleName

    /**
     * Tab title for the friend wall page; it is also the lookup key for that page's position in
     * the tab manager.
     */
    private var mBestFriendWallTitle: String = "挚友墙"
    /**
     * Conversation id that the bottom bar opens once a friend request exists. It is filled from
     * the bean or from the request callback.
     */
    var mChatID: String? = null
    /**
     * Chooses what a tap on the bottom bar does: true opens the conversation, false sends a friend
     * request.
     */
    var mIsHasFriendRequest: Boolean = false
    /**
     * Rose cost shown on the add-friend label and passed to requestFriend. It stays 0 until a bean
     * without a pending request arrives.
     */
    private var mRoseCount: Int = 0
    /**
     * Null until lazyLoadDataAndView runs, so the null-safe refresh and reload calls do nothing
     * before then.
     */
    private var memberAlbumManger: PhotoGridController? = null
    /**
     * Set from the pre_load argument. When true, loading happens in onViewCreated rather than
     * lazily, and the first page-start dot is skipped.
     */
    private var preLoad = false
    /**
     * Kept so notifyTitleBar can remove the old listener before adding a new one, leaving only one
     * offset listener attached.
     */
    private var mOffsetListener: AppBarLayout.OnOffsetChangedListener? = null

    /**
     * Besides returning the layout, this stores childFragmentManager in fgManager, which
     * notifyTableLayout later needs to attach the tab pages.
     */
    override fun getLayoutId(): Int {
        fgManager = childFragmentManager
        return R.layout.activity_member_detail_inner_fragment_b
    }

    override fun initDataAndView() {
        // A missing arguments bundle or key gives false, so lazy loading stays on by default.
        preLoad = arguments?.getBoolean("pre_load", false) ?: false
        mIsOpenLazyLoad = !preLoad

        if (comeFrom == "page_strictly_select_quality") {
            SensorsTracker.trackPage("优质嘉宾个人资料页")
        }
    }

    override fun lazyLoadDataAndView() {
        if (mNotShowLiveStatus.contains(comeFrom)) {
            buttonView?.setIsShow(false)
        } else {
            buttonView?.setIsShow(true)
            buttonView?.setUserBStyle(true)
        }
        super.lazyLoadDataAndView()
        // Created after the base load, with isSelf() deciding how the album grid behaves for the
        // profile owner.
        memberAlbumManger = PhotoGridController(context, gv_album, isSelf())
    }

    override fun notifyBaseInfo(member: V2Member) {
        if (!isAdded) return
        // When unreal is 1, the location is copied from currentMember and the age is offset by
        // member_id mod 3. For example, age 25 with id "7" gives 26, and a null id gives 25.
        if (unreal == 1) {
            member.current_location = currentMember?.current_location
            currentMember?.age?.apply {
                try {
                    member.age = this + (member.member_id?.toInt()?.rem(3) ?: 0)
                } catch (e: Exception) {
                    // A non-numeric member_id makes toInt throw, and the age is then copied
                    // unchanged.
                    member.age = this
                }
            }
        }
        newBaseInfoLayout?.notifyBaseInfo(member, comeFrom)
        newBaseInfoLayout?.visibility = View.VISIBLE
        // The callback is rebuilt for each member, so its dialogs always use the member passed
        // here.
        newBaseInfoLayout?.mViewClickLisnter = createMemberInfoListener(member)
        newBaseInfoLayout?.onClickAuthTagListener = { list ->

            //神策曝光
            val sensors = SensorsTracker
            sensors.trackViewWithTitle("首页推荐", "已认证项目")

            context?.let {
                sensors.trackCommonPopup("已认证项目", "bottom")
                MemberDetailAuthBottomDialog(it, list).show()
            }
        }
    }

    /**
     * Only stores the member; nothing on screen is refreshed here.
     */
    override fun notifyMemberChanged(member: V2Member) {
        if (!isAdded) return
        target = member
    }

    /**
     * A load error leaves any existing tabs unchanged, including their styling.
     */
    override fun notifyTableLayout(member: V2Member, isLoadError: Boolean) {
        if (!isAdded) return
        if (isLoadError) return

        // The tab pages, listener and starting page are built only the first time. Later calls
        // only reapply the mode, sizes and colors at the end of this method.
        if (mTabLayoutManager == null) {
            mTabLayoutManager = TabLayoutManager(requireContext())
            mTabLayoutManager?.addItemTitle(mNewestMomentTitle)
            mTabLayoutManager?.addItemTitle(mBestFriendWallTitle)
            mTabLayoutManager?.addItemFragment(Router.navigate2("/moment/memberClass") as Class<out Fragment>)
            mTabLayoutManager?.addItemFragment(BestFriendWallFragment::class.java)
            // A title that is not found falls back to -1, and then no page matches it in the
            // listener checks.
            mMomentPosition = mTabLayoutManager?.getTitlePosition(mNewestMomentTitle) ?: -1
            mBestFriendWallTitlePosition = mTabLayoutManager?.getTitlePosition(mBestFriendWallTitle) ?: -1

            mTabLayoutManager?.setBundler(mMomentPosition, "member_detail_moment", true)
            mTabLayoutManager?.setBundler(mBestFriendWallTitlePosition, "member_detail_target_id", member.id)

            // The moment tab is chosen only when there is at least one moment. For example, count
            // 3 picks mMomentPosition, while a null or zero count picks page 0.
            var currentItem = (if (member.moment?.count ?: 0 > 0) mMomentPosition else 0)
            // Records the pick before any relationship override, and onPageSelected compares
            // against this value.
            oldPosition = currentItem

            // The opening page-start dot is sent once, and not during preloading.
            if (!preLoad && isFirstPageView) {
                dotStartOrEnd(currentItem, true)
                isFirstPageView = false
            }
            // For a relationship profile, the friend wall page is shown first instead.
            if (isRelationship()) {
                currentItem = mBestFriendWallTitlePosition
            }

            mTabLayoutManager?.setCurrentItem(currentItem, false)
            mTabLayoutManager?.setInitAndPageChangedListener(object : TabLayoutManager.InitAndPageChangedListener {
                override fun initFragment(fragment: Fragment?, viewPagerPosition: Int) {
                    // Only the moment page gets arguments here; the friend wall page gets its
                    // target id through setBundler above.
                    if (viewPagerPosition == mMomentPosition) {
                        // The video room id is preferred over the live room id, and an empty
                        // string is used when neither is set.
                        val sceneId = if (!StringUtils.isEmptyString(videoRoomId)) videoRoomId
                        else if (!StringUtils.isEmptyString(liveRoomId)) liveRoomId else ""
                        val args = Bundle().apply {
                            putString("target_id", member.id)
                            putBoolean("create_momentbtn_visible", isSelf())
                            putString("come_from_page", comeFrom)
                            putString("scene_id", sceneId)
                            putBoolean("block", member.block)
                        }
                        fragment?.arguments = args
                        EventBusManager.post(MomentRefreshEvent(false))
                    }
                }

                // Closes tracking for the page being left and opens it for the new one, so that
                // each page's start and end dots pair up.
                override fun onPageSelected(viewPagerPosition: Int) {
                    // 正常滑动打点
                    if (oldPosition != viewPagerPosition) {
                        dotStartOrEnd(oldPosition, false)
                        dotStartOrEnd(viewPagerPosition, true)

                        if (!handClick) {
                            val sensors = SensorsTracker
                            sensors.trackViewWithTitle(
                                    sensors.currentReferPage,
                                    if (viewPagerPosition == mMomentPosition) "动态" else ""
                            )
                            handClick = false
                        }

                        // Updated only on an actual change, so reselecting the same page sends no
                        // dots.
                        oldPosition = viewPagerPosition
                    }
                }
            })
            // Without fgManager, which getLayoutId sets, the pager and tab strip are never bound.
            fgManager?.let { mTabLayoutManager?.setView(it, viewPager_tab, stl_member_detail_b) }
        }
        mTabLayoutManager?.setTabLayoutMode("spread")
        mTabLayoutManager?.setTabSize(12f, 15f)
        mTabLayoutManager?.setTabTextColor(ThemeControlData.textColor)
        mTabLayoutManager?.setTabTextColorNow(mMomentPosition, ThemeControlData.textColor)
        mTabLayoutManager?.setTabTextColorNow(mBestFriendWallTitlePosition, ThemeControlData.textColor)
    }

    override fun notifyTheme() {
        super.notifyTheme()
        // A zero or negative theme_id clears the backdrop resource rather than playing theme
        // animations.
        if (ThemeControlData.theme_id > 0) {
            setThemeSVGA()
        } else {
            iv_root_back?.setBackgroundResource(0)
        }
    }

    override fun notifyTitleBar(member: V2Member) {
        super.notifyTitleBar(member)
        // A relationship profile opens collapsed with no animation, which matches its starting tab
        // being the friend wall.
        if (isRelationship()) {
            appbarLayout.setExpanded(false, false)
        }
        // The previous offset listener is replaced on every call. For the first two fifths of the scroll
        // range, the toolbar fades from clear to white in step with the offset, for example offset
        // -100 of a range of 500 gives 100 / 200 = 0.5 alpha, and the title stays empty. Past that
        // point the toolbar is solid white and shows the nickname.
        mOffsetListener?.let { appbarLayout?.removeOnOffsetChangedListener(it) }
        val listener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val percent = abs(verticalOffset)
            // Integer math is used: a range of 501 gives a threshold of 200. With a range of 0,
            // the threshold is 0 and every offset takes the solid branch, so the division below is
            // never by zero.
            if (percent < appBarLayout.totalScrollRange * 2 / 5) {
                if ("" != text_title_nickname?.text?.toString()) text_title_nickname?.text = ""
                toolbar?.setBackgroundColor(changeAlpha(ContextCompat.getColor(context as Activity, R.color.white_color),
                        abs(1f * verticalOffset) / (appBarLayout.totalScrollRange * 2 / 5))
                )
                setTitleBar(isOpen = true)
                tv_right_bt?.setNormalBackgroundColor(Color.parseColor("#FFFFFF"))
                tv_right_bt?.setTextColor(Color.parseColor("#333333"))
            } else {
                if (member.nickname != text_title_nickname?.text?.toString())
                    text_title_nickname?.text = member.nickname
                toolbar?.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.white_color, context?.theme))
                setTitleBar(isOpen = false)
                tv_right_bt?.setNormalBackgroundColor(Color.parseColor("#FEDB43"))
                tv_right_bt?.setTextColor(Color.parseColor("#333333"))
            }
        }
        mOffsetListener = listener
        appbarLayout?.addOnOffsetChangedListener(listener)
    }

    override fun notifyViewPager(member: V2Member) {
        if (!isAdded) return
        val screenWidth = DensityUtils.getScreenWidth(context)
        if (screenWidth > 0) {
            // Keeps a 1080 by 495 aspect ratio; for example, a 720 px wide screen gives 330 px.
            viewPager_photo?.layoutParams?.height = (screenWidth / 1080f * 495).toInt()
        }
        // Cleared first so that repeated calls do not stack avatar URLs.
        photoUrls.clear()
        val url = member.avatar_url
        // With status 0, the avatar counts as a viewable photo only if its URL is non-null and has
        // no "/default/" segment. With status 1, any non-null URL is added.
        if ((member.avatar_status == 0 && url != null && !url.contains("/default/")) || (member.avatar_status == 1)) {
            url?.let { photoUrls.add(it) }
        }

        GlideImageLoader.loadUrlIntoViewWithDefaults(iv_avatar, member.avatar_url, R.drawable.daltavia_img_avatar_bg_home, true)

        // A brand animation is tried only when it has a name and the source page allows brands.
        // Otherwise the static decorate image is shown in imgRole, unless brands are suppressed
        // for this source.
        if (!StringUtils.isEmptyString(member.brand?.svga_name) && !mNotShowBrand.contains(comeFrom)) {
            live_status_view?.visibility = View.VISIBLE
            val svgaPath = FileUtils.getExistingFilePath(context, "svga_res/${member.brand?.svga_name}")
            // A file that cannot be found falls back to the static decorate image, and a playback
            // error does the same.
            if (!StringUtils.isEmptyString(svgaPath)) {
                live_status_view?.setmLoops(-1)
                live_status_view?.showEffectWithPath(svgaPath, null, null, object : CustomSVGAImageView.SvgaCallback {
                    override fun onError() {
                        live_status_view?.visibility = View.GONE
                        showWreathData(imgRole, member.brand?.decorate)
                    }

                    override fun onSuccess(v: CustomSVGAImageView?) {
                    }
                })
            } else {
                showWreathData(imgRole, member.brand?.decorate)
            }
        } else if (!mNotShowBrand.contains(comeFrom)) {
            showWreathData(imgRole, member.brand?.decorate)
        }
        iv_avatar?.setOnClickListener {
            // Taps do nothing when there is no viewable avatar URL.
            if (photoUrls.isNullOrEmpty()) return@setOnClickListener
            val intent = Intent(context, BigPictureActivity::class.java)
            intent.putExtra("targetId", targetId)
            intent.putExtra("comeFrom", comeFrom)
            intent.putExtra("videoRoomId", videoRoomId)
            intent.putExtra("source_id", sourceId)
            intent.putStringArrayListExtra("photoUrls", photoUrls)
            // The viewer opens at index 0; photoUrls holds at most the avatar.
            intent.putExtra("currentPosition", 0)
            intent.putExtra("fromSingle", fromSingle)
            intent.putExtra("cupid", cupid)
            startActivityForResult(intent, 204)
        }
        // Passes the member to the album grid if lazy loading has already created it.
        memberAlbumManger?.refreshMember(member)
    }

    override fun notifyAuthenticatedUserDetail(bean: AuthenticatedUserDetailBean?) {
        bean?.apply {
            newBaseInfoLayout?.notifyAuthenticatedUserInfo(this)
            if (is_has_friend_request) {
                // A pending request counts only with a real chat id. A null chat_id or "0" leaves
                // the bar hidden and the stored state unchanged.
                if (chat_id != null && !chat_id.equals("0")) {
                    flayout_auth_relation?.visibility = View.VISIBLE
                    coordinatorLayout?.apply {
                        val params: RelativeLayout.LayoutParams = layoutParams as RelativeLayout.LayoutParams
                        // Lifts the scrolling content by 72 dp so the bottom bar does not cover
                        // it. The same step runs in both branches that show the bar.
                        params.bottomMargin = SizeUtils.dp2px(72)
                        layoutParams = params
                    }
                    setSendMsgView()
                    mIsHasFriendRequest = true
                    mChatID = chat_id
                }
            } else {
                flayout_auth_relation?.visibility = View.VISIBLE
                coordinatorLayout?.apply {
                    val params: RelativeLayout.LayoutParams = layoutParams as RelativeLayout.LayoutParams
                    params.bottomMargin = SizeUtils.dp2px(72)
                    layoutParams = params
                }
                // The rose cost comes from the bean and is kept for the request call on tap.
                mRoseCount = bean.need_friend_request_rose_count
                setAddFriendView(mRoseCount)

            }
            // The click listener is attached for any non-null bean, even when the bar stays
            // hidden.
            setAuthBottomViewClickListener()
        }
    }

    /**
     * Turns the bottom bar label into the send-message text. The click target is decided
     * separately by mIsHasFriendRequest.
     */
    fun setSendMsgView() {
        val spanned = Html.fromHtml("<font><big><b>发消息<b></big></font>")
        tv_auth_relation?.text = spanned
    }

    /**
     * Builds a label with the rose count and an inline rose icon. For example, 5 renders the text
     * followed by "(5玫瑰", then the icon and ")".
     */
    fun setAddFriendView(roseCount: Int) {
        val html = "<font><big><b>加好友聊天<b></big></font>" +
                "<font><small><b>(" + roseCount + "玫瑰<b></small></font>" +
                "<img src='rose'><small><b>)<b></small></font>"
        val spanned = Html.fromHtml(html, object : Html.ImageGetter {
            @SuppressLint("UseCompatLoadingForDrawables")
            override fun getDrawable(p0: String?): Drawable? {
                var d: Drawable? = null
                // Only the "rose" source resolves to a drawable, bounded to its own size; any
                // other source gets null and no image.
                if (p0.equals("rose")) {
                    d = context?.resources?.getDrawable(R.drawable.ic_certified_add_friend_rose)
                    d?.setBounds(0, 0, d.intrinsicWidth, d.intrinsicHeight)
                }
                return d
            }
        }, null)
        tv_auth_relation?.text = spanned
    }

    /**
     * NoDoubleClickListener filters repeated fast taps, so a single request is sent per deliberate
     * tap.
     */
    private fun setAuthBottomViewClickListener() {
        val listener = object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                if (mIsHasFriendRequest) {
                    AppNavigator.gotoConversation(mChatID, true, comeFrom)
                } else {
                    // The callback stores the result and switches the label to send-message even
                    // when isSuccess is false. Only a true isSuccess routes later taps to the
                    // conversation.
                    manager?.requestFriend(targetId, mRoseCount) { isSuccess, chatId ->
                        mIsHasFriendRequest = isSuccess
                        mChatID = chatId
                        setSendMsgView()
                    }

                    // 神策添加 "加好友聊天" 点击事件
                    val sensors = SensorsTracker
                    // The click event is tracked right after the request call, without waiting for
                    // its result.
                    sensors.trackSensorsEvent(
                            "mutual_click_template",
                            SensorsModel.build()
                                    .mutual_click_type("加好友聊天")
                                    .title("优质嘉宾个人资料页")
                                    .mutual_object_type("member")
                                    .mutual_object_ID(targetId)
                                    .mutual_click_refer_page(SensorsTracker.currentReferPage)
                                    .mutual_object_status(manager?.member?.onlineState)
                                    .element_content("加好友聊天")

                    )
                }
            }
        }
        flayout_auth_relation?.setOnClickListener(listener)
    }

    /**
     * Called on every onResume and from notifyTheme; an empty URL skips that animation.
     */
    private fun setThemeSVGA() {
        val themeControlData = ThemeControlData
        if (!TextChecks.isEmpty(themeControlData.home_once_svga_url)) {
            // The one-shot animation stops and is hidden once it succeeds. On error it is left as
            // it is.
            onceSVGAView?.showEffect(URL(themeControlData.home_once_svga_url.toString()), object : CustomSVGAImageView.SvgaCallback {
                override fun onError() {}
                override fun onSuccess(v: CustomSVGAImageView?) {
                    onceSVGAView?.stopEffect()
                    onceSVGAView?.visibility = View.GONE
                }
            })
        }
        if (!TextChecks.isEmpty(themeControlData.home_loop_svga_url)) {
            loopSVGAView?.setmLoops(-1)
            loopSVGAView?.showEffect(URL(themeControlData.home_loop_svga_url.toString()), null)
        }
    }

    /**
     * Preloaded instances load here because lazy loading was turned off in initDataAndView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 预加载时在视图创建后直接加载数据
        if (preLoad) {
            lazyLoadDataAndView()
        }
    }

    /**
     * Adds nothing to the base behavior.
     */
    override fun openPopupMenu(anchorView: View, xOffset: Int, yOffset: Int) {
        super.openPopupMenu(anchorView, xOffset, yOffset)
    }

    /**
     * Stops both theme animations, which onResume restarts, and dismisses the team dialog without
     * a state-loss check so it does not stay across pauses.
     */
    override fun onPause() {
        super.onPause()
        onceSVGAView?.stopEffect()
        loopSVGAView?.stopEffect()
        // This tag matches the one used when onHide shows the dialog.
        val dialog = childFragmentManager.findFragmentByTag("SingleTeamMemberListDialog")
        (dialog as? DialogFragment)?.dismissAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()
        setThemeSVGA()
    }

    /**
     * An empty URL leaves the view's visibility and image as they were; it is not hidden.
     */
    fun showWreathData(imageView: ImageView?, avatarUrl: String?) {
        if (!StringUtils.isEmptyString(avatarUrl)) {
            imageView?.visibility = View.VISIBLE
            GlideImageLoader.loadUrlIntoViewWithDefaults(imageView, avatarUrl, R.drawable.daltavia_icon_default_gift, true)
        }
    }

    /**
     * Reloads the album only after a successful upload.
     */
    override fun onUploadImageSuccess(event: EventUploadImage) {
        if (event.success) memberAlbumManger?.loadMemberInfo()
    }

    /**
     * Subscribed on the main thread but empty, so this screen ignores moment visibility events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMomentResponse(event: MomentVisibilityEvent) {

    }

    private val mNewestMomentTitle = "动态"

    /**
     * Stays -1 until the tabs are first built, and is then reused when styling tab colors.
     */
    private var mBestFriendWallTitlePosition = -1

    /**
     * Flipped to false after the first page-start dot, so the dot is not sent again.
     */
    private var isFirstPageView = true

    /**
     * Returns a callback with two actions for the base info layout: onShow opens the
     * recommendation dialog, and onHide opens the team member list.
     */
    private fun createMemberInfoListener(member: V2Member): SimpleCallback {
        return object : SimpleCallback {
            override fun onShow() {
                val args = Bundle()
                args.putString("strictly_select_member_id", member.id)
                val recommendDialog = StrictlySelectGuestsDialog()
                recommendDialog.arguments = args
                // Assumes the host context is a FragmentActivity; the dialog is shown with an
                // empty tag.
                recommendDialog.show((context as FragmentActivity).supportFragmentManager, "")
                // Pushes recommendation updates from the dialog back into the base info layout.
                recommendDialog.onMatchmakerRecommendUpdate = {
                    newBaseInfoLayout?.updateStrictMatchmakerRecommend(it)
                }
            }

            override fun onHide() {
                val cb = object : SingleTeamListener {
                    override fun onClicksingleTeamMember(memberId: String?) {
                        // Ignores clicks once the screen's current member is no longer the one
                        // this dialog was built for.
                        if (member.id != currentMember?.id) {
                            return
                        }

                        if (!TextUtils.isEmpty(memberId)) {
                            // Navigation happens only with a non-empty id and a context that
                            // ActivityUtils.isValid accepts.
                            if (context != null && ActivityUtils.isValid(context)) {
                                AppNavigator
                                        .openMemberDetailFromVideoRoom(context, memberId, "", "", true, "", "")
                            }
                        }
                    }
                }

                val singleTeamMemberDialog = SingleTeamMemberDialog(
                        requireContext(), "个人详情页", "", member.id, 0, false,
                        false, false, member.is_matchmaker, cb
                )

                // Shown on the child manager under the tag that onPause looks up to dismiss it.
                singleTeamMemberDialog.show(childFragmentManager, "SingleTeamMemberListDialog")
            }
        }
    }
}
