/*
 * Shows a full-screen dialog with a tabbed ranking for a PK live room. It always has an
 * online-audience tab, and it adds a weekly tab unless the room is in audio-hall mode.
 * onCreateView inflates the layout once and caches it, then initTabLayout builds the tabs through
 * TabLayoutManager and initListener wires the help icon. Both tabs use the same list fragment
 * class. When TabLayoutManager reports a created fragment, its index is matched against the
 * positions recorded for each title, and that fragment gets the room, a rank type and a member id.
 * onDestroy drops the cached view, the manager and the fragment references.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import cn.iyidui.R
import com.daltavia.core.uikit.view.UiKitTabLayout
import com.daltavia.core.uikit.view.stateview.StateLinearLayout
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.view.tablayout.TabLayoutManager
import me.daltavia.R.id
import app.pklive.room.getCurrentMemberId
import app.pklive.room.isAudioHallMode
import app.web.url.H5UrlConfig
import app.logging.Logger2

/**
 * pk live 排行榜
 */
class PkRankListDialog(val videoRoom: PkLiveRoom? = null) : DialogFragment() {

    private val TAG = PkRankListDialog::class.java.simpleName
    /**
     * Cached root view; onCreateView reuses it while it is non-null, and onDestroy clears it so a
     * later instance inflates afresh.
     */
    private var mView: View? = null
    private var mTabLayoutManager: TabLayoutManager? = null
    /**
     * The tab titles also serve as lookup keys into TabLayoutManager when the tab positions are
     * resolved.
     */
    private val audienceRank: String = "在线榜"
    private val weekRank: String = "周榜"
    /**
     * Tab indexes are resolved in initTabLayout and stay -1 until then; initFragment compares
     * against them to tell which rank a fragment shows.
     */
    private var audienceRankPosition: Int = -1
    private var weekRankPosition: Int = -1
    /**
     * Fragments captured from the initFragment callback are kept here only as references and are
     * released in onDestroy.
     */
    private var audienceRankFragment: PkLiveAudienceListDialog? = null
    private var weekRankFragment: PkLiveAudienceListDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle must run before the dialog is created, so the full-screen theme is applied here
        // in onCreate.
        setStyle(STYLE_NORMAL, R.style.DialogFullScreen2)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Views are inflated and wired only once; later calls return the cached view unchanged.
        if (mView == null) {
            mView = View.inflate(context, R.layout.dialog_pk_dalsano_rank, container)
            initTabLayout()
            initListener()

            // A tap on the outer root closes the dialog, so that area acts as a
            // tap-outside-to-close region.
            mView?.findViewById<RelativeLayout>(R.id.rl_root)?.setOnClickListener {
                dismiss()
            }

            // Setting a null listener still marks the inner panel clickable, so taps on the panel
            // are consumed and don't fall through to the root's dismiss handler.
            mView?.findViewById<StateLinearLayout>(R.id.ll_root)?.setOnClickListener(null)
        }

        return mView
    }

    override fun onDestroy() {
        super.onDestroy()

        mView = null
        mTabLayoutManager = null
        audienceRankFragment = null
        weekRankFragment = null
    }

    override fun onStart() {
        super.onStart()

        // The background dim is lightened in onStart, because the dialog window exists by then.
        dialog?.window?.setDimAmount(0.3f)
    }

    private fun initListener() {

        mView?.findViewById<ImageView>(R.id.iv_help)?.setOnClickListener {

            var url = ""

            // Audio-hall rooms get their own rules page; a null room falls through to the default
            // rules URL.
            if (videoRoom != null && videoRoom.isAudioHallMode()) {
                url = H5UrlConfig.tietieRoomYuyinRuleUrl
            } else {
                url = H5UrlConfig.tietieRoomRuleUrl
            }

            // The chosen URL is passed under the "url" extra to the web view activity.
            val intent = Intent(context, QuickPayWebViewActivity::class.java)
            intent.putExtra("url", url)
            startActivity(intent)
        }
    }

    private fun initTabLayout() {

        mTabLayoutManager = TabLayoutManager(requireContext())

        // The online tab is added first, so in both modes it sits at index 0.
        mTabLayoutManager?.addItemTitle(audienceRank) // 添加标题签页
        mTabLayoutManager?.addItemFragment(PkLiveAudienceListDialog::class.java)

        // 语音厅模式下没有周榜
        if (videoRoom == null || !videoRoom.isAudioHallMode()) {
            // A null room also gets the weekly tab, which gives tabs 0 and 1.
            mTabLayoutManager?.addItemTitle(weekRank) // 添加标题签页
            mTabLayoutManager?.addItemFragment(PkLiveAudienceListDialog::class.java)
        }

        // Positions come from the titles just added; for example, in a normal room online maps to
        // 0 and weekly to 1. The -1 fallback applies only when the manager is null.
        audienceRankPosition = mTabLayoutManager?.getTitlePosition(audienceRank) ?: -1
        weekRankPosition = mTabLayoutManager?.getTitlePosition(weekRank) ?: -1

        mTabLayoutManager?.setTabLayoutMode("scale") // tab模式
        mTabLayoutManager?.setTabSize(14f, 18f) // tab标题大小
        mTabLayoutManager?.setOffscreenPageLimit(2)

        // The child fragment manager ties the page fragments to this dialog's lifecycle.
        mTabLayoutManager?.setView(
            childFragmentManager,
            mView?.findViewById<ViewPager>(R.id.pk_viewPage),
            mView?.findViewById<UiKitTabLayout>(R.id.pk_tabLayout))
        mTabLayoutManager?.setCurrentItem(0)
        // initFragment reports each created page with its index, and that index is compared with
        // the recorded positions, so the rank type follows the tab title.
        mTabLayoutManager?.setInitAndPageChangedListener(object : TabLayoutManager.InitAndPageChangedListener {
            override fun initFragment(fragment: Fragment?, i: Int) {
                Logger2.error(
                    TAG,
                    "initTabLayout initFragment  i = " + i)
                if (i == audienceRankPosition) {
                    audienceRankFragment = fragment as PkLiveAudienceListDialog
                    // In audio-hall mode the list is keyed to the room owner's id, otherwise to
                    // the current member id taken from the room; a null room passes null.
                    audienceRankFragment?.setData(
                        videoRoom,
                        PkLiveAudienceListDialog.AUDIENCE_RANK,
                        if (videoRoom != null && videoRoom.isAudioHallMode()) videoRoom.owner_member?.id else videoRoom?.getCurrentMemberId())
                } else if (i == weekRankPosition) {
                    weekRankFragment = fragment as PkLiveAudienceListDialog
                    weekRankFragment?.setData(
                        videoRoom,
                        PkLiveAudienceListDialog.WEEK_RANK,
                        if (videoRoom != null && videoRoom.isAudioHallMode()) videoRoom.owner_member?.id else videoRoom?.getCurrentMemberId())
                }
            }

            // Page changes are only logged.
            override fun onPageSelected(position: Int) {
                Logger2.error(
                    TAG,
                    "initTabLayout onPageSelected  position = " + position)
            }
        })
    }
}
