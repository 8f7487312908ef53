/*
 * Shows a dialog that lays out a list of GiftDataBean bonus items in a grid and closes when
 * tapped. displayBonusData puts the list into the fragment arguments and shows the fragment.
 * onCreateDialog then builds a BaseDialog whose initDataAndView reads that list back, chooses span
 * sizes and spacing from the item count, and hands the list to QualityUserBonusListAdapter.
 * setUiBeforShow and getLayoutId supply the window settings and the layout that the BaseDialog
 * uses.
 */
package com.daltavia.ui.home.dialog.bonus

import android.app.Dialog
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.core.uikit.containers.BaseDialogFragment
import com.daltavia.ui.base.view.BaseDialog
import com.daltavia.ui.home.bean.GiftDataBean
import com.daltavia.common.utils.DensityUtils
class QualityUserBonusFragment : BaseDialogFragment() {

    companion object {
        const val TAG = "QualityUserBonusFragment"

        private const val EXTRAS_LIST = "$TAG.EXTRAS_LIST"

        @JvmStatic
        fun displayBonusData(manager: FragmentManager, list: ArrayList<GiftDataBean>) {
            val fragment = QualityUserBonusFragment().apply {
                this.arguments = Bundle().apply {
                    putParcelableArrayList(EXTRAS_LIST, list)
                }
            }
            fragment.show(manager, TAG)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : BaseDialog(requireContext()) {

            override fun initDataAndView() {
                findViewById<RecyclerView>(R.id.rl_quality_user)?.let { recyclerView ->
                    val adapter = QualityUserBonusListAdapter()
                    recyclerView.adapter = adapter
                    // Missing arguments give an empty list, so the grid shows nothing instead of
                    // failing.
                    val list = this@QualityUserBonusFragment.arguments?.getParcelableArrayList<GiftDataBean>(EXTRAS_LIST) ?: emptyList()
                    // Six spans allow both rows of three items at span 2 and rows of two items at
                    // span 3.
                    val gridLayoutManager = GridLayoutManager(this@QualityUserBonusFragment.requireContext(), 6)
                    val listSize = list.size
                    // With exactly five items the first two share a row, the rest fill rows of three
                    gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            // Example: with five items, positions 0 and 1 take 3 + 3 = 6 spans and
                            // fill the first row, then positions 2, 3 and 4 take 2 spans each.
                            // With four items, the first three fill a row and the fourth sits
                            // alone.
                            return if (listSize == 5 && position < 2) 3 else 2
                        }
                    }
                    val intervalSpace = DensityUtils.dp(6)
                    val halfIntervalSpace = DensityUtils.dp(4)
                    if (listSize == 5) {
                        // For five items, the two items in the shorter first row get an extra 52dp
                        // on their outer side, item 0 on the left and item 1 on the right, which
                        // pulls that row toward the middle. All other sides get 4dp horizontally
                        // and 6dp vertically.
                        val offSet = DensityUtils.dp(52)
                        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                            override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
                                when (itemPosition) {
                                    0 -> outRect.set(offSet, intervalSpace, halfIntervalSpace, intervalSpace)
                                    1 -> outRect.set(halfIntervalSpace, intervalSpace, offSet, intervalSpace)
                                    else -> outRect.set(halfIntervalSpace, intervalSpace, halfIntervalSpace, intervalSpace)
                                }
                            }
                        })
                    } else {
                        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                                super.getItemOffsets(outRect, view, parent, state)

                                outRect.set(halfIntervalSpace, intervalSpace, halfIntervalSpace, intervalSpace)
                            }
                        })
                    }
                    // The layout manager is attached after the decorations and before the items
                    // are set, so the first layout pass already sees the span rule and the
                    // offsets.
                    recyclerView.layoutManager = gridLayoutManager
                    adapter.setItems(list)
                }

                // Tapping the container dismisses the dialog. The 1000 is handed to
                // NoDoubleClickListener.
                findViewById<View>(R.id.cl_quality_user)?.setOnClickListener(object : NoDoubleClickListener(1000) {
                    override fun onNoDoubleClick(view: View?) {
                        this@QualityUserBonusFragment.dialog?.dismiss()
                    }
                })
            }

            override fun setUiBeforShow() {
                setLocation(0)
                setDimAmount(0.5f)
                setAnimationType(5)
                setDialogSize(0.88, 0.0)
                setBackgroundColor(Color.TRANSPARENT)
                // Besides the container tap, the dialog also closes on the back key or a touch
                // outside it.
                setCanceledOnTouchOutside(true)
                setCancelable(true)
            }

            override fun getLayoutId(): Int {
                return R.layout.dialog_quality_user_bonus
            }
        }
    }
}
