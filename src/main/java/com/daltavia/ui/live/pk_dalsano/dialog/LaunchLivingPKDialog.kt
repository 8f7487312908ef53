/*
 * Shows a full-screen dialog with two tabs, challenge and connect, that both use
 * PkLiveLaunchFragment. The tabs differ only in the fragment_type_is_pk flag, and both get the
 * same audio flag and room. The view is inflated once and cached in mView, and all wiring happens
 * in that first onCreateView pass. The caller's StatusCallback is copied into each page when it is
 * initialised, and the random button uses it directly. The settings button opens a time dialog and
 * the record row opens a record dialog on the outer FragmentManager.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import app.analytics2.SensorsTracker
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import cn.iyidui.R
import com.daltavia.core.uikit.view.UiKitTabLayout
import com.daltavia.core.uikit.view.stateview.StateLinearLayout
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.view.tablayout.TabLayoutManager
import live.room.view.StatusCallback
import app.logging.Logger2

/**
 * 发起PK对话框
 */
class LaunchLivingPKDialog(
        val mFragmentManager: FragmentManager?,
        private val isAudio: Boolean?,
        val videoRoom: PkLiveRoom?
) : DialogFragment() {
    private val TAG = LaunchLivingPKDialog::class.java.simpleName
    private var mTabLayoutManager: TabLayoutManager? = null
    private var mView: View? = null
    private val mLaunchPK = "发起挑战"
    private val mLaunchConnect = "发起连线"
    private var mLaunchPKPosition = -1
    private var mLaunchConnectPosition = -1
    private var launchPKFragment: PkLiveLaunchFragment? = null
    private var launchConnectFragment: PkLiveLaunchFragment? = null
    /**
     * Each page gets this value when it is initialised, so assign it before the pages are created;
     * a later assignment reaches only the random button, not pages that already exist.
     */
    var onPKLiveInviteDialogListener: StatusCallback? = null

    private fun initTabLayout() {
        mTabLayoutManager = TabLayoutManager(requireContext())
        mTabLayoutManager?.addItemTitle(mLaunchPK)
        mTabLayoutManager?.addItemFragment(PkLiveLaunchFragment::class.java)
        mTabLayoutManager?.addItemTitle(mLaunchConnect)
        mTabLayoutManager?.addItemFragment(PkLiveLaunchFragment::class.java)
        mLaunchPKPosition = mTabLayoutManager?.getTitlePosition(mLaunchPK) ?: -1
        mLaunchConnectPosition = mTabLayoutManager?.getTitlePosition(mLaunchConnect)
                ?: -1
        // Both pages share a room type and room; this flag, true for the challenge tab and false
        // for the connect tab, is what separates them.
        mTabLayoutManager?.setBundler(mLaunchPKPosition, "fragment_type_is_pk", true)
        mTabLayoutManager?.setBundler(mLaunchConnectPosition, "fragment_type_is_pk", false)
        mTabLayoutManager?.setBundler(mLaunchPKPosition, "pk_room_type", isAudio)
        mTabLayoutManager?.setBundler(mLaunchConnectPosition, "pk_room_type", isAudio)
        mTabLayoutManager?.setBundler(mLaunchPKPosition, "pk_dalsano_room", videoRoom)
        mTabLayoutManager?.setBundler(mLaunchConnectPosition, "pk_dalsano_room", videoRoom)
        mTabLayoutManager?.setTabLayoutMode("scale")
        mTabLayoutManager?.setTabSize(14f, 18f)
        // Offscreen limit 2 covers both tabs, so neither page is dropped when the user switches
        // between them.
        mTabLayoutManager?.setOffscreenPageLimit(2)
        mTabLayoutManager?.setView(childFragmentManager, mView?.findViewById<ViewPager>(R.id.pk_viewPage), mView?.findViewById<UiKitTabLayout>(R.id.pk_tabLayout))
        // The dialog opens on the first tab added, the challenge tab.
        mTabLayoutManager?.setCurrentItem(0)
        mTabLayoutManager?.setInitAndPageChangedListener(object : TabLayoutManager.InitAndPageChangedListener {
            override fun onPageSelected(position: Int) {
                Logger2.error(TAG, "initTabLayout onPageSelected  position = $position")
                // Position 0 is hard-coded here rather than taken from mLaunchPKPosition, so the
                // random button shows only while the first tab is selected.
                mView?.findViewById<StateTextView>(R.id.pk_btn_random)?.visibility = if (position == 0) View.VISIBLE else View.GONE
            }

            override fun initFragment(fragment: Fragment?, position: Int) {
                Logger2.error(TAG, "initTabLayout initFragment  i = $position")
                when (position) {
                    mLaunchPKPosition -> {
                        // An unchecked cast: a null or different fragment at this position throws.
                        launchPKFragment = fragment as PkLiveLaunchFragment
                        launchPKFragment?.onPKLiveInviteDialogListener = onPKLiveInviteDialogListener
                    }
                    mLaunchConnectPosition -> {
                        launchConnectFragment = fragment as PkLiveLaunchFragment
                        launchConnectFragment?.onPKLiveInviteDialogListener = onPKLiveInviteDialogListener
                    }
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The full-screen style must be set in onCreate, before the dialog is built in
        // onCreateDialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFullScreen2)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The cached view makes inflation and listener wiring happen once for the life of this
        // instance.
        if (mView == null) {
            mView = View.inflate(context, R.layout.dialog_living_launch_pk, container)
            initTabLayout()
            mView?.findViewById<StateTextView>(R.id.pk_btn_random)?.setOnClickListener {
                // A null first argument with status 0 tells the caller that a random match was
                // requested, as opposed to a chosen target.
                onPKLiveInviteDialogListener?.onStatusUpdate(null, 0)
                SensorsTracker.instance.trackViewEvent("发起pk_随机pk")
            }
            // Tapping the outer root dismisses the dialog.
            mView?.findViewById<RelativeLayout>(R.id.rl_root)?.setOnClickListener { dismiss() }
            // Setting even a null listener makes the inner panel clickable, so taps on it are
            // consumed and do not reach the outer root's dismiss handler.
            mView?.findViewById<StateLinearLayout>(R.id.ll_root)?.setOnClickListener(null)
            mView?.findViewById<ImageView>(R.id.image_setting)?.setOnClickListener {
                PkLiveSetPkTimeDialog(context).show()
            }
            mView?.findViewById<LinearLayout>(R.id.layout_pk_record)?.setOnClickListener {
                // The record dialog uses the FragmentManager passed in, not this dialog's child
                // manager; if that manager is null the tap does nothing.
                mFragmentManager?.apply {
                    PkLiveRecordDialog().show(this, "PkLiveRecordDialog")
                }
            }
        }
        return mView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the manager is released; mView stays cached.
        mTabLayoutManager = null
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once super.onStart has run, so the 0.3 dim is applied here rather
        // than earlier.
        dialog?.window?.setDimAmount(.3f)
    }
}
