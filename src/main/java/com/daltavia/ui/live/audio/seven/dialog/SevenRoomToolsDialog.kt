/*
 * Shows a bottom sheet grid of room tools (share, angel settle, KTV) and routes taps: share and
 * KTV report their label through the action callback and dismiss, while angel settle opens a
 * confirmation dialog. The settle flow chains through AngelConfirmListener and AngelOpenCallback,
 * and when the server declines it goes on to forceAngelGuardian with ForceAngelListener and
 * ForceAngelCallback; both successful paths end in angelFinish. isAngelFinish is the shared state:
 * angelFinish sets it and initData reads it, so the settled label survives view recreation.
 */
package com.daltavia.ui.live.audio.seven.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.CustomTextDialog
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.group.adapter.BaseRecyclerAdapter
import com.daltavia.ui.live.pk_dalsano.adapter.PkLiveToolsAdapter
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveToosModel
import com.daltavia.ui.live.pk_dalsano.dialog.BaseBottomDialogFragment
import com.daltavia.ui.me.bean.CurrentMember

/**
 * isAngelFinish chooses the angel item's label when the list is built; action receives the label
 * of the tapped or finished tool.
 */
class SevenRoomToolsDialog(
    private val mContext: Context,
    val room: Room?,
    var isAngelFinish: Boolean = false,
    val action: (action: String) -> Unit
) : BaseBottomDialogFragment() {

    companion object {
        private val BTN_ACCOUNT_ANGEL = "结算天使"
        private val BIN_CLOSE_ACCOUNT = "已结算"
        private val BTN_KTV = "KTV"
        private val BTN_SHARE = "分享"
        fun getAccountAngelLabel(): String = BTN_ACCOUNT_ANGEL
        fun getKtvLabel(): String = BTN_KTV
        fun getShareLabel(): String = BTN_SHARE
    }

    /**
     * Filled in initView and read by both angel listeners for the member_id they send; it stays
     * null until the view is created.
     */
    var currentMember: CurrentMember? = null
    private val list = ArrayList<PkLiveToosModel>()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.pk_dalsano_tools_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initView()

    }

    /**
     * Marks the angel settled, swaps the item's label in place and notifies the host; with list
     * [分享, 结算天使, KTV], only index 1 changes, to 已结算.
     */
    fun angelFinish() {
        isAngelFinish = true
        list.forEachIndexed { index, bean ->
            if (bean.desc == BTN_ACCOUNT_ANGEL) {
                list[index].desc = BIN_CLOSE_ACCOUNT
                // The view may be gone once the dialog is dismissed; the cell refresh is skipped
                // then.
                val recyclerView = view?.findViewById<RecyclerView>(me.daltavia.R.id.recyclerView)
                recyclerView?.adapter?.notifyItemChanged(index)
            }
        }
        // The host is told with the original settle label, not the settled one, whether or not a
        // matching item was found.
        action.invoke(BTN_ACCOUNT_ANGEL)
    }

    /**
     * Opens the non-forced confirmation for the given room; the listener carries this dialog so
     * the server reply can update it.
     */
    private fun clickAngelGuardian(room: Room?) {
        val dialog = CustomTextDialog(
            mContext, AngelConfirmListener(room, this@SevenRoomToolsDialog)
        )
        dialog.show()
        dialog.setContentText("本场天使将进行结算？")
        dialog.setNegativeMainText("取消")
        dialog.setPositiveMainText("确认")
        dialog.setPositiveMainTextColor(R.color.dark_blue_text_color)
    }

    /**
     * Public because AngelOpenCallback calls it when the server answers with angel_opened not
     * true.
     */
    fun forceAngelGuardian(room: Room?) {
        val dialog = CustomTextDialog(
            mContext, ForceAngelListener(room, this@SevenRoomToolsDialog)
        )
        dialog.show()
        dialog.setContentText("榜首不足5200，不满足结算天使条件，确认结算天使？")
        dialog.setNegativeMainText("取消")
        dialog.setPositiveMainText("确认")
        dialog.setPositiveMainTextColor(R.color.dark_blue_text_color)
    }

    /**
     * Runs on every onViewCreated and rebuilds list, so recreating the view keeps the three
     * items once.
     */
    private fun initData() {
        list.clear()
        list.add(PkLiveToosModel(R.drawable.icon_live_share, BTN_SHARE))
        // 结算天使
        if (isAngelFinish) {
            list.add(PkLiveToosModel(R.drawable.icon_seven_room_account_angel, BIN_CLOSE_ACCOUNT))
        } else {
            list.add(PkLiveToosModel(R.drawable.icon_seven_room_account_angel, BTN_ACCOUNT_ANGEL))
        }
        list.add(PkLiveToosModel(R.drawable.icon_pk_dalsano_tools_ktv, BTN_KTV))
    }

    private fun initView() {
        currentMember = ExtCurrentMember.mine(mContext)
        // The adapter shares this list instance, so angelFinish's edits to list show up after
        // notifyItemChanged.
        requireView().findViewById<RecyclerView>(me.daltavia.R.id.recyclerView)?.adapter = PkLiveToolsAdapter(mContext, list)
        requireView().findViewById<RecyclerView>(me.daltavia.R.id.recyclerView)?.layoutManager = GridLayoutManager(context, 4)
        (requireView().findViewById<RecyclerView>(me.daltavia.R.id.recyclerView)?.adapter as? PkLiveToolsAdapter)
            ?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<PkLiveToosModel> {
                override fun onItemClick(position: Int, data: PkLiveToosModel?) {
                    // Items are matched by label, so the settled item (已结算) falls through every
                    // branch and a tap on it does nothing; the angel branch keeps the sheet open.
                    when (data?.desc) {
                        getAccountAngelLabel() -> clickAngelGuardian(room)
                        getKtvLabel() -> {
                            action.invoke(getKtvLabel())
                            dismissAllowingStateLoss()
                        }
                        getShareLabel() -> {
                            action.invoke(getShareLabel())
                            dismissAllowingStateLoss()
                        }
                    }

                }
            })

        // A tap on the root layout dismisses the sheet.
        requireView().findViewById<ConstraintLayout>(me.daltavia.R.id.root)?.setOnClickListener {
            dismissAllowingStateLoss()
        }

    }
}
