/*
 * Shows one moment group's detail screen and serves as the view for MomentGroupDetailPresenter.
 * The router fills mGroupId and mGroupUuid in onCreate before the first presenter request. The
 * presenter then calls back through notifyView, setAdminsView, setChildFragment, joinGroupSuccess,
 * exitGroupSuccess and goToApplyPage to fill the layout. Joining and leaving can start from the
 * header button, the overflow popup or the exit dialog. Every callback goes through the nullable
 * binding, which is cleared in onDestroy, so a callback that arrives later changes nothing.
 */
package com.daltavia.business.moment.ui.activity

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import com.daltavia.business.moment.R
import com.daltavia.business.moment.bean.MomentGroupDetailBean
import com.daltavia.business.moment.bean.PopupMenuEntry
import com.daltavia.business.moment.databinding.MomentGroupDetailActivityBinding
import com.daltavia.business.moment.ui.adapter.PopupMenuListAdapter
import com.daltavia.business.moment.ui.fragment.JoinMomentGroupApplyFragment
import com.daltavia.core.uikit.component.UiKitTextHintDialog
import app.image.GlideImageLoader as ImageLoader
import com.daltavia.base.media.imageloader.ScaleType as ImageScale
import com.daltavia.common.utils.StringUtils
import lib.common.business.moment.model.MomentGroupDetailModel
import lib.common.business.moment.presenter.MomentGroupDetailPresenter
import app.util3.PopupMenuHelper as PopupMenuUtils
import lib.common.business.moment.view.MomentGroupDetailView
import router.Router as ActivityInjector
import app.util.ToastUtils
import app.container.ContainerLauncher as PageNavigator
import app.container.ContainerOptions as RouteOptions
import com.daltavia.common.utils.DensityUtils as ScreenUtils
import com.daltavia.common.utils.StatusBarUtils
import kotlin.math.abs

class MomentGroupDetailActivity : AppCompatActivity(), MomentGroupDetailView {
    /**
     * Filled from the "moment_group_id" route value and only passed on to the publish page here.
     */
    var mGroupId: String? = null

    /**
     * Filled from the "moment_group_uuid" route value; the load, refresh, admin, join and exit
     * requests all pass it.
     */
    var mGroupUuid: String? = null

    /**
     * Created on first use, which is the loadGroup call in onCreate.
     */
    private val mPresenter: MomentGroupDetailPresenter by lazy {
        MomentGroupDetailPresenter(this, MomentGroupDetailModel())
    }
    private var binding: MomentGroupDetailActivityBinding? = null

    /**
     * Keeps red, green and blue and scales only alpha, truncating with toInt; an opaque colour
     * (alpha 255) with fraction 0.5 gets alpha 127.
     */
    private fun changeAlpha(color: Int, fraction: Float): Int {
        val tempColor: Int = Color.red(color)
        val temp: Int = Color.green(color)
        val alp: Int = Color.blue(color)
        return Color.argb((Color.alpha(color) * fraction).toInt(), tempColor, temp, alp)
    }

    private fun initListener() {
        binding?.ivMore?.setOnClickListener {
            // X offset is the anchor width minus 100dp, so for a 40dp icon the popup starts 60dp
            // to its left; Y raises it by 6dp.
            openPopupMenu(it, -ScreenUtils.dp(100F) + it.width, -ScreenUtils.dp(6F));
        }
        binding?.svgaPublish?.setOnClickListener {
            val builder = ActivityInjector.buildRoute("/moment/publish")
            builder.setString("moment_group_id", mGroupId)
            builder.navigate()
        }
        binding?.momentGroupInfo?.btJoinGroup?.setOnClickListener {
            // A member gets the presenter's exit confirmation instead of a second join request.
            when {
                mPresenter.isJoined() -> mPresenter.showExitConfirm()
                else -> {
                    mPresenter.joinGroup(mGroupUuid)
                }
            }
        }
    }

    private fun initView() {
        StatusBarUtils.setTransparent(this@MomentGroupDetailActivity)
        // The spacer is sized after the status bar is made transparent, so content starts below
        // the bar rather than under it.
        setStatusViewHeight()
        setTitleView()
        initListener()
    }

    private fun openPopupMenu(view: View, offsetX: Int, offsetY: Int) {
        val data = arrayListOf<PopupMenuEntry>()
        when {
            // Exactly one entry is offered, chosen by membership; ids 1 and 2 are matched again in
            // onItemClick below.
            !mPresenter.isJoined() -> data.add(PopupMenuEntry(1, "加入群组"))
            else -> {
                data.add(PopupMenuEntry(2, "退出群组"))
            }
        }
        val pop = PopupMenuUtils.showPopupMenu(this, data, ScreenUtils.dp(150F), object : PopupMenuListAdapter.OnMenuItemClickListener {
            override fun onItemClick(position: Int, entry: PopupMenuEntry?) {
                when (entry?.itemId) {
                    1 -> mPresenter.joinGroup(mGroupUuid)
                    2 -> showExitGroupDialog()
                }
            }
        })
        pop.showAsDropDown(view, offsetX, offsetY)
        // Puts the window alpha back to 1 once the popup closes.
        pop.setOnDismissListener {
            PopupMenuUtils.setWindowAlpha(this@MomentGroupDetailActivity, 1F)
        }
    }

    private fun setGroupInfo(data: MomentGroupDetailBean.Data) {
        binding?.momentGroupInfo?.let {
            val radius = ScreenUtils.dp(25F).toFloat()
            it.ivAvatar.setRadius(radius)
            ImageLoader.load(it.ivAvatar, data.img, cornerRadius = radius, scaleType = ImageScale.CENTER_CROP)
            data.desc?.let { str ->
                it.tvDescribe.setContent(str)
            }
            it.tvDescribe.setEmojiconSize(ScreenUtils.dp(20F))
            it.tvName.text = data.name
            // The bold span covers only the count's characters: moment_count "12" gives "12条帖子"
            // with the first 2 characters styled.
            it.tvPosts.text = setTextBoldAndColor("${data.moment_count ?: 0}条帖子", data.moment_count?.length ?: 0)
            it.tvPeopleCount.text = setTextBoldAndColor("${data.member_count ?: 0}群友", data.member_count?.length ?: 0)
            // The same labels are set by joinGroupSuccess and exitGroupSuccess, so a refresh and a
            // join or exit result agree.
            it.btJoinGroup.text = if (data.is_joined) "赚经验" else "+ 加入"
        }
    }

    private fun setStatusViewHeight() {
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        binding?.statusBar?.let {
            val params = if (binding != null && it != null) it.layoutParams else null
            params?.height = statusBarHeight
            it.layoutParams = params
        }
    }

    /**
     * end is measured from the start of str and must not exceed its length.
     */
    private fun setTextBoldAndColor(str: String, end: Int): SpannableStringBuilder? {
        val spannableStringBuilder = SpannableStringBuilder(str)
        val boldStyle = StyleSpan(Typeface.BOLD)
        spannableStringBuilder.setSpan(boldStyle, 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#303030")), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableStringBuilder
    }

    private fun setTitleView() {
        binding?.let {
            it.ivBack.setOnClickListener {
                finish()
            }

            // Fades the toolbar background in over the first two fifths of the scroll range
            it.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                if (abs(verticalOffset) < appBarLayout.totalScrollRange.times(2).div(5)) {
                    // With totalScrollRange 500 the threshold is 500*2/5 = 200 in integer math, so
                    // offset -100 gives fraction 100/200 = 0.5 and a half-transparent toolbar.
                    binding?.toolbar?.setBackgroundColor(
                        changeAlpha(ContextCompat.getColor(this@MomentGroupDetailActivity, R.color.moment_bg_white), abs(1F * verticalOffset).div((appBarLayout.totalScrollRange * 2 / 5)))
                    )
                } else {
                    // Also reached when totalScrollRange is 0, because abs(0) < 0 is false, so the
                    // division above never divides by zero.
                    binding?.toolbar?.setBackgroundColor(ContextCompat.getColor(this@MomentGroupDetailActivity, R.color.moment_bg_white))
                }
            })
        }

    }

    private fun showExitGroupDialog() {
        val dialog = UiKitTextHintDialog(this@MomentGroupDetailActivity)
                .setTitleText("退出群组将清空你在该群组的经验值和等级，确认要退出吗？")
                .setPositiveText("确认退出").setNegativeText("取消")
                .setOnClickListener(object : UiKitTextHintDialog.DefaultHintClickListener() {
                    // Only the positive button is overridden; it sends the exit request for
                    // mGroupUuid.
                    override fun onPositiveClick(customTextHintDialog: UiKitTextHintDialog) {
                        mPresenter.exitGroup(mGroupUuid)
                    }

                })
        dialog.show()
    }

    private fun showPublishButton() {
        binding?.svgaPublish?.let {
            // Started on every resume and stopped in onPause, so the animation runs only while the
            // screen is in the foreground.
            it.showEffect("moment_publish.svga", null)
            it.setmLoops(-1)
        }
    }

    override fun exitGroupSuccess() {
        // Only the button label changes; the post and member counts wait for the refresh on the
        // next resume.
        binding?.momentGroupInfo?.btJoinGroup?.text = "+ 加入"
        ToastUtils.showToast("退群成功")
    }

    override fun goToApplyPage(groupId: String?) {
        val bundle = Bundle()
        bundle.putString("momeng_group_id", groupId)
        val options = RouteOptions()
        // Opens the join-application fragment in a container page with default options.
        PageNavigator.startFragment(this@MomentGroupDetailActivity, JoinMomentGroupApplyFragment::class.java, bundle, options)
    }

    override fun joinGroupSuccess() {
        binding?.momentGroupInfo?.btJoinGroup?.text = "赚经验"
        ToastUtils.showToast("加群成功")
    }

    override fun notifyView(bean: MomentGroupDetailBean?) {
        // A null bean or null data leaves the screen as it was.
        bean?.data?.let {
            setGroupInfo(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before loadGroup, because it fills mGroupUuid.
        ActivityInjector.inject(this@MomentGroupDetailActivity)
        binding = MomentGroupDetailActivityBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        // loadGroup runs once per creation, while refreshGroup and loadAdmins in onResume repeat
        // on every return to the screen.
        mPresenter.loadGroup(mGroupUuid)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared so later presenter callbacks find no views.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        binding?.svgaPublish?.stopEffect()
    }

    override fun onResume() {
        super.onResume()
        showPublishButton()
        // Called on every resume, so a join or exit made on another page shows up when the user
        // comes back.
        mPresenter.refreshGroup(mGroupUuid)
        mPresenter.loadAdmins(mGroupUuid)
    }

    override fun setAdminsView(admins: String) {
        binding?.momentGroupInfo?.tvGroupManager?.let {
            // An empty list shows a prompt to apply and hides the manager-type label; either way a
            // tap asks the presenter to apply for admin.
            if (StringUtils.isEmpty(admins)) {
                it.text = "暂无群主，点击申请"
                binding?.momentGroupInfo?.tvManagerType?.visibility = View.GONE
            } else {
                it.text = admins
            }
            it.setOnClickListener {
                mPresenter.applyForAdmin()
            }
        }
    }

    override fun setChildFragment(groupId: String?) {
        binding?.let {
            val frameLayout = it.flContainer
            // If the route result is not a Fragment the container stays as it is; otherwise
            // replace swaps out any list fragment added by an earlier call.
            val fragment = ActivityInjector.buildRoute("/moment/moment_group_list_fragment").apply { setString("moment_group_id", groupId) }.navigate() as? Fragment
            fragment?.let { frag ->
                val transaction = supportFragmentManager.beginTransaction()
                transaction.replace(frameLayout.id, frag)
                transaction.commit()
            }
        }
    }
}
