package com.daltavia.ui.member_detail

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import app.common.base.dot.AnalyticsManager
import app.live.AddFriendManager
import app.util.ToastUtils
import com.daltavia.event.EventBusManager
import com.daltavia.event.EventRefreshRelation
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.live.video.bean.GravityInfoBean
import com.daltavia.ui.me.bean.Member
import com.daltavia.base.dot.model.DotModel
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.member_detail.event.EventUploadImage
import com.daltavia.ui.member_detail.model.ThemeControlData
import com.daltavia.ui.message.bean.AuthenticatedUserDetailBean
import com.daltavia.view.tablayout.TabLayoutManager
import app.common.utils.SpUtils
import member.album.MemberRelationPresenter
import member.profile.ProfileListener
import me.daltavia.R
import momentevent.MomentVisibilityEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The member detail page: reads the page parameters from its arguments, loads the member through
 * [MemberRelationPresenter] once it is first shown, and redraws the parts the presenter reports.
 */
open class MemberDetailInnerFragment : BaseFragment(), ProfileListener {

    var fgManager: FragmentManager? = null
    var targetId: String? = null
    var comeFrom: String? = null
    var recomid: String? = null
    var exp_id: String? = null
    var ignoreVisitor = false
    var unreal = 0
    var videoRoomId: String? = null
    var liveRoomId: String? = null
    var sourceId: String? = null
    var fromSingle = false
    var cupid: String? = null
    var relationship: Boolean? = null
    var memberInfo: V2Member? = null

    var target: V2Member? = null
    var currentMember: CurrentMember? = null
    var v3Configuration: V3Configuration? = null
    var manager: MemberRelationPresenter? = null
    var addFriendManage: AddFriendManager? = AddFriendManager()

    var mTabLayoutManager: TabLayoutManager? = null
    var mMomentPosition = -1
    var oldPosition = 0
    var handClick = false
    val photoUrls = ArrayList<String>()

    /** Entry pages whose own screen already offers the follow and chat buttons. */
    val mNotShowLiveStatus = ArrayList<String>()

    /** Entry pages on which the member's brand decoration is not shown. */
    val mNotShowBrand = ArrayList<String>()

    override fun isUseEventBus(): Boolean = true

    override fun getLayoutId(): Int = R.layout.activity_member_detail_inner_fragment_b

    override fun initDataAndView() {}

    override fun initArgumentData(bundle: Bundle?) {
        bundle ?: return
        targetId = bundle.getString("target_id")
        comeFrom = bundle.getString("detail_from")
        recomid = bundle.getString("recommend_id")
        exp_id = bundle.getString("exp_id")
        ignoreVisitor = bundle.getBoolean("ignore_visitor", false)
        unreal = bundle.getInt("member_unreal", 0)
        videoRoomId = bundle.getString("video_room_id")
        liveRoomId = bundle.getString("live_room_id")
        sourceId = bundle.getString("source_id")
        fromSingle = bundle.getBoolean("fromSingle", false)
        cupid = bundle.getString("cupid")
        relationship = bundle.get("relationship") as? Boolean
        memberInfo = bundle.getSerializable("member_info") as? V2Member
    }

    /**
     * Loads the member, and the certified-user details, the first time the page is shown.
     */
    override fun lazyLoadDataAndView() {
        val context = context ?: return
        currentMember = ExtCurrentMember.mine(context)
        v3Configuration = SpUtils.getV3Configuration(context)
        val presenter = MemberRelationPresenter(this, context)
        presenter.pageName = comeFrom
        presenter.recomId = recomid
        presenter.expId = exp_id
        presenter.source = comeFrom
        manager = presenter
        memberInfo?.let { notifyMemberChanged(it) }
        val fromLive = !videoRoomId.isNullOrEmpty() || !liveRoomId.isNullOrEmpty()
        presenter.loadMember(targetId, "detail", fromLive, isSelf())
        presenter.loadAuthDetail(targetId)
        presenter.openTheme(targetId)
    }

    fun isSelf(): Boolean = !targetId.isNullOrEmpty() && targetId == currentMember?.id

    fun isRelationship(): Boolean = relationship == true

    /**
     * Records that the tab at [position] began ([isStart]) or stopped being viewed.
     */
    fun dotStartOrEnd(position: Int, isStart: Boolean) {
        if (position < 0) return
        AnalyticsManager.getInstance().recordDot(DotModel.build()
            .page("dt_user")
            .action(if (isStart) "start" else "end")
            .rtype(if (position == mMomentPosition) "moment" else "friend_wall")
            .rid(targetId))
    }

    /**
     * [color] with its alpha scaled by [fraction] (0 clear, 1 as it is).
     */
    fun changeAlpha(color: Int, fraction: Float): Int {
        val alpha = (Color.alpha(color) * fraction.coerceIn(0f, 1f)).toInt()
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
    }

    /**
     * Icons and title in light colours over the open header, in the theme's text colour once the
     * header is collapsed.
     */
    open fun setTitleBar(isOpen: Boolean) {
        val color = if (isOpen) Color.WHITE else Color.parseColor(ThemeControlData.textColor)
        mView?.findViewById<android.widget.TextView>(R.id.text_title_nickname)?.setTextColor(color)
    }

    override fun notifyTitleBar(member: V2Member) {
        setTitleBar(isOpen = true)
    }

    override fun notifyViewPager(member: V2Member) {}

    override fun notifyLoading(showType: Int) {}

    override fun notifyBaseInfo(member: V2Member) {}

    override fun notifyTableLayout(member: V2Member, haveRose: Boolean) {}

    override fun notifyEmptyDataView(isShow: Boolean, userId: String?) {
        showEmptyDataView(isShow, userId)
    }

    override fun notifyMemberChanged(member: V2Member) {
        target = member
    }

    override fun notifyButtonView(member: V2Member, isMe: Boolean, dating: Boolean) {}

    override fun notifyTheme() {
        val background = ThemeControlData.home_back_url
        mView?.findViewById<View>(R.id.iv_root_back)?.visibility =
            if (ThemeControlData.theme_id > 0 && !background.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    override fun notifyLiveStatus(member: V2Member) {}

    override fun notifyRelationshipStatusChanged() {}

    override fun notifyAuthenticatedUserDetail(bean: AuthenticatedUserDetailBean?) {}

    open fun openPopupMenu(anchorView: View, xOffset: Int, yOffset: Int) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onUploadImageSuccess(event: EventUploadImage) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMomentResponse(event: MomentVisibilityEvent) {}

    /**
     * Told when the rose gift that applies for friendship is paid: the relation with the target
     * is refreshed everywhere.
     */
    inner class AddFriendListener : SendGiftsView.SendGiftListener {
        override fun onGiftSent(gift: Gift?, member: Member?) {}
        override fun onChangeMember(members: ArrayList<Member>?) {}
        override fun onGravityClick(data: GravityInfoBean?) {}
        override fun onMemberProfileClick(memberId: String?) {}

        override fun onGiftConsumed(memberId: String, consumeRecord: GiftConsumeRecord) {
            ToastUtils.showToast("成功申请加好友，去打个招呼吧")
            EventBusManager.post(EventRefreshRelation(memberId))
        }
    }
}
