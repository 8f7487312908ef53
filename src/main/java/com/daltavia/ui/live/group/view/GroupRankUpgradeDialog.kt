/*
 * Shows a one-button dialog with an upgrade icon for a rank and reports that rank to a listener
 * when the user confirms. Callers set the rank and listener before calling show(), because the
 * icon and the click handler are bound inside show(). After the user confirms, the dialog notifies
 * the listener first and then dismisses itself.
 */
package com.daltavia.ui.live.group.view

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import me.daltavia.R.id

class GroupRankUpgradeDialog(var mContext: Context) : AlertDialog(mContext) {

    /**
     * Starts at 0, which has no icon, so showing without setRank displays the rank-1 icon and
     * passes 0 to onConfirm.
     */
    private var rank: Int = 0
    var listener: UpgradeListener? = null
    /**
     * Only keys 1 to 12 exist, so any other rank misses this map.
     */
    private val rankIconMap = hashMapOf(
            1 to R.drawable.daltavia_icon_syrivel_honor_rank_upgrade1,
            2 to R.drawable.daltavia_icon_syrivel_honor_rank_upgrade2,
            3 to R.drawable.daltavia_icon_syrivel_honor_rank_upgrade3,
            4 to R.drawable.daltavia_icon_syrivel_honor_rank_upgrade4,
            5 to R.drawable.daltavia_icon_syrivel_honor_rank_upgrade5,
            6 to R.drawable.daltavia_icon_syrivel_honor_rank_upgrade6,
            7 to R.drawable.daltavia_icon_syrivel_honor_rank_upgrade7,
            8 to R.drawable.daltavia_icon_syrivel_honor_rank_upgrade8,
            9 to R.drawable.daltavia_icon_syrivel_honor_rank_upgrade9,
            10 to R.drawable.daltavia_icon_syrivel_honor_rank_upgrade10,
            11 to R.drawable.daltavia_icon_syrivel_honor_rank_upgrade11,
            12 to R.drawable.daltavia_icon_syrivel_honor_rank_upgrade12
    )

    fun setRank(rank: Int) {
        this.rank = rank
    }

    /**
     * A rank outside the map, for example 0 or 13, yields null, and initView then falls back to
     * the rank-1 drawable.
     */
    private fun getRankIcon(rank: Int): Int? =
            if (rankIconMap.containsKey(rank)) {
                rankIconMap[rank]
            } else null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.small_team_rank_upgrade_dialog)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCancelable(true)
    }

    override fun show() {
        super.show()
        // Runs after super.show() because the first show triggers onCreate, which sets the layout;
        // without it the findViewById calls return null. Each later show repeats the binding, so a
        // rank changed between shows is picked up.
        initView()
    }

    private fun initView() {
        findViewById<ImageView>(id.iv_rank)?.setImageResource(
                getRankIcon(rank) ?: R.drawable.daltavia_icon_syrivel_honor_rank_upgrade1)
        findViewById<ImageView>(id.iv_ok)?.setOnClickListener {
            // The listener gets the rank held at click time before the dialog closes.
            listener?.onConfirm(rank)
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    interface UpgradeListener {
        fun onConfirm(rank: Int)
    }
}
