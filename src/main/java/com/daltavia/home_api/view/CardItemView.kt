/*
 * Renders one member's profile card inside a scrolling container, with sections for avatar and
 * badges, distance and online state, live status, rotating labels, monologue, a tag flow, gifts
 * and an embedded moment list. setView stores the host fragment, member and three config objects
 * in fields and then runs every section builder in a fixed order; each builder reads only those
 * fields and shows or hides its own binding section. When the member is not yet marked as detail
 * info, setView starts a Retrofit request, and a matching response feeds the detailed member back
 * through setView, so the builders run a second time. Clicks go to an optional
 * OnCardClickListener, and attaching to or detaching from the window adds or removes the moment
 * fragment in the host's child fragment manager and cancels the pending request.
 */
package com.daltavia.home_api.view

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.business.moment.ui.fragment.MemberDetailFragment
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.core.uikit.view.BannerTextView
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.home_api.R
import com.daltavia.home_api.bean.ModuleConfig
import com.daltavia.home_api.bean.V3Config
import com.daltavia.home_api.bean.V3ModuleConfig
import com.daltavia.home_api.databinding.HomeCardViewInfoBinding
import com.daltavia.home_api.view.adapter.FragmentPagerAdapter
import com.daltavia.home_api.view.adapter.GiftsListAdapter
import com.daltavia.home_common.bean.CardMember
import java.util.LinkedList
import app.util.toSafeFloat
import app.image.GlideImageLoader
import network.ApiClientManager
import api.callback.ApiErrorHandler
import syleno.SyleNoMatcher
import dl.MemberApi
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DensityUtils.dp
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.isNullOrBlankLiteral
import app.logging.Logger2

/**
 * All card state lives in the fields below, so any section builder can be re-run at any time, for
 * example when setView is called again with the detailed member.
 */
class CardItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : NestedScrollView(context, attrs, defStyleAttr) {
    /**
     * Assigned once in init; builders that find it null return without touching the UI.
     */
    private var mBinding: HomeCardViewInfoBinding? = null
    private val TAG: String = CardItemView::class.java.simpleName
    private var mConfig: V3Config? = null
    private var mFragment: Fragment? = null
    private var mFragmentAdapter: FragmentPagerAdapter? = null
    private var mListener: OnCardClickListener? = null
    private var mMember: CardMember? = null
    /**
     * Public switch; when false, setMomentFragment never creates the moment list.
     */
    var mBindingMomentFragment = true
    private var mModuleConfig: ModuleConfig? = null
    private var mMomentFragment: MemberDetailFragment? = null
    /**
     * Kept so onDetachedFromWindow can cancel an in-flight member request.
     */
    private var mRequestInfoCall: Call<CardMember>? = null
    /**
     * Latch: once a live effect has started, later setLivingView calls return at once, so the
     * effect is neither restarted nor stopped by a rebind.
     */
    private var mShowedLivingEffect = false
    private var mV3ModuleConfig: V3ModuleConfig? = null
    /**
     * Survives rebuilds of the tag flow, so after the user expands the tags once, every later
     * setTagsView shows all tags and adds no expand button.
     */
    private var misTagExpand = false

    /**
     * Callbacks for the card's tappable areas; mListener may be null, in which case taps do
     * nothing.
     */
    interface OnCardClickListener {
        /**
         * 点击礼物
         */
        fun onGiftClick(mid: String?)

        /**
         * 点击头像
         */
        fun onAvatarClick(member: CardMember?)

        /**
         * 点击直播入口
         */
        fun onLivingClick(member: CardMember?)
    }

    init {
        // Inflated with attachToRoot set to true, so the layout becomes the single child of this
        // scroll view.
        mBinding = HomeCardViewInfoBinding.inflate(LayoutInflater.from(context), this, true)
        mBinding?.cardInfoAvatarIv?.setOnClickListener(object : NoDoubleClickListener() {
            /**
             * 普通点击事件处理
             */
            override fun onNoDoubleClick(v: View?) {
                // A missing member or live status counts as not live, so the tap falls back to
                // onAvatarClick.
                val isLive = mMember?.live_status?.is_live ?: false
                if (isLive) mListener?.onLivingClick(mMember) else mListener?.onAvatarClick(mMember)
            }
        })
        // The scroll row uses the same live-or-avatar routing as the avatar image.
        mBinding?.cardInfoScrollLl?.setOnClickListener(object : NoDoubleClickListener() {
            /**
             * 普通点击事件处理
             */
            override fun onNoDoubleClick(v: View?) {
                val isLive = mMember?.live_status?.is_live ?: false
                if (isLive) mListener?.onLivingClick(mMember) else mListener?.onAvatarClick(mMember)
            }
        })
    }

    /**
     * Appends one fixed-size icon to the base-info tag row; width and height are in pixels, and
     * callers pass dp-converted values.
     */
    private fun createAndAddIdentityTagView(width: Int, height: Int, @DrawableRes icon: Int) {
        val baseInfo = mBinding?.cardInfoBaseRl ?: return
        val imageView = ImageView(context)
        baseInfo.cardInfoBaseTagsLl.addView(imageView)
        // The params are generated by addView from the parent; if they are not LinearLayout
        // params, the cast yields null and the size and margin are left unchanged.
        val layoutParams = imageView.layoutParams as? LinearLayout.LayoutParams
        layoutParams?.apply {
            this.width = width
            this.height = height
            marginEnd = dp(5)
        }
        imageView.setImageResource(icon)
    }

    /**
     * Fetches the full member record for the current member id and, on success, rebinds the whole
     * card with it.
     */
    private fun getMemberInfo() {
        val memberId = mMember?.id
        Logger2.error(TAG, "getMemberInfo :: id = $memberId")
        // Stops before any request when the id is blank by isNullOrBlankLiteral, leaving
        // mRequestInfoCall as it was.
        if (memberId.isNullOrBlankLiteral()) return
        mRequestInfoCall = ApiClientManager.instance.getService(MemberApi::class.java).getMember(memberId, null, "default", 0)
        // enqueue is asynchronous; on Android, Retrofit delivers both callbacks on the main
        // thread, so the callbacks can touch views directly.
        mRequestInfoCall?.enqueue(object : Callback<CardMember> {
            override fun onFailure(call: Call<CardMember>, throwable: Throwable) {
                val message = ApiErrorHandler.buildErrorMessage(this@CardItemView.context, throwable)
                Logger2.error(TAG, "getMemberInfo :: onFailure :: message = $message")
            }

            override fun onResponse(call: Call<CardMember>, response: Response<CardMember>) {
                // Drops the result when ActivityUtils reports that the hosting activity is no
                // longer available.
                if (!ActivityUtils.isActivityAvailable(this@CardItemView.context)) return
                // 内容加载成功
                if (response.isSuccessful) {
                    val body = response.body()
                    Logger2.error(TAG, "getMemberInfo :: onResponse :: body = $body")
                    val bodyId = body?.id
                    // Discards stale responses: if the card was rebound from member A to member B
                    // while A's request was pending, the body id A no longer equals mMember.id B,
                    // so the answer is ignored.
                    if (bodyId.isNullOrBlankLiteral() || bodyId != mMember?.id)
                        return

                    // Marking the body as detail info is what stops the rebind below from calling
                    // getMemberInfo again and looping.
                    body?.isDetailInfo = true

                    // 保留原有的当前位置信息
                    val currentLocation = mMember?.current_location
                    // The locally held current_location replaces the server's one only when its
                    // province is non-blank; otherwise the body keeps its own location.
                    if (!currentLocation?.province.isNullOrBlankLiteral()) body?.current_location = currentLocation

                    // The rebind reuses the stored fragment and configs; the live effect latch and
                    // the existing mMomentFragment keep those two sections from being set up
                    // twice.
                    setView(mFragment, body, mConfig, mModuleConfig, mV3ModuleConfig)
                }
                // 内容加载失败
                else {
                    // Non-2xx responses are only logged; the card keeps the data it already shows.
                    val error = ApiErrorHandler.getResponseErrorText(this@CardItemView.context, response)
                    Logger2.error(TAG, "getMemberInfo :: onResponse :: error = $error")
                }
            }
        })

    }

    /**
     * Builds one banner tag per label that has a non-null value; null labels and null values are
     * skipped.
     */
    private fun setBannerTagsView() {
        val bannerTextView = mBinding?.cardInfoBannerTx ?: return
        // 获取Tag列表
        val tags: MutableList<BannerTextView.Tag2> = LinkedList()
        mMember?.labels?.forEach { label ->
            label?.value?.let { value ->
                tags.add(
                    BannerTextView.Tag2(
                        value,
                        Color.parseColor("#F3F3F3"), 13f, null,
                        R.drawable.home_card_shape_radius_translucent
                    )
                )
            }
        }
        // With one tag the banner stays static; rotation every 3000 ms starts only from two tags
        // upward.
        if (tags.isNotEmpty()) {
            bannerTextView.visibility = View.VISIBLE
            bannerTextView.setTags(tags)
            bannerTextView.setInterval(3000)
            if (tags.size > 1) bannerTextView.startAnim()
        } else {
            bannerTextView.visibility = View.GONE
        }
    }

    /**
     * 基础信息
     */
    private fun setBaseInfoView() {
        // Fills avatar, nickname, certification, gender/age, location, identity icons and uid.
        val binding = mBinding ?: return

        // 头像
        mMember?.avatar_url?.let {
            // When avatar_url is null, no load is made and the view keeps whatever image it had.
            GlideImageLoader.loadUrlIntoViewWithDefaults(binding.cardInfoAvatarIv, it)
        }

        binding.cardInfoBaseRl.let { baseInfo ->
            // 用户昵称
            baseInfo.cardInfoNicknameTv.text = mMember?.nickname ?: ""
            // 官方认证
            var authContent = mConfig?.police_mark?.get(mMember?.id)?.desc
            // 优秀创作者
            if (mMember?.creator_label?.is_excellent_creator == true) {
                // An excellent creator overrides both the icon and the text that came from the
                // police_mark lookup; the icon is set only in this branch.
                baseInfo.cardInfoOfficialAuthIv.setImageResource(R.drawable.home_card_info_excellent_icon)
                authContent = mMember?.creator_label?.label_text
            }
            baseInfo.cardInfoOfficialAuthTv.text = authContent ?: ""
            // The whole certification row hides when neither source gave non-blank text.
            baseInfo.cardInfoOfficialAuthLl.visibility = if (authContent.isNullOrBlankLiteral()) View.GONE else View.VISIBLE

            // Female icon and pink background are the default, so a null member or a null isMale
            // both render as female.
            var sex = R.drawable.home_card_info_female_icon
            var radius = R.drawable.home_card_shape_radius_pink
            if (mMember?.isMale == true) {
                sex = R.drawable.home_card_info_male_icon
                radius = R.drawable.home_card_shape_radius_blue
            }
            // 性别、年龄
            baseInfo.cardInfoAgeLl.cardInfoAgeIv.setImageResource(sex)
            baseInfo.cardInfoAgeLl.cardInfoAgeLl.setBackgroundResource(radius)
            // A null age shows an empty label, while the gender icon stays visible.
            baseInfo.cardInfoAgeLl.cardInfoAgeTv.text = "${mMember?.age ?: ""}"

            // 位置
            baseInfo.cardInfoLocationLl.cardInfoAgeIv.setImageResource(R.drawable.home_card_info_location_icon)
            // The location row reuses the age row's layout with its own icon and background.
            baseInfo.cardInfoLocationLl.cardInfoAgeLl.setBackgroundResource(R.drawable.home_card_shape_redius_blue2)
            val positionDesc = mMember?.ab_position?.getPositionDesc()
            baseInfo.cardInfoLocationLl.cardInfoAgeTv.text = positionDesc ?: ""
            // Visibility tests only for null, so a blank description still shows an empty row.
            baseInfo.cardInfoLocationLl.cardInfoAgeLl.visibility = if (positionDesc != null) View.VISIBLE else View.GONE

            // 标签
            baseInfo.cardInfoBaseTagsLl.apply {
                // Keeps the first two children and removes everything after them, which clears the
                // icons that setIdentityTagView appended on an earlier call before it appends them
                // again.
                if (childCount > 2) removeViews(2, childCount - 2)
            }
            setIdentityTagView()

            // uid
            baseInfo.cardInfoUidTv.text = context.getString(R.string.home_card_info_uid_text, mMember?.getUid() ?: "")
        }
    }

    /**
     * 用户距离、在线状态
     */
    private fun setDistanceView() {
        // Shows either a distance or a district, plus an optional online label, inside one row.
        mBinding?.cardInfoDistanceLl?.let { distanceInfo ->
            distanceInfo.cardInfoDistanceLl.visibility = View.GONE
            // 距离位置
            val districtText = mMember?.current_location?.district ?: ""
            val distanceText = mMember?.current_location?.distance
            var distanceValue = ""
            if (!distanceText.isNullOrBlankLiteral()) {
                // The value is divided by 1000 and labelled km: "2345" becomes 2.345 and shows
                // "2.35km", while "5" gives 0.005, which is below 0.01 and leaves distanceValue
                // empty.
                val distance = distanceText.toSafeFloat().div(1000)
                if (distance >= 0.01) distanceValue = "%.2f".format(distance) + "km"
            }
            // Order of preference: formatted distance, then district text, otherwise the location
            // row is hidden.
            if (!distanceValue.isNullOrBlankLiteral()) {
                distanceInfo.cardInfoOnlineTv.text = distanceValue
                distanceInfo.cardInfoLl.visibility = View.VISIBLE
                distanceInfo.cardInfoDistanceLl.visibility = View.VISIBLE
            } else if (!districtText.isNullOrBlankLiteral()) {
                distanceInfo.cardInfoOnlineTv.text = districtText
                distanceInfo.cardInfoLl.visibility = View.VISIBLE
                distanceInfo.cardInfoDistanceLl.visibility = View.VISIBLE
            } else {
                distanceInfo.cardInfoLl.visibility = View.GONE
            }
            // 获取ABTest（ab首页【在线距离+在线时间】展示模块）
            val homeInfoGroupBean = mV3ModuleConfig?.getHomeInfoABGroup(mMember?.group ?: -1)
            Logger2.error(TAG, "setDistanceView :: onlineDistance = ${homeInfoGroupBean?.onlineDistance}, active = ${mMember?.active}")
            // 用户在线状态，示例：“在线”、“刚刚在线”
            var onlineValue = ""
            distanceInfo.onlineIconBg.visibility = View.GONE
            // 在线距离属性：1 显示最后活跃时间
            if (homeInfoGroupBean?.onlineDistance == 1 && !mMember?.active.isNullOrBlankLiteral()) {
                onlineValue = mMember?.active ?: ""
            }
            // 在线距离属性：非1
            else {
                when (mMember?.online) {
                    // 在线
                    1 -> {
                        onlineValue = "在线"
                        distanceInfo.onlineIconBg.visibility = View.VISIBLE
                    }
                    // 刚刚在线
                    2 -> {
                        onlineValue = "刚刚在线"
                    }
                }
            }
            if (!onlineValue.isNullOrBlankLiteral()) {
                distanceInfo.onlineTextView.text = onlineValue
                distanceInfo.onlineTagsLayout.visibility = View.VISIBLE
                // 更新显示距离
                distanceInfo.cardInfoDistanceLl.visibility = View.VISIBLE
            } else {
                distanceInfo.onlineTagsLayout.visibility = View.GONE
            }
        }
    }

    /**
     * 用户礼物
     */
    private fun setGiftsView() {
        // Hides the gifts section on a null or empty gift list; otherwise it rebuilds the
        // horizontal list.
        mBinding?.cardInfoGiftsLl?.let { giftsInfo ->
            // 有内容时显示
            if (mMember?.gifts.isNullOrEmpty()) {
                giftsInfo.contentLayout.visibility = View.GONE
            } else {
                giftsInfo.contentLayout.visibility = View.VISIBLE
                // 礼物列表
                giftsInfo.giftsList.layoutManager = LinearLayoutManager(this@CardItemView.context, LinearLayoutManager.HORIZONTAL, false)
                // A new layout manager and adapter are installed on every call, so the list always
                // reflects the current member.
                giftsInfo.giftsList.adapter = GiftsListAdapter(this@CardItemView.context, mMember?.gifts)
                // 点击事件
                giftsInfo.contentLayout.setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View?) {
                        // Reports only the member id, which may be null.
                        mListener?.onGiftClick(mMember?.id)
                    }
                })
            }
        }
    }

    /**
     * 显示具备身份标识标签
     */
    private fun setIdentityTagView() {
        // 缘分官
        val cupid =
            if (mMember?.is_matchmaker == true) {
                // Matchmakers who are teachers or trumps get the trump image; other matchmakers
                // get a male or female image by isMale; non-matchmakers get 0, which adds no icon.
                if (mMember?.is_teach == true || mMember?.is_trump == true) R.drawable.home_card_info_trump_img
                else if (mMember?.isMale == true) R.drawable.home_card_info_male_cupid_img
                else R.drawable.home_card_info_female_cupid_img
            } else 0
        // Icons are appended in the order matchmaker, real-name, vip, after the two children kept
        // by setBaseInfoView.
        if (cupid != 0) createAndAddIdentityTagView(dp(50), dp(15), cupid)
        // 实名标识
        val real =
            if (mMember?.video_auth?.checkStatus("avaliable") == true)
                // Either the verified or the unverified real-name icon is chosen, so one of them
                // is added for every member.
                R.drawable.home_card_info_real_user_icon
            else R.drawable.home_card_info_no_real_user_icon
        if (real != 0) createAndAddIdentityTagView(dp(50), dp(15), real)
        // VIP头像
        val vip = if (mMember?.is_vip == true) R.drawable.home_card_info_vip_img else 0
        // The vip icon is 28x14 dp, smaller than the 50x15 dp used for the other two.
        if (vip != 0) createAndAddIdentityTagView(dp(28), dp(14), vip)
    }

    /**
     * 展示主播直播状态
     */
    private fun setLivingView() {
        // Skips the whole method once an effect has been shown, so a later non-live member does
        // not stop it through this path.
        if (mShowedLivingEffect) return
        val svga = mBinding?.cardInfoLiveStatusRl ?: return
        val liveStatus = mMember?.live_status
        Logger2.error(TAG, "setLivingView ::\nliveStatus = $liveStatus")
        if (liveStatus?.is_live == true) {
            // The animation file is chosen by scene_type; for any other scene, a simple
            // description containing the training text picks the training file and everything else
            // the living file.
            val effectUrl =
                when (liveStatus.scene_type) {
                    "SyriVel" -> "live_group_chatting.svga"
                    "Room" -> "live_audio_chatting.svga"
                    else -> if (liveStatus.containsSimpleDesc("培训中")) "member_detail_training.svga" else "member_detail_living.svga"
                }
            svga.setmLoops(0)
            svga.showEffect(effectUrl)
            // Tapping the effect always reports onLivingClick, unlike the avatar, which checks the
            // live status first.
            svga.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    mListener?.onLivingClick(mMember)
                }
            })
            // Set only on the live branch; when the member is not live, stopEffect runs on every
            // call.
            mShowedLivingEffect = true
        } else svga.stopEffect()
    }

    /**
     * 动态列表
     */
    private fun setMomentFragment() {
        // Creates the moment list at most once per view: it needs the flag on, no existing
        // fragment and an inflated binding.
        if (!mBindingMomentFragment || mMomentFragment != null || mBinding == null) return
        // Without a host fragment nothing is created and mMomentFragment stays null, so a later
        // setView can still create it.
        mFragment?.let { fragment ->
            Logger2.error(TAG, "setMomentFragment :: start!")
            val bundle = Bundle()
            // The member id and the hidden publish button are passed to the fragment as arguments.
            bundle.putString("target_id", mMember?.id)
            bundle.putBoolean("create_momentbtn_visible", false) // 隐藏发布动态入口
            mMomentFragment = MemberDetailFragment().apply {
                arguments = bundle
                setBackgroundColor(Color.parseColor("#FFFFFF"))
            }
            // Added to the card's moments container through the host fragment's child fragment
            // manager; commit is asynchronous, so isAdded may read false right after this call.
            fragment.childFragmentManager.beginTransaction().add(R.id.card_info_moments_fl, mMomentFragment!!).commit()
            Logger2.error(TAG, "setMomentFragment :: end!")
        }
    }

    /**
     * 获取独白
     */
    private fun setMonologueView() {
        // Uses the member's own monologue and falls back to the first module-config monologue
        // text; the view hides when both are blank.
        mBinding?.cardInfoMonologueTv?.let { monologueText ->
            var monologue = if (mMember?.monologue.isNullOrBlankLiteral())
                // takeIf guards get(0) against an empty list.
                mModuleConfig?.me?.monologue_texts
                    ?.takeIf { it.isNotEmpty() }?.get(0)?.content
            else mMember?.monologue
            if (monologue.isNullOrBlankLiteral()) monologueText.visibility = View.GONE
            else {
                monologueText.setContent(monologue)
                monologueText.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 标签
     */
    private fun setTagsView() {
        // Collects tag strings in a fixed order (location, height, profession, education,
        // hometown, marriage, salary, living condition, member tags) and renders them as pills in
        // the flow layout.
        mBinding?.cardInfoTagsLl?.let { tagsInfo ->
            // 标签
            val tags: MutableList<String> = ArrayList()
            // 地区
            val position = mMember?.ab_position?.position
            // 如果没有后台返回的地区，则使用默认地区
            if (position.isNullOrBlankLiteral()) tags.add(mMember?.getLocationWithDistrict() ?: "")
            // 身高
            val heightValue = mMember?.height ?: 0
            // Zero or negative heights are skipped; 170 becomes "170cm".
            if (heightValue > 0) {
                tags.add("${heightValue}cm")
            }
            // 工作
            mMember?.detail?.profession?.let {
                if (!it.isNullOrBlankLiteral()) {
                    tags.add(it)
                }
            }
            // 学历
            var educationTag = mMember?.detail?.education
            // Education is hidden when SyleNoMatcher matches. When shown, the university goes
            // in front, e.g. "Some University Bachelor".
            if (!educationTag.isNullOrBlankLiteral() && !SyleNoMatcher.matchesSyleNo()) {
                mMember?.detail?.university?.let {
                    if (!it.isNullOrBlankLiteral()) {
                        educationTag = "$it $educationTag"
                    }
                }
                // The non-null assertion holds because the condition above passed for educationTag
                // and the university branch only prepends to it.
                tags.add(educationTag!!)
            }
            // 籍贯
            val hometown = mMember?.hometown
            if (!(hometown.isNullOrBlankLiteral()))
                // Hometown and salary get a fixed text prefix, while marriage and living condition
                // are shown as given.
                tags.add("家乡 $hometown")
            // 婚姻
            val marriage = mMember?.detail?.marriage
            if (!marriage.isNullOrBlankLiteral())
                tags.add(marriage!!)
            // 收入
            val salary = mMember?.detail?.salary
            if (!salary.isNullOrBlankLiteral())
                tags.add("月收入 $salary")
            // 生活条件
            val livingCondition = mMember?.detail?.living_condition
            if (!livingCondition.isNullOrBlankLiteral())
                tags.add(livingCondition!!)
            // 标签
            mMember?.members_tags?.forEach { memberTag ->
                if (!memberTag.tag_name.isNullOrBlankLiteral()) {
                    // Tags with blank names are left out.
                    tags.add(memberTag.tag_name!!)
                }
            }
            // 有内容，加载标签
            if (tags.isNotEmpty()) {
                // 重置布局
                tagsInfo.tagsFlow.removeAllViews()
                // The index counts blank entries too, so the 12 limit is measured by list
                // position: with 14 entries, positions 12 and 13 start hidden until expanded.
                tags.forEachIndexed { index, tag ->
                    tag.let {
                        if (!it.isNullOrBlankLiteral()) {
                            val tagView = StateTextView(context)
                            tagView.setPadding(dp(8), dp(2), dp(8), dp(2))
                            tagView.setNormalBackgroundColor(Color.parseColor("#F5F5F5"))
                            tagView.setPressedBackgroundColor(Color.parseColor("#F5F5F5"))
                            tagView.setRadius(50f)
                            tagView.text = tag
                            tagView.setTextColor(Color.parseColor("#303030"))
                            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                            params.rightMargin = dp(6)
                            params.topMargin = dp(8)
                            tagView.layoutParams = params

                            // 超过12个的标签在未展开时隐藏
                            if (index >= 12) {
                                tagView.visibility = if (misTagExpand) View.VISIBLE else View.GONE
                            }
                            tagsInfo.tagsFlow.addView(tagView)
                        }
                    }
                }
                // 展开
                if (tags.size > 12 && !misTagExpand) {
                    val expandTagView = ImageView(context)
                    expandTagView.setPadding(dp(8), dp(2), dp(8), dp(2))
                    expandTagView.setImageResource(R.drawable.home_card_info_tags_expand_img)
                    expandTagView.setBackgroundResource(R.drawable.home_card_shape_radius_gray)
                    val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp(21))
                    params.rightMargin = dp(6)
                    params.topMargin = dp(8)
                    expandTagView.layoutParams = params
                    // 加载进标签容器
                    tagsInfo.tagsFlow.addView(expandTagView)
                    // 点击事件
                    expandTagView.setOnClickListener { v ->
                        tagsInfo.tagsFlow.children.forEach {
                            it.visibility = View.VISIBLE
                        }
                        expandTagView.visibility = View.GONE
                        misTagExpand = true
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    }
                }
                // 显示标签容器
                tagsInfo.contentLayout.visibility = View.VISIBLE
            }
            // 无标签内容，隐藏标签容器
            else {
                // With no tags the container is hidden, but the old pills stay in the flow because
                // removeAllViews runs only on the non-empty path.
                tagsInfo.contentLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Re-adds an existing moment fragment that is not currently added, for example after
     * onDetachedFromWindow removed it.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger2.error(TAG, "onAttachedToWindow :: mMomentFragment isAdded = ${mMomentFragment?.isAdded}")
        mFragment?.also { fragment ->
            if (mMomentFragment?.isAdded == false) {
                mBinding?.cardInfoMomentsFl?.also { layout ->
                    // 延时添加Fragment
                    layout.postDelayed({
                        if (mMomentFragment?.isAdded == false) {
                            fragment.childFragmentManager.beginTransaction().add(R.id.card_info_moments_fl, mMomentFragment!!).commit()
                        }
                    }, 100)
                }
            }
        }
    }

    /**
     * Stops the live effect, cancels any pending member request (Retrofit then reports it through
     * onFailure, which only logs) and removes the moment fragment.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger2.error(TAG, "onDetachedFromWindow ::")
        mBinding?.cardInfoLiveStatusRl?.stopEffect()
        mRequestInfoCall?.cancel()
        if (mFragment != null && mMomentFragment?.isAdded == true) {
            // commitAllowingStateLoss lets the removal go through even after the host has saved
            // its state, where a plain commit would throw.
            mFragment?.childFragmentManager?.beginTransaction()?.remove(mMomentFragment!!)?.commitAllowingStateLoss()
        }
    }

    /**
     * Returns this so the listener can be chained with setView.
     */
    fun setOnClickViewListener(listener: OnCardClickListener): CardItemView {
        this.mListener = listener
        return this
    }

    /**
     * The parameters shadow the fields, so the assignments below must use this.
     */
    fun setView(mFragment: Fragment?, mMember: CardMember?, mConfig: V3Config?, mModuleConfig: ModuleConfig?, mV3ModuleConfig: V3ModuleConfig?): CardItemView {
        Logger2.error(TAG, "setView :: isDetailInfo = ${mMember?.isDetailInfo}")
        // 赋值，刷新页面展示
        this.mFragment = mFragment
        this.mMember = mMember
        this.mConfig = mConfig
        this.mModuleConfig = mModuleConfig
        this.mV3ModuleConfig = mV3ModuleConfig
        // 基础信息
        setBaseInfoView()
        // 距离、时间
        setDistanceView()
        // 直播状态
        setLivingView()
        // 顶部标签
        setBannerTagsView()
        // 独白
        setMonologueView()
        // 标签列表
        setTagsView()
        // 礼物
        setGiftsView()
        // 动态列表
        setMomentFragment()

        // Fetches details only when isDetailInfo is explicitly false; a null member gives null
        // here and makes no request.
        if (this.mMember?.isDetailInfo == false) getMemberInfo()

        return this
    }
}
