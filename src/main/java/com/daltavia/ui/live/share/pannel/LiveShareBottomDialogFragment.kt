/*
 * Shows a bottom-sheet share panel for a live room and sends each tapped entry to a share action.
 * The static share entry opens the fragment only for a FragmentActivity with a non-null, enabled
 * source. It stores that source in shareBridge before showing the fragment, then reports a click
 * event. onCreateDialog builds the inner dialog and registers the fragment as its item listener,
 * so grid taps come back to onItemClick. onItemClick runs the matching share method and then
 * dismisses the fragment. The inner dialog decides from remote config and a device check which
 * entries exist, and closes the panel when none do.
 */
package com.daltavia.ui.live.share.pannel

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.SensorsTracker
import app.analytics3.AnalyticsSdk
import app.event2.ClickEvent
import app.live.share.LiveShareSource
import app.live2.LiveLoggerHolder
import app.sensors.AnalyticsService
import app.util5.GlobalConfigHolder
import cn.iyidui.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltavia.ui.base.view.BaseDialog
import com.daltavia.ui.live.group.InviteFriendListActivity
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DensityUtils
import app.common3.DeviceUtils

class LiveShareBottomDialogFragment : BottomSheetDialogFragment(), LiveShareBottomGridAdapter.OnItemClickListener {

    companion object {
        const val TAG = "LiveShareBottomDialogFragment"

        /**
         * Item ids stored in ShareItem.itemId; onItemClick maps each of these three to one share
         * method and throws for any other value.
         */
        const val ID_FRIEND = 0
        const val ID_MOMENT = 1
        const val ID_WECHAT = 2

        @JvmStatic
        fun share(context: Context?, source: LiveShareSource<*>?) {
            showShareDialog(context, source)
        }

        private fun showShareDialog(context: Context?, source: LiveShareSource<*>?) {
            LiveLoggerHolder.logger.v(TAG, "share dialog pop ")
            // For any other context, or a missing or disabled source, nothing happens beyond the
            // log line, so neither the dialog nor the analytics event appears.
            if (context is FragmentActivity && source != null && source.enabled) {
                val fragmentModel = LiveShareBottomDialogFragment()
                // Must be set before show, because the share methods and the event below read
                // their params through this field.
                fragmentModel.shareBridge = source
                fragmentModel.show((context).supportFragmentManager, TAG)
                //神策埋点
                AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(
                    ClickEvent("分享直播间", fragmentModel.shareBridge?.params?.shareFromTitle)
                        .put("room_id", fragmentModel.shareBridge?.params?.roomId)
                        .put("hongniang_ID",
                            fragmentModel.shareBridge?.params?.hongniang_ID)
                        .put("recom_id", fragmentModel.shareBridge?.params?.recom_id)
                )
            }
        }

    }

    /**
     * The default iconRes is the friend icon, so a bare ShareItem already suits the friend entry
     * and only the moment and WeChat entries override it.
     */
    data class ShareItem(
        var itemId: Int = 0,
        var title: String = "",
        var iconRes: Int = R.drawable.ic_share_bottom_friend
    ) {

        override fun toString(): String {
            return "share item id : $itemId, title : $title"
        }
    }

    /**
     * Stays null on an instance not created through share; every use is a safe call, so the share
     * actions then only log and track, and the friend list receives a null extra.
     */
    internal var shareBridge: LiveShareSource<*>? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = LiveShareBottomDialog(requireContext())
        dialog.mListListener = this
        return dialog
    }

    private fun shareToFriendList() {
        LiveLoggerHolder.logger.v(TAG, "shareToFriendList")
        SensorsTracker.trackViewWithTitle(shareBridge?.params?.shareFromTitle ,"分享至伊对好友")
        // Opens the invite list with this fragment's TAG as scene_type and the source params as
        // fragment_model.
        val intent = Intent(context, InviteFriendListActivity::class.java)
        intent.putExtra("scene_type", TAG)
        intent.putExtra("fragment_model", shareBridge?.params)
        context?.startActivity(intent)
    }

    private fun shareToMoment() {
        LiveLoggerHolder.logger.v(TAG, "shareToMoment")
        SensorsTracker.trackViewWithTitle(shareBridge?.params?.shareFromTitle ,"分享至伊对动态")
        shareBridge?.shareMoment(context)
    }

    private fun shareToWeChat() {
        LiveLoggerHolder.logger.v(TAG, "shareToWeChat")
        SensorsTracker.trackViewWithTitle(shareBridge?.params?.shareFromTitle ,"分享至微信")
        shareBridge?.share(context)
    }

    class LiveShareBottomDialog(context: Context) : BaseDialog(context) {

        var mListListener: LiveShareBottomGridAdapter.OnItemClickListener? = null

        override fun getLayoutId(): Int {
            return R.layout.dialog_live_share_bottom
        }

        override fun initDataAndView() {
            // Returns early if the layout has no grid, leaving the dialog without entries.
            val dialogDeliveryRewardBottomBinding =
                findViewById<RecyclerView>(R.id.rl_bottom_share) ?: return
            // Icon edge of 46dp converted to pixels; the adapter uses it as both width and height
            // of each drawable.
            val itemSize = DensityUtils.dpToPx(46)
            val adapter = LiveShareBottomGridAdapter(itemSize, mListListener)

            //分享房间动态 Or 分享好友,微信,动态
            val videoShareMoment =
                GlobalConfigHolder.getV3Config()?.huanlesong_share_room_param?.video_shareMoment ?: false
            val videoShareFriend =
                GlobalConfigHolder.getV3Config()?.huanlesong_share_room_param?.video_shareFriend ?: false

            // Entries are added in a fixed order, friend, moment, WeChat, which is also their
            // left-to-right order in the grid.
            if (true == videoShareFriend) {
                adapter.items.add(
                    LiveShareBottomDialogFragment.ShareItem().apply {
                        itemId = ID_FRIEND
                        title = context.getString(R.string.daltavia_friends)
                    })
            }
            if (true == videoShareMoment) {
                adapter.items.add(
                    LiveShareBottomDialogFragment.ShareItem().apply {
                        itemId = ID_MOMENT
                        title = context.getString(R.string.daltavia_moment)
                        iconRes = R.drawable.ic_share_bottom_moment
                    })
            }
            if (!DeviceUtils.isWeChatInstalled()) {
                adapter.items.add(
                    LiveShareBottomDialogFragment.ShareItem().apply {
                        itemId = ID_WECHAT
                        title = context.getString(R.string.wechat)
                        iconRes = R.drawable.ic_share_bottom_wechat
                    })
            }
            // With no entries the panel would be empty, so the hosting fragment is found by TAG
            // through the dialog's activity and dismissed; if the activity or fragment cannot be
            // found, the dialog stays open with no adapter.
            if (adapter.items.size == 0) {
                val tag =
                    (ActivityUtils.findActivity(context) as? FragmentActivity)?.supportFragmentManager?.findFragmentByTag(TAG) as? LiveShareBottomDialogFragment
                tag?.dismissAllowingStateLoss()
                return
            }
            // One column per entry keeps every entry in a single row; for example, friend plus
            // WeChat gives a two-column grid.
            val spanCount = adapter.items.size
            dialogDeliveryRewardBottomBinding.layoutManager =
                GridLayoutManager(context, spanCount)
            LiveLoggerHolder.logger.d(
                TAG,
                "friend : $videoShareFriend,"
                    + "moment : $videoShareMoment, "
                    + "wechat true"
            )
            dialogDeliveryRewardBottomBinding.adapter = adapter
        }

        override fun setUiBeforShow() {
            setLocation(1)
            setDimAmount(0f)
            setAnimationType(5)
            setDialogRudis(16f)
            setDialogSize(1.0, 0.0)
        }

    }

    override fun onItemClick(holder: RecyclerView.ViewHolder, data: ShareItem, position: Int) {
        // Ids come only from the constants added in initDataAndView; an unknown id throws before
        // the dismissal below runs.
        when (data.itemId) {
            ID_FRIEND -> shareToFriendList()
            ID_MOMENT -> shareToMoment()
            ID_WECHAT -> shareToWeChat()
            else -> throw IllegalStateException("no method found for $data")
        }
        // Dismisses after every handled tap, allowing state loss so a tap arriving after the
        // activity has saved its state does not throw.
        dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
