/*
 * A bottom-anchored AlertDialog that shows up to three wheel columns of PickerItemData and reports
 * which items the user picked. Callers first store lists, preselected values, sizes and wheel
 * styling through the setters; onCreate inflates the layout, and initView then styles the window,
 * binds each non-empty list to its wheel, and wires the cancel and confirm buttons. Scrolling a
 * wheel forwards the item and index to the per-column listeners, while confirm reads every
 * populated wheel's current index back into its list for SelectedItemListener. The notify methods
 * replace a column's contents after creation and reset that wheel to index 0.
 */
package com.daltavia.ui.me.view

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.AppUtils
import cn.iyidui.R
import com.contrarywind.view.WheelView
import com.daltavia.common.utils.StringUtils
import me.daltavia.R.id
import picker.PickerItemData
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter as ListWheelAdapter

class PickerViewDialog2<First : PickerItemData, Second : PickerItemData, Third : PickerItemData>(val mContext: Context) : AlertDialog(mContext) {
    private var mOneLists: ArrayList<First>? = null
    private var mTwoLists: ArrayList<Second>? = null
    /**
     * Unlike the other two lists this one starts non-null and empty, so notifyThird can fill it
     * even when no three-list setData was called.
     */
    private var mThreeLists: ArrayList<Third>? = ArrayList()

    private var mOneSelectListener: OneSelectListener<First>? = null
    private var mTwoSelectListener: TwoSelectListener<First, Second>? = null
    private var mThreeSelectListener: ThreeSelectListener<First, Second, Third>? = null
    private var mSelectedItemListener: SelectedItemListener<First, Second, Third>? = null
    /**
     * Both size values are read only in setDialogStyle during onCreate, so changing them after the
     * dialog is created has no effect.
     */
    private var mWheelHeightOrPercent: Double = 0.0
    private var mWheelWidthOrPercent: Double = 1.0
    /**
     * The three preselected values are compared with == (equals) against list items in
     * setWheelView to pick each wheel's starting index.
     */
    private var mOneSelectData: First? = null
    private var mTwoSelectData: Second? = null
    private var mThreeSelectData: Third? = null
    private var mIsLoop = false
    /**
     * Applied to every populated wheel as its visible item count.
     */
    private var mShowItemCount = 7
    private var mDividerType: WheelView.DividerType = WheelView.DividerType.FILL
    private var mClickCallbackListener: ClickCallbackListener? = null

    /**
     * The window is styled before the wheels are bound, and click handlers are attached last, so
     * they read the lists as stored before creation.
     */
    private fun initView() {
        setDialogStyle()
        setWheelView()
        setOnClickContent()
    }

    private fun setDialogStyle() {
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.bottom_in_out_dialog_anim)
        // Passes width, height and the background drawable to the app helper; these values come
        // from setDialogHeightAndWidth.
        AppUtils.setDialogSize(this, mWheelWidthOrPercent, mWheelHeightOrPercent, R.drawable.daltavia_shape_share_bottom_dialog)
    }

    private fun setOnClickContent() {
        // Cancel dismisses first and then notifies onCancel.
        findViewById<TextView?>(id.tv_cancel)?.setOnClickListener {
            dismiss()
            mClickCallbackListener?.onCancel()
        }

        // Confirm does not dismiss the dialog itself; it reports the selection and then calls
        // onConfirm.
        findViewById<TextView>(id.tv_confirm)?.setOnClickListener {
            // Each column is read only when its list is non-empty, otherwise that argument is
            // null; e.g. after setData(a, b) with a of size 3 and b empty, two is null and three
            // is null.
            val one: First? = if (mOneLists?.isNotEmpty() == true) {
                mOneLists?.get(findViewById<WheelView>(id.wheel_one)!!.currentItem)
            } else null
            val two: Second? = if (mTwoLists?.isNotEmpty() == true) {
                mTwoLists?.get(findViewById<WheelView>(id.wheel_two)!!.currentItem)
            } else null
            val three: Third? = if (mThreeLists?.isNotEmpty() == true) {
                mThreeLists?.get(findViewById<WheelView>(id.wheel_three)!!.currentItem)
            } else null

            mSelectedItemListener?.onItemsSelected(one, two, three)
            mClickCallbackListener?.onConfirm()
        }
    }

    private fun setWheelView() {
        if (mOneLists?.isNotEmpty() == true) {
            findViewById<WheelView>(id.wheel_one)?.adapter = ListWheelAdapter(mOneLists)
            findViewById<WheelView>(id.wheel_one)?.setCyclic(mIsLoop)
            findViewById<WheelView>(id.wheel_one)?.setItemsVisibleCount(mShowItemCount)
            findViewById<WheelView>(id.wheel_one)?.setDividerType(mDividerType)
            findViewById<WheelView>(id.wheel_one)?.visibility = View.VISIBLE
            // Scrolling wheel one shows wheels two and three when their lists have data, and sends
            // the new item and index to whichever of the three listener types are set.
            findViewById<WheelView>(id.wheel_one)?.setOnItemSelectedListener {
                //wheel-two
                if (mTwoLists?.isNotEmpty() == true) {
                    findViewById<WheelView>(id.wheel_two)?.visibility = View.VISIBLE
                }
                //wheel-three
                if (mThreeLists?.isNotEmpty() == true) {
                    findViewById<WheelView>(id.wheel_three)?.visibility = View.VISIBLE
                }
                //listener
                mOneSelectListener?.onOneSelected(mOneLists?.get(it), it)
                mTwoSelectListener?.onFirstSelected(mOneLists?.get(it), it)
                mThreeSelectListener?.onFirstSelected(mOneLists?.get(it), it)
            }
            // default selected, first item when the data is not in the list
            if (!StringUtils.isEmptyObject(mOneSelectData)) {
                var select = 0
                for (i in 0 until mOneLists!!.size) {
                    if (mOneLists!![i] == mOneSelectData) {
                        select = i
                        break
                    }
                }
                findViewById<WheelView>(id.wheel_one)?.currentItem = select
            } else {
                findViewById<WheelView>(id.wheel_one)?.currentItem = 0
            }
        }
        // Wheel two is set up the same way, but its listener only reports the item and does not
        // change wheel three.
        if (mTwoLists?.isNotEmpty() == true) {
            findViewById<WheelView>(id.wheel_two)?.adapter = ListWheelAdapter(mTwoLists)
            findViewById<WheelView>(id.wheel_two)?.setCyclic(mIsLoop)
            findViewById<WheelView>(id.wheel_two)?.setItemsVisibleCount(mShowItemCount)
            findViewById<WheelView>(id.wheel_two)?.setDividerType(mDividerType)
            findViewById<WheelView>(id.wheel_two)?.visibility = View.VISIBLE
            findViewById<WheelView>(id.wheel_two)?.setOnItemSelectedListener {
                //listener
                mTwoSelectListener?.onSecondSelected(mTwoLists!![it], it)
                mThreeSelectListener?.onSecondSelected(mTwoLists!![it], it)
            }
            // default select, first item when the data is not in the list
            if (!StringUtils.isEmptyObject(mTwoSelectData)) {
                var select = 0
                for (i in 0 until mTwoLists!!.size) {
                    if (mTwoLists!![i] == mTwoSelectData) {
                        select = i
                        break
                    }
                }
                findViewById<WheelView>(id.wheel_two)?.currentItem = select
            } else {
                findViewById<WheelView>(id.wheel_two)?.currentItem = 0
            }
        }
        // Wheel three reports only to ThreeSelectListener.
        if (mThreeLists?.isNotEmpty() == true) {
            findViewById<WheelView>(id.wheel_three)?.adapter = ListWheelAdapter(mThreeLists)
            findViewById<WheelView>(id.wheel_three)?.setCyclic(mIsLoop)
            findViewById<WheelView>(id.wheel_three)?.setItemsVisibleCount(mShowItemCount)
            findViewById<WheelView>(id.wheel_three)?.setDividerType(mDividerType)
            findViewById<WheelView>(id.wheel_three)?.visibility = View.VISIBLE
            findViewById<WheelView>(id.wheel_three)?.setOnItemSelectedListener {
                //listener
                mThreeSelectListener?.onThirdSelected(mThreeLists!![it], it)
            }
            // default select
            if (!StringUtils.isEmptyObject(mThreeSelectData)) {
                var select = 0
                for (i in mThreeLists?.indices!!) {
                    if (mThreeLists?.get(i) == mThreeSelectData) {
                        select = i
                        break
                    }
                }
                findViewById<WheelView>(id.wheel_three)?.currentItem = select
            } else {
                findViewById<WheelView>(id.wheel_three)?.currentItem = 0
            }
        }
    }

    /**
     * Clears and refills the existing list in place and rebuilds the adapter; if setData never
     * created mOneLists, the new items are not stored and the wheel is left unchanged. A null
     * argument just empties the list.
     */
    fun notifyFirst(list: ArrayList<First>?) {
        mOneLists?.clear()
        list?.let { mOneLists?.addAll(it) }
        if (mOneLists != null) {
            findViewById<WheelView>(id.wheel_one)?.adapter = ListWheelAdapter(mOneLists)
            findViewById<WheelView>(id.wheel_one)?.currentItem = 0
        }
    }

    /**
     * Because mThreeLists starts non-null, this always rebinds wheel three, even with no prior
     * setData.
     */
    fun notifyThird(list: ArrayList<Third>?) {
        mThreeLists?.clear()
        list?.let { mThreeLists?.addAll(it) }
        if (mThreeLists != null) {
            findViewById<WheelView>(id.wheel_three)?.adapter = ListWheelAdapter(mThreeLists)
            findViewById<WheelView>(id.wheel_three)?.currentItem = 0
        }
    }

    /**
     * Like notifyFirst, this does nothing when the two-list setData was never called.
     */
    fun notifyTwo(list: ArrayList<Second>?) {
        mTwoLists?.clear()
        list?.let { mTwoLists?.addAll(it) }
        if (mTwoLists != null) {
            findViewById<WheelView>(id.wheel_two)?.adapter = ListWheelAdapter(mTwoLists)
            findViewById<WheelView>(id.wheel_two)?.currentItem = 0
        }
    }

    /**
     * Data and styling setters must run before show(), because this is where they are applied to
     * the views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pickerview)
        initView()
    }

    fun setClickCallbackListener(clickCallbackListener: ClickCallbackListener) {
        mClickCallbackListener = clickCallbackListener
    }

    /**
     * A negative index leaves that wheel where it is, so callers can move only some of the
     * columns.
     */
    fun setCurrentItem(oneIndex: Int, twoIndex: Int, threeIndex: Int) {
        if (oneIndex >= 0) {
            findViewById<WheelView>(id.wheel_one)?.currentItem = oneIndex
        }
        if (twoIndex >= 0) {
            findViewById<WheelView>(id.wheel_two)?.currentItem = twoIndex
        }
        if (threeIndex >= 0) {
            findViewById<WheelView>(id.wheel_three)?.currentItem = threeIndex
        }
    }

    /**
     * The dialog keeps its own new ArrayList, so later adds or removes on the caller's list do not
     * change the wheel.
     */
    fun setData(oneLists: ArrayList<First>) {
        this.mOneLists = ArrayList<First>()
        this.mOneLists?.clear()
        this.mOneLists?.addAll(oneLists)
    }

    /**
     * Width comes first and height second here, while the fields are declared in the opposite
     * order.
     */
    fun setDialogHeightAndWidth(mWheelWidthOrPercent: Double, mWheelHeightOrPercent: Double) {
        this.mWheelHeightOrPercent = mWheelHeightOrPercent
        this.mWheelWidthOrPercent = mWheelWidthOrPercent

    }

    fun setDividerType(dividerType: WheelView.DividerType) {
        this.mDividerType = dividerType
    }

    fun setIsLoop(mIsLoop: Boolean) {
        this.mIsLoop = mIsLoop
    }

    fun setOneSelectListener(oneSelectListener: OneSelectListener<First>) {
        this.mOneSelectListener = oneSelectListener
    }

    /**
     * Each setSelectData overload sets only the values it names; the others keep their earlier
     * values.
     */
    fun setSelectData(mOneSelectData: First?) {
        this.mOneSelectData = mOneSelectData
    }

    fun setSelectedItemListener(selectedItemListener: SelectedItemListener<First, Second, Third>) {
        this.mSelectedItemListener = selectedItemListener
    }

    fun setShowItemCount(mShowItemCount: Int) {
        this.mShowItemCount = mShowItemCount

    }

    fun setThreeSelectListener(threeSelectListener: ThreeSelectListener<First, Second, Third>) {
        this.mThreeSelectListener = threeSelectListener
    }

    /**
     * An empty text leaves the tips view hidden; otherwise the text is shown, provided the view
     * already exists.
     */
    fun setTipsText(tipsText: String) {
        if (StringUtils.isEmptyString(tipsText)) {
            return
        }
        findViewById<TextView>(id.tv_tips)?.text = tipsText
        findViewById<TextView>(id.tv_tips)?.visibility = View.VISIBLE
    }

    fun setTwoSelectListener(twoSelectListener: TwoSelectListener<First, Second>) {
        this.mTwoSelectListener = twoSelectListener
    }

    fun setSelectData(mOneSelectData: First?, mTwoSelectData: Second?) {
        this.mOneSelectData = mOneSelectData
        this.mTwoSelectData = mTwoSelectData
    }

    /**
     * The third list is left as it was, which is initially an empty list, so wheel three stays
     * unbound.
     */
    fun setData(oneLists: ArrayList<First>, twoLists: ArrayList<Second>) {
        this.mOneLists = ArrayList<First>()
        this.mTwoLists = ArrayList<Second>()
        mOneLists?.clear()
        mTwoLists?.clear()
        mOneLists?.addAll(oneLists)
        mTwoLists?.addAll(twoLists)
    }

    fun setSelectData(mOneSelectData: First?, mTwoSelectData: Second?, mThreeSelectData: Third?) {
        this.mOneSelectData = mOneSelectData
        this.mTwoSelectData = mTwoSelectData
        this.mThreeSelectData = mThreeSelectData
    }

    /**
     * All three lists are replaced by fresh copies; the clear calls run on lists that were just
     * created.
     */
    fun setData(oneLists: ArrayList<First>, twoLists: ArrayList<Second>, threeLists: ArrayList<Third>) {
        this.mOneLists = ArrayList<First>()
        this.mTwoLists = ArrayList<Second>()
        this.mThreeLists = ArrayList<Third>()
        mOneLists?.clear()
        mTwoLists?.clear()
        mThreeLists?.clear()
        mOneLists?.addAll(oneLists)
        mTwoLists?.addAll(twoLists)
        mThreeLists?.addAll(threeLists)
    }

    /**
     * onConfirm runs after SelectedItemListener has received the items, and onCancel runs after
     * the dialog has been dismissed.
     */
    interface ClickCallbackListener {
        fun onConfirm()
        fun onCancel()

    }

    /**
     * The item is nullable because it is read from the list with a safe call.
     */
    interface OneSelectListener<First> {
        fun onOneSelected(item: First?, index: Int)
    }

    /**
     * Any argument is null when its column's list was null or empty at confirm time.
     */
    interface SelectedItemListener<One, Two, Three> {
        fun onItemsSelected(one: One?, two: Two?, three: Three?)
    }

    /**
     * The first callback fires from wheel one, the second from wheel two and the third from wheel
     * three, each with the wheel's new index.
     */
    interface ThreeSelectListener<One, Two, Three> {
        fun onFirstSelected(one: One?, index: Int)
        fun onSecondSelected(two: Two, index: Int)
        fun onThirdSelected(three: Three, index: Int)

    }

    /**
     * The first callback fires on wheel one scrolls and the second on wheel two scrolls; wheel
     * three never reaches this listener.
     */
    interface TwoSelectListener<One, Two> {
        fun onFirstSelected(one: One?, index: Int)
        fun onSecondSelected(two: Two, index: Int)
    }
}
